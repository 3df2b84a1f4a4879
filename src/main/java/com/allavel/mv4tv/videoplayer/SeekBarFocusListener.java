package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class SeekBarFocusListener implements View.OnFocusChangeListener {
        final VideoPlayerV4Activity activity;

        SeekBarFocusListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        /**
         * Focus changes on the seek bar keep the controller shown, but only when playWhenReady is
         * set.
         */
        public final void onFocusChange(View view, boolean flag) {
            if(activity.playWhenReady){
            	activity.showController();
            }
        }
    }
