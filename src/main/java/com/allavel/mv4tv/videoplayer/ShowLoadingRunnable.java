/*
 * UI-thread step posted by EpisodeLoader before url resolution that shows the middle loading
 * indicator. The lookup is null-checked, so a layout without that view is skipped.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.mv4tv.R;

final class ShowLoadingRunnable implements Runnable {
        final EpisodeLoader loader;

        ShowLoadingRunnable(EpisodeLoader l) {
            loader = l;
        }

        public final void run() {
            LinearLayout linearlayout = (LinearLayout)loader.activity.findViewById(R.id.loading_progress_middle);
            if (linearlayout != null)
                linearlayout.setVisibility(View.VISIBLE);
        }
    }
