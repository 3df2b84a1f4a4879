package com.allavel.mv4tv.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.allavel.mv4tv.data.DebugLog;

class NavKeyListener implements OnKeyListener {

	final HomeTabFragment fragment;

	NavKeyListener(HomeTabFragment hometabfragment) {
		fragment = hometabfragment;
	}

	public boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean bool;
		if (keyevent.getAction() == 0) {
			DebugLog.logVerbose(HomeTabFragment.TAG5, "nav_list setOnKeyListener");
			if (i != 4) {
				switch (i)
				{
				default:
					bool = false;
					break;
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					fragment.navList.requestFocus();
					fragment.navList.requestFocusFromTouch();
					fragment.showNavBar();
					fragment.scheduleNavHide();
					bool = true;
					break;

				case 19:
					
				case 20:
					
				case 66:
					
				case 23:
					
					bool = false;
					break;
				}
			} else {
				if (fragment.navLayout.getVisibility() == 0) {
					fragment.hideNavBar();
					bool = true;
				} else {
					fragment.toggleFullScreen();
					bool = true;
				}
			}
		} else
			bool = false;
		return bool;
	}
}
