/*
 * Runs a once-a-day activation report. It throttles itself with a last-open timestamp kept in its
 * own preferences file, then gathers build fields, the Wi-Fi MAC, the partner and a persistent
 * UUID. What happens next depends on the locally saved activation record. A device whose record
 * holds a token with status 1 sends a usage log at most once per configured interval and stores
 * the server's reply as its new lastVisitTime. Any other device registers through the app log URL
 * and saves the server's JSON reply, merged with its own fields, as the new record. Failures end
 * the task early without retrying.
 */
package com.allavel.mv4tv.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.util.TextUtil;
import com.allavel.mv4tv.data.util.UrlTextUtil;
import com.allavel.mv4tv.http.KsHttpClient;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * run() performs its preference commits and HTTP requests on the calling thread and blocks until
 * they finish.
 */
final class ActiveReportTask implements Runnable {
	final Context context;
    /**
     * May be null, which leaves the partner empty. A saved activation record's partner replaces
     * this value in every case.
     */
    final String partner;
	ActiveReportTask(Context context, String partner) {
		this.context = context;
		this.partner = partner;
	}
	@Override
	public void run() {
   		try {
   			MessageHelper.initialize(context);
   			String packageName = "";
   			try {
   				// The throttle preferences file is named "<package>.<LAST_OPEN_TIME_KEY>". If the
   				// package lookup fails, the name stays empty.
   				packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName + "." + MessageHelper.LAST_OPEN_TIME_KEY;
   			} catch (PackageManager.NameNotFoundException e) {
   			}
   			SharedPreferences lastOpenPreference = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
   			// 0 when nothing has been stored yet, so the first run always passes the once-a-day
   			// check below.
   			long lastOpenTime = lastOpenPreference.getLong(MessageHelper.LAST_OPEN_TIME_KEY, 0);

   			AppLog.logVerbose(MessageHelper.TAG, "lastOpenTime = " + lastOpenTime);

   			// Elapsed milliseconds are divided by 86,400,000 in long arithmetic before the cast,
   			// so only whole days count. For example, 23 hours gives 0 and is skipped, while 25
   			// hours gives 1 and reports.
   			if ((double)((System.currentTimeMillis() - lastOpenTime) / (1000*60*60*24)) < 1.0) {
   				AppLog.logVerbose(MessageHelper.TAG, "Open less than a day!!!");
   			} else {

   				// The new open time is committed before any network work, so a run that later
   				// fails still waits a full day before it tries again.
   				long thisTime = System.currentTimeMillis();
   				SharedPreferences.Editor lastOpenTimeEditor = lastOpenPreference.edit();
   				lastOpenTimeEditor.putLong(MessageHelper.LAST_OPEN_TIME_KEY, thisTime);
   				lastOpenTimeEditor.commit();

   				String model = Build.MODEL;
   				String manufacturer = Build.MANUFACTURER;
   				String version = Build.VERSION.RELEASE;

   				String uuid = null;
   				AppLog.logVerbose(MessageHelper.TAG, new StringBuilder("uuid1 = ").append(uuid).toString());

   				String macAddress = "";
   				try {
   					// Any failure while reading the Wi-Fi info leaves the MAC empty. When a saved
   					// record exists, its mac field replaces this value anyway.
   					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
   					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
   					AppLog.logVerbose(MessageHelper.TAG, "MacAddress = " + wifiInfo.getMacAddress());
   					macAddress = wifiInfo.getMacAddress();
   				} catch (Exception e) {

   				}

   				String partnerReal = "";

   				AppLog.logVerbose(MessageHelper.TAG, new StringBuilder("partner = ").append(partnerReal).toString());

   				if (partner!=null) {
   					partnerReal = partner;
   				}

   				JSONObject jsonObject = MessageHelper.getLocalActiveInfo(context);
   				String token = "";
   				String deviceId = "";
   				int status = 0;
   				long lastVisitTime = 0;
   				String jsonUuid = null;
   				// The saved record must hold all eight keys read below. A missing or mistyped key
   				// throws JSONException and ends the task, after the day's timestamp has already
   				// been committed.
   				if (jsonObject != null) {
   					try {
   						AppLog.logVerbose(MessageHelper.TAG, new StringBuilder("local jsonObject = ").append(jsonObject.toString(4)).toString());

   						packageName = jsonObject.getString("packageName");			
   						token = jsonObject.getString("token");
   						deviceId = jsonObject.getString("deviceId");
   						partnerReal = jsonObject.getString("partner");
   						status = jsonObject.getInt("status");
   						lastVisitTime = jsonObject.getLong("lastVisitTime");
   						jsonUuid = jsonObject.getString("uuid");
   						macAddress = jsonObject.getString("mac");
   					} catch (JSONException e) {
   						return;
   					}
   				} else {
   					packageName = "";
   					deviceId = "";
   				}

   				// The UUID comes from the saved record first, then from MessageHelper's stored
   				// value, and otherwise is a new random UUID that is saved for later runs.
   				if (jsonUuid==null || jsonUuid.trim().length()==0) {
   					jsonUuid = MessageHelper.getStoredUuid(context);
   					if (jsonUuid==null || jsonUuid.trim().length()==0) {
   						jsonUuid = UUID.randomUUID().toString();
   						MessageHelper.saveUuid(jsonUuid);
   					}
   				}

   				// Requires a non-blank token and a status of exactly 1. Anything else, including
   				// having no record at all, takes the registration branch.
   				if (token!=null && token.trim().length()>0 && status==1 ) {
   					//then it means that it's not the first time of running
   					long _currentTimeMs = System.currentTimeMillis();
   					// The interval is a whole number of days read from the ksapp_use_interval
   					// string resource. With an interval of 3, a last visit 2.9 days ago yields 2
   					// and skips the report. A non-numeric resource throws NumberFormatException,
   					// which the outer handler catches.
   					if ((double)((_currentTimeMs - lastVisitTime) / (1000*60*60*24)) >= Integer.valueOf(context.getString(R.string.ksapp_use_interval)).intValue()) {
   						String appUseUrl = UrlTemplates.appUseLogUrl;
   						// Text fields are URL-encoded as GBK, while version, uuid and mac are
   						// substituted without encoding.
   						appUseUrl = UrlTextUtil.replaceAllOccurrences(appUseUrl, "{packageName}", UrlTextUtil.urlEncode(packageName, "GBK"));
   						appUseUrl = UrlTextUtil.replaceAllOccurrences(appUseUrl, "{partner}", UrlTextUtil.urlEncode(partnerReal,"GBK"));
   						appUseUrl = UrlTextUtil.replaceAllOccurrences(appUseUrl, "{deviceId}", UrlTextUtil.urlEncode(deviceId,"GBK"));
   						appUseUrl = UrlTextUtil.replaceAllOccurrences(appUseUrl, "{model}", UrlTextUtil.urlEncode(model,"GBK"));
   						appUseUrl = UrlTextUtil.replaceAllOccurrences(appUseUrl, "{manufacturer}", UrlTextUtil.urlEncode(manufacturer,"GBK"));
   						appUseUrl = UrlTextUtil.replaceAllOccurrences(appUseUrl, "{version}", version);
   						appUseUrl = UrlTextUtil.replaceAllOccurrences(appUseUrl, "{uuid}", jsonUuid);
   						appUseUrl = UrlTextUtil.replaceAllOccurrences(appUseUrl, "{mac}", macAddress);
   						PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
   						String appversion = TextUtil.valueOrDefault(Integer.valueOf(pInfo.versionCode), "0");
   						appUseUrl = UrlTextUtil.replaceAllOccurrences(appUseUrl, "{appversion}", appversion);
   						// The timestamp suffix makes every request URL different.
   						appUseUrl = appUseUrl + "&t=" + System.currentTimeMillis();

   						AppLog.logVerbose(MessageHelper.TAG, "appUseUrl = " + appUseUrl);

   						String returnContent = "";
   						try {
   							returnContent = KsHttpClient.fetchTextWithoutContext(appUseUrl);
   							AppLog.logVerbose(MessageHelper.TAG, "returnContent = " + returnContent);
   						} catch (Exception e) {
   							return;
   						}
   						// A blank reply leaves the saved record unchanged.
   						if (returnContent!=null && returnContent.trim().length()>0 ) {
   							String jsonContent = "";
   							try {
   								// The reply body must be a plain decimal number, which becomes the
   								// new lastVisitTime. Anything else throws NumberFormatException,
   								// caught by the outer handler, and the stored record stays as it
   								// was.
   								jsonObject.put("lastVisitTime", Long.valueOf(returnContent));
   								jsonContent = jsonObject.toString(4);
   								AppLog.logVerbose(MessageHelper.TAG, "jsonContent = " + jsonContent);
   							} catch (JSONException e) {
   								return;
   							}
   							packageName = "";
   							try {
   								packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName + ".activeinfo";
   							} catch (PackageManager.NameNotFoundException e) {
   								return;
   							}
   							// Overwrites the saved record with the updated copy, in the
   							// "<package>.activeinfo" preferences under ACTIVE_INFO_KEY.
   							SharedPreferences setting = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
   							SharedPreferences.Editor editor = setting.edit();
   							editor.putString(MessageHelper.ACTIVE_INFO_KEY, jsonContent);
   							editor.commit();
   						}
   					}
   				} else {
   					// first time user episode
   					packageName = "";
   					try {
   						packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
   						String activeInfoName = packageName + ".activeinfo";
   					} catch (PackageManager.NameNotFoundException e) {
   						return;
   					}

   					String deviceIdGot = "";
   					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
   					// When no device id comes back, the current time in milliseconds serves as the
   					// device id instead.
   					deviceIdGot = tm.getDeviceId();
   					if (deviceIdGot==null || deviceIdGot.trim().length()==0) {
   						deviceIdGot = String.valueOf(System.currentTimeMillis());
   					}

   					String returnContent = "";
   					String appLogUrl = UrlTemplates.appLogUrl;
   					appLogUrl = UrlTextUtil.replaceAllOccurrences(appLogUrl, "{packageName}", UrlTextUtil.urlEncode(packageName, "GBK"));
   					appLogUrl = UrlTextUtil.replaceAllOccurrences(appLogUrl, "{partner}", UrlTextUtil.urlEncode(partnerReal,"GBK"));
   					appLogUrl = UrlTextUtil.replaceAllOccurrences(appLogUrl, "{deviceId}", UrlTextUtil.urlEncode(deviceIdGot,"GBK"));
   					appLogUrl = UrlTextUtil.replaceAllOccurrences(appLogUrl, "{model}", UrlTextUtil.urlEncode(model,"GBK"));
   					appLogUrl = UrlTextUtil.replaceAllOccurrences(appLogUrl, "{manufacturer}", UrlTextUtil.urlEncode(manufacturer,"GBK"));
   					appLogUrl = UrlTextUtil.replaceAllOccurrences(appLogUrl, "{version}", version);
   					// token is empty here unless a saved record had a token together with a status
   					// other than 1.
   					appLogUrl = UrlTextUtil.replaceAllOccurrences(appLogUrl, "{token}", UrlTextUtil.urlEncode(token,"GBK"));
   					appLogUrl = UrlTextUtil.replaceAllOccurrences(appLogUrl, "{uuid}", jsonUuid);
   					appLogUrl = UrlTextUtil.replaceAllOccurrences(appLogUrl, "{mac}", macAddress);
   					appLogUrl = appLogUrl + "&t=" + System.currentTimeMillis();
   					try {
   						returnContent = KsHttpClient.fetchTextWithoutContext(appLogUrl);
   					} catch (Exception e) {
   						return;
   					}
   					if (returnContent!=null && returnContent.trim().length()>0) {
   						String jsonContent = "";
   						try {
   							// The reply must be a JSON object. token and status are not added
   							// here, so whatever the reply carries for them is kept. The local
   							// fields below replace any reply fields that have the same name.
   							JSONObject newJsonObj = new JSONObject(returnContent);
   							newJsonObj.put("deviceId", deviceIdGot);
   							newJsonObj.put("packageName", packageName);
   							newJsonObj.put("partner", partnerReal);
   							// Starting lastVisitTime now makes the usage interval count from
   							// registration.
   							newJsonObj.put("lastVisitTime", System.currentTimeMillis());
   							newJsonObj.put("uuid", jsonUuid);
   							newJsonObj.put("mac", macAddress);
   							jsonContent = newJsonObj.toString(4);
   						} catch (JSONException e) {
   							return;
   						}
   						AppLog.logVerbose(MessageHelper.TAG, "Client get the token = " + token);

   						packageName = "";
   						try {
   							// This is the same preferences file the returning-device branch writes
   							// to.
   							packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName + ".activeinfo";
   						} catch (PackageManager.NameNotFoundException e) {
   							return;
   						}

   						SharedPreferences setting = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
   						SharedPreferences.Editor editor = setting.edit();

   						editor.putString(MessageHelper.ACTIVE_INFO_KEY, jsonContent);
   						editor.commit();
   					}
   				}
   			}
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
    }
}
