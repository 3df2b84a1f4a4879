/*
 * Handler run when the download dialog is cancelled rather than a button pressed. It records
 * status 25 and deletes the partial code-26 file, the same steps as DownloadCancelClickListener
 * but without a dismiss call.
 */
package com.allavel.mv4tv.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.allavel.mv4tv.data.model.AppItem;

import java.io.File;

class DownloadCancelListener implements OnCancelListener {
    final HomeTabFragment fragment;
    final AppItem item;
    
    DownloadCancelListener(HomeTabFragment hometabfragment, AppItem appitem)
    {
        super();
        fragment = hometabfragment;
        item = appitem;
       
    }

    public void onCancel(DialogInterface dialog)
    {
        // Android has already dismissed a cancelled dialog, so only the status and the file are
        // left to handle.
        fragment.downloadStatusMap.put(Long.valueOf(item.getId()), Integer.valueOf(25));
        try
        {
            File file = new File(fragment.buildApkPath(item, 26));
            if(file.isFile())
                file.delete();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
