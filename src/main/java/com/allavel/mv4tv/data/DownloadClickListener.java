/*
 * OK button of the update dialog built by UpdateMessageHandler; a click opens the progress dialog
 * and starts downloading the held AppItem through UpdateUtil.showDownloadDialog.
 */
package com.allavel.mv4tv.data;

import android.content.DialogInterface;

import com.allavel.mv4tv.data.model.AppItem;

final class DownloadClickListener
  implements DialogInterface.OnClickListener
{
  final UpdateMessageHandler handler;
  final AppItem update;

  DownloadClickListener(UpdateMessageHandler handler, AppItem update)
  {
    this.handler = handler;
    this.update = update;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    UpdateUtil.showDownloadDialog(this.update);
  }
}
