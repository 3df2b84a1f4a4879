/*
 * Nav list click handler that switches the category being played.
 */
package com.allavel.mv4tv.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.allavel.mv4tv.data.model.AppCategory;

class ItemClickListener implements OnItemClickListener {

	final HomeTabFragment fragment;

	ItemClickListener(HomeTabFragment hometabfragment) {
		fragment = hometabfragment;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// The video is paused first. categoryIndex is set even when the adapter is null, but
		// picking the new category, scheduling the hide and restarting playback happen only when
		// an adapter is present.
		fragment.videoView.pause();
		fragment.categoryIndex = i;
		HomeTabFragment.NavAdapter navAdapter= (HomeTabFragment.NavAdapter)adapterview.getAdapter();
		if(navAdapter != null){
			navAdapter.notifyDataSetChanged();
			fragment.currentCategory = (AppCategory) navAdapter.getItem(i);
			fragment.scheduleNavHide();
			fragment.startPlayback();
		}
	}
}
