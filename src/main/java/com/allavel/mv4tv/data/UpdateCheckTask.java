package com.allavel.mv4tv.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.model.AppItem;
import com.allavel.mv4tv.http.AppHttpClient;
import com.allavel.mv4tv.util.TextUtil2;

import org.json.JSONObject;

/**
 * Asks UrlTemplates.updateUrl for the current version. The reply is a JSON object
 * {appName, versionName, versionCode, description, downloadUrl, apkName, advice}; a versionCode
 * above the installed one shows the update dialog (message 0). A manual check (force false) also
 * tells "no update" (message 5) and a network failure (message 2). Then the plug-in list is
 * checked.
 */
final class UpdateCheckTask implements Runnable {
	final Context context;
	final boolean force;

	UpdateCheckTask(Context context, boolean force) {
		this.context = context;
		this.force = force;
	}

	@Override
	public final void run() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String status = "0";
			String deviceId = "";
			String mac = "";
			JSONObject activeInfo = UpdateUtil.getActiveInfo(context);
			if (activeInfo != null) {
				status = activeInfo.optString("status", "0");
				deviceId = activeInfo.optString("deviceId", "");
				mac = activeInfo.optString("mac", "");
			}
			String url = UrlTemplates.updateUrl;
			url = TextUtil2.replaceAllOccurrences(url, "{packageName}", TextUtil2.urlEncode(info.packageName, "GBK"));
			url = TextUtil2.replaceAllOccurrences(url, "{partner}", TextUtil2.urlEncode(context.getString(R.string.partner), "GBK"));
			url = TextUtil2.replaceAllOccurrences(url, "{status}", status);
			url = TextUtil2.replaceAllOccurrences(url, "{deviceId}", TextUtil2.urlEncode(deviceId, "GBK"));
			url = TextUtil2.replaceAllOccurrences(url, "{model}", TextUtil2.urlEncode(Build.MODEL, "GBK"));
			url = TextUtil2.replaceAllOccurrences(url, "{manufacturer}", TextUtil2.urlEncode(Build.MANUFACTURER, "GBK"));
			url = TextUtil2.replaceAllOccurrences(url, "{version}", Build.VERSION.RELEASE);
			url = TextUtil2.replaceAllOccurrences(url, "{mac}", mac);
			AppLog.logVerbose(UpdateUtil.TAG, "updateUrl=" + url);

			String content = AppHttpClient.fetchTextWithoutContext(url);
			if (content == null || content.length() == 0) {
				if (!force)
					send(2, null);
			} else {
				JSONObject json = new JSONObject(content);
				AppItem item = new AppItem();
				item.setAppName(json.optString("appName"));
				item.setPackageName(info.packageName);
				item.setVersionName(json.optString("versionName"));
				item.setVersionCode(json.optInt("versionCode"));
				item.setDescription(json.optString("description"));
				item.setApkUrl(json.optString("downloadUrl"));
				item.setApkName(json.optString("apkName"));
				UpdateUtil.advice = json.optString("advice", "");
				if (item.getVersionCode() > info.versionCode)
					send(0, item);
				else if (!force)
					send(5, "当前已是最新版本");
			}
			UpdateUtil.checkLibraries(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void send(int what, Object obj) {
		Message message = UpdateUtil.messageHandler.obtainMessage(what, obj);
		message.sendToTarget();
	}
}
