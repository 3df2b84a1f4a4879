/*
 * Downloads an AppItem's APK into the app's "update" directory, named apkName plus ".apk". The
 * thread marks its own id true in downloadFlags before calling downloadFile, which reads that
 * entry; an IOException posts code -1 so the dialog shows the failure text.
 */
package com.allavel.mv4tv.data;

import android.content.Context;

import com.allavel.mv4tv.data.model.AppItem;

import java.io.File;
import java.io.IOException;

final class DownloadThread extends Thread
{
  final AppItem updateInfo;

  DownloadThread(AppItem updateInfo)
  {
    this.updateInfo = updateInfo;
  }

  @Override
  public final void run()
  {
    try
    {
    	File updateDir = UpdateUtil.appContext.getDir("update", Context.MODE_WORLD_READABLE);
    	String filePath = updateDir.getAbsolutePath() + "/" + updateInfo.getApkName()+".apk";
      AppLog.logDebug(UpdateUtil.TAG, "downloadAPK start");
      UpdateUtil.downloadFlags.put(getId(), true);
      UpdateUtil.downloadFile(updateInfo.getDownloadUrl(), filePath, getId());
      return;
    }
    catch (IOException e)
    {
      UpdateUtil.postMessage(-1, null);
    }
  }
}
