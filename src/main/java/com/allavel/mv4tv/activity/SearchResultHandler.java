/*
 * Drives the search result screen from codes sent by the loader thread. 12 shows loading, 13 hides
 * the loading, empty and retry views, and 15 shows the empty view when nothing is listed. -1
 * offers a retry button on an empty list or shows a network-problem message otherwise, and 14
 * toasts a String. 10 clears the list and falls into 11, which appends a VideoListResult's docs
 * and rewrites the total line. The adapter is created lazily here on the first result.
 */
package com.allavel.mv4tv.activity;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.VideoListResult;
import com.allavel.mv4tv.util.TextUtil;

import java.util.ArrayList;

final class SearchResultHandler extends Handler
{
  final SeachResultActivity activity;

  SearchResultHandler(SeachResultActivity paramSeachResultActivity)
  {
    this.activity = paramSeachResultActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    // Called before the switch; the base Handler implementation does nothing with it.
    super.handleMessage(paramMessage);
    String str1;
    switch (paramMessage.what) {
    case -1:
      // On failure the spinner and empty view are hidden, so only the retry button or a message
      // remains.
      if ((this.activity.loadingLayout != null) && (this.activity.loadingLayout.getVisibility() == View.VISIBLE))
        this.activity.loadingLayout.setVisibility(View.GONE);

      if ((this.activity.emptyLayout != null) && (this.activity.emptyLayout.getVisibility() == View.VISIBLE))
        this.activity.emptyLayout.setVisibility(View.GONE);

      // While the retry button is already visible, further failures change nothing.
      if ((this.activity.refreshButton != null) && (this.activity.refreshButton.getVisibility() != View.VISIBLE)) {
        // With results already listed, a failed page load keeps them and only shows the
        // network-problem message.
        if ((this.activity.adapter != null) && (this.activity.adapter.getCount() == 0)) {
          this.activity.refreshButton.setVisibility(View.VISIBLE);
          this.activity.refreshButton.requestFocus();
          // Each time the button appears it gets a new listener, replacing the previous one.
          this.activity.refreshButton.setOnClickListener(new SearchRetryClickListener(this));
        } else {
          this.activity.showMessage(this.activity.activity.getString(R.string.network_problem));
        }
      }
      break;
    case 12:
      if ((this.activity.loadingLayout != null) && (this.activity.loadingLayout.getVisibility() != View.VISIBLE)) {
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
      }

      if ((this.activity.emptyLayout != null) && (this.activity.emptyLayout.getVisibility() == View.VISIBLE)) {
        this.activity.emptyLayout.setVisibility(View.GONE);
      }
      if ((this.activity.refreshButton != null) && (this.activity.refreshButton.getVisibility() == View.VISIBLE)) {
        this.activity.refreshButton.setVisibility(View.GONE);
      }

      break;
    case 13:
      if ((this.activity.loadingLayout != null) && (this.activity.loadingLayout.getVisibility() == View.VISIBLE)) {
        this.activity.loadingLayout.setVisibility(View.GONE);
      }

      if ((this.activity.emptyLayout != null) && (this.activity.emptyLayout.getVisibility() == View.VISIBLE)) {
        this.activity.emptyLayout.setVisibility(View.GONE);
      }
      if ((this.activity.refreshButton != null) && (this.activity.refreshButton.getVisibility() == View.VISIBLE)) {
        this.activity.refreshButton.setVisibility(View.GONE);
      }
      break;
    case 15:
      if ((this.activity.loadingLayout != null) && (this.activity.loadingLayout.getVisibility() == View.VISIBLE)) {
        this.activity.loadingLayout.setVisibility(View.GONE);
      }

      if ((this.activity.emptyLayout != null) && (this.activity.emptyLayout.getVisibility() != View.VISIBLE)) {
        // If the adapter is still null because no result has arrived, the empty view stays hidden.
        if ((this.activity.adapter != null) && (this.activity.adapter.getCount() == 0)) {
          this.activity.emptyLayout.setVisibility(View.VISIBLE);
        }
      }
      if ((this.activity.refreshButton != null) && (this.activity.refreshButton.getVisibility() == View.VISIBLE)) {
        this.activity.refreshButton.setVisibility(View.GONE);
      }

      break;
    // No break: after the list is cleared, control falls into case 11, so a refresh result is
    // added to an empty list.
    case 10:
      if (this.activity.adapter != null) {
        this.activity.adapter.clear();
        this.activity.adapter.notifyDataSetChanged();
      }
    case 11:
      if ((this.activity.loadingLayout != null) && (this.activity.loadingLayout.getVisibility() == View.VISIBLE)) {
        this.activity.loadingLayout.setVisibility(View.GONE);
      }

      if ((this.activity.emptyLayout != null) && (this.activity.emptyLayout.getVisibility() == View.VISIBLE)) {
        this.activity.emptyLayout.setVisibility(View.GONE);
      }
      if ((this.activity.refreshButton != null) && (this.activity.refreshButton.getVisibility() == View.VISIBLE)) {
        this.activity.refreshButton.setVisibility(View.GONE);
      }

      // The adapter is created on the first delivered result, starting from an empty list.
      if (this.activity.adapter == null) {
        this.activity.adapter = this.activity.new ResultAdapter(this.activity.activity, R.layout.singerlist_item, new ArrayList());
      }

      VideoListResult localVideoListResult = (VideoListResult)paramMessage.obj;

      // flag records whether the list was empty before this page, so only the first page moves the
      // selection to the top.
      boolean flag = false;
      if ((this.activity.adapter != null) && (this.activity.adapter.getCount() == 0)) {
        flag = true;
      }
      // A null result or zero docs adds nothing and leaves the count line as it was, although the
      // status views are already hidden.
      if ((localVideoListResult != null) && (localVideoListResult.getCount() > 0)) {
        if (this.activity.countView != null) {
          str1 = ""+localVideoListResult.getNumFound();

          // The seach_total template gets the searched text in place of {content}, with null
          // becoming empty, and the match count in place of {total}.
          String str2 = TextUtil.replaceAllOccurrences(this.activity.getResources().getString(R.string.seach_total), "{content}", this.activity.content == null ? "" : this.activity.content);

          str2 = TextUtil.replaceAllOccurrences(str2, "{total}", str1);

          SpannableString localSpannableString = new SpannableString(str2);
          localSpannableString.setSpan(new ForegroundColorSpan(this.activity
            .getResources().getColor(R.color.topcount_color)), 0, localSpannableString
            .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

          // The whole line gets one colour, then the total is recoloured; with 37 results the span
          // covers the two characters of "37".
          localSpannableString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.hotsinger_start)), str2.indexOf(str1), str2
            .indexOf(str1) + str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

          this.activity.countView.setText(localSpannableString);
        }
        // Docs are appended one at a time, followed by a single notify for the whole page.
        for (int i = 0; i < localVideoListResult.getCount(); i++) {
          this.activity.adapter.add(localVideoListResult.getDoc(i));
        }
        this.activity.adapter.notifyDataSetChanged();
        if (flag == true)
          this.activity.gridView.setSelection(0);
      }
      break;
    case 14:
      // obj must be a String, or the cast throws.
      Toast.makeText(this.activity.activity, (String)paramMessage.obj, Toast.LENGTH_LONG).show();
      break;
    default:
      break;
    }
  }
}
