package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class ControlFocusListener implements View.OnFocusChangeListener {
        final VideoPlayerV4Activity activity;

        ControlFocusListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        /**
         * Any focus change, gained or lost, re-arms the controller auto-hide while playing is set.
         */
        public final void onFocusChange(View view, boolean flag) {
            if(activity.playing){
            	activity.scheduleHideController();
            }  
        }
    }
