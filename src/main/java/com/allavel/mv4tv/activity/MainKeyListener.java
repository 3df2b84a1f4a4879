package com.allavel.mv4tv.activity;

import android.view.KeyEvent;
import android.view.View;

final class MainKeyListener implements View.OnKeyListener {
	final MainActivity mainActivity;
	MainKeyListener(MainActivity mainactivity) {
		mainActivity = mainactivity;
	}

    // moves focus to the current tab on the down key without consuming it
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyevent)
    {
        boolean flag=false;
        // Only ACTION_DOWN counts, so focus moves once per press, not again on release.
        if(keyevent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mainActivity.currentTabView != null)
            mainActivity.currentTabView.requestFocus();
        return flag;
    }
}
