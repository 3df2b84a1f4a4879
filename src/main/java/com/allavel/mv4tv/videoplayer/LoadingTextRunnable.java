/*
 * Makes the activity's middle loading overlay visible and sets the given text to the request
 * message. The cast has no null check, so the layout must contain loading_progress_middle.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;

final class LoadingTextRunnable
  implements Runnable
{
  final InitPlaybackTask task;
  final TextView textView;

  LoadingTextRunnable(InitPlaybackTask task, TextView textView)
  {
    this.task = task;
    this.textView = textView;
  }

  @Override
  public final void run()
  {
    ((LinearLayout)this.task.activity.findViewById(R.id.loading_progress_middle)).setVisibility(View.VISIBLE);
    this.textView.setText("正在请求播放");
  }
}
