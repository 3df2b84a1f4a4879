package com.allavel.mv4tv.videoplayer;

import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

/**
 * 显示当前节的标题并播放得到的播放地址
 */
final class PlayUrlTask implements Runnable {

    final LoadVideoTask loadVideoTask;
    final String url;

    PlayUrlTask(LoadVideoTask loadVideoTask, String url) {
        this.loadVideoTask = loadVideoTask;
        this.url = url;
    }

    @Override
    public final void run() {

        // For playlists of more than one item the title is "name/共N节"; a single item shows no
        // title. The asset name is then appended after a space.
        String title = loadVideoTask.activity.playlist.get(loadVideoTask.index).name + "/共" + loadVideoTask.activity.playlist.size() + "节";
        title = (loadVideoTask.activity.playlist.size() <= 1) ? "" : title;
        title+=" "+loadVideoTask.activity.assetName;
        loadVideoTask.activity.subjectView.setText(title);

        if (loadVideoTask.activity.playlist.get(loadVideoTask.index).referer != null){
        	loadVideoTask.activity.urlPathView.setText(loadVideoTask.activity.playlist.get(loadVideoTask.index).referer);
        	loadVideoTask.activity.urlPathView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        DebugLog.logVerbose(loadVideoTask.activity.logTag, "loading real url: " + url);
        // A null or blank URL shows an error and finishes the activity. With needAutoPlayNext it
        // also sets result -1 first.
        if (url == null || url.trim().length() == 0) {

        	if (!loadVideoTask.activity.needAutoPlayNext) {
        		VideoPlayerSWActivity.sendStatusMessage(loadVideoTask.activity, "无效的播放地址");
        		loadVideoTask.activity.finish();
        	}
        	else
        	{
        		VideoPlayerSWActivity.sendStatusMessage(loadVideoTask.activity, "无效的播放地址");
        		loadVideoTask.activity.setResult(VideoPlayerSWActivity.RESULT_OK);
        		loadVideoTask.activity.finish();
        	}
        	return;
        }

        // Must run before seekTo and start: setVideoURI clears the pending seek and start, so the
        // reverse order would lose them.
        loadVideoTask.activity.videoView.setVideoURI(Uri.parse(url));
        loadVideoTask.activity.lastPosition = loadVideoTask.index;
        // Only a positive saved time triggers a seek.
        if (loadVideoTask.activity.playedTime > 0) {
        	loadVideoTask.activity.videoView.seekTo(loadVideoTask.activity.playedTime);
        }
        if (loadVideoTask.activity.playing) {
        	loadVideoTask.activity.videoView.start();
        	loadVideoTask.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
        }
    }
}
