package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class SwitchClickListener implements View.OnClickListener {
        final VideoPlayerV4Activity activity;

        SwitchClickListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        /**
         * A click toggles through toggleDecoder, the same as the dialog's left and right keys.
         */
        public final void onClick(View view) {
        	VideoPlayerV4Activity.toggleDecoder(activity);
        }
    }
