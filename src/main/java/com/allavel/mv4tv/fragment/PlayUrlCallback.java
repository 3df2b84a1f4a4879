/*
 * Success path for the play-URL request. It takes the URL list from the result map, points
 * videoView at the first entry and resumes from seekPosition when that is above 0. An empty or
 * missing list falls through to playNext.
 */
package com.allavel.mv4tv.fragment;

import android.content.Context;
import android.net.Uri;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.dialog.ApiSuccessCallback;
import com.allavel.mv4tv.view.KSViewPager;

import java.util.ArrayList;
import java.util.Map;

class PlayUrlCallback extends ApiSuccessCallback {
	final HomeTabFragment fragment;

	PlayUrlCallback(HomeTabFragment paramHomeTabFragment) {
		super();
		fragment = paramHomeTabFragment;
	}

	@Override
	public void onSuccess(Context paramContext, Map<String, Object> paramMap) {
		ArrayList urls = (ArrayList) paramMap.get("result");
		if ((urls != null) && (urls.size() > 0)) {
			fragment.playUrls = urls;
			fragment.playUrlIndex = 0;
			String url = (String) fragment.playUrls.get(fragment.playUrlIndex);
			DebugLog.logVerbose(HomeTabFragment.TAG, "realUrl = " + url);

			fragment.videoView.setVideoURI(Uri.parse(url));
			if (fragment.seekPosition > 0)
				fragment.videoView.seekTo(fragment.seekPosition);

			DebugLog.logVerbose(HomeTabFragment.TAG, "isPlaying="
					+ HomeTabFragment.isPlaying);
			
			// Playback starts only when isPlaying is set and the pager shows page 0. A missing
			// pager, or any failure while looking it up, counts as page 0. With isPlaying false
			// the video is prepared but not started.
			boolean homeTabShown = true;
			if (HomeTabFragment.isPlaying) {
				try {
					KSViewPager viewPager = (KSViewPager) fragment.getActivity()
							.findViewById(R.id.main_viewpager);
					if (viewPager != null) {
						DebugLog.logVerbose(HomeTabFragment.TAG,
								"viewPager.getCurrentItem()="
										+ viewPager.getCurrentItem());
						homeTabShown = viewPager.getCurrentItem() == 0;
					}
				} catch (Exception mException) {
					mException.printStackTrace();
					homeTabShown = true;
				} catch (Error mError) {
					homeTabShown = true;
				}
				if (homeTabShown)
					fragment.videoView.start();
			}
		} else {
			fragment.playNext();
		}

	}
}
