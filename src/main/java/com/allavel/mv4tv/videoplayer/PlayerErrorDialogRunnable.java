package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

final class PlayerErrorDialogRunnable
    implements Runnable {

    final VitamioErrorListener listener;
    final int errorCode;

    PlayerErrorDialogRunnable(VitamioErrorListener videoerrorlistener, int code) {
        listener = videoerrorlistener;
        errorCode = code;
    }

    /**
     * Runs on the UI thread because it touches views. It hides the loading panel and stops
     * playback before looking at the code.
     */
    public final void run() {
        LinearLayout linearlayout = (LinearLayout)listener.activity.findViewById(R.id.loading_progress_middle);
        if (null != linearlayout)
            linearlayout.setVisibility(View.GONE);
        listener.activity.videoView.stopPlayback();
        switch (errorCode) {
        // This code is only logged, and the activity stays open.
        case -38:
            DebugLog.logVerbose(listener.activity.logTag, "-38");
            break;

        case 1:
        	DebugLog.logVerbose(listener.activity.logTag, "Unknown play error");
        	// falls through to the generic error handling
        default:
            // Every other code marks a network error and closes the activity. With needAutoPlayNext
            // it first sets result -1, which is RESULT_OK.
            listener.activity.networkError = true;
            try {
                if (!listener.activity.needAutoPlayNext) {
                	VideoPlayerSWActivity.sendStatusMessage(listener.activity, "播放出错");
                	listener.activity.finish();
                } else {
                	listener.activity.setResult(VideoPlayerSWActivity.RESULT_OK);
                	listener.activity.finish();
                }
            }
            catch (Exception exception) {
                // Exceptions from sending the message or finishing are printed and swallowed, so
                // this runnable itself never throws.
                exception.printStackTrace();
            }
            break;
        }
    }
}
