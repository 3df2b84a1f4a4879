/*
 * Decides how to continue a video watched before, based on the continueDlgStyle intent extra,
 * which defaults to 2. It builds a prompt with the saved position, then either shows a dialog
 * wired to RestartClickListener, ContinueClickListener and ContinueCancelListener, restarts at
 * index 0, or resumes directly.
 */
package com.allavel.mv4tv.videoplayer;

import android.app.AlertDialog;

import com.allavel.mv4tv.util.DateUtil;

final class ContinuePlaybackRunnable
  implements Runnable
{
  final InitPlaybackTask task;
  final int episodeIndex;
  final int savedPosition;

  ContinuePlaybackRunnable(InitPlaybackTask task, int episodeIndex, int savedPosition)
  {
    this.task = task;
    this.episodeIndex = episodeIndex;
    this.savedPosition = savedPosition;
  }

  @Override
  public final void run()
  {
    String message;
    // The episode number appears only when the playlist has more than one entry; episodeIndex is
    // zero-based, so index 2 is shown as 3.
    if (this.task.activity.playlist.size() > 1)
      message = "上次收看到 第 " + (1 + this.episodeIndex) + " 节 " + DateUtil.formatDuration(this.savedPosition) + "，是否需要断点续播？";
    else
      message = "上次收看到 " + DateUtil.formatDuration(this.savedPosition) + "，是否需要断点续播？";
    // 0 asks the user, 1 resumes at the saved position, 2 restarts from the beginning
    int dialogStyle = this.task.activity.getIntent().getIntExtra("continueDlgStyle", 2);
    // Any style other than 0, 1 or 2 does nothing.
    if (dialogStyle == 0)
    {
      // The positive button restarts and the negative button resumes.
      AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity).setTitle("蓝鲸提示").setMessage(message).setPositiveButton("重新播放", new RestartClickListener(this)).setNegativeButton("续播", new ContinueClickListener(this));
      builder.setCancelable(true);
      builder.setOnCancelListener(new ContinueCancelListener(this));
      builder.show();
    }
    else if (dialogStyle == 2)
    {
      this.task.activity.startPlayback(0);
    }
    else if (dialogStyle == 1)
    {
      this.task.activity.resumeFromSaved = true;
      this.task.activity.playedTime = this.savedPosition;
      this.task.activity.playFrom(this.episodeIndex);
    }
  }
}
