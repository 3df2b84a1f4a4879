/*
 * Lets the delete key, and key code 10065, remove the last character of the search input through
 * the activity's deleteLastChar.
 */
package com.allavel.mv4tv.activity;

import android.view.KeyEvent;
import android.view.View;

import com.allavel.mv4tv.data.DebugLog;

final class SearchKeyListener implements View.OnKeyListener {
  final SeachActivity activity;

  SearchKeyListener(SeachActivity paramSeachActivity) {
    this.activity = paramSeachActivity;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
    boolean bool = false;

    // Only ACTION_DOWN counts, so each press deletes one character.
    // Returning true consumes the key.
    if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      if ((paramInt == KeyEvent.KEYCODE_DEL) || (paramInt == 10065)) {
        DebugLog.logVerbose("SeachActivity", "delete keyode");
        this.activity.deleteLastChar();
        bool = true;
      }
    }
    // Every other key, and the key-up of a delete, returns false, so the view still handles it
    // normally.
    return bool;
  }
}
