/*
 * Error callback for player API tasks: it prints the stack trace, logs the exception message under
 * the player's TAG and shows a short network-problem toast.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.dialog.ApiErrorCallback;

final class PlayerErrorCallback extends ApiErrorCallback
{
    final MianBasePlayerActivity playerActivity;

    PlayerErrorCallback(MianBasePlayerActivity mianbaseplayeractivity)
    {
        playerActivity = mianbaseplayeractivity;
    }

    @Override
    public final void onError(Context context, Exception exception)
    {
        exception.printStackTrace();
        // Appending to an empty StringBuilder turns a null exception message into the text "null"
        // instead of passing null to the logger.
        DebugLog.logErrorMessage(MianBasePlayerActivity.TAG, (new StringBuilder()).append("").append(exception.getMessage()).toString());
        Toast.makeText(playerActivity.self, playerActivity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
    }
}
