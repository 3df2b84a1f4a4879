/*
 * Loads one page of singers for the current category and first letter on a background thread,
 * reporting each stage to the activity's handler by message code. It makes sure ConfigManager and
 * the registry items are loaded, looks up the category and posts its title (16). It then builds
 * the search URL from ApiUrls with package, partner and version parameters and queries
 * EpgQueryHelper. A null result or an exception becomes -1, an empty first load 15, and a list
 * becomes 10 or 11 carrying the items.
 */
package com.allavel.mv4tv.activity;

import android.content.pm.PackageManager;
import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.model.SingerCategory;
import com.allavel.mv4tv.data.model.SingerItem;
import com.allavel.mv4tv.util.TextUtil;
import com.allavel.mv4tv.data.ApiUrls;

import java.util.List;
import java.util.Map;

final class SingerListLoadThread extends Thread {
	final SingerListActivity singerActivity;
	final boolean initialLoad;
	SingerListLoadThread(SingerListActivity singeractivity) {
		singerActivity = singeractivity;
		// initialLoad is set true here, so a run clears the list (10) and shows loading (12)
		// before fetching, and its results arrive as 10.
		initialLoad = true;
	}

	@Override
	public final void run() {
		try {
			if (initialLoad) {
				// These are queued before the fetch starts, so the handler processes the clear and
				// the loading state ahead of any result message.
				singerActivity.handler
						.sendEmptyMessage(10);
				singerActivity.handler
						.sendEmptyMessage(12);
			}
			// A failure to set up ConfigManager is only printed, and loading continues with the
			// registry.
			try {
				ConfigManager.getInstance(singerActivity.getApplication());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			ConfigRegistry configregistry = ConfigRegistry.getInstance();
			if (configregistry.getItems() == null)
				configregistry.loadItems(singerActivity.getApplication());
			Map<Integer, SingerCategory> map = configregistry.getTypeOneItems();
			// With no type-one map the failure (-1) is sent.
			if (map != null) {
				singerActivity.category = map.get(singerActivity.categoryId);
				if (singerActivity.category != null) {
					Message message = singerActivity.handler.obtainMessage();
					message.obj =singerActivity.category.getTitle();
					message.what = 16;
					singerActivity.handler.sendMessage(message);
				}
				// The {type} placeholder is filled from the looked-up category's own id.
				String s = TextUtil.replaceAllOccurrences(ApiUrls.singerPicSearchUrl.toString(), "{type}", "" + singerActivity.category.getId());
				// A blank letter defaults to "a", and the letter is lowercased: category 13 with letter
				// "B" fills {type}=13 and {firstletter}=b.
				if (singerActivity.selectedLetter == null
						|| singerActivity.selectedLetter.trim().length() == 0)
					singerActivity.selectedLetter = "a";
				String s1 = TextUtil.replaceAllOccurrences(s, "{firstletter}", singerActivity.selectedLetter.toLowerCase());
				// Appends packageName, partner and the versionCode from PackageManager;
				// getPackageInfo can throw NameNotFoundException, which is caught below and
				// reported as -1.
				String s2 = (new StringBuffer(s1))
						.append((new StringBuilder()).append("&packageName=")
								.append(singerActivity.activity.getPackageName())
								.toString())
						.append((new StringBuilder())
								.append("&partner=")
								.append(singerActivity.activity
										.getString(R.string.partner)).toString())
						.append((new StringBuilder())
								.append("&appVersion=")
								.append(singerActivity.activity
										.getPackageManager().getPackageInfo(singerActivity.activity.getPackageName(), 0).versionCode)
								.toString()).toString();
				List<SingerItem> list = EpgQueryHelper.getSingerSearchResults(s2);
				// A null search result is reported as a failure (-1), while an empty list counts
				// as empty (15) only on the first load.
				if (list == null) {
					singerActivity.handler.sendEmptyMessage(-1);
				} else if (initialLoad && list.size() == 0) {
					singerActivity.handler.sendEmptyMessage(15);
				} else {
					Message message1 = singerActivity.handler.obtainMessage();
					message1.obj = list;
					message1.what = 11;
					if (initialLoad)
						message1.what = 10;
					// sendToTarget delivers to singerActivity.handler, the handler obtainMessage
					// was called on.
					message1.sendToTarget();
				}
			} else {
				singerActivity.handler.sendEmptyMessage(-1);
			}
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
			singerActivity.handler.sendEmptyMessage(-1);
		} catch (Exception exception) {
			// any other failure, such as a categoryId missing from the map, is reported as -1
			singerActivity.handler.sendEmptyMessage(-1);
		}
	}
}
