/*
 * Moves through the activity's playlist when a clip ends, with lastPosition as the cursor it
 * shares with VideoPlayerSWActivity. At the end of the list it finishes the activity, with a
 * status message or a RESULT_OK result depending on needAutoPlayNext.
 */
package com.allavel.mv4tv.videoplayer;

import android.content.Intent;

import com.allavel.mv4tv.data.AppLog;

import io.vov.vitamio.MediaPlayer;

/**
 * 点播完成监听器：
 * 列表中还有下一个视频则继续播放下一个，否则结束播放页面
 */
final class SWPlaybackCompletionListener implements MediaPlayer.OnCompletionListener { 
    VideoPlayerSWActivity activity;
    SWPlaybackCompletionListener(VideoPlayerSWActivity a) {
    	activity=a;
    }
	
	@Override
    public final void onCompletion(MediaPlayer mp) {

        AppLog.logVerbose(activity.logTag,"Completioin");

        // Example with three entries: at lastPosition 1, 1+1 < 3, so entry 2 starts. When entry 2
        // completes, 3 >= 3 and playback ends. An empty list takes the end branch for any
        // lastPosition of -1 or more.
        int size = activity.playlist.size();
            
            // lastPosition is the index just played. When it is the last entry, playback ends
            // instead of advancing.
            if(activity.lastPosition+1>=size ) {
            	// Without needAutoPlayNext this shows "播放完毕" and closes with no result; with it, it
            	// returns RESULT_OK with extra "String" = "ok".
            	if(!activity.needAutoPlayNext){
            		VideoPlayerSWActivity.sendStatusMessage(activity,"播放完毕");
            		activity.finish();
            	}else{
            		activity.setResult(VideoPlayerSWActivity.RESULT_OK, new Intent().putExtra("String", "ok"));
            		activity.finish(); 
            	}
                
            }else{

                // Increment first, so the next completion compares against the entry now starting.
                activity.lastPosition++;
                AppLog.logVerbose(activity.logTag, "mVideoView OnCompletionListener: startPlay position " + activity.lastPosition);
                activity.startPlayback(activity.lastPosition);

            }
        
    }
}
