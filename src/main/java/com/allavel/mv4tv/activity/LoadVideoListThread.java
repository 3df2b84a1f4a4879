package com.allavel.mv4tv.activity;

import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.VideoListResult;
import com.allavel.mv4tv.data.util.StringUtil;

/**
 * Fetches one page of at most 20 videos (rows=20). Posts 12 before a reload, 10 to replace, 11 to
 * append, 15 for an empty first page, and -1 on failure.
 */
final class LoadVideoListThread extends Thread {
  final Rank4IndexActivity activity;
  final boolean reload;

  LoadVideoListThread(Rank4IndexActivity activity, boolean reload) {
    this.activity = activity;
    this.reload = reload;
  }

  public final void run() {
    if(reload){
      activity.handler.sendEmptyMessage(12);
    }
    // If the config is still null after loading, the failure (-1) is sent.
    if(ConfigRegistry.getInstance().getItems() == null){
      ConfigRegistry.getInstance().loadItems(activity.getApplicationContext());
    }
    if(ConfigRegistry.getInstance().getItems() != null){
      long catalogId = 0;
      try{
        // If item 22 is missing, catalogId stays 0 and the request still goes out.
        catalogId = ConfigRegistry.getInstance().getItem(22).getCategoryId();
      }catch(Exception ex){
        ex.printStackTrace();
      }
      String url = "http://api.example/special?action=getVideoListBySpecialid&specialid={categoryid}&t=4&start=0&rows=20&packageName={packageName}&partner={partner}&appVersion={appVersion}";
      // A failure here leaves the remaining placeholders unreplaced in the URL.
      try{
        url = StringUtil.replaceAllOccurrences(url, "{categoryid}", "" + catalogId);
        int version = activity.self.getPackageManager().getPackageInfo(activity.self.getPackageName(), 0).versionCode;
        url = StringUtil.replaceAllOccurrences(url, "{packageName}", activity.self.getPackageManager().getPackageInfo(activity.self.getPackageName(), 0).packageName);
        url = StringUtil.replaceAllOccurrences(url, "{partner}", activity.self.getString(R.string.partner));
        url = StringUtil.replaceAllOccurrences(url, "{appVersion}", "" + version);
      }catch(Exception ex){
        ex.printStackTrace();
      }
      // paging: continue after the items already shown
      if (!reload && activity.rankAdapter != null) {
        // Example: 40 rows already in rankAdapter turns start=0 into start=40.
        url = StringUtil.replaceAllOccurrences(url, "start=0", "start=" + activity.rankAdapter.getCount());
      }
      VideoListResult result = EpgQueryHelper.getSpecialAssetPage(url);
      if (result != null && result.getDocs() != null) {
        // Updated on every successful response, appends included.
        activity.maxCount = result.getNumFound();
        if (reload && result.getCount() == 0) {
          activity.handler.sendEmptyMessage(15);
        } else {
          Message m = activity.handler.obtainMessage();
          m.obj = result.getDocs();
          m.what = 11;
          if (reload) {
            m.what = 10;
          }
          m.sendToTarget();
        }
      } else {
        activity.handler.sendEmptyMessage(-1);
      }
    } else {
      activity.handler.sendEmptyMessage(-1);
    }
  }
}
