/*
 * Turns a chosen complaint type into a submission: it builds an ApiTaskRunner with a waiting
 * message, a ComplainSubmitTask carrying the chosen position, and success and failure callbacks,
 * then starts it.
 */
package com.allavel.mv4tv.activity;

import android.content.DialogInterface;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.dialog.ApiTaskRunner;

final class ComplainDialogListener implements DialogInterface.OnClickListener{
    final ComplainClickListener clickListener;
    ComplainDialogListener(ComplainClickListener complainclicklistener)
    {
        clickListener = complainclicklistener;
    }
    
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ApiTaskRunner runner = new ApiTaskRunner(clickListener.aboutActivity);
        runner.setMessage(clickListener.aboutActivity.getString(R.string.complain_submit_waiting));
        // i is the position picked in the dialog list, which ComplainSubmitTask uses to index the
        // same resource array.
        runner.setTask(new ComplainSubmitTask(this, i));
        runner.setSuccessCallback(new ComplainSuccessCallback(this));
        runner.setErrorCallback(new ComplainFailureCallback(this));
        runner.start();
    }
}
