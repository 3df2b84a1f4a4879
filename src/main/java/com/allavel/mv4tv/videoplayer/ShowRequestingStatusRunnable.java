/*
 * First status update posted by InitPlayerTask. It shows the middle loading indicator and sets the
 * resource name view to a requesting message. Neither view is null-checked here, so both must
 * exist in the layout.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;

final class ShowRequestingStatusRunnable implements Runnable {
        final InitPlayerTask initTask;
        final TextView resourceNameView;

        ShowRequestingStatusRunnable(InitPlayerTask task, TextView textview) {
            initTask = task;
            resourceNameView = textview;
        }

        public final void run() {
            ((LinearLayout)initTask.activity.findViewById(R.id.loading_progress_middle)).setVisibility(View.VISIBLE);
            resourceNameView.setText("正在请求播放");
        }
    }
