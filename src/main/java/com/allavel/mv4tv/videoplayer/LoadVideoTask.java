/*
 * Loads one playlist entry for playback: it posts a loading indicator to the UI thread, resolves
 * the entry's URL through the activity's redirect resolver, then posts PlayUrlTask with the
 * resolved URL to the UI thread.
 */
package com.allavel.mv4tv.videoplayer;

import com.allavel.mv4tv.data.AppLog;

final class LoadVideoTask implements Runnable {

	int index;
	VideoPlayerSWActivity activity;
	
	public LoadVideoTask(VideoPlayerSWActivity activity,int index){
		this.index = index;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new SWShowLoadingRunnable(this));
		String videoUrl = activity.playlist.get(index).url;
		String videoUrlNew = activity.resolveRedirectUrl(videoUrl,activity.currentInfo);
		AppLog.logVerbose(activity.logTag,"loading "+activity.playlist.get(index).url);
		activity.runOnUiThread(new PlayUrlTask(this,videoUrlNew));
	}

}
