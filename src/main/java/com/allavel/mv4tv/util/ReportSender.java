/*
 * Reports an asset view to the server. It fills the placeholders of ApiUrls.videoDrUrl with the
 * asset, app and device details, then fetches the resulting URL on a new thread. It returns at
 * once without waiting for the response.
 */
package com.allavel.mv4tv.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.allavel.mv4tv.data.ApiUrls;
import com.allavel.mv4tv.data.DebugLog;

public final class ReportSender {
  public static void sendReport(long assetId, String appCode, String assetType, Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = tm.getDeviceId();
    // Without a usable device id, the current time in milliseconds is sent, so such devices report
    // a different id on each call.
    if (deviceId == null || deviceId.trim().length() == 0)
      deviceId = System.currentTimeMillis() + "";
    
    String mac = "";
    // Any failure reading Wi-Fi info, such as a missing service, leaves the MAC empty.
    try {
      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifi.getConnectionInfo();
      mac = info.getMacAddress();
    } catch (Exception e) {}

    // {videotype} is always filled with 4, and each later replacement works on the result of the
    // previous one.
    String hdUrl = TextUtil.replaceAllOccurrences(ApiUrls.videoDrUrl, "{videotype}", "4");
    hdUrl = TextUtil.replaceAllOccurrences(hdUrl, "{assetid}", assetId + "");
    hdUrl = TextUtil.replaceAllOccurrences(hdUrl, "{appcode}", appCode);
    hdUrl = TextUtil.replaceAllOccurrences(hdUrl, "{type}", assetType);
    // the MAC address is sent as the user name
    hdUrl = TextUtil.replaceAllOccurrences(hdUrl, "{username}", mac);
    hdUrl = TextUtil.replaceAllOccurrences(hdUrl, "{deviceid}", deviceId);
    hdUrl = TextUtil.replaceAllOccurrences(hdUrl, "{mac}", mac);
    
    DebugLog.logVerbose("send request to ", "[" + hdUrl + "]");
    new Thread(new UrlFetchTask(hdUrl)).start();
  }
}
