/*
 * Downloads one app's APK off the UI thread. It sets the item's id to status 26 in the fragment's
 * shared downloadStatusMap, then passes the URL and the code-26 path to downloadApk. On any
 * exception it posts message 21 to downloadHandler, which shows the failure text, and then deletes
 * the partial file at that path.
 */
package com.allavel.mv4tv.fragment;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.model.AppItem;

import java.io.File;

final class ApkDownloadThread extends Thread {
    final HomeTabFragment fragment;
    final AppItem item;

    ApkDownloadThread(HomeTabFragment fragment, AppItem appItem) {
        super();
        this.fragment = fragment;
        this.item = appItem;
    }

    @Override
    public void run() {
        try {
            DebugLog.logDebug(HomeTabFragment.TAG, "downloadAPK start");
            fragment.downloadStatusMap.put(Long.valueOf(this.item.getId()), 26);
            fragment.downloadApk(this.item.getDownloadUrl(), fragment.buildApkPath(this.item, 26), this.item);
        } catch (Exception exception) {
            fragment.downloadHandler.sendEmptyMessage(21);
            try {
                File path = new File(fragment.buildApkPath(item, 26));
                if (path.isFile()) {
                    path.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
