package com.allavel.mv4tv.activity;

import android.content.DialogInterface;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.dialog.ChannelLoader;

final class ComplainDialogListener implements DialogInterface.OnClickListener{
    final ComplainClickListener clickListener;
    ComplainDialogListener(ComplainClickListener complainclicklistener)
    {
        clickListener = complainclicklistener;
    }
    
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Submits the chosen type in the background behind a waiting message; both outcome
        // callbacks are set before start().
        ChannelLoader channelloader = new ChannelLoader(clickListener.aboutActivity);
        channelloader.setMessage(clickListener.aboutActivity.getString(R.string.complain_submit_waiting));
        channelloader.setTask(new ComplainSubmitTask(this, i));
        channelloader.setSuccessCallback(new ComplainSuccessCallback(this));
        channelloader.setErrorCallback(new ComplainFailureCallback(this));
        channelloader.start();
    }
}
