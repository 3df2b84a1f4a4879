/*
 * Starts a search of type 2 with the text typed in the search box when the button is clicked.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

import com.allavel.mv4tv.data.DebugLog;

final class SearchButtonClickListener implements View.OnClickListener {
  final SeachActivity activity;

  SearchButtonClickListener(SeachActivity paramSeachActivity) {
    this.activity = paramSeachActivity;
  }

  @Override
  public final void onClick(View paramView) {
    DebugLog.logVerbose("SeachActivity", "onClick");
    String str = this.activity.searchInput.getText().toString();
    // Whitespace-only input does nothing, while other input is passed untrimmed.
    if ((str != null) && (str.trim().length() > 0))
      this.activity.startSearch(str, 2);
  }
}
