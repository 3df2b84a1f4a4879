/*
 * Loads one batch of hot singers on a background thread and reports to the activity's handler by
 * message code. With refresh true it first signals loading (12) and later answers 10 or 15.
 * Otherwise it continues from the adapter's current count and answers 11. Category config comes
 * from ConfigRegistry, which is loaded on demand, and the category name is posted as 16 before the
 * request.
 */
package com.allavel.mv4tv.activity;

import android.content.pm.PackageManager;
import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiUrls;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.model.SingerCategory;
import com.allavel.mv4tv.util.TextUtil;

import java.util.List;
import java.util.Map;

final class SingerHotLoadThread extends Thread {

	SingerHotLoadThread(SingerHotActivity activity, boolean flag) {
		this.activity = activity;
		refresh = flag;
	}

	public final void run() {
		// Any exception is reported to the handler as a failure (-1).
		try {
		if (refresh) {
			activity.handler.sendEmptyMessage(12);
		}
		
		try {
		    // ConfigManager.getInstance is called only for its effect. If it fails, the error is
		    // printed and loading continues.
		    ConfigManager.getInstance(activity.getApplication());
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		if(ConfigRegistry.getInstance().getTypeOneItems() == null) {
		    ConfigRegistry.getInstance().loadItems(activity.getApplication());
		}

		Map<Integer, SingerCategory> categoryNameMap = ConfigRegistry.getInstance().getTypeOneItems();
		// Without category config it calls showMessage, sends the failure (-1) and returns before
		// any list message is sent.
		if(categoryNameMap == null){
			activity.showMessage("暂无匹配数据");
			activity.handler.sendEmptyMessage(-1);
			return;
		}

		// A categoryId with no entry in the map leaves category null, and then no title message is
		// sent.
		activity.category = categoryNameMap.get(activity.categoryId);
		if(activity.category != null){
			Message message = activity.handler.obtainMessage();
			message.obj = activity.category.getName();
			message.what = 16;
			activity.handler.sendMessage(message);
        }
		
		
		String singerUrl = "";
		// Only categoryId 11 gets a base URL. For any other id, the parameters are appended to an
		// empty string.
		if (activity.categoryId == 11)
			singerUrl = ApiUrls.mvWeekHotPageUrl;
		StringBuffer strUrl = new StringBuffer(singerUrl);
		String url = strUrl.append("&packageName="
				+ activity.activity.getPackageName())
				.append("&partner=" + activity.activity.getString(R.string.partner))
				.append("&appVersion=" + activity.activity.getPackageManager().getPackageInfo(activity.activity.getPackageName(), 0).versionCode)
				.toString();
		// For paging, with 40 items already listed, start=0 in the URL becomes start=40. A URL
		// without start=0 is left unchanged.
		if (!refresh && activity.adapter != null) {
			url = TextUtil.replaceAllOccurrences(url, "start=0", "start="+activity.adapter.getCount());
		}
		
		List singerList =  EpgQueryHelper.getSingerList(activity.activity, url);
		if (singerList == null) {
			activity.handler.sendEmptyMessage(-1);
		} else if (refresh && singerList.size() == 0) {
			activity.handler.sendEmptyMessage(15);
		} else {
			Message message = activity.handler.obtainMessage();
			message.obj = singerList;
			message.what = 11;
			if (refresh) {
				message.what = 10;
			}
			message.sendToTarget();
		}
		} catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed package lookup for the version code is printed and reported as -1. Any
            // other exception is reported as -1 without printing.
            activity.handler.sendEmptyMessage(-1);
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(-1);
        }
	}

	final boolean refresh;
	final SingerHotActivity activity;
}
