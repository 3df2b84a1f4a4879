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
		ArrayList mArrayList = (ArrayList) paramMap.get("result");
		if ((mArrayList != null) && (mArrayList.size() > 0)) {
			fragment.playUrls = mArrayList;
			fragment.playUrlIndex = 0;
			String str = (String) fragment.playUrls.get(fragment.playUrlIndex);
			DebugLog.logVerbose(HomeTabFragment.TAG, "realUrl = " + str);

			fragment.videoView.setVideoURI(Uri.parse(str));
			if (fragment.seekPosition > 0)
				fragment.videoView.seekTo(fragment.seekPosition);

			DebugLog.logVerbose(HomeTabFragment.TAG, "isPlaying="
					+ HomeTabFragment.isPlaying);
			
			boolean bool = true;
			if (HomeTabFragment.isPlaying) {
				try {
					KSViewPager mKSViewPager = (KSViewPager) fragment.getActivity()
							.findViewById(R.id.main_viewpager);
					if (mKSViewPager != null) {
						DebugLog.logVerbose(HomeTabFragment.TAG,
								"viewPager.getCurrentItem()="
										+ mKSViewPager.getCurrentItem());
						bool = mKSViewPager.getCurrentItem() != 0 ? false : true;
					}
				} catch (Exception mException) {
					mException.printStackTrace();
					bool = true;
				} catch (Error mError) {
					bool = true;
				}
				if (bool)
					fragment.videoView.start();
			}
		} else {
			fragment.playNext();
		}

	}
}
