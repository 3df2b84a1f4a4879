/*
 * Fills the activity's playlist from the launching Intent and decides where playback begins.
 * Intent extras are copied into activity fields, and the playlist and labels come from the "urls"
 * list or, failing that, the Intent's data URI. Two runnables that work on the resource-name
 * TextView are posted to the UI thread. If nothing is playing and the activity's playing flag is
 * set, the saved item index and time for this video decide between starting item 0 and posting a
 * runnable that continues from the saved point. Any exception on that path wipes all saved
 * progress and starts item 0.
 */
package com.allavel.mv4tv.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.model.FlvResult;

import java.util.ArrayList;

/**
 * 读取Intent中的播放信息，建立播放列表，并从保存的进度开始播放
 */
final class InitPlaybackTask implements Runnable {

    final VideoPlayerSWActivity activity;

    InitPlaybackTask(VideoPlayerSWActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Both flags are reset on each run, so values from an earlier run don't carry over.
        activity.networkError = false;
        activity.resumeFromSaved = false;

        // Landscape is requested only when it isn't already the requested orientation.
        if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
        }

        Intent intent = activity.getIntent();
        ArrayList<String> urls = intent.getStringArrayListExtra("urls");
        activity.videoKey = intent.getStringExtra("referer");
        activity.assetName = intent.getStringExtra("assetName");
        activity.isOnline = intent.getBooleanExtra("isOnline", false);
        // The isLive extra sets saveDisabled.
        activity.saveDisabled = intent.getBooleanExtra("isLive", false);
        //是否采取自动播放下一集措施
        activity.needAutoPlayNext = intent.getBooleanExtra("needAutoPlayNext", false);

        activity.sourceLabel = intent.getStringExtra("resourceCode");

        // The activity's current videoType is kept as the default when the extra is absent.
        activity.videoType = intent.getIntExtra("videoType", activity.videoType);

        //资源库名称、所在站点
        String resourceName = ConfigManager.getSiteName(activity.getApplication(), activity.sourceLabel);
        TextView resourceNameTv = (TextView)activity.findViewById(R.id.request_resourcename);
        // View work is posted with runOnUiThread, so it happens on the UI thread whichever thread
        // runs this task.
        activity.runOnUiThread(new LoadingTextRunnable(this,resourceNameTv));

        //创建一个请求数据源的列表
        activity.currentInfo = new FlvResult();
        activity.currentInfo.setReferer(activity.videoKey);
        activity.currentInfo.setStatusCode(-1);
        activity.currentInfo.setType(1);
        activity.currentInfo.setUrls(urls);

        activity.runOnUiThread(new RequestTextRunnable(this, resourceNameTv, resourceName));

        DebugLog.logVerbose(activity.logTag, "urls: " + urls);

        Uri uriIntent = intent.getData();

        // If the Intent has neither urls nor data, the playlist stays empty, labels keep their old
        // value, and the size check below starts nothing.
        activity.playlist.clear();

        //播放列表取自urls，没有urls时取自Intent的data
        if (urls != null && urls.size() > 0) {
            activity.labels = new CharSequence[urls.size()];
            for (int i = 0; i < urls.size(); i++) {
                // Items are named 第N节 with N counting from 1, so three urls give 第1节, 第2节 and 第3节,
                // each with videoKey as its referer.
                VideoPlayerSWActivity.SourceItem item = activity.new SourceItem("第"+(i+1)+"节",urls.get(i) , activity.videoKey);
                activity.playlist.add(item);
                activity.labels[i] = new String(item.name);
            }
        }
        else if (uriIntent != null) {
            activity.labels = new CharSequence[1];
            // A single item from the Intent data is named after the URI's last path segment (the
            // whole URI when it has none) and has no referer.
            String name = uriIntent.getLastPathSegment();
            VideoPlayerSWActivity.SourceItem item = activity.new SourceItem(name != null ? name : uriIntent.toString(), uriIntent.toString(), null);
            activity.playlist.add(item);
            activity.labels[0] = new String(item.name);
        }

        //开始播放
        if (activity.videoView.isPlaying()) {
            DebugLog.logVerbose(activity.logTag, "mVideoView isPlaying");
        }
        //立即播放
        else if (activity.playing && activity.playlist != null && activity.playlist.size() > 0 && activity.currentInfo != null) {
            try {

                SharedPreferences settings = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), 0);

                // The full-screen preference is read from the player settings before the resume
                // point is chosen.
                activity.fullScreen = PlayerSettings.isFullScreen(activity.context);

                // Keys join videoKey and videoType, e.g. "k_2_position" and "k_2_playedTime".
                // -1 means nothing was saved.
                int position = settings.getInt(activity.videoKey + "_" + activity.videoType + "_position", -1);
                int playedTime = settings.getInt(activity.videoKey + "_" + activity.videoType + "_playedTime", -1);

                // The saved values are copied to the activity even when they are out of range and
                // ignored below.
                activity.lastPosition = position;
                activity.playedTime = playedTime;

                // some info is missing, start at the beginning
                if (playedTime == -1 || position < 0 || position >= activity.playlist.size()) {
                    activity.startPlayback(0);
                }
                else if(position == 0 && playedTime == 0){
                	activity.startPlayback(0);
                	return;
                }
                else {
                	activity.runOnUiThread(new ContinuePlaybackRunnable(this, position,playedTime));
                }
                DebugLog.logVerbose(activity.logTag, "resume at position " + position + " playedTime " + playedTime + " by " + activity.getString(R.string.video_progress_settings));
            } catch (Exception e) {
                // 出异常就清掉视频信息文件
                activity.networkError = true;
                // clear() removes every entry in this preference file, not only this video's, and
                // commit() writes it synchronously before playback restarts at item 0.
                SharedPreferences.Editor sharedata = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), 0).edit();
                sharedata.clear();
                sharedata.commit();
                activity.startPlayback(0);
            }
        }
    }
}
