/*
 * Runs on the UI thread and turns the message codes sent by RankListActivity's loaders into UI
 * changes. The changes cover the loading, empty-result and refresh views, the title text, toasts,
 * and the RankAdapter contents. Case 17 also starts a new load for the wheel's current item. Every
 * view access is null-checked except adapter-dependent paths and wheelView, which case 17 uses
 * directly.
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

final class RankListHandler extends Handler {

  final RankListActivity activity;

  RankListHandler(RankListActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    List<RankItem> rankItems = null;
    switch(msg.what) {
    // Failure: the loading and empty views are hidden. If the refresh button is not already
    // showing, the user gets either a network toast or the retry button.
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
        // Example: with 8 items already in the grid, a failed page only shows a toast. With a
        // created but empty adapter, the refresh button appears, takes focus and gets an
        // EmptyRetryListener. A null adapter also falls to the toast.
        if ((activity.adapter == null)
            || (activity.adapter.getCount() != 0)) {        	
          activity.showToast(activity.activity.getString(R.string.network_problem));
        } else {
           activity.refreshButton.setVisibility(View.VISIBLE);
          activity.refreshButton.requestFocus();
          activity.refreshButton.
            setOnClickListener(new EmptyRetryListener(this));
        }
      }
      break;
    // Empty result: the loading spinner and refresh button are hidden.
    case 15:
      if ((activity.loadingLayout != null)
          && (activity.loadingLayout.getVisibility() == View.VISIBLE)) {
        activity.loadingLayout.setVisibility(View.GONE);
      }
      // The empty-result layout is shown only when an adapter exists and holds no items. With a
      // null adapter it stays hidden.
      if ((activity.resultNullLayout != null) && 
          (activity.resultNullLayout.getVisibility() != View.VISIBLE)
          && (activity.adapter != null)
          && (activity.adapter.getCount() == 0)) {
        activity.resultNullLayout.setVisibility(View.VISIBLE);
      }
      if ((activity.refreshButton != null)
          && (activity.refreshButton.getVisibility() == View.VISIBLE)) {
        activity.refreshButton.setVisibility(View.GONE);
      }
      break;
    // Load started: the spinner is shown, and the empty and retry views are hidden so only one
    // state view is visible.
    case 12:
      if ((activity.loadingLayout != null)
          && (activity.loadingLayout.getVisibility() != View.VISIBLE)) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
      }
      if ((activity.resultNullLayout != null) &&
          activity.resultNullLayout.getVisibility() == View.VISIBLE) {
        activity.resultNullLayout.setVisibility(View.GONE);
      }
      if ((activity.refreshButton != null)
          && (activity.refreshButton.getVisibility() == View.VISIBLE)) {
        activity.refreshButton.setVisibility(View.GONE);
      }
      break;
    // Case 13 hides all three state views without showing any other.
    case 13:
      if ((activity.loadingLayout != null) &&
          activity.loadingLayout.getVisibility() == View.VISIBLE) {
        activity.loadingLayout.setVisibility(View.GONE);
      }
      if ((activity.resultNullLayout != null) &&
          activity.resultNullLayout.getVisibility() == View.VISIBLE) {
        activity.resultNullLayout.setVisibility(View.GONE);
      }
      if ((activity.refreshButton != null) &&
          activity.refreshButton.getVisibility() == View.VISIBLE) {
        activity.refreshButton.setVisibility(View.GONE);
      }
      break;
    // Title update: obj must be a String or null. A null title leaves the current text in place.
    case 16:
      if(activity.logoView != null){
        String title = (String)msg.obj;
        if(title != null){
          activity.logoView.setText((String)msg.obj);
        }
      }
      break;
    // obj is shown as a long toast. A non-String obj throws ClassCastException.
    case 14:
      Toast.makeText(activity.activity, (String)msg.obj, Toast.LENGTH_LONG).show();
      break;
    // Case 10 is a full reload, so the old items are removed before the new ones are added by case
    // 11's code.
    case 10:
      if(activity.adapter != null){
        activity.adapter.clear();
        activity.adapter.notifyDataSetChanged();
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
      // The adapter is created lazily on the first data message with an empty list. Nothing in
      // this handler attaches it to gridView.
      if(activity.adapter == null){
        activity.adapter = activity.new RankAdapter(activity.activity, new ArrayList());
      }
      rankItems = (List)msg.obj;
      // Emptiness is captured before appending, so focus and the title change only on the first
      // page. Example: with 0 items, adding 20 sets isEmpty true. With 20 items, adding 20 more
      // leaves it false.
      boolean isEmpty = activity.adapter.getCount() == 0;
      if(rankItems != null && rankItems.size() > 0){
        for(int i = 0; i <  rankItems.size(); i++){
          activity.adapter.add(rankItems.get(i));
        }
        activity.adapter.notifyDataSetChanged();
        if (isEmpty && activity.focusGridOnLoad) {
          activity.gridView.requestFocus();
          activity.gridView.setSelection(0);
        }
        // The title comes from the first item only when isIndex is positive and the grid was
        // empty.
        if((activity.isIndex > 0) &&
           (activity.logoView != null) &&
           (isEmpty)){
          activity.logoView.setText(TextUtil.valueOrDefault(rankItems.get(0).getSpecialTitle(),""));
        }
      }
      break;
    // The delayed message from the wheel scroll listener: the wheel's current item becomes
    // selectedItem and rankId, and then the list reloads.
    case 17:
      RankListActivity.RankWheelAdapter wheelAdapter = null;
      int index = activity.wheelView.getCurrentItem();
      wheelAdapter = (RankListActivity.RankWheelAdapter)activity.wheelView.getViewAdapter();
      if(wheelAdapter != null){
        activity.selectedItem = wheelAdapter.getAdapterItem(index);
        // A null adapter item leaves rankId unchanged, and no load is started.
        if(activity.selectedItem != null) {
          activity.rankId = activity.selectedItem.getId();
          if(activity.isIndex > 0) {
            activity.loadList(true);
          }else{
            activity.loadData();
          }
        }        
      }
      break;
    }
  }
}
