/*
 * Drives Rank4IndexActivity's screen from messages. The status codes toggle three views,
 * loadingLayout, resultNullLayout and refreshButton; each view is checked for null and changed
 * only when its visibility differs. Codes 10 and 11 fill rankAdapter from a List of RankItem in
 * obj, creating the adapter if needed. Code 17, sent by the wheel scroll listener after a pause,
 * reads the wheel's current item and reloads for its id. The obj type must match the code: String
 * for 14 and 16, a RankItem list for 10 and 11.
 */
package com.allavel.mv4tv.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rank4IndexActivity's handler. Message codes: -1 failure, 15 empty, 12 loading, 13 hide all status
 * views, 16 title, 14 toast, 10 replace, 11 append, 17 wheel settled.
 */
final class Rank4IndexHandler extends Handler {

  final Rank4IndexActivity activity;

  Rank4IndexHandler(Rank4IndexActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    List<RankItem> rankItems = null;
    switch(msg.what) {
    // On failure the loading and empty views go; nothing more happens if the retry button is
    // missing or already visible.
    case -1:
      if ((activity.loadingLayout != null)
          && (activity.loadingLayout.getVisibility() == View.VISIBLE)) {
        activity.loadingLayout.setVisibility(View.GONE);
      }
      if ((activity.resultNullLayout != null)
          && (activity.resultNullLayout.getVisibility() == View.VISIBLE)) {
        activity.resultNullLayout.setVisibility(View.GONE);
      }
      if ((activity.refreshButton != null)
          && (activity.refreshButton.getVisibility() != View.VISIBLE)) {
        // With rows already shown, a failure only shows a toast. With an empty grid, the retry
        // button appears and takes focus.
        if ((activity.rankAdapter == null)
            || (activity.rankAdapter.getCount() != 0)) {
          // A null rankAdapter also lands here, so the toast shows before any adapter exists.
          activity.showMessage(activity.self.getString(R.string.network_problem));
        } else {
          activity.refreshButton.setVisibility(View.VISIBLE);
          activity.refreshButton.requestFocus();
          // Every failure that shows the button sets a new RetryClickListener, replacing the
          // earlier one.
          activity.refreshButton.setOnClickListener(new RetryClickListener(this));
        }
      }
      break;
    // On an empty result, resultNullLayout shows only when the adapter exists and holds no rows;
    // with rows already shown, only the loading view and the retry button go.
    case 15:
      if ((activity.loadingLayout != null)
          && (activity.loadingLayout.getVisibility() == View.VISIBLE)) {
        activity.loadingLayout.setVisibility(View.GONE);
      }
      if ((activity.resultNullLayout != null)
          && (activity.resultNullLayout.getVisibility() != View.VISIBLE)
          && (activity.rankAdapter != null)
          && (activity.rankAdapter.getCount() == 0)) {
        activity.resultNullLayout.setVisibility(View.VISIBLE);
      }
      if ((activity.refreshButton != null)
          && (activity.refreshButton.getVisibility() == View.VISIBLE)) {
        activity.refreshButton.setVisibility(View.GONE);
      }
      break;
    // While loading, the spinner shows and the other two status views hide.
    case 12:
      if ((activity.loadingLayout != null)
          && (activity.loadingLayout.getVisibility() != View.VISIBLE)) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
      }
      if ((activity.resultNullLayout != null)
          && (activity.resultNullLayout.getVisibility() == View.VISIBLE)) {
        activity.resultNullLayout.setVisibility(View.GONE);
      }
      if ((activity.refreshButton != null)
          && (activity.refreshButton.getVisibility() == View.VISIBLE)) {
        activity.refreshButton.setVisibility(View.GONE);
      }
      break;
    case 13:
      if ((activity.loadingLayout != null)
          && (activity.loadingLayout.getVisibility() == View.VISIBLE)) {
        activity.loadingLayout.setVisibility(View.GONE);
      }
      if ((activity.resultNullLayout != null)
          && (activity.resultNullLayout.getVisibility() == View.VISIBLE)) {
        activity.resultNullLayout.setVisibility(View.GONE);
      }
      if ((activity.refreshButton != null)
          && (activity.refreshButton.getVisibility() == View.VISIBLE)) {
        activity.refreshButton.setVisibility(View.GONE);
      }
      break;
    case 16:
      if (activity.logoText != null && msg.obj != null) {
        activity.logoText.setText((String)msg.obj);
      }
      break;
    case 14:
      // obj is cast to String, so any other type throws ClassCastException.
      Toast.makeText(activity.self, (String)msg.obj, Toast.LENGTH_LONG).show();
      break;
    case 10:
      if (activity.rankAdapter != null) {
        activity.rankAdapter.clear();
        activity.rankAdapter.notifyDataSetChanged();
      }
      // falls through: after clearing, the new list is appended as in 11
    case 11:
      if ((activity.loadingLayout != null)
          && (activity.loadingLayout.getVisibility() == View.VISIBLE)) {
        activity.loadingLayout.setVisibility(View.GONE);
      }
      if ((activity.resultNullLayout != null)
          && (activity.resultNullLayout.getVisibility() == View.VISIBLE)) {
        activity.resultNullLayout.setVisibility(View.GONE);
      }
      if ((activity.refreshButton != null)
          && (activity.refreshButton.getVisibility() == View.VISIBLE)) {
        activity.refreshButton.setVisibility(View.GONE);
      }
      // Created here with an empty list when none exists yet.
      if (activity.rankAdapter == null) {
        activity.rankAdapter = activity.new RankAdapter(activity.self, new ArrayList<RankItem>());
      }
      rankItems = (List<RankItem>)msg.obj;
      // Measured before adding, so it tells whether this batch is the first. Example: with 0 rows
      // and a list of 20, both blocks below run; a second batch of 20 onto those rows leaves focus
      // and title alone.
      boolean isEmpty = activity.rankAdapter.getCount() == 0;
      // A null or empty list adds nothing, but the status views above have already been hidden.
      if (rankItems != null && rankItems.size() > 0) {
        for (int i = 0; i < rankItems.size(); i++) {
          activity.rankAdapter.add(rankItems.get(i));
        }
        activity.rankAdapter.notifyDataSetChanged();
        // Only the first batch into an empty grid moves focus to item 0.
        if (isEmpty && activity.focusGridOnLoad) {
          activity.gridView.requestFocus();
          activity.gridView.setSelection(0);
        }
        // The special list takes its title from its first item.
        if ((activity.isIndex > 0) && (activity.logoText != null) && isEmpty) {
          activity.logoText.setText(TextUtil.valueOrDefault(rankItems.get(0).getSpecialTitle(), ""));
        }
      }
      break;
    case 17:
      // Uses the wheel position at delivery time, not the one when 17 was sent.
      int index = activity.wheelView.getCurrentItem();
      Rank4IndexActivity.WheelItemAdapter wheelAdapter =
          (Rank4IndexActivity.WheelItemAdapter)activity.wheelView.getViewAdapter();
      if (wheelAdapter != null) {
        // No adapter, or a null item at that index, leaves rankId unchanged and loads nothing.
        activity.selectedItem = wheelAdapter.getItemAt(index);
        if (activity.selectedItem != null) {
          activity.rankId = activity.selectedItem.getId();
          if (activity.isIndex > 0) {
            activity.loadMore(true);
          } else {
            activity.loadRanks();
          }
        }
      }
      break;
    }
  }
}
