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

    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean bool = false;
        if(fragment.isFullScreen){
        	if(keyevent.getAction() == 0){
        		DebugLog.logVerbose(HomeTabFragment.TAG5, "videoview_bg setOnKeyListener");
                
                switch(i){
	                default:
	                	bool = false;
	                    break;
	                
	                case 4: 
	                	if(fragment.navLayout.getVisibility() == 0){
	                    	fragment.hideNavBar();
	                        bool = true;
	                	}else{
	                		fragment.toggleFullScreen();
	                		bool = true;
	                	}
	                	break;
	                	
	                case 19: 
	                case 20: 
	                case 21: 
	                case 22: 
	                case 82:
	                case 66:
	                case 23:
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
