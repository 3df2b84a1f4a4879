/*
 * Background load of one rank category's item list for Rank4IndexActivity. It resolves the
 * category from ConfigRegistry by rankId and builds the request URL from the category id, package
 * name, partner string and version code. It fetches the list with EpgQueryHelper and reports each
 * outcome as a message to the activity's handler: 12 before starting, 16 with the category name,
 * 10 or 11 with the list, 15 for an empty first page and -1 for any failure. The thread also
 * writes the activity's selectedItem and currentIndex fields.
 */
package com.allavel.mv4tv.activity;

import android.content.pm.PackageManager;
import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiUrls;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.data.util.StringUtil;

import java.util.List;

final class LoadCategoryThread extends Thread {

  final Rank4IndexActivity activity;
  /**
   * This is fixed at true, so every run sends 12 first, reports an empty list as 15, and posts
   * results as 10 rather than 11.
   */
  final boolean reload = true;

  LoadCategoryThread(Rank4IndexActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    try {
      if (reload) {
        activity.handler.sendEmptyMessage(12);
      }
      // The registry is loaded only when its type-two map is still null. Later runs reuse whatever
      // an earlier load left in the singleton.
      if(ConfigRegistry.getInstance().getTypeTwoItems() == null){
        ConfigRegistry.getInstance().loadItems(activity.getApplication());
      }
      activity.selectedItem = ConfigRegistry.getInstance().getItem(activity.rankId);
      if (activity.selectedItem == null) {
        activity.handler.sendEmptyMessage(-1);
      } else {
        if(activity.selectedItem != null){
          Message m = activity.handler.obtainMessage();
          m.obj = activity.selectedItem.getName();
          m.what = 16;
          activity.handler.sendMessage(m);
        }
        String url = ApiUrls.mvRankByTypeUrl.toString();
        // Example: if the selected item has id 7, each "{type}" in the template becomes "7" before
        // the query parameters are appended.
        url = StringUtil.replaceAllOccurrences(url, "{type}", 
                                              "" + activity.selectedItem.getId());
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("&packageName=" + activity.self.getPackageName());
        buffer.append("&partner=" + activity.self.getString(R.string.partner));
        // A NameNotFoundException here skips the request entirely and is reported as a failure
        // (-1).
        int version = activity.self.getPackageManager().getPackageInfo(activity.self.getPackageName(), 0).versionCode;
        buffer.append("&appVersion=" + version);
        url = buffer.toString();
        // Because reload is true, the "start=0" offset is never rewritten here, so each request
        // asks for the first page.
        if (!reload && activity.rankAdapter != null) {
          url = StringUtil.replaceAllOccurrences(url, "start=0", "start=" + activity.rankAdapter.getCount());
        }
        // This is a blocking network call made on this worker thread. A null result means the
        // fetch failed and is reported as -1.
        List<RankItem> lists = EpgQueryHelper.getAssetList(url);                                       
        if (lists == null) {
          activity.handler.sendEmptyMessage(-1);
        } else {
          // An empty list on a reload goes out as 15, so the caller can show its empty state
          // instead of an empty grid.
          if (reload && lists.size() == 0) {
            activity.handler.sendEmptyMessage(15);
          } else {
            Message m = activity.handler.obtainMessage();
            m.obj = lists;
            m.what = 11;
            if (reload) {
              m.what = 10;
            }
            m.sendToTarget();
            // The wheel position is recorded after a successful send, so a later scroll that stops
            // on this same item is not treated as a change.
            activity.currentIndex = activity.wheelView.getCurrentItem();
          }
        }
      }
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
      localNameNotFoundException.printStackTrace();
      activity.handler.sendEmptyMessage(-1);
    } catch (Exception localException) {
      // Any other exception, including a missing wheelView or handler field, is reported as the
      // same -1 failure, with no stack trace.
      activity.handler.sendEmptyMessage(-1);
    }
  }
}
