/*
 * Fetches one page of search results on a background thread. The URL comes from the activity's
 * content and searchType and gets package, partner and version parameters appended. With refresh
 * false it starts at the adapter's current count so the next page is fetched. A blank URL shows a
 * prompt and closes the activity; otherwise the handler receives -1 for a null result, 15 for an
 * empty refresh, or the VideoListResult itself as 10 or 11.
 */
package com.allavel.mv4tv.activity;

import android.content.pm.PackageManager;
import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.VideoListResult;
import com.allavel.mv4tv.util.TextUtil;

final class SearchResultLoadThread extends Thread {
  final SeachResultActivity activity;
  final boolean refresh;

  SearchResultLoadThread(SeachResultActivity paramSeachResultActivity, boolean paramBoolean) {
    this.activity = paramSeachResultActivity;
    this.refresh = paramBoolean;
  }

  @Override
  public final void run() {
    try {
      if (this.refresh) {
        this.activity.handler.sendEmptyMessage(12);
      }

      String str = SeachResultActivity.buildSearchUrl(this.activity, this.activity.content, this.activity.searchType);

      // A null or blank URL ends the run here, and no message is sent to the handler.
      if ((str == null) || (str.trim().length() == 0)) {
        this.activity.showMessage("请输入首字母搜索");
        this.activity.finish();
      } else {
        StringBuffer localStringBuffer = new StringBuffer(str);
        localStringBuffer.append("&packageName=" + this.activity.activity
          .getPackageName());
        localStringBuffer.append("&partner=" + this.activity.activity
          .getString(R.string.partner));
        localStringBuffer.append("&appVersion=" + this.activity.activity
          .getPackageManager().getPackageInfo(this.activity.activity
          .getPackageName(), 0).versionCode);

        str = localStringBuffer.toString();

        // Example: with 40 results listed, "start=0" becomes "start=40".
        if ((!this.refresh) && (this.activity.adapter != null))
        {
          str = TextUtil.replaceAllOccurrences(str, "start=0", "start=" + this.activity.adapter.getCount());
        }

        // On a next-page load, a result with zero docs is still sent as 11, and the handler then
        // adds nothing.
        VideoListResult localVideoListResult = EpgQueryHelper.parseSpecialXml(str);

        if (localVideoListResult == null)
          this.activity.handler.sendEmptyMessage(-1);
        else if ((this.refresh) && (localVideoListResult.getCount() == 0))
          this.activity.handler.sendEmptyMessage(15);
        else {
          Message localMessage = this.activity.handler.obtainMessage();
          localMessage.obj = localVideoListResult;
          localMessage.what = 11;
          if (this.refresh)
            localMessage.what = 10;
          localMessage.sendToTarget();
        }
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {
      // Any exception is reported as a failure (-1).
      localNameNotFoundException.printStackTrace();
      // Exceptions other than NameNotFoundException also send -1, without any logging.
      this.activity.handler.sendEmptyMessage(-1); } catch (Exception localException) {
      this.activity.handler.sendEmptyMessage(-1);
    }
  }
}
