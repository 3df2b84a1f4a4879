/*
 * Click listener that calls toggleFullScreenSetting, the same action the dialog's left and right
 * keys take on that row.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class SettingsToggleClickListener implements View.OnClickListener {
        final VideoPlayerV4Activity activity;

        SettingsToggleClickListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void onClick(View view) {
            activity.toggleFullScreenSetting();
        }
    }
