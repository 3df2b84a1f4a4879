/*
 * Resolves play URLs for a short video: it looks up the format code for keyword, fetches URLs from
 * source with it, stores them for ShortVideoResultCallback and prepares Vitamio when that player
 * is enabled.
 */
package com.allavel.mv4tv.activity;

import io.vov.vitamio.R;
import io.vov.vitamio.Vitamio;

import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.VideoUrlFetcher;
import com.allavel.mv4tv.data.dialog.ApiTask;
import com.allavel.mv4tv.data.model.FlvResult;

import java.util.ArrayList;

final class ShortVideoLoadTask extends ApiTask {
	final ShortVideoActivity activity;
	final String keyword;
	final String source;

	ShortVideoLoadTask(ShortVideoActivity paramShortVideoActivity, String paramString1, String paramString2) {
		this.activity = paramShortVideoActivity;
		this.keyword = paramString1;
		this.source = paramString2;

	}

	@Override
	public final int perform() throws Exception {
		ArrayList urls = new ArrayList();
		int videoType = ConfigManager.getInstance(this.activity.getApplication()).getSiteConfigs().getFormatCode(this.keyword);
		DebugLog.logVerbose(this.activity.logTag, "videoType=" + videoType);
		// An unknown format, reported as -1, falls back to format 1, so the fetch never receives
		// -1.
		if (videoType == -1) {
			videoType = 1;
		}
		FlvResult result = VideoUrlFetcher.getVideoInfo(this.source, this.activity.getApplication(), videoType);
		// A null result leaves the empty list, so the callback sees no URLs rather than null.
		if (result != null)
			urls = result.getUrls();

		put("result", urls);
		put("videoType", Integer.valueOf(videoType));
		// A Vitamio setup failure is only printed; the task still returns 0 with the URLs and
		// videoType stored.
		try {
			if ((PlayerSettings.isVitamioEnabled(this.activity.getApplication())) && (!Vitamio.isInitialized(this.activity.host))) {
				Vitamio.initialize(this.activity.host, R.raw.libarm);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}
}
