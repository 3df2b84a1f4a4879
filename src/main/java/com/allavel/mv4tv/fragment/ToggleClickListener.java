/*
 * Click handler for the video area. In full screen it focuses navList, shows the nav bar and
 * schedules its hiding; otherwise it calls toggleFullScreen.
 */
package com.allavel.mv4tv.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleClickListener implements OnClickListener {
    final HomeTabFragment fragment;
    
    ToggleClickListener(HomeTabFragment hometabfragment)
    {
        super();
        fragment = hometabfragment;
    }

    public void onClick(View view)
    {
        if(fragment.isFullScreen){
        	fragment.navList.requestFocus();
        	fragment.showNavBar();
        	fragment.scheduleNavHide();
        } else {
        	fragment.toggleFullScreen();
        }
    }
    
}
