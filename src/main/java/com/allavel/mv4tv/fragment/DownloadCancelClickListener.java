/*
 * Click handler for the download dialog's cancel control. It closes downloadDialog, records status
 * 25 for the item's id in downloadStatusMap and deletes any partial file at the code-26 path.
 */
package com.allavel.mv4tv.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.allavel.mv4tv.data.model.AppItem;

import java.io.File;

class DownloadCancelClickListener implements OnClickListener {
    final HomeTabFragment fragment;
    final AppItem item;
    
    DownloadCancelClickListener(HomeTabFragment hometabfragment, AppItem appitem)
    {
        super();
        fragment = hometabfragment;
        item = appitem;
       
    }

    public void onClick(View view)
    {
        fragment.downloadDialog.dismiss();
        // The map entry is overwritten, not removed, so the id stays a key.
        fragment.downloadStatusMap.put(Long.valueOf(item.getId()), Integer.valueOf(25));
        try
        {
            File file = new File(fragment.buildApkPath(item, 26));
            // isFile keeps the delete off a missing path or a directory; a failure is only
            // printed.
            if(file.isFile())
                file.delete();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
