/*
 * Self-update and library-update logic, with all state static and shared between the main, check
 * and download threads. checkUpdate starts UpdateCheckTask, which posts its findings to
 * messageHandler; accepting the update dialog calls showDownloadDialog, whose DownloadThread runs
 * downloadFile and reports to progressHandler. checkLibraries and updateLibrary keep the kscat
 * library in the kslibs directory, tracking its MD5 and an on/off switch in PlayerSettings.
 */
package com.allavel.mv4tv.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.model.AppItem;
import com.allavel.mv4tv.util.FileHashUtil;
import com.allavel.mv4tv.data.util.StringUtil;
import com.allavel.mv4tv.net.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUtil {
	public static String TAG = "UpdateUtil";
	private static String activeInfoKey = "ACTIVEINFO";
	/**
	 * Set by each checkUpdate; dialogs are built with it and the cancel listeners cast it to
	 * Activity, so it must be an Activity by then.
	 */
	static Context appContext = null;
	static View dialogView;
	/**
	 * Content length of the current download, set by downloadFile before message 0; zero or less
	 * throws before any progress is posted.
	 */
	static int downloadSize;
	static Dialog progressDialog;
	static String advice = "";
	/**
	 * Start time of the last check in ms; starting at 0 lets the first forced check pass the
	 * 24-hour test.
	 */
	private static long lastCheckTime = 0;

	/**
	 * Both handlers use the no-argument Handler constructor, so they bind to the looper of the
	 * thread that first loads this class, which must be the main thread for their UI work.
	 */
	static final Handler messageHandler = new UpdateMessageHandler();
	/**
	 * Per-thread continue flags: DownloadThread puts true under its id, the cancel listeners put
	 * false under downloadThreadId, and downloadFile stops when its entry reads false.
	 */
	static Map<Long, Boolean> downloadFlags = new HashMap<Long, Boolean>();
	/**
	 * Id of the thread last started by showDownloadDialog; only that download can be cancelled
	 * from the dialog.
	 */
	static long downloadThreadId = 0;
	private static Handler progressHandler = new DownloadProgressHandler();

	/**
	 * Reads the JSON stored under ACTIVEINFO in the preferences file "<packageName>.activeinfo";
	 * returns null on a failed package lookup, a blank value or invalid JSON.
	 */
	public static JSONObject getActiveInfo(Context context) {
		String prefsName;
		JSONObject activeInfo = null;
		try {
			prefsName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).packageName
					+ ".activeinfo";
		} catch (PackageManager.NameNotFoundException e) {
			return activeInfo;
		}

		SharedPreferences sharedPreferences = context
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String string = sharedPreferences.getString(activeInfoKey, "");
		if ((string == null) || (string.trim().length() <= 0))
			return activeInfo;

		try {
			activeInfo = new JSONObject(string);
		} catch (JSONException e) {
		}

		return activeInfo;

	}

	/**
	 * Queues a code and payload from the download thread; the progress handler runs it on its own
	 * looper thread.
	 */
	static void postMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		progressHandler.sendMessage(message);
	}

	/**
	 * Keeps the kscat library current. The switch is first set to the server's valid value, then
	 * turned off if the old file cannot be deleted or the new file's MD5 differs. A blank URL or
	 * MD5 stops right after that; any exception is printed and swallowed.
	 */
	static void updateLibrary(Context context, boolean valid,
			String libName, String libMd5, String libUrl) {
		try {
			PlayerSettings.putBoolean(context, "KSLIBS_SWITCHNAME_FLVCAT",
					valid);
			if ((libUrl == null) || (libMd5 == null)
					|| (libUrl.trim().length() <= 0)
					|| (libMd5.trim().length() <= 0)) {
				return;
			}

			File libDir = context.getDir("kslibs", Context.MODE_WORLD_READABLE);
			// The new name embeds the server MD5 wherever libName contains kscat: with libMd5
			// "abc", "kscat.jar" becomes "kscat_abc.jar".
			String newLibPath = libDir.getAbsolutePath() + "/" + libName;
			if (libMd5.trim().length() > 0)
				newLibPath = newLibPath.replace("kscat", "kscat_" + libMd5);
			// The old name is built the same way from the MD5 saved after the last download; with
			// none saved it stays plain libName.
			String oldLibPath = libDir.getAbsolutePath() + "/" + libName;
			String savedMd5 = PlayerSettings.getString(context,
					"KSLIBS_MD5NAME_FLVCAT", "");
			if (savedMd5.trim().length() > 0)
				oldLibPath = oldLibPath.replace("kscat", "kscat_" + savedMd5);
			File oldLibFile = new File(oldLibPath);

			// check if we have new kslib info
			if (oldLibFile.exists()) {
				String currentMd5 = PlayerSettings.getString(context,
						"KSLIBS_MD5NAME_FLVCAT", "");
				// With no saved MD5 the old file is hashed, so a plain-named file that already
				// matches is kept as is.
				if ((currentMd5 == null)
						|| (currentMd5.trim().length() == 0))
					currentMd5 = FileHashUtil.getFileMd5(oldLibFile);
				if (libMd5.equals(currentMd5)) // already up-to-date
					return;
				// If the old file survives deletion, the library is switched off and nothing is
				// downloaded.
				oldLibFile.delete();
				if (oldLibFile.exists()) {
					PlayerSettings.putBoolean(context,
							"KSLIBS_SWITCHNAME_FLVCAT", false);
					return;
				}
				File[] oldFiles = oldLibFile.getParentFile().listFiles(
						new DexFileFilter());

				for (int i = 0; i < oldFiles.length; i++) {
					oldFiles[i].delete();
				}
			}

			URLConnection urlcon;
			urlcon = new URL(libUrl).openConnection();
			urlcon.connect();
			// create stream
			InputStream is = urlcon.getInputStream();

			// Acquire the end of the file length when the file to be downloaded
			// available
			int contentLength = urlcon.getContentLength();
			// An unknown length aborts before any file is opened; the exception ends up in the
			// outer catch.
			if (contentLength <= 0) {
				throw new RuntimeException("无法获知文件大小 ");
			}
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			FileOutputStream fos = new FileOutputStream(newLibPath);
			// buffer
			byte buf[] = new byte[4096];
			// download
			do {
				// read
				int numread = is.read(buf);
				if (numread == -1) {
					break;
				}
				// write to file
				fos.write(buf, 0, numread);

			} while (true);

			// flush to disk
			fos.flush();
			fos.close();
			try {
				is.close();
			} catch (Exception ex) {
				AppLog.logError("tag", "error: " + ex.getMessage(), ex);
			}
			AppLog.logVerbose(TAG, "down load finish + path=" +newLibPath);
			File file= new File(newLibPath);
			if(file.exists()){
				AppLog.logVerbose(TAG, "exists");
				    try{
				    	// The File setters are tried in order and stop at the first false; then,
				    	// or on an Error, android.os.FileUtils.setPermissions is called by
				    	// reflection, and its failures are only printed.
				    	if(!file.setWritable(true)|| !file.setReadable(true)||!file.setExecutable(true)){
							AppLog.logVerbose(TAG, "using FileUtils");
					    	try { 
								Class<?> fileUtils = Class.forName("android.os.FileUtils"); 
								fileUtils.getMethod("setPermissions", String.class,int.class, int.class,int.class)
								.invoke(null, newLibPath,777,  -1,  -1);

							} catch (Exception e) {
								e.printStackTrace();
							} catch (Error e){
								e.printStackTrace();
							}
							
						}
				    }catch(Error er){
				    
				    	er.printStackTrace();
				    	AppLog.logVerbose(TAG, "using FileUtils");
				    	try { 
							Class<?> fileUtils = Class.forName("android.os.FileUtils"); 
							fileUtils.getMethod("setPermissions", String.class,int.class, int.class,int.class)
							.invoke(null, newLibPath,777,  -1,  -1);

						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e){
							e.printStackTrace();
						}
				    	
				    }
				    
				// The file's real MD5 is saved whether or not it matches, and a mismatch switches
				// the library off.
				String md5Name = FileHashUtil.getFileMd5(file);
				
				if (!libMd5.equals(md5Name))
					PlayerSettings.putBoolean(context,
							"KSLIBS_SWITCHNAME_FLVCAT", false);
				
				PlayerSettings.putString(context,
						"KSLIBS_MD5NAME_FLVCAT", md5Name);
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies urlStr to downloadFileName in 1024-byte chunks on the calling thread, posting 0 at
	 * the start, 1 with the running byte total after each chunk and 2 with the path. The flag for
	 * downloadThreadID must already be in downloadFlags, since a missing entry unboxes from null
	 * and throws.
	 */
	public static void downloadFile(String urlStr, String downloadFileName,
			long downloadThreadID) throws IOException {
		URL url = new URL(urlStr);
		URLConnection urlcon = url.openConnection();
		// create stream
		InputStream is = urlcon.getInputStream();

		// Acquire the end of the file length when the file to be downloaded
		// available
		downloadSize = urlcon.getContentLength();
		if (downloadSize <= 0) {
			throw new RuntimeException("无法获知文件大小 ");
		}
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		FileOutputStream fos = new FileOutputStream(downloadFileName);
		// buffer
		byte buf[] = new byte[1024];
		// real download progress
		int downloadProgress = 0;
		postMessage(0, 0); // progress dialog
		// download
		do {
			// read
			int numread = is.read(buf);
			if (numread == -1) {
				break;
			}

			// stop when the download was cancelled
			if (downloadFlags.get(downloadThreadID)) {
				// write to file
				fos.write(buf, 0, numread);
			} else {
				// A cleared flag closes both streams and returns without posting, leaving the
				// partial file.
				fos.close();
				is.close();
				return;
			}
			downloadProgress += numread;

			// update download progress
			postMessage(1, downloadProgress);
		} while (true);
		fos.close();

		// The progress handler answers message 2 by dismissing the dialog and opening the
		// installer on this path.
		postMessage(2, downloadFileName); // install APK
		
		try{
			Class<?> fileUtils = Class.forName("android.os.FileUtils"); 
			fileUtils.getMethod("setPermissions", String.class,int.class, int.class,int.class)
			.invoke(null, downloadFileName,766,  -1,  -1);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		try {
			is.close();
		} catch (Exception ex) {
			AppLog.logError("tag", "error: " + ex.getMessage(), ex);
		}
	}

	/**
	 * 检查应用是否有更新
	 * 
	 * @param context
	 * @param force
	 */

	public static boolean checkUpdate(Context context, boolean force) {
		
		if(PlayerSettings.getInstance()==null){
			PlayerSettings.init(context);
		}
		
		appContext = context;
		advice = "";

		// Only an Activity starts a check. The throttle counts whole hours since the epoch: force
		// false always runs, force true only after 24 hour steps. E.g. last at hour 480000: hour
		// 480023 skips a forced check, 480024 runs it.
		if (context instanceof Activity) {
			long lastHours = lastCheckTime / 3600000L;
			long nowHours = System.currentTimeMillis() / 3600000L;
			if ((nowHours - lastHours >= 24L) || !force) {
				lastCheckTime = System.currentTimeMillis();
				new Thread(new UpdateCheckTask(context, force)).start();
			}
		} else {
			AppLog.logVerbose(TAG, "context is not available");
		}

		return false;
	}

	/**
	 * Asks the server for the current native libraries and updates kscat.jar
	 * when it is listed.
	 */
	static void checkLibraries(Context context) {
		try {
			// Expects a JSON array; each entry named kscat.jar goes to updateLibrary in order. A
			// missing valid, libmd5 or liburl key throws a JSONException that the catch prints,
			// skipping the rest.
			int versionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			String libsUrl = StringUtil.replace(StringUtil.replace(StringUtil.replace(
					"http://updates.example/apps/update_libs.jsp?packageName={packageName}&partner={partner}&appVersion={appVersion}",
					"{packageName}",
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName),
					"{partner}", context.getString(R.string.partner)),
					"{appVersion}", "" + versionCode);
			AppLog.logVerbose(TAG, "kslibsUrl=" + libsUrl);
			String content = HttpUtil.getContent(libsUrl);
			AppLog.logVerbose(TAG, "content=" + content);
			if (content != null && content.length() > 0) {
				JSONArray libs = new JSONArray(content);
				for (int i = 0; i < libs.length(); i++) {
					JSONObject lib = libs.getJSONObject(i);
					if (lib.has("libname") && "kscat.jar".equals(lib.getString("libname"))) {
						updateLibrary(context, lib.getBoolean("valid"), "kscat.jar",
								lib.getString("libmd5"), lib.getString("liburl"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog and its view go into the static fields before DownloadThread starts, because the
	 * progress handler reads them on every message.
	 */
	static synchronized void showDownloadDialog(AppItem appItem) {
		LayoutInflater inflater = LayoutInflater
				.from(appContext);
		View view = inflater.inflate(R.layout.dialog_view, null);
		TextView textView = (TextView) view.findViewById(R.id.dialogcontent);
		if (Build.VERSION.SDK_INT >= 11)
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		textView.setText("准备下载更新...");
		Dialog dialog = new AlertDialog.Builder(
				appContext)
				.setIcon(appContext.getApplicationInfo().icon)
				.setTitle(appItem.getAppName()).setView(view)
				.setNegativeButton("取消", new DownloadCancelListener())
				.setOnKeyListener(new DownloadKeyListener()).create();

		dialog.show();
		progressDialog = dialog;
		dialogView = view;
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.download_pb);
		progressBar.setVisibility(View.VISIBLE);
		Thread thread = new DownloadThread(appItem);
		thread.start();
		downloadThreadId = thread.getId();
	}

	/**
	 * The update check. UrlTemplates.updateConfigUrl answers {update, umeng, advice, versionCode}:
	 * umeng 1 or 2 hands on to the Umeng update (messages 6, 7); update true fetches the new version
	 * from UrlTemplates.updateUrl as {appName, packageName, versionName, versionCode, description,
	 * downloadUrl, apkName} and shows the update dialog (message 0). A manual check (force false)
	 * also tells "no update" (message 5) or a network failure (message 2). Then the system notice
	 * of UrlTemplates.systemNotifyUrl {title, content, flag, link} shows when flag is 1 (message 3),
	 * and the plug-in list is checked.
	 */
	static final class UpdateCheckTask implements Runnable {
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
				String partner = context.getString(R.string.partner);
				String configUrl = StringUtil.replace(StringUtil.replace(StringUtil.replace(UrlTemplates.updateConfigUrl,
						"{packageName}", info.packageName), "{partner}", partner), "{appVersion}", "" + info.versionCode);
				String content = HttpUtil.getContent(configUrl);
				// An empty config response reports a network problem only for a manual check, and
				// ends the task before the notice and library checks.
				if (content == null || content.length() == 0) {
					if (!force)
						messageHandler.obtainMessage(2).sendToTarget();
					return;
				}
				JSONObject config = new JSONObject(content);
				// Written on this background thread and read by the handler when it builds the
				// update dialog.
				advice = config.optString("advice", "");
				int umeng = config.optInt("umeng");
				// Umeng takes precedence: 1 or 2 skips the app's own update query.
				if (umeng == 1 || umeng == 2) {
					messageHandler.obtainMessage(umeng == 1 ? 6 : 7).sendToTarget();
				} else if (config.optBoolean("update")) {
					String status = "0";
					String deviceId = "";
					String mac = "";
					JSONObject activeInfo = getActiveInfo(context);
					if (activeInfo != null) {
						status = activeInfo.optString("status", "0");
						deviceId = activeInfo.optString("deviceId", "");
						mac = activeInfo.optString("mac", "");
					}
					String url = UrlTemplates.updateUrl;
					// Package name, partner, device id, model and manufacturer are URL-encoded as
					// GBK; status, OS release and MAC go in as they are.
					url = StringUtil.replace(url, "{packageName}", StringUtil.urlEncode(info.packageName, "GBK"));
					url = StringUtil.replace(url, "{partner}", StringUtil.urlEncode(partner, "GBK"));
					url = StringUtil.replace(url, "{status}", status);
					url = StringUtil.replace(url, "{deviceId}", StringUtil.urlEncode(deviceId, "GBK"));
					url = StringUtil.replace(url, "{model}", StringUtil.urlEncode(Build.MODEL, "GBK"));
					url = StringUtil.replace(url, "{manufacturer}", StringUtil.urlEncode(Build.MANUFACTURER, "GBK"));
					url = StringUtil.replace(url, "{version}", Build.VERSION.RELEASE);
					url = StringUtil.replace(url, "{mac}", mac);
					AppLog.logVerbose(TAG, "updateUrl=" + url);
					content = HttpUtil.getContent(url);
					// A failed update query does not return, so the notice and library checks
					// still run.
					if (content == null || content.length() == 0) {
						if (!force)
							messageHandler.obtainMessage(2).sendToTarget();
					} else {
						JSONObject json = new JSONObject(content);
						AppItem item = new AppItem();
						item.setAppName(json.optString("appName"));
						item.setPackageName(json.optString("packageName"));
						item.setVersionName(json.optString("versionName"));
						item.setVersionCode(json.optInt("versionCode"));
						item.setDescription(json.optString("description"));
						item.setApkUrl(json.optString("downloadUrl"));
						item.setApkName(json.optString("apkName"));
						messageHandler.obtainMessage(0, item).sendToTarget();
					}
				} else if (!force) {
					messageHandler.obtainMessage(5, "当前已是最新版本").sendToTarget();
				}

				content = HttpUtil.getContent(UrlTemplates.systemNotifyUrl);
				if (content != null && content.length() > 0) {
					JSONObject json = new JSONObject(content);
					if (json.optInt("flag") == 1) {
						SystemUpdateInfo notice = new SystemUpdateInfo();
						notice.setTitle(json.optString("title"));
						notice.setContent(json.optString("content"));
						notice.setFlag(json.optInt("flag"));
						notice.setLink(json.optString("link"));
						messageHandler.obtainMessage(3, notice).sendToTarget();
					}
				}
				checkLibraries(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holder for the system notice; only title and content have getters, which
	 * UpdateMessageHandler's case 3 reads for its dialog.
	 */
	static final class SystemUpdateInfo {
		private String content;
		private int flag;
		private String link;
		private String title;

		private SystemUpdateInfo() {
		}

		public final String getContent() {
			return this.content;
		}

		public final String getTitle() {
			return this.title;
		}

		public final void setContent(String content) {
			this.content = content;
		}

		public final void setFlag(int flag) {
			this.flag = flag;
		}

		public final void setLink(String link) {
			this.link = link;
		}

		public final void setTitle(String title) {
			this.title = title;
		}
	}
}
