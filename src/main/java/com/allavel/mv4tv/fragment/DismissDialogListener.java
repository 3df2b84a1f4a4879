/*
 * Dialog button handler that closes the dialog whose button was pressed, whatever button index
 * which carries.
 */
package com.allavel.mv4tv.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissDialogListener implements OnClickListener {
    final HomeTabFragment fragment;
    
    DismissDialogListener(HomeTabFragment hometabfragment)
    {
        super();
        fragment = hometabfragment;
       
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
