/*
 * Player error handler that skips to the next video through playNext whatever the error codes are;
 * returning false reports the error to MediaPlayer as not handled.
 */
package com.allavel.mv4tv.fragment;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

class PlayerErrorListener
    implements OnErrorListener
{
    final HomeTabFragment fragment;
    
    PlayerErrorListener(HomeTabFragment hometabfragment)
    {
        fragment = hometabfragment;
       
    }

    public boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        fragment.playNext();
        return false;
    }
}
