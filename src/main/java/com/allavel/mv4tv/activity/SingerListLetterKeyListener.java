/*
 * Set as a key listener, it checks only key-down events and consumes one only when it wraps the
 * selection, leaving every other move to letterGrid.
 */
package com.allavel.mv4tv.activity;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

final class SingerListLetterKeyListener implements View.OnKeyListener {
	final SingerListActivity singerActivity;

	SingerListLetterKeyListener(SingerListActivity singeractivity) {
		singerActivity = singeractivity;
	}

	// wraps the letter grid selection around at both ends on left/right keys
	@Override
	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag = false;
		// Only key-down events from API 11 on are handled; anything else returns false
		// so default handling runs.
		if (keyevent.getAction() == KeyEvent.ACTION_DOWN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Example with 27 letters: left at 0 selects 26 and right at 26 selects 0; left at 5
			// or right at 20 returns false, and the grid moves as usual.
			int j = singerActivity.letterGrid.getSelectedItemPosition();
			if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (j == 0) {
					singerActivity.letterGrid
							.setSelection(singerActivity.letterGrid
									.getCount() - 1);
					singerActivity.letterGrid
							.requestFocus(singerActivity.letterGrid
									.getCount() - 1);
					flag = true;
				}
			} else if (i == KeyEvent.KEYCODE_DPAD_RIGHT
					&& j == singerActivity.letterGrid.getCount() - 1) {
				singerActivity.letterGrid.setSelection(0);
				singerActivity.letterGrid.requestFocus(0);
				flag = true;
			}
		}
		// True only when a wrap happened, which consumes the key.
		return flag;
	}
}
