/*
 * Click handler that sets result code 0 on VideoPlayerSWActivity and then finishes it.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.View;

final class CancelExitClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  CancelExitClickListener(VideoPlayerSWActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
