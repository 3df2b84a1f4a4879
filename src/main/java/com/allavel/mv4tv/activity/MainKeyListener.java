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
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag=false;
        // 20 is KEYCODE_DPAD_DOWN and action 0 is ACTION_DOWN, so focus moves once per press, not
        // again on release.
        if(keyevent.getAction() == 0 && i == 20 && mainActivity.currentTabView != null)
            mainActivity.currentTabView.requestFocus();
        return flag;
    }
}
