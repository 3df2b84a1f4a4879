/*
 * The flag argument is ignored, so gaining and losing focus act alike; the only effect is
 * scheduleHideController on the stored activity.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class FinishFocusListener implements View.OnFocusChangeListener {
        final VideoPlayerV4Activity activity;

        FinishFocusListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        /**
         * Focus changes re-arm the controller auto-hide, but only when playing is
         * set.
         */
        public final void onFocusChange(View view, boolean flag) {
            if(activity.playing){
            	activity.scheduleHideController();
            }
        }
    }
