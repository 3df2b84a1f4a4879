/*
 * Fetches one page of a special video list on a background thread and reports the outcome to the
 * activity's handler. The request URL is built from a template by filling in a category id from
 * ConfigRegistry, the package name, the partner string and the version code. With refresh false,
 * the request starts at the adapter's current count. Results go back as message codes: 12 first
 * for a refresh, then -1, 15, 10 or 11.
 */
package com.allavel.mv4tv.activity;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.VideoListResult;
import com.allavel.mv4tv.util.TextUtil;

final class SingerDetailLoadThread extends Thread {

    SingerDetailLoadThread(SingerDetailActivity activity, boolean flag) {
        this.activity = activity;
        refresh = flag;
    }

    public final void run() {
        if (refresh) {
            activity.handler.sendEmptyMessage(12);
        }

        if(ConfigRegistry.getInstance().getItems() == null) {
            ConfigRegistry.getInstance().loadItems(activity.getApplicationContext());
        }

        // If the config items still fail to load, the failure (-1) is sent.
        if(ConfigRegistry.getInstance().getItems() != null) {
            long categoryId = 0;
            try {
                // If item 22 is missing or its lookup throws, categoryId stays 0 and that 0 goes
                // into the URL.
                categoryId = ConfigRegistry.getInstance().getItem(22).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String singerUrl = "http://w.videoservice.example/special?action=getVideoListBySpecialid&specialid={categoryid}&t=4&start=0&rows=20&packageName={packageName}&partner={partner}&appVersion={appVersion}";
            try {
                singerUrl = TextUtil.replaceAllOccurrences(singerUrl,
                        "{categoryid}" , categoryId + "");

                // If a lookup fails part way through, the later placeholders stay unreplaced, and
                // the request is still made with that URL.
                PackageInfo packageInfo
                        = activity.activity.getPackageManager().getPackageInfo(activity.activity.getPackageName(), 0);
                int versionCode = packageInfo.versionCode;
                singerUrl = TextUtil.replaceAllOccurrences(singerUrl, "{packageName}",
                        activity.activity.getPackageManager().getPackageInfo(activity.activity.getPackageName(), 0).packageName);
                singerUrl = TextUtil.replaceAllOccurrences(singerUrl, "{partner}", activity.activity.getString(R.string.partner));
                singerUrl = TextUtil.replaceAllOccurrences(singerUrl, "{appVersion}", "" + versionCode);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // When this is not a refresh, start=0 becomes the adapter's count to fetch the next
            // page. For example, once 20 items are listed it becomes start=20.
            if(!refresh && activity.adapter != null) {
                singerUrl = TextUtil.replaceAllOccurrences(singerUrl, "start=0", "start="+activity.adapter.getCount());
            }
            VideoListResult videolist = EpgQueryHelper.getSpecialAssetPage(singerUrl);
            if (videolist == null) {
                activity.handler.sendEmptyMessage(-1);
            } else {
                // totalCount is set from any non-null result, including a following page, before
                // the handler receives it.
                activity.totalCount = videolist.getNumFound();
                // An empty following page is still sent as 11. The handler then only hides the
                // status views.
                if (refresh && videolist.getCount() == 0) {
                    activity.handler.sendEmptyMessage(15);
                } else {
                    Message message = activity.handler.obtainMessage();
                    message.obj = videolist;
                    message.what = 11;
                    if (refresh) {
                        message.what = 10;
                    }
                    message.sendToTarget();
                }
            }
        } else {
            activity.handler.sendEmptyMessage(-1);
        }
    }

    final boolean refresh;
    final SingerDetailActivity activity;
}
