package com.allavel.mv4tv.videoplayer;

import android.widget.TextView;

final class RequestTextRunnable
  implements Runnable
{
  final InitPlaybackTask task;
  final TextView textView;
  final String resourceName;

  RequestTextRunnable(InitPlaybackTask task, TextView textView, String resourceName)
  {
    this.task = task;
    this.textView = textView;
    this.resourceName = resourceName;
  }

  @Override
  public final void run()
  {
    // A null text view makes this a no-op.
    if (this.textView != null)
    {
      // The resource name is shown only when isOnline is set and saving is enabled. Otherwise a
      // generic preparing text is shown.
      if ((this.task.activity.isOnline) && (!this.task.activity.saveDisabled))
        this.textView.setText("正在向" + this.resourceName + "请求播放");
      else
        this.textView.setText("正在准备播放");
    }
  }
}
