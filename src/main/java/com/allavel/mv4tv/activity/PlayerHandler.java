/*
 * Message handler for MianBasePlayerActivity. Code 0 runs a self-repeating check that toggles the
 * buffering indicator from the video view's playing state, and 9 toasts a string. Code 14 takes a
 * loaded category list, picks the saved or first category and its first series, and starts
 * playback through requestPlay. Other codes go to the base Handler.
 */
package com.allavel.mv4tv.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.model.AppCategory;
import com.allavel.mv4tv.data.model.AppSeries;

import java.util.List;

final class PlayerHandler extends Handler
{
    final MianBasePlayerActivity playerActivity;

    PlayerHandler(MianBasePlayerActivity mianbaseplayeractivity) {
        playerActivity = mianbaseplayeractivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
    	switch(message.what)
    	{
    	case 0:
    		// polls the playback state every 200 ms
    		if(playerActivity.videoView.isPlaying())
    		{
    			playerActivity.hideLoading();
    		} else
    		{
    			playerActivity.showLoading("缓冲...");
    		}
    		// Each run reposts itself, so once started the check repeats; a second
    		// sendEmptyMessage(0) would start a parallel chain.
    		sendEmptyMessageDelayed(0, 200L);
    		break;
    	case 9:
    		Toast.makeText(playerActivity.self, (String)message.obj, Toast.LENGTH_LONG).show();
    		break;
    	case 14:
    		List list = (List)message.obj;
    		if(list != null && list.size() != 0)
    		{
    			playerActivity.channelList = list;
    			// A saved id of 0 or less skips the search; an id that matches no category leaves
    			// currentChannel unchanged, and the fallback below then takes the list head only
    			// if it is still null.
    			int savedCategoryId = PlayerSettings.getSavedCategoryId(playerActivity.self);
    			if(savedCategoryId > 0)
    			{
    				int i = 0;
    				while(i < list.size()) 
    				{
    					AppCategory category = (AppCategory)list.get(i);
    					if(savedCategoryId == category.getId())
    					{
    						playerActivity.currentChannel = category;
    						break;
    					}
    					i++;
    				}
    			}
    			if(playerActivity.currentChannel == null)
    				playerActivity.currentChannel = (AppCategory)list.get(0);
    			if(playerActivity.currentChannel.getSeriesList() != null && playerActivity.currentChannel.getSeriesList().size() != 0)
    			{
    				playerActivity.currentKSLive = (AppSeries)playerActivity.currentChannel.getSeriesList().get(0);
    				// The starting part index is derived from the number of items in the first
    				// series.
    				playerActivity.mvContentPosition = MianBasePlayerActivity.getMVContentPosition(playerActivity.currentKSLive.getItems().size());
    				playerActivity.requestPlay();
    				break;
    			}
    			Toast.makeText(playerActivity.self, "没有更多数据", Toast.LENGTH_LONG).show();
    		}
    		// An empty list or a category without series returns here and skips
    		// super.handleMessage, whereas the playback path breaks out above and still reaches
    		// it.
    		return;
    	default:
    		break;
    	}
        super.handleMessage(message);
    }
}
