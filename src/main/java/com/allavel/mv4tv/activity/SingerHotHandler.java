/*
 * Applies SingerHotLoadThread's results to the hot-singer screen on the handler's thread, keyed by
 * message.what. The thread sends 12 before a fresh load and may send 16 with the category name. It
 * then sends -1 on failure, 15 for an empty fresh result, 10 for a fresh batch or 11 for a further
 * batch. Each batch goes both into the adapter, which is created on demand, and into the
 * activity's singers list, which the item click listener passes on to the detail screen. Codes
 * without a case are ignored.
 */
package com.allavel.mv4tv.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.model.SingerItem;

import java.util.ArrayList;
import java.util.List;

final class SingerHotHandler extends Handler {

    SingerHotHandler(SingerHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        // On failure, an existing empty adapter gets a focused retry button that reloads through
        // SingerHotRetryClickListener. A null or non-empty adapter gets a network-problem message
        // instead. Nothing happens if the retry button is null or already visible.
        case -1: // load failed
            if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE) {
                activity.emptyLayout.setVisibility(View.GONE);
            }
            if (activity.refreshButton != null && activity.refreshButton.getVisibility() != View.VISIBLE) {
                if (activity.adapter != null && activity.adapter.getCount() == 0) {
                    activity.refreshButton.setVisibility(View.VISIBLE);
                    activity.refreshButton.requestFocus();
                    activity.refreshButton.setOnClickListener(new SingerHotRetryClickListener(this));
                } else {
                    activity.showMessage(activity.activity.getString(R.string.network_problem));
                }
            }
            break;

        case 16: // category title
            if (activity.logoView != null) {
            	String title = (String)message.obj;
                // A null title leaves the logo text unchanged.
                if(title != null)activity.logoView.setText(title);
            }
            break;
        case 10: // refreshed list: drop the old items, then append like case 11
            if (activity.adapter != null) {
                activity.adapter.clear();
                activity.adapter.notifyDataSetChanged();
            }
            // singers is cleared along with the adapter, so the two stay in step before the
            // fall-through appends the new batch.
            if(activity.singers != null){
            	activity.singers.clear();
            }
        case 11: // more items loaded
            if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE) {
                activity.emptyLayout.setVisibility(View.GONE);
            }
            if (activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE) {
                activity.refreshButton.setVisibility(View.GONE);
            }

            if (activity.adapter == null) {
                activity.adapter = activity.new SingerHotAdapter(activity.activity,
                        new ArrayList<SingerItem>());
            }
            // The batch is read as a raw List and each element is cast to SingerItem, so an
            // element of any other type throws ClassCastException.
            List singerItems = (List)message.obj;
            if (singerItems != null && singerItems.size() > 0) {
                int i = 0;
                for (; i < singerItems.size(); i++) {
                	SingerItem result = (SingerItem)singerItems.get(i);
                    activity.adapter.add(result);
                    // singers is created lazily on the first item, so it can still be null until a
                    // non-empty batch arrives.
                    if(activity.singers == null){
                    	activity.singers = new ArrayList<SingerItem>();
                    }
                    activity.singers.add(result);
                }

                activity.adapter.notifyDataSetChanged();
                // The filter view is made visible only for categoryId 11 after a non-empty batch,
                // and this handler never hides it.
                if(activity.categoryId == 11){
                	View filterview = activity.findViewById(R.id.filterview_rl);
                    if(filterview != null)filterview.setVisibility(View.VISIBLE);
                }
            }
            break;

        case 12: // show loading
            // Shows the loading view and hides the empty view and the retry button. The
            // empty-layout check that starts on the same line as the closing brace is a separate
            // statement and runs regardless of the first check.
            if(activity.loadingLayout != null && activity.loadingLayout.getVisibility() != View.VISIBLE){
                activity.loadingLayout.setVisibility(View.VISIBLE);
            }  if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE) {
                activity.emptyLayout.setVisibility(View.GONE);
            }
            if (activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE) {
                activity.refreshButton.setVisibility(View.GONE);
            }
            break;

        case 15: // no results
            if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            // This case does not clear the adapter, so the empty layout appears only when the
            // adapter exists and already holds no items. A null adapter leaves it hidden.
            if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() != View.VISIBLE
                    && activity.adapter != null && activity.adapter.getCount() == 0) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
            }
            if (activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE) {
                activity.refreshButton.setVisibility(View.GONE);
            }
            break;

        case 13: // hide all status views
            if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() == View.VISIBLE) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
            if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE) {
                activity.emptyLayout.setVisibility(View.GONE);
            }
            if (activity.refreshButton != null && activity.refreshButton.getVisibility() == View.VISIBLE) {
                activity.refreshButton.setVisibility(View.GONE);
            }
            break;
        case 14: // toast
            // message.obj is cast to String, so a sender must put the toast text there.
            Toast.makeText(activity.activity, (String)message.obj, Toast.LENGTH_LONG).show();
            break;
        }
    }

    final SingerHotActivity activity;
}
