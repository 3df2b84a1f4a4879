/*
 * Applies download progress to the fragment's downloadDialog and finishes a download, with one
 * message code per step: 18 resets the text, 24 sets the bar maximum, 19 moves the bar and
 * percent, 20 renames and installs the APK, and 21 and 22 show error text. It is built with the
 * no-argument Handler constructor, so messages run on the looper of the thread that created it.
 * Dialog views are looked up again for each message, so an absent dialog only skips the view
 * updates.
 */
package com.allavel.mv4tv.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.model.AppItem;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class DownloadHandler extends Handler {
    final HomeTabFragment fragment;

    DownloadHandler(HomeTabFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message){
        TextView statusView;
        TextView titleText = null;
        ProgressBar progressBar = null;
        super.handleMessage(message);
        // Without a dialog all three views stay null, and each case below tests them before use.
        if(fragment.downloadDialog != null){
            titleText = (TextView) fragment.downloadDialog.findViewById(R.id.status_tv);
            statusView = (TextView) fragment.downloadDialog.findViewById(R.id.progress_tv);
            progressBar = (ProgressBar) fragment.downloadDialog.findViewById(R.id.progressbar);
        } else {
            statusView = null;
        }
        switch (message.what){
            case 18:
                if(titleText != null){
                    titleText.setText("开始下载...");
                }
                if(statusView != null){
                    statusView.setText("0%");
                    break;
                }
                break;
            case 19:
                if(titleText != null){
                    titleText.setText("正在下载...");
                }
                // arg1 is the amount done and arg2 the total. The bar takes arg1 unscaled, so it
                // lines up only after case 24 has set its max to the same total.
                int progress = message.arg1;
                int total = message.arg2;
                if(progressBar != null){
                    progressBar.setProgress(progress);
                }
                int percent = 0;
                if(total > 0){
                    // The product is taken as long so large sizes cannot overflow int. For
                    // example, progress 512 of total 2048 gives 512*100/2048 = 25, shown as 25%. A
                    // total of 0 leaves 0%.
                    percent = (int) (progress * 100L / total);
                }
                if(statusView != null){
                    statusView.setText(percent + "%");
                    break;
                }
                break;
            case 20:
                try{
                    AppItem item = (AppItem) message.obj;
                    if(item != null){
                        // The finished download sits at the code-26 path and is moved to the
                        // code-20 path before install.
                        File file = new File(fragment.buildApkPath(item, 26));
                        File newFile = new File(fragment.buildApkPath(item, 20));
                        file.renameTo(newFile);
                        // Install runs only while the item's id is still a key in
                        // downloadStatusMap; the entry is removed afterwards.
                        if(fragment.downloadStatusMap.containsKey(item.getId())){
                            if(fragment.downloadDialog != null){
                                fragment.downloadDialog.dismiss();
                            }
                            fragment.installApk(item);
                            fragment.downloadStatusMap.remove(Long.valueOf(item.getId()));
                        }
                        // The analytics event is sent whether or not the install ran; its failure
                        // is printed and ignored.
                        try{
                            MobclickAgent.onEvent(fragment.getActivity(), "index_download4tv", "KSVOD4TV");
                        }catch (Exception e){
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }catch (Exception e2){
                    e2.printStackTrace();
                    return;
                }
            case 21:
                fragment.showMessage("下载失败，请检查您的存储状态和网络链接");
                return;
            case 22:
                fragment.showMessage(fragment.getResources().getString(R.string.network_problem));
                return;
            case 24:
                if(progressBar != null){
                    // arg2 carries the total that becomes the bar maximum.
                    progressBar.setMax(message.arg2);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
