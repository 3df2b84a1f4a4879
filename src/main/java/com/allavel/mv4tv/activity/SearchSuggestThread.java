/*
 * Loads the hot-key singer list on a background thread. A null result shows the network-problem
 * message through the activity's showMessage, called from this thread. A non-empty list is handed
 * to SearchSuggestAppendRunnable on the UI thread, and an empty list does nothing.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiUrls;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.model.SingerItem;

import java.util.List;

final class SearchSuggestThread extends Thread {
  final SeachActivity activity;

  SearchSuggestThread(SeachActivity paramSeachActivity) {
    this.activity = paramSeachActivity;
  }

  @Override
  public final void run() {
    String str = ApiUrls.hotKeyUrl;

    List<SingerItem> localList = EpgQueryHelper.getSingerList(this.activity.activity, str);

    if (localList == null)
      this.activity.showMessage(this.activity.getResources().getString(R.string.network_problem));
    else if (localList.size() != 0)
      this.activity.runOnUiThread(new SearchSuggestAppendRunnable(this, localList));
  }
}
