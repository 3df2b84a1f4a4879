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
            // Playback starts from the first resolved URL; urlIndex marks which URL is in use.
            playerActivity.urlIndex = 0;
            String url = playerActivity.urlList.get(playerActivity.urlIndex);
            DebugLog.logVerbose(MianBasePlayerActivity.TAG, "realUrl = " + url);
            playerActivity.videoView.setVideoURI(Uri.parse(url));
            // A positive seekPosition is passed to seekTo as a millisecond offset to resume from.
            if(playerActivity.seekPosition > 0)
                playerActivity.videoView.seekTo(playerActivity.seekPosition);
            playerActivity.videoView.start();
        } else
        {
            // No usable URL: moves on to the next item.
            playerActivity.playNext();
        }
    }
}
