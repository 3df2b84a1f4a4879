/*
 * Completion handler for the player: when a video ends, playNext is called so playback moves on
 * without user input.
 */
package com.allavel.mv4tv.fragment;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class PlayerCompletionListener
    implements OnCompletionListener
{
    final HomeTabFragment fragment;

    PlayerCompletionListener(HomeTabFragment hometabfragment)
    {
        fragment = hometabfragment;
       
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
        fragment.playNext();
    }
}
