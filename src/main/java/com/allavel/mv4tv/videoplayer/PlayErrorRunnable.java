/*
 * UI-thread handling of a playback error. It hides the loading indicator, releases the video view
 * and logs the code. Except for -38, it then sets networkError, shows an error toast and finishes
 * the activity.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

final class PlayErrorRunnable implements Runnable {
        final PlayErrorListener errorListener;
        final int errorCode;

        PlayErrorRunnable(PlayErrorListener listener, int code) {
            errorListener = listener;
            errorCode = code;
        }

        public final void run() {
            LinearLayout linearlayout = (LinearLayout)errorListener.activity.findViewById(R.id.loading_progress_middle);
            if (linearlayout != null) {
                linearlayout.setVisibility(View.GONE);
            }
            errorListener.activity.videoView.release();
            // Codes 1 and 100 are MediaPlayer's unknown-error and server-died constants. Any other
            // code except -38 skips logging and goes straight to the finishing path.
            switch (errorCode) {
            case 1:
                DebugLog.logVerbose(errorListener.activity.logTag, "Unknown play error");
                break;
            case 100:
                DebugLog.logVerbose(errorListener.activity.logTag, "Server died");
                break;
            // -38 stops playback but returns early. networkError stays unset and the activity stays
            // open.
            case -38:
                DebugLog.logVerbose(errorListener.activity.logTag, "-38");
                return;
            }
            errorListener.activity.networkError = true;
            try {
                DebugLog.logVerbose(errorListener.activity.logTag, "setOnErrorListener position= " + errorListener.activity.position + " playedTime= " + errorListener.activity.playedTime + " ");
                // Both branches show the same toast and finish the activity; only when
                // needAutoPlayNext is set is RESULT_OK set first.
                if (!errorListener.activity.needAutoPlayNext) {
                    errorListener.activity.showToast("播放出错");
                    errorListener.activity.finish();
                    return;
                } else {
                    errorListener.activity.showToast("播放出错");
                    errorListener.activity.setResult(VideoPlayerV4Activity.RESULT_OK);
                    errorListener.activity.finish();
                    return;
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
