/*
 * Holds the player activity it was built with, and on click sets that activity's result before
 * finishing it, so the caller receives that code.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
        final VideoPlayerV4Activity activity;

        FinishClickListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        /**
         * Returns RESULT_CANCELED (0) to the caller, unlike the RESULT_OK error and end paths.
         */
        public final void onClick(View view) {
            activity.setResult(0);
            activity.finish();
        }
    }
