/*
 * Background step of the play-URL request. It resolves a referer for currentSeries and stores the
 * fetched stream URLs under result for PlayUrlCallback.
 */
package com.allavel.mv4tv.fragment;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.VideoUrlFetcher;
import com.allavel.mv4tv.data.model.AppSeries.AppSeriesItem;
import com.allavel.mv4tv.data.model.FlvResult;

import java.util.ArrayList;
import java.util.List;

class RefererTask extends com.allavel.mv4tv.data.dialog.ApiTask {
	final HomeTabFragment fragment;
	final ArrayList presetResults;

	RefererTask(HomeTabFragment paramHomeTabFragment) {
		super();
		fragment = paramHomeTabFragment;
		presetResults = null;
	}

	@Override
	public int perform() throws Exception {
		if (presetResults != null)
			putResult("result", presetResults);
		else if (fragment.currentSeries != null) {
			// The series referer is the default. It is replaced by the item's trimmed referer when
			// mvContentIndex is inside the item list, and kept when the index is past the end.
			String referer = fragment.currentSeries.getReferer();
			List<AppSeriesItem> mvUrls = fragment.currentSeries.getItems();
			if (mvUrls != null && mvUrls.size() > 0) {
				if (fragment.mvContentIndex < mvUrls.size()) {
					referer = ((AppSeriesItem) fragment.currentSeries.getItems().get(fragment.mvContentIndex)).getReferer();
					// A null item referer ends the task with no result stored.
					if (referer == null)
						return 0;
					referer = referer.trim();
				} 
			} else if (mvUrls != null && mvUrls.size() == 0)
				return 0; // no result: PlayUrlCallback plays the next on the UI thread

			ArrayList arrayList = new ArrayList();
			DebugLog.logVerbose(HomeTabFragment.TAG, "referer=" + referer);
			FlvResult mFlvResult = VideoUrlFetcher.getVideoInfo(referer, fragment.getActivity().getApplication(), 1);
			// A null FlvResult stores an empty list, which PlayUrlCallback treats as nothing to
			// play.
			putResult("result", mFlvResult != null ? mFlvResult.getUrls() : arrayList);
		}
		return 0;
	}
}
