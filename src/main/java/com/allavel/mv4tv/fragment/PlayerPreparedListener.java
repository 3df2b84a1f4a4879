/*
 * Prepared handler: once the player is ready it queues message 0 on uiHandler and shows the video
 * hint.
 */
package com.allavel.mv4tv.fragment;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

class PlayerPreparedListener
    implements OnPreparedListener
{
    final HomeTabFragment fragment;

    PlayerPreparedListener(HomeTabFragment hometabfragment)
    {
        fragment = hometabfragment;
       
    }

    public void onPrepared(MediaPlayer mediaplayer)
    {
    	// hasMessages keeps at most one message 0 waiting.
    	if(!fragment.uiHandler.hasMessages(0))
    		fragment.uiHandler.sendEmptyMessage(0);
    	
    	fragment.showVideoHint();
    }
}
