/*
 * Focus listener for settings rows that calls rescheduleDialogHide on every focus change, gained
 * or lost.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class SettingsFocusListener implements View.OnFocusChangeListener {
        final VideoPlayerV4Activity activity;

        SettingsFocusListener(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void onFocusChange(View view, boolean flag) {
        	VideoPlayerV4Activity.rescheduleDialogHide(activity);
        }
    }
