/*
 * Translucent settings dialog without a title for VideoPlayerSWActivity, driven by the left and
 * right D-pad keys. Either key acts on the focused row: the full-screen row toggles the screen
 * mode and the switch row calls switchDecoder. All other keys go to the default Dialog handling.
 */
package com.allavel.mv4tv.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

final class SettingDialog extends Dialog
{
  final VideoPlayerSWActivity activity;

  SettingDialog(VideoPlayerSWActivity activity, Context context)
  {
    super(context, R.style.Translucent_NoTitle);
    this.activity = activity;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Left and right count as handled even when no row has focus.
    boolean handled = true;
    DebugLog.logVerbose(this.activity.logTag, "settingDialog onKeyDown ");
    // Rows are looked up through activity.settingDialog, so that field must be non-null whenever
    // keys reach this dialog.
    View fullScreenView = this.activity.settingDialog.findViewById(R.id.setting_fullscreen_rl);
    View switchView = this.activity.settingDialog.findViewById(R.id.setting_sw_rl);
    this.activity.settingDialog.findViewById(R.id.setting_source_rl);
    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
    {
      // Only the right key restarts the dialog timeout; the left key does not.
      VideoPlayerSWActivity.restartDialogTimeout(this.activity);
      if ((fullScreenView != null) && (fullScreenView.isFocused()))
        this.activity.toggleScreenMode();
      if ((switchView != null) && (switchView.isFocused()))
        VideoPlayerSWActivity.switchDecoder(this.activity);
    }
    else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
    {
      if ((fullScreenView != null) && (fullScreenView.isFocused()))
        this.activity.toggleScreenMode();
      if ((switchView != null) && (switchView.isFocused()))
        VideoPlayerSWActivity.switchDecoder(this.activity);
    }
    else
    {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
}
