/*
 * Fetches one page of a special's video list in the background and reports the outcome to the
 * RankListActivity handler through message codes. With refresh true it first sends 12 and requests
 * the page starting at 0. Otherwise it requests from the adapter's current count, so each call
 * fetches the page after the rows already shown. A successful fetch writes the activity's
 * totalCount on this thread and then sends the docs as 10 (refresh) or 11 (next page); an empty
 * first page sends 15, and missing config or docs send -1.
 */
package com.allavel.mv4tv.activity;

import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.VideoListResult;
import com.allavel.mv4tv.util.TextUtil;

final class RankListRefreshThread extends Thread {
  final RankListActivity activity;
  final boolean refresh;

  RankListRefreshThread(RankListActivity paramRankListActivity, boolean paramBoolean) {
    this.activity = paramRankListActivity;
    this.refresh = paramBoolean;
  }

  @Override
  public final void run() {
    if (this.refresh)
      this.activity.handler.sendEmptyMessage(12);

    try {
      // The return value is unused; the call is made for its setup with the application, and a
      // failure is only logged before the run continues.
      ConfigManager.getInstance(this.activity.getApplication());
    } catch (Exception localException) {
      localException.printStackTrace();
    }

    // If items are still null after loading, the failure (-1) is sent.
    if (ConfigRegistry.getInstance().getItems() == null)
      ConfigRegistry.getInstance().loadItems(this.activity.getApplicationContext());

    if (ConfigRegistry.getInstance().getItems() != null) {
      long l = 0L;
      try {
        // Config item 22 supplies the category id; if the item is missing or the call throws, l
        // stays 0 and the URL asks for category 0.
        l = ConfigRegistry.getInstance().getItem(22).getCategoryId();
      } catch (Exception localException1) {
        localException1.printStackTrace();
      }

      // Placeholders are filled in order; if a package lookup below throws, the placeholders after
      // it stay unreplaced, but the request is still sent.
      String str = "http://w.mvportal.example/special?action=getVideoListBySpecialid&specialid={categoryid}&t=4&start=0&rows=20&packageName={packageName}&partner={partner}&appVersion={appVersion}";

      try {
        str = TextUtil.replaceAllOccurrences(str, "{categoryid}", l+"");
        int i = this.activity.activity.getPackageManager().getPackageInfo(this.activity.activity.getPackageName(), 0).versionCode;
        str = TextUtil.replaceAllOccurrences(str, "{packageName}", this.activity.activity.getPackageManager().getPackageInfo(this.activity.activity.getPackageName(), 0).packageName);
        str = TextUtil.replaceAllOccurrences(str, "{partner}", this.activity.activity.getString(R.string.partner));
        str = TextUtil.replaceAllOccurrences(str, "{appVersion}", "" + i);
      } catch (Exception localException2) {
        localException2.printStackTrace();
      }

      if ((!this.refresh) && (this.activity.adapter != null))
      {
        // Example: with 20 rows already in the adapter, "start=0" becomes "start=20", and rows=20
        // asks for the next 20.
        str = TextUtil.replaceAllOccurrences(str, "start=0", "start=" + this.activity.adapter.getCount());
      }
      VideoListResult localVideoListResult = EpgQueryHelper.getSpecialAssetPage(str);

      if ((localVideoListResult == null) || (localVideoListResult.getDocs() == null)) {
        this.activity.handler.sendEmptyMessage(-1);
      } else {
        // totalCount comes from getNumFound, the server's full match count, while the empty check
        // below uses getCount, the size of this page.
        this.activity.totalCount = localVideoListResult.getNumFound();

        if ((this.refresh) && (localVideoListResult.getCount() == 0))
          this.activity.handler.sendEmptyMessage(15);
        else {
          Message localMessage = this.activity.handler.obtainMessage();
          localMessage.obj = localVideoListResult.getDocs();
          localMessage.what = 11;
          if (this.refresh)
            localMessage.what = 10;
          localMessage.sendToTarget();
        }
      }
    } else {
      this.activity.handler.sendEmptyMessage(-1);
    }
  }
}
