/*
 * Confirm button handler that opens the progress dialog through showDownloadDialog and then closes
 * the confirm dialog; the item bound at construction decides which APK is fetched.
 */
package com.allavel.mv4tv.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.allavel.mv4tv.data.model.AppItem;

class DownloadConfirmListener implements OnClickListener {
    final HomeTabFragment fragment;
    final AppItem item;
    
    DownloadConfirmListener(HomeTabFragment hometabfragment, AppItem appitem)
    {
        super();
        fragment = hometabfragment;
        item = appitem;
       
    }

    public void onClick(DialogInterface dialog, int which)
    {
        fragment.showDownloadDialog(item);
        dialog.dismiss();
    }
}
