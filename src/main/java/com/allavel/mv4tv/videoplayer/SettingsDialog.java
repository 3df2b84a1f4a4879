/*
 * Translucent settings dialog in which the left and right D-pad keys toggle the focused row. On
 * the full-screen row they call toggleFullScreenSetting, and on the decoder row they call
 * toggleDecoder. All other keys go to the default Dialog handling.
 */
package com.allavel.mv4tv.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

final class SettingsDialog extends Dialog {
        final VideoPlayerV4Activity activity;

        SettingsDialog(VideoPlayerV4Activity a,Context context) {
        	super(context,R.style.Translucent_NoTitle);
            activity = a;
        }

        public final boolean onKeyDown(int i, KeyEvent keyevent) {
            // Left and right keys are reported as handled even when neither toggleable row has
            // focus.
            boolean flag = true;
            DebugLog.logVerbose(activity.logTag, "settingDialog onKeyDown ");
            View fullscreenview = activity.settingDialog.findViewById(R.id.setting_fullscreen_rl);
            View switchView = activity.settingDialog.findViewById(R.id.setting_sw_rl);
            activity.settingDialog.findViewById(R.id.setting_source_rl);
            // Only the right key restarts the dialog hide delay before toggling.
            if(i == KeyEvent.KEYCODE_DPAD_RIGHT){				
				VideoPlayerV4Activity.rescheduleDialogHide(activity);
				// Both rows are checked, but only one view in a window can hold focus, so at most
				// one toggle happens per key press.
				if (fullscreenview != null && fullscreenview.isFocused()) {
					activity.toggleFullScreenSetting();
				}
				if (switchView != null && switchView.isFocused()) {
					VideoPlayerV4Activity.toggleDecoder(activity);
				}				
				
			} else if(i == KeyEvent.KEYCODE_DPAD_LEFT){
				
				if (fullscreenview != null && fullscreenview.isFocused()) {
					activity.toggleFullScreenSetting();
				}
				if (switchView != null && switchView.isFocused()) {
					VideoPlayerV4Activity.toggleDecoder(activity);
				}
			}else {
				// Keys other than left and right keep the normal Dialog behaviour, such as back
				// closing the dialog.
				flag = super.onKeyDown(i, keyevent);
			}
        	
            return flag;
        }
    }
