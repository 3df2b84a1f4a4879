/*
 * Background loader for the home channel list. It asks HomeDataHelper for the categories and posts
 * them to the fragment's uiHandler as message 14, with the list as obj. A null list is reported as
 * the network-problem message instead.
 */
package com.allavel.mv4tv.fragment;

import android.content.res.Resources;
import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.HomeDataHelper;
import com.allavel.mv4tv.data.model.AppCategory;

import java.util.List;

final class FetchListThread extends Thread {
    final HomeTabFragment fragment;

    FetchListThread(HomeTabFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run(){
        try {
            HomeDataHelper helper = HomeDataHelper.getInstance();
            List<AppCategory> result = helper.getChannelList();
            if(result == null){
                fragment.showMessage(fragment.getResources().getString(R.string.network_problem));
            }else{
            	
            	// Message.obtain takes a pooled message already targeted at uiHandler, so
            	// sendToTarget needs no handler argument.
            	Message msg = Message.obtain(fragment.uiHandler);
                msg.what = 14;
                msg.obj = result;
                msg.sendToTarget();
            }
        }catch (Resources.NotFoundException | IllegalStateException e){ // the latter: the fragment left its screen
            e.printStackTrace();
        }
    }
}
