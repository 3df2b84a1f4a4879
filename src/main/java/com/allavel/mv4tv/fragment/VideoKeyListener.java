/*
 * Key handler on the video background that acts only in full screen and only on key-down; in every
 * other case it returns false and the key passes on.
 */
package com.allavel.mv4tv.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.allavel.mv4tv.data.DebugLog;

class VideoKeyListener
    implements OnKeyListener
{

    final HomeTabFragment fragment;

    VideoKeyListener(HomeTabFragment hometabfragment)
    {
        fragment = hometabfragment;
        
    }

    public boolean onKey(View view, int keyCode, KeyEvent keyevent)
    {
        boolean bool = false;
        if(fragment.isFullScreen){
        	if(keyevent.getAction() == KeyEvent.ACTION_DOWN){
        		DebugLog.logVerbose(HomeTabFragment.TAG, "videoview_bg setOnKeyListener");
                
                switch(keyCode){
	                default:
	                	bool = false;
	                    break;
	                
	                // Back first closes a visible nav bar; a second back, with the bar hidden,
	                // leaves full screen through toggleFullScreen.
	                case KeyEvent.KEYCODE_BACK: 
	                	if(fragment.navLayout.getVisibility() == View.VISIBLE){
	                    	fragment.hideNavBar();
	                        bool = true;
	                	}else{
	                		fragment.toggleFullScreen();
	                		bool = true;
	                	}
	                	break;
	                	
	                // Any arrow, menu or select key brings up the nav bar with focus on navList
	                // and restarts its hide schedule. Unlike NavKeyListener, up, down and select
	                // are consumed here too.
	                case KeyEvent.KEYCODE_DPAD_UP: 
	                case KeyEvent.KEYCODE_DPAD_DOWN: 
	                case KeyEvent.KEYCODE_DPAD_LEFT: 
	                case KeyEvent.KEYCODE_DPAD_RIGHT: 
	                case KeyEvent.KEYCODE_MENU:
	                case KeyEvent.KEYCODE_ENTER:
	                case KeyEvent.KEYCODE_DPAD_CENTER:
	                	fragment.navList.requestFocus();
	                	fragment.navList.requestFocusFromTouch();
	                	fragment.showNavBar();
	                	fragment.scheduleNavHide();
	                	bool = true;
	                	break;
                }
        	}
        	
        }
        
        return bool;
    }
}
