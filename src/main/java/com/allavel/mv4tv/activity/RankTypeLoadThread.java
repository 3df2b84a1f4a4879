/*
 * Loads the ranking list for the activity's rankId on a background thread. It makes sure config
 * items are loaded, looks up the selected item, sends that item's title as message 16, then builds
 * the rank-by-type URL from the item id and appends package, partner and version parameters. The
 * fetched RankItem list goes to the handler as 10, or as 15 when it is empty. A missing item, a
 * null list or any exception sends -1 instead.
 */
package com.allavel.mv4tv.activity;

import android.content.pm.PackageManager;
import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiUrls;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.util.TextUtil;

import java.util.List;

final class RankTypeLoadThread extends Thread {
  final RankListActivity activity;
  /**
   * Fixed at true, so every run starts by sending 12 and a non-empty list always arrives as
   * message 10.
   */
  final boolean refresh = true;

  RankTypeLoadThread(RankListActivity paramRankListActivity) {
    this.activity = paramRankListActivity;
  }

  @Override
  public final void run() {
    try {
      if (this.refresh)
        this.activity.handler.sendEmptyMessage(12);

      try {
        ConfigManager.getInstance(this.activity.getApplication());
      } catch (Exception localException1) {
        localException1.printStackTrace();
      }

      if (ConfigRegistry.getInstance().getTypeTwoItems() == null) {
        ConfigRegistry.getInstance().loadItems(this.activity.getApplication());
      }

      // selectedItem is stored on the activity from this thread; a rankId with no config item ends
      // the run with -1.
      this.activity.selectedItem = ConfigRegistry.getInstance().getItem(this.activity.rankId);

      if (this.activity.selectedItem == null) {
        this.activity.handler.sendEmptyMessage(-1);
      } else {
        if (this.activity.selectedItem != null) {
          Message localMessage1 = this.activity.handler.obtainMessage();
          localMessage1.obj = this.activity.selectedItem.getTitle();
          localMessage1.what = 16;
          this.activity.handler.sendMessage(localMessage1);
        }

        String str = ApiUrls.mvRankByTypeUrl.toString();

        // Example: an item with id 5 turns every "{type}" in the URL into "5".
        str = TextUtil.replaceAllOccurrences(str, "{type}", "" + this.activity.selectedItem.getId());

        StringBuffer localStringBuffer = new StringBuffer(str);
        localStringBuffer.append("&packageName=" + this.activity.activity
          .getPackageName());
        localStringBuffer.append("&partner=" + this.activity.activity
          .getString(R.string.partner));
        // getPackageInfo can throw NameNotFoundException, which the first catch below turns into
        // -1.
        localStringBuffer.append("&appVersion=" + this.activity.activity
          .getPackageManager().getPackageInfo(this.activity.activity
          .getPackageName(), 0).versionCode);

        str = localStringBuffer.toString();

        if ((!this.refresh) && (this.activity.adapter != null))
        {
          str = TextUtil.replaceAllOccurrences(str, "start=0", "start=" + this.activity.adapter.getCount());
        }
        List<RankItem> localList = EpgQueryHelper.getAssetList(str);

        // A null list means the fetch failed, while an empty list only means there are no ranks to
        // show.
        if (localList == null)
          this.activity.handler.sendEmptyMessage(-1);
        else if ((this.refresh) && (localList.size() == 0))
          this.activity.handler.sendEmptyMessage(15);
        else {
          Message localMessage2 = this.activity.handler.obtainMessage();
          localMessage2.obj = localList;
          localMessage2.what = 11;
          if (this.refresh)
            localMessage2.what = 10;
          localMessage2.sendToTarget();
          // currentIndex is updated only after a list has been delivered.
          this.activity.currentIndex = this.activity.wheelView.getCurrentItem();
        }
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {
      // Any exception is reported as a failure (-1).
      localNameNotFoundException.printStackTrace();
      // The second catch sends the same -1 for every other exception but logs nothing.
      this.activity.handler.sendEmptyMessage(-1); } catch (Exception localException) {
      this.activity.handler.sendEmptyMessage(-1);
    }
  }
}
