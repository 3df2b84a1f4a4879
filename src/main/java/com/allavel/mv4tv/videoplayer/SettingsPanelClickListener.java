/*
 * Click listener that calls toggleFullScreenSetting, the same action the left and right keys take
 * on the full-screen row.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class SettingsPanelClickListener implements View.OnClickListener {
        final VideoPlayerV4Activity activity;

        SettingsPanelClickListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void onClick(View view) {
        	activity.toggleFullScreenSetting();
        }
    }
