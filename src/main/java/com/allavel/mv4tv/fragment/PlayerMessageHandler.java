/*
 * Dispatches handler messages against the fragment it holds, reading and writing that fragment's
 * fields directly. Message 1 hides the nav bar, 0 polls playback every 200 ms to switch the
 * loading indicator, and 9 shows msg.obj as a long toast. Message 14 installs a loaded category
 * list in a fixed order: choose the category, fill the nav list, choose the series and content
 * position, then call playCurrent, which relies on those fields being set.
 */
package com.allavel.mv4tv.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.model.AppCategory;

import java.util.List;

final class PlayerMessageHandler extends Handler {
	final HomeTabFragment fragment;

	PlayerMessageHandler(HomeTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.hideNavBar();
			break;
		case 0:
			if (fragment.videoView.isPlaying()) {
				fragment.hideLoading();
			} else {
				fragment.showLoading("缓冲...");
			}
			// Re-posts itself, so once a 0 is sent the check repeats every 200 ms until that
			// message is removed from the queue.
			sendEmptyMessageDelayed(0, 200);
			break;
		case 9:
			Context context = fragment.getActivity().getApplication();
			String text = (String) msg.obj;
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			break;
		case 14:
			List<AppCategory> categories = (List<AppCategory>) msg.obj;
			// A null or empty list returns early, leaving every fragment field and the nav list
			// untouched and skipping super.handleMessage.
			if (categories == null || categories.size() == 0) {
				return;
			}
			fragment.categories = categories;
			int category_id = PlayerSettings.getSavedCategoryId(fragment
					.getActivity().getApplicationContext());
			boolean noCategoryIndex = fragment.categoryIndex < 0;
			if (noCategoryIndex) {
				// pick the saved category if there is one, else the first
				if (category_id > 0) {
					// If the saved id matches no category, neither field changes here and the null
					// fallback below decides.
					for (int i = 0, size = categories.size(); i < size; i++) {
						AppCategory category = categories.get(i);
						int id = category.getId();
						if (category_id == id) {
							fragment.currentCategory = category;
							fragment.categoryIndex = i;
							break;
						}
					}
				} else {
					fragment.categoryIndex = 0;
					fragment.currentCategory = categories
							.get(fragment.categoryIndex);
				}
			} else if (fragment.categoryIndex < categories.size()) {
				fragment.currentCategory = categories
						.get(fragment.categoryIndex);
			}
			// Example: a saved id of 7 with no category of id 7 in the list leaves currentCategory
			// null, so index 0 and the first category are used.
			if (fragment.currentCategory == null) {
				fragment.categoryIndex = 0;
				fragment.currentCategory = categories.get(0);
			}
			HomeTabFragment.NavAdapter navAdapter = fragment.new NavAdapter(
					fragment.getActivity().getApplicationContext(),
					fragment.categories);
			fragment.navList.setAdapter(navAdapter);
			fragment.navList.setSelection(fragment.categoryIndex);
			if (fragment.isFullScreen) {
				fragment.showNavBar();
				fragment.scheduleNavHide();
				fragment.navList.requestFocus();
			}
			// A category with no series moves categoryIndex one forward and hands over to
			// playCurrent before any series is chosen.
			if (fragment.currentCategory.getSeriesList().size() == 0) {
				String tag = HomeTabFragment.TAG;
				DebugLog.logWarn(tag, "没有更多数据");
				fragment.categoryIndex += 1;
				fragment.playCurrent();
				return;
			}
			if (fragment.currentCategory.getSeriesList().size() == 0) {
				fragment.playNext();
			}
			// Example: seriesIndex 3 with two series is out of range, so the else branch resets
			// it; a negative index takes the same path.
			boolean seriesIndexValid = fragment.seriesIndex >= 0
					&& fragment.seriesIndex < fragment.currentCategory
							.getSeriesList().size();
			if (seriesIndexValid) {
				fragment.currentSeries = fragment.currentCategory
						.getSeriesList().get(fragment.seriesIndex);
			} else {
				// An index outside the list restarts the category at its first series.
				fragment.seriesIndex = 0;
				fragment.currentSeries = fragment.currentCategory
						.getSeriesList().get(fragment.seriesIndex);
			}
			String logTag = HomeTabFragment.TAG;
			String logMessage = new StringBuilder(
					"currentKSLive.getContentList().size()=").append(
					fragment.currentSeries.getContentList().size()).toString();
			DebugLog.logVerbose(logTag, logMessage);
			// Only a negative mvContentIndex is recomputed, from the size of the chosen series'
			// content list; a non-negative one is kept.
			if (fragment.mvContentIndex < 0) {
				fragment.mvContentIndex = HomeTabFragment
						.getMVContentPosition(fragment.currentSeries
								.getContentList().size());
			}
			fragment.playCurrent();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
