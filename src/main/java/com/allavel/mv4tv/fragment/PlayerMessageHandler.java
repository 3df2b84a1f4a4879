package com.allavel.mv4tv.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.model.AppCategory;

import java.util.List;

/**
 * Runs player UI steps for a HomeTabFragment on this handler's thread, keyed by msg.what.
 */
final class PlayerMessageHandler extends Handler {
	final HomeTabFragment activity;

	PlayerMessageHandler(HomeTabFragment activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.hideNavBar();
			break;
		case 0:
			if (activity.videoView.isPlaying()) {
				activity.hideLoading();
			} else {
				activity.showLoading("缓冲...");
			}
			// Message 0 reposts itself every 200 ms. Once started, the loading check keeps running
			// until message 0 is removed from the queue.
			sendEmptyMessageDelayed(0, 200);
			break;
		case 9:
			Context context = activity.getActivity().getApplication();
			String text = (String) msg.obj;
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			break;
		case 14:
			List<AppCategory> categories = (List<AppCategory>) msg.obj;
			// A null or empty list leaves the current categories untouched. It also skips
			// super.handleMessage.
			if (categories == null || categories.size() == 0) {
				return;
			}
			activity.categories = categories;
			int category_id = PlayerSettings.getSavedCategoryId(activity
					.getActivity().getApplicationContext());
			// A negative categoryIndex means no category has been chosen yet.
			boolean noCategoryIndex = activity.categoryIndex < 0;
			if (noCategoryIndex) {
				// pick the saved category if there is one, else the first
				if (category_id > 0) {
					// If the saved id is not in the list, currentCategory keeps its old value.
					// Only a null value is replaced below.
					for (int i = 0, size = categories.size(); i < size; i++) {
						AppCategory category = categories.get(i);
						int id = category.getId();
						if (category_id == id) {
							activity.currentCategory = category;
							activity.categoryIndex = i;
							break;
						}
					}
				} else {
					activity.categoryIndex = 0;
					activity.currentCategory = categories
							.get(activity.categoryIndex);
				}
			} else if (activity.categoryIndex < categories.size()) {
				activity.currentCategory = categories
						.get(activity.categoryIndex);
			}
			// This fallback guarantees that the code below can dereference currentCategory.
			if (activity.currentCategory == null) {
				activity.categoryIndex = 0;
				activity.currentCategory = categories.get(0);
				activity.currentCategory = categories.get(0);
			}
			HomeTabFragment.NavAdapter navAdapter = activity.new NavAdapter(
					activity.getActivity().getApplicationContext(),
					activity.categories);
			activity.navList.setAdapter(navAdapter);
			activity.navList.setSelection(activity.categoryIndex);
			if (activity.isFullScreen) {
				activity.showNavBar();
				activity.scheduleNavHide();
				activity.navList.requestFocus();
			}
			// A category with no series moves on to the next index and plays from there.
			if (activity.currentCategory.getSeriesList().size() == 0) {
				String tag = HomeTabFragment.TAG5;
				DebugLog.logWarn(tag, "没有更多数据");
				activity.categoryIndex += 1;
				activity.playCurrent();
				return;
			}
			if (activity.currentCategory.getSeriesList().size() == 0) {
				activity.playNext();
			}
			boolean seriesIndexValid = activity.seriesIndex >= 0
					&& activity.seriesIndex < activity.currentCategory
							.getSeriesList().size();
			if (seriesIndexValid) {
				activity.currentSeries = activity.currentCategory
						.getSeriesList().get(activity.seriesIndex);
			} else {
				// An index outside the list restarts the category at its first series.
				activity.seriesIndex = 0;
				activity.currentSeries = activity.currentCategory
						.getSeriesList().get(activity.seriesIndex);
			}
			String logTag = HomeTabFragment.TAG5;
			String logMessage = new StringBuilder(
					"currentKSLive.getContentList().size()=").append(
					activity.currentSeries.getContentList().size()).toString();
			DebugLog.logVerbose(logTag, logMessage);
			// Only a negative index is recomputed, so a kept content position survives a category
			// reload.
			if (activity.mvContentIndex < 0) {
				activity.mvContentIndex = HomeTabFragment
						.getMVContentPosition(activity.currentSeries
								.getContentList().size());
			}
			activity.playCurrent();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
