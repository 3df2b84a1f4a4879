/*
 * Applies background load results to the singer detail screen on the handler's thread, keyed by
 * message.what. SingerDetailLoadThread sends 12 before a fresh load, and then sends -1 on failure,
 * 15 for an empty fresh result, 10 for a fresh page or 11 for a further page. The wheel scroll
 * listener posts 17 to switch singer. Each status case sets the loading, empty and retry views to
 * a fixed combination, checking for null and the current visibility first. Pages are appended to
 * the activity's adapter, which is created on demand, and the count line is rebuilt from each
 * page's total.
 */
package com.allavel.mv4tv.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.VideoListResult;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.util.TextUtil;

import java.util.ArrayList;

final class SingerDetailHandler extends Handler {

    SingerDetailHandler(SingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        VideoListResult videolist;
        switch (message.what) {
            // On failure, an existing but empty adapter gets a focused retry button that reloads
            // through SingerDetailRetryClickListener. A null or non-empty adapter gets a
            // network-problem message instead. Neither happens if the retry button is null or
            // already visible.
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
                        activity.refreshButton.setOnClickListener(new SingerDetailRetryClickListener(this));
                    } else {
                        activity.showMessage(activity.activity.getString(R.string.network_problem));
                    }
                }
                break;
            case 10: // refreshed list: drop the old items, then append like case 11
                if (activity.adapter != null) {
                    activity.adapter.clear();
                    // notifyDataSetChanged runs here as well as after appending, so the grid shows
                    // the cleared list even when the new page is empty and case 11 breaks early.
                    activity.adapter.notifyDataSetChanged();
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

                // The adapter is created here if missing, so a later -1 or 15 finds an adapter and
                // can test its count.
                if (activity.adapter == null) {
                    activity.adapter = activity.new SingerListAdapter(activity.activity,
                            new ArrayList<RankItem>());
                }
                videolist = (VideoListResult) message.obj;
                // isEmpty is taken before any item is added, so it marks the first page of a list.
                // It later gates the logo text and the focus jump.
                boolean isEmpty = false;
                if (activity.adapter.getCount() == 0) {
                    isEmpty = true;
                }

                // A null or empty page stops here, after the status views were hidden, so the
                // count line is not rewritten.
                if (videolist == null || videolist.getCount() <= 0) {
                    break;
                }

                int i = 0;
                if(activity.countView != null) {
                    // For example, with numFound 128, total is "128". {total} in the singer_total
                    // text becomes 128, and the second span colors the three characters starting
                    // at the first "128" found in that text.
                    String total = "" + videolist.getNumFound();
                    String content = activity.getResources().getString(R.string.singer_total);
                    // {singer} becomes the selected singer's name only on the detail page (isIndex
                    // not above 0). On the index page, or when there is no singer or name, it
                    // becomes an empty string.
                    content = TextUtil.replaceAllOccurrences(content, "{singer}",
                            activity.isIndex > 0 ? "" : activity.singer == null ? ""
                                    : activity.singer.getName() == null ? "" : activity.singer.getName());
                    content = TextUtil.replaceAllOccurrences(content, "{total}", total);

                    SpannableString msp = new SpannableString(content);
                    // The first span colors the whole text with topcount_color. The second span,
                    // added afterwards, marks the total's digits with hotsinger_start.
                    msp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.topcount_color)),0,msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.hotsinger_start)),
                            content.indexOf(total),(content.indexOf(total))+(total.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.countView.setText(msp);
                }

                // On the index page, the logo shows the name of the first item of a fresh list, or
                // an empty string when that name is null.
                if (activity.isIndex > 0 && activity.logoView != null && isEmpty) {
                    activity.logoView.setText(TextUtil.valueOrDefault(videolist.getDoc(0).getName(), ""));
                }

                // Items are appended in page order, and a single notifyDataSetChanged after the
                // loop refreshes the grid once.
                while (i < videolist.getCount()) {
                    activity.adapter.add(videolist.getDoc(i));
                    i++;
                }
                activity.adapter.notifyDataSetChanged();
                // Focus jumps to the first cell only for a fresh list and only when focusGridOnLoad is
                // set, so appended pages keep the user's current focus.
                if (isEmpty && activity.focusGridOnLoad) {
                    activity.gridView.requestFocus();
                    activity.gridView.setSelection(0);
                }
                break;
            case 12: // show loading
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() != View.VISIBLE) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                }
                if (activity.emptyLayout != null && activity.emptyLayout.getVisibility() == View.VISIBLE) {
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
                // Only a fresh load sends this, so an earlier singer's items and count line go.
                if (activity.adapter != null) {
                    activity.adapter.clear();
                }
                if (activity.countView != null) {
                    activity.countView.setText("");
                }
                // The empty layout is shown only when the adapter exists and, after the clear
                // above, holds no items. With a null adapter the empty layout stays hidden.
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

            // Posted 500 ms after the wheel stops. It reads the wheel position when the message
            // arrives, not when scrolling ended, and records it as currentIndex here on the UI thread.
            case 17: // load the singer selected on the wheel
                int currentItem = activity.wheelView.getCurrentItem();
                SingerDetailActivity.SingerWheelAdapter adapter = (SingerDetailActivity.SingerWheelAdapter) activity.wheelView
                        .getViewAdapter();

                if (adapter != null) {
                    // getSinger's result replaces activity.singer even when it is null. Only a
                    // non-null singer moves currentIndex and starts a load, so the scroll
                    // listener's currentIndex comparison keeps pointing at the last loaded singer.
                    activity.singer = adapter.getSinger(currentItem);

                    if (activity.singer != null) {
                        activity.currentIndex = currentItem;
                        // An isIndex above 0 selects the index-page loader, and otherwise the
                        // detail-page loader is used. Both are passed true, as in the retry
                        // listener.
                        if (activity.isIndex > 0) {
                            activity.loadIndexPage(true);
                        } else {
                            activity.loadDetailPage(true);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    final SingerDetailActivity activity;
}
