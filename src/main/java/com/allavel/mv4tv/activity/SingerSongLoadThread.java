/*
 * Builds a search URL for the current singer's videos, fetches and parses it with EpgQueryHelper,
 * and hands the result to the activity's handler. The refresh flag decides both the paging offset
 * and the message code for a successful parse; any exception, including a missing package, is
 * reported as failure.
 */
package com.allavel.mv4tv.activity;

import android.content.pm.PackageManager;
import android.os.Message;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiUrls;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.EpgQueryHelper;
import com.allavel.mv4tv.data.SiteConfigList;
import com.allavel.mv4tv.data.VideoListResult;
import com.allavel.mv4tv.util.TextUtil;

/**
 * Loads a singer's songs off the UI thread and reports through handler codes: 12 refresh
 * started, -1 failed, 15 none on a refresh, 10 refreshed first page, 11 next page.
 */
final class SingerSongLoadThread extends Thread {
	final SingerDetailActivity activity;
	final boolean refresh;

	SingerSongLoadThread(SingerDetailActivity paramSingerDetailActivity, boolean paramBoolean) {
		this.activity = paramSingerDetailActivity;
		this.refresh = paramBoolean;

	}

	@Override
	public final void run() {
		try {
			if (this.refresh)
				this.activity.handler.sendEmptyMessage(12);

			// Without a singer nothing is fetched and no result message is sent, though a refresh
			// has already sent 12.
			if (this.activity.singer != null) {
				String url = ApiUrls.singerVideoSearchUrl;
				// A null singer name becomes an empty string in the {singer} slot.
				url = TextUtil.replaceAllOccurrences(url, "{singer}", this.activity.singer.getName() == null ? "" :  this.activity.singer.getName());
				StringBuffer queryPath = new StringBuffer(url);
				queryPath.append("&packageName=" + this.activity.activity.getPackageName());
				queryPath.append("&partner=" + this.activity.activity.getString(R.string.partner));

				int versionCode = this.activity.activity.getPackageManager().getPackageInfo(this.activity.activity.getPackageName(), 0).versionCode;
				queryPath.append("&appVersion=" + versionCode);
				SiteConfigList siteConfigs = ConfigManager.getInstance(this.activity.getApplication()).getSiteConfigs();
				queryPath.append("&" + siteConfigs.getPlayableSourcesQuery());
				url = queryPath.toString();
				// Loading the next page moves the offset to the adapter's item count; with 20 rows
				// loaded, start=0 becomes start=20.
				if ((!this.refresh) && (this.activity.adapter != null)) {
					url = TextUtil.replaceAllOccurrences(url, "start=0", "start=" + this.activity.adapter.getCount());
				}
				VideoListResult result = EpgQueryHelper.parseSpecialXml(url);
				// totalCount is updated from numFound before the outcome is chosen, whenever a
				// result parsed.
				if (result != null) this.activity.totalCount = result.getNumFound();
				if (result == null) {
					this.activity.handler.sendEmptyMessage(-1);
				} else if ((this.refresh) && (result.getCount() == 0)) {
					this.activity.handler.sendEmptyMessage(15);
				}else {
					Message msg = this.activity.handler.obtainMessage();
					msg.obj = result;
					msg.what = 11;
					if (this.refresh) msg.what = 10;
					msg.sendToTarget();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			this.activity.handler.sendEmptyMessage(-1);
		} catch (Exception e) {
			this.activity.handler.sendEmptyMessage(-1);
		}
	}
}
