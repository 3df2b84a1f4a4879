/*
 * Drives the singer list screen from message codes such as those SingerListLoadThread sends. 12
 * shows loading, 10 clears and then fills the grid, 11 appends results, and 15 shows the empty
 * view when nothing is listed. 13 hides every status view, -1 reports failure, 14 toasts, and 16
 * sets the title text. The adapter, singers list and letterIndex it fills belong to
 * SingerListActivity.
 */
package com.allavel.mv4tv.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.model.SingerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class SingerListHandler extends Handler {
	final SingerListActivity singerActivity;

	SingerListHandler(SingerListActivity singeractivity) {
		singerActivity = singeractivity;
	}

	@Override
	public final void handleMessage(Message message) {
		// The base Handler's handleMessage does nothing, so the switch below does all the work.
		super.handleMessage(message);
		switch (message.what) {
		// -1: with an existing but empty adapter, the refresh button is shown, focused and wired
		// to retry; with items listed or no adapter, a network message is shown instead. If the
		// button is already visible, nothing more happens.
		case -1:
			if (singerActivity.loadingLayout != null
					&& singerActivity.loadingLayout.getVisibility() == View.VISIBLE)
				singerActivity.loadingLayout.setVisibility(View.GONE);
			if (singerActivity.emptyLayout != null
					&& singerActivity.emptyLayout.getVisibility() == View.VISIBLE)
				singerActivity.emptyLayout.setVisibility(View.GONE);
			if (singerActivity.refreshButton != null
					&& singerActivity.refreshButton.getVisibility() != View.VISIBLE) {
				if (singerActivity.singerAdapter != null
						&& singerActivity.singerAdapter.getCount() == 0) {
					singerActivity.refreshButton.setVisibility(View.VISIBLE);
					singerActivity.refreshButton.requestFocus();
					singerActivity.refreshButton
							.setOnClickListener(new SingerListRetryListener(
									this));
				} else {
					singerActivity.showMessage(singerActivity.activity
							.getString(R.string.network_problem));
				}
			}
			break;
		case 10:
			if (singerActivity.singerAdapter != null) {
				singerActivity.singerAdapter.clear();
				singerActivity.singerAdapter.notifyDataSetChanged();
			}
			if (singerActivity.singers != null) {
				singerActivity.singers.clear();
			}
			// falls through: the cleared list is then filled like an append
		case 11:
			if (singerActivity.loadingLayout != null
					&& singerActivity.loadingLayout.getVisibility() == View.VISIBLE)
				singerActivity.loadingLayout.setVisibility(View.GONE);
			if (singerActivity.emptyLayout != null
					&& singerActivity.emptyLayout.getVisibility() == View.VISIBLE)
				singerActivity.emptyLayout.setVisibility(View.GONE);
			if (singerActivity.refreshButton != null
					&& singerActivity.refreshButton.getVisibility() == View.VISIBLE)
				singerActivity.refreshButton.setVisibility(View.GONE);
			// Creates an empty adapter if none exists yet, so the additions below have a target.
			if (singerActivity.singerAdapter == null)
				singerActivity.singerAdapter = singerActivity.new SingerAdapter(singerActivity.activity, new ArrayList());
			List<SingerItem> list = (List<SingerItem>) message.obj;
			// Records whether the grid was empty before this batch, so only the first filled batch
			// moves the selection to the top.
			boolean flag = singerActivity.singerAdapter.getCount() == 0;
			if (list != null && list.size() > 0) {
				// letterIndex is rebuilt per batch and maps each index key to its position within
				// this batch, not the whole adapter; a repeated key keeps its last position, a
				// null key is stored as "", and a null item is listed but not indexed. After a
				// 20-item page, a second batch's first item maps to 0, not 20.
				singerActivity.letterIndex = new HashMap();
				for (int i = 0; i < list.size(); i++) {
					singerActivity.singerAdapter.add(list.get(i));
					SingerItem singeritem = list.get(i);
					if (singeritem != null) {
						String s = singeritem.getIndexKey();
						if (s == null)
							s = "";
						singerActivity.letterIndex.put(s, Integer.valueOf(i));
					}
					if (singerActivity.singers == null)
						singerActivity.singers = new ArrayList();
					singerActivity.singers.add(singeritem);
				}
				singerActivity.singerAdapter.notifyDataSetChanged();
				if (flag)
					singerActivity.singerGrid.setSelection(0);
				// Only category 11 reveals the filter view once results arrive; other categories
				// leave it as it is.
				if (singerActivity.categoryId == 11) {
					View view = singerActivity
							.findViewById(R.id.filterview_rl);
					if (view != null)
						view.setVisibility(View.VISIBLE);
				}
			}
			break;
		// 12: loading state, which shows the loading view and hides the empty view and the refresh
		// button.
		case 12:
			if (singerActivity.loadingLayout != null
					&& singerActivity.loadingLayout.getVisibility() != View.VISIBLE)
				singerActivity.loadingLayout.setVisibility(View.VISIBLE);
			if (singerActivity.emptyLayout != null
					&& singerActivity.emptyLayout.getVisibility() == View.VISIBLE)
				singerActivity.emptyLayout.setVisibility(View.GONE);
			if (singerActivity.refreshButton != null
					&& singerActivity.refreshButton.getVisibility() == View.VISIBLE)
				singerActivity.refreshButton.setVisibility(View.GONE);
			break;
		// 13: hides the loading view, the empty view and the refresh button, showing no status at
		// all.
		case 13:
			if (singerActivity.loadingLayout != null
					&& singerActivity.loadingLayout.getVisibility() == View.VISIBLE)
				singerActivity.loadingLayout.setVisibility(View.GONE);
			if (singerActivity.emptyLayout != null
					&& singerActivity.emptyLayout.getVisibility() == View.VISIBLE)
				singerActivity.emptyLayout.setVisibility(View.GONE);
			if (singerActivity.refreshButton != null
					&& singerActivity.refreshButton.getVisibility() == View.VISIBLE)
				singerActivity.refreshButton.setVisibility(View.GONE);
			break;
		case 14:
			// 14: shows obj as a long toast.
			Toast.makeText(singerActivity.activity, (String) message.obj, Toast.LENGTH_LONG)
					.show();
			break;
		case 15:
			if (singerActivity.loadingLayout != null
					&& singerActivity.loadingLayout.getVisibility() == View.VISIBLE)
				singerActivity.loadingLayout.setVisibility(View.GONE);
			// The empty view appears only when the adapter exists and has no items, so an empty
			// later page keeps earlier results visible.
			if (singerActivity.emptyLayout != null
					&& singerActivity.emptyLayout.getVisibility() != View.VISIBLE)
				if (singerActivity.singerAdapter != null
						&& singerActivity.singerAdapter.getCount() == 0)
					singerActivity.emptyLayout.setVisibility(View.VISIBLE);
			if (singerActivity.refreshButton != null
					&& singerActivity.refreshButton.getVisibility() == View.VISIBLE)
				singerActivity.refreshButton.setVisibility(View.GONE);
			break;
		case 16:
			// 16: sets the title to obj only when logoText exists and obj is non-null.
			if (singerActivity.logoText != null) {
				String s1 = (String) message.obj;
				if (s1 != null)
					singerActivity.logoText.setText(s1);
			}
			break;
		default:
			break;
		}
	}
}
