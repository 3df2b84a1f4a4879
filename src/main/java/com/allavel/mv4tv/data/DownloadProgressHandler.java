/*
 * Shows the progress that downloadFile posts through UpdateUtil.postMessage, writing into the
 * views that showDownloadDialog stored in dialogView, so that dialog must exist first. Codes: -1
 * is failure text, 0 is the start, 1 is the bytes so far, and 2 is done with the APK path, which
 * opens the package installer.
 */
package com.allavel.mv4tv.data;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.mv4tv.R;

import java.io.File;

final class DownloadProgressHandler extends Handler
{
  @Override
  public final void handleMessage(Message message)
  {
    ProgressBar progressBar = (ProgressBar)UpdateUtil.dialogView.findViewById(R.id.download_pb);
    TextView textView = (TextView)UpdateUtil.dialogView.findViewById(R.id.dialogcontent);
    if (!Thread.currentThread().isInterrupted())
    {
      switch (message.what)
      {
      case -1:
        textView.setText("下载更新失败，请检查网络");
        break;
      case 0:
        progressBar.setMax(UpdateUtil.downloadSize);
        // falls through to show the starting progress
      case 1:
      {
        // obj holds the bytes so far; e.g. 512000 of a downloadSize of 1024000 gives
        // 512000*100/1024000 = 50. The 100L keeps the product in long, so files over about 21
        // million bytes don't overflow int.
        int progress = (Integer)message.obj;
        progressBar.setProgress(progress);
        String str = "下载进度："
          + (int)(progress * 100L
          / UpdateUtil.downloadSize) + "%";
        textView.setText(str);
        break;
      }
      case 2:
      {
        textView.setText("更新下载完成");
        if (UpdateUtil.progressDialog != null)
          UpdateUtil.progressDialog.dismiss();
        String path = (String)message.obj;
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri data = Uri.fromFile(new File(path));
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        UpdateUtil.appContext.startActivity(intent);
        break;
      }
      default:
        break;
      }
    }
    super.handleMessage(message);
  }
}
