package com.allavel.mv4tv.activity;

import android.content.Context;
import android.net.Uri;

import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.dialog.ApiSuccessCallback;

import java.util.ArrayList;
import java.util.Map;

final class PlayerUrlCallback extends ApiSuccessCallback
{
    final MianBasePlayerActivity playerActivity;

    PlayerUrlCallback(MianBasePlayerActivity mianbaseplayeractivity)
    {
        playerActivity = mianbaseplayeractivity;
    }

    @Override
    public final void onSuccess(Context context, Map<String, Object> map)
    {
        ArrayList list = (ArrayList)map.get("result");
        if(list != null && list.size() > 0)
        {
            playerActivity.urlList = list;
            // Playback starts from the first resolved URL; channelIndex marks which URL is in use.
            playerActivity.channelIndex = 0;
            String s1 = playerActivity.urlList.get(playerActivity.channelIndex);
            DebugLog.logVerbose(MianBasePlayerActivity.TAG, "realUrl = " + s1);
            playerActivity.videoView.setVideoURI(Uri.parse(s1));
            // A positive playAttempt is passed to seekTo as a millisecond offset to resume from.
            if(playerActivity.playAttempt > 0)
                playerActivity.videoView.seekTo(playerActivity.playAttempt);
            playerActivity.videoView.start();
        } else
        {
            // No usable URL: moves on to the next item.
            playerActivity.playNext();
        }
    }
}
