package com.allavel.mv4tv.activity;

import android.view.KeyEvent;
import android.view.View;

final class SingerListKeyListener implements View.OnKeyListener {
	SingerListKeyListener(SingerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean handled = false;
        // Only a BACK key-down is handled. It moves to the letter grid at letterPosition and is
        // consumed even when letterGrid is null. Other keys pass through.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: 
                if(activity.letterGrid != null){
                    activity.letterGrid.requestFocus(activity.letterPosition);
                    activity.letterGrid.setSelection(activity.letterPosition);
                }
                handled = true;
                break;
            default:
                break;
            }
        }
        return handled;
	}
	final SingerListActivity activity;
}
