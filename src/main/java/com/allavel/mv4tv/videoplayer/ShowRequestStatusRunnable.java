/*
 * UI-thread status text posted by InitPlayerTask once the resource name is known. Online sessions
 * that are not live name the source that playback is being requested from. Every other case shows
 * a generic preparing message, and nothing happens without the status view.
 */
package com.allavel.mv4tv.videoplayer;

import android.widget.TextView;

final class ShowRequestStatusRunnable implements Runnable {
        final InitPlayerTask initTask;
        final TextView statusView;
        final String resourceName;

        ShowRequestStatusRunnable(InitPlayerTask task, TextView textview, String s) {
            initTask = task;
            statusView = textview;
            resourceName = s;
        }

        public final void run() {
            if (statusView != null) {
                if ((initTask.activity.isOnline) && (!initTask.activity.saveDisabled))
                    statusView.setText((new StringBuilder("正在向")).append(resourceName).append("请求播放").toString());
                else
                    statusView.setText("正在准备播放");
            }
        }
    }
