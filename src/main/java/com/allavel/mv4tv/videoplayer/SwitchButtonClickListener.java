/*
 * Click listener that calls toggleDecoder, the same action the dialog's left and right keys take
 * on the switch row.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class SwitchButtonClickListener implements View.OnClickListener {
        final VideoPlayerV4Activity activity;

        SwitchButtonClickListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void onClick(View view) {
        	VideoPlayerV4Activity.toggleDecoder(activity);
        }
    }
