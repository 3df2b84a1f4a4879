/*
 * Base for player screens that play a list of channels as a continuous schedule. channelList holds
 * channels, each channel holds series, and each series holds items; channelGroupIndex, liveIndex
 * and mvContentPosition point at the current one of each. playNext resets the per-item URL state
 * and walks that hierarchy forward. requestPlay then shows the loading overlay and starts an
 * ApiTaskRunner whose task and callbacks each receive this activity. showLoading and hideLoading
 * only toggle that overlay between GONE and VISIBLE.
 */
package com.allavel.mv4tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.dialog.ApiTaskRunner;
import com.allavel.mv4tv.data.model.AppCategory;
import com.allavel.mv4tv.data.model.AppSeries;
import com.allavel.mv4tv.util.DateUtil;
import com.allavel.mv4tv.videoplayer.VideoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MianBasePlayerActivity extends FragmentActivity {
	
	public static String TAG = "MianBasePlayerActivity";
	
	protected VideoView videoView = null;
	protected View contentView = null;
	public final int STATE_IDLE = 0;
	public final int STATE_PLAYING = 1;
	public final int STATE_ERROR = 9;
	public final int STATE_BUFFERING = 12;
	public final int STATE_PAUSED = 13;
	public final int STATE_COMPLETED = 14;
	
	/**
	 * Starts at -1 and is set to 0 by playNext before each new item is fetched.
	 */
	protected int urlIndex = -1;
	protected int seekPosition = 0;
	
	protected int mvContentPosition = 0;
	
	/**
	 * mv列表中的序集
	 */
	protected int liveIndex = 0;
	
	/**
	 * 频道串联
	 */
	protected int channelGroupIndex = 0;
	protected AppCategory currentChannel = null;
	protected AppSeries currentKSLive = null;
	protected ArrayList<String> urlList = null;
	
	/**
	 * Maps the current minute of the hour onto a duration, so playback joins part-way through as
	 * if live. If the "mm" field reads 45 and liveDuration is 200, then 45 / 60 × 200 = 150. The
	 * result is truncated to int, and a duration of 0 returns 0 without parsing.
	 */
	protected static int getMVContentPosition(int liveDuration) {
		if(liveDuration == 0) return 0;
		try {
			double midx = Double.parseDouble(DateUtil.formatDate(new Date(),"mm"))/60*liveDuration;
			DebugLog.logVerbose(TAG,"getMVContentPosition="+(int)midx);
			return (int)midx;
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	protected List<AppCategory> channelList = null;
	
	MianBasePlayerActivity self = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
	}
	
	/**
	 * The handler is created at construction and holds this activity.
	 */
	Handler handler = new PlayerHandler(this);
	
	/**
	 * The message is set only when the overlay was hidden; a call while it is already visible
	 * keeps the old text. A null message becomes empty.
	 */
	protected final void showLoading(String errorMessage){
		if(errorMessage==null){
			errorMessage = "";
		}
    	LinearLayout failLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
		if(failLayout!=null && failLayout.getVisibility() == View.GONE){
			failLayout.setVisibility(View.VISIBLE);		
			TextView errorText = (TextView)findViewById(R.id.request_resourcename);
			if(errorText!=null) {
				errorText.setText(errorMessage);
			}
		}
	}
	
	protected final void hideLoading(){
		LinearLayout failLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
		if(failLayout!=null && failLayout.getVisibility() == View.VISIBLE){
			failLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * currentChannel and currentKSLive must be non-null, since they are dereferenced before any
	 * check; a series without items is logged with no name. The loader starts only when urlList is
	 * null, which playNext ensures.
	 */
	public final void requestPlay() {
		showLoading("正在请求播放");
		
		DebugLog.logVerbose(TAG,"currtChannel.getChannelName()="+ currentChannel.getChannelName()+" currentKSLive.title="+ currentKSLive.getTitle()+ " mvContentPosition="+mvContentPosition+" MvName="+(mvContentPosition < currentKSLive.getItems().size() ? currentKSLive.getItems().get(mvContentPosition).getName() : null));
		if(this.urlList==null) {
			ApiTaskRunner loader = new ApiTaskRunner(self);
			loader.setSuccessCallback(new PlayerUrlCallback(this));
			loader.setErrorCallback(new PlayerErrorCallback(this));
			loader.setTask(new PlayerUrlTask(this));
			loader.load();
		}
	}
	
	/**
	 * Resets the playback state, then advances to the next item, else the next series, else the next
	 * channel, wrapping to channel 0. A series with no items is skipped. Nothing happens when
	 * currentKSLive is null.
	 */
	protected final void playNext(){
		// Cleared before advancing, so requestPlay sees urlList == null and fetches the new item
		// from scratch.
		this.seekPosition = 0;
		this.urlIndex = 0;
		this.urlList = null;
		if(this.currentKSLive!=null) {
			List<AppSeries.AppSeriesItem> items = this.currentKSLive.getItems();
			// A series with no items cannot advance by position, so the walk jumps straight to the
			// next series or channel.
			if(items==null || items.size()==0) {
				this.mvContentPosition = 0;
				if((this.liveIndex + 1) < this.currentChannel.getSeriesList().size()){
					this.liveIndex++;
					this.currentKSLive = this.currentChannel.getSeriesList().get(liveIndex);
				}else{
					this.liveIndex = 0;
					this.mvContentPosition = 0;
					if( (this.channelGroupIndex+1) < this.channelList.size()) {
						this.channelGroupIndex++;
						this.currentChannel = this.channelList.get(this.channelGroupIndex);
					}else {
						this.currentChannel = this.channelList.get(this.channelGroupIndex = 0);
					}
					// as below, a channel with an empty series list ends advancing here
					try {
						this.currentKSLive = this.currentChannel.getSeriesList().get(0);
					}catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
				this.requestPlay();
				return;
			}
			// With 3 items: at position 1 the walk moves to 2 and plays it; at position 2 it moves
			// on to the next series at position 0.
			if((this.mvContentPosition+1) < items.size()){
				this.mvContentPosition++;
				this.requestPlay();
			}else {
				if((this.liveIndex + 1) < this.currentChannel.getSeriesList().size()){
					this.liveIndex++;
					this.mvContentPosition = 0;
					this.currentKSLive = this.currentChannel.getSeriesList().get(liveIndex);
				}else{
					//当前播放频道下轮到最后一个播放时，联播到下一个频道第一个播放
					this.liveIndex = 0;
					this.mvContentPosition = 0;
					// Channels wrap around: with 4 channels, index 3 goes back to 0, so the
					// schedule loops forever.
					if( (this.channelGroupIndex+1) < this.channelList.size()) {
						this.channelGroupIndex++;
						this.currentChannel = this.channelList.get(this.channelGroupIndex);
					}else {
						this.currentChannel = this.channelList.get(this.channelGroupIndex = 0);
					}
					try {
						this.currentKSLive = this.currentChannel.getSeriesList().get(0);
					}catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
				this.requestPlay();
			}
		}
	}
}
