/*
 * Key handler on the nav list that acts only on key-down; a key-up always returns false.
 */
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

	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		boolean bool;
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
			DebugLog.logVerbose(HomeTabFragment.TAG, "nav_list setOnKeyListener");
			// Back hides a visible nav bar, or otherwise toggles full screen; either way the key
			// is consumed.
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				switch (keyCode)
				{
				default:
					bool = false;
					break;
				// Menu and left/right pull focus to navList, show the bar and schedule its hiding,
				// consuming the key.
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					fragment.navList.requestFocus();
					fragment.navList.requestFocusFromTouch();
					fragment.showNavBar();
					fragment.scheduleNavHide();
					bool = true;
					break;

				// Up, down and the select keys return false, so the list itself moves the
				// selection or fires its click.
				case KeyEvent.KEYCODE_DPAD_UP:
					
				case KeyEvent.KEYCODE_DPAD_DOWN:
					
				case KeyEvent.KEYCODE_ENTER:
					
				case KeyEvent.KEYCODE_DPAD_CENTER:
					
					bool = false;
					break;
				}
			} else {
				if (fragment.navLayout.getVisibility() == View.VISIBLE) {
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
