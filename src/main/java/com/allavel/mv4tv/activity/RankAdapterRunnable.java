package com.allavel.mv4tv.activity;

import android.view.View;

import com.allavel.mv4tv.data.model.SingerCategory;

final class RankAdapterRunnable implements Runnable
{
    final SingerCategory categories[];
    final int selectedIndex;
    final RankLoadThread loadThread;
    RankAdapterRunnable(RankLoadThread rankloadthread, SingerCategory asingercategory[], int i)
    {
    	loadThread = rankloadthread;
    	categories = asingercategory;
    	selectedIndex = i;
    }

    @Override
    public final void run()
    {
        if(categories != null)
        {
            loadThread.rankActivity.wheelView.setViewAdapter(loadThread.rankActivity.new WheelItemAdapter(loadThread.rankActivity.self, categories));
            loadThread.rankActivity.wheelView.setCurrentItem(selectedIndex);
            // currentIndex records the shown index so Rank4IndexWheelScrollListener reloads only when the
            // wheel stops elsewhere.
            loadThread.rankActivity.currentIndex = this.selectedIndex;
            if(loadThread.rankActivity.wheelEventView != null)
            {
                // The wheel event view takes focus once the categories are in.
                loadThread.rankActivity.wheelEventView.setVisibility(View.VISIBLE);
                loadThread.rankActivity.wheelEventView.requestFocus();
            }
        }
    }

}
