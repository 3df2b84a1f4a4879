/*
 * Run by ApiTaskRunner, it reads the chosen complaint label, passes it with its type code to
 * submitComplain, and stores the reply under "result" for the success callback.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.dialog.ApiTask;

final class ComplainSubmitTask extends ApiTask {

    final int selectedIndex;
    final ComplainDialogListener dialogListener;
    ComplainSubmitTask(ComplainDialogListener complaindialoglistener, int i)
    {
        dialogListener = complaindialoglistener;
        selectedIndex = i;
    }
    
    // complain types are sent with an offset of 6
    @Override
    public final int perform()
        throws Exception
    {
        // Re-reads the array the dialog showed, so selectedIndex 2 gives the third label and is
        // sent as type code 8.
        String s = dialogListener.clickListener.aboutActivity.getResources().getStringArray(R.array.complain_type_array)[selectedIndex];
        putResult("result", dialogListener.clickListener.aboutActivity.submitComplain(6 + selectedIndex, s));
        return 0;
    }
}
