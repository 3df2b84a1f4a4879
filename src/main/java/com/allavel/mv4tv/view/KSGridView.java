/*
 * Changes D-pad wrap-around in a GridView. With the right flag on, Right on a row's last column
 * selects the first item of the next row. With the left flag on, Left on a row's first column
 * selects the last item of the previous row. Right is on and Left is off by default. Every other
 * case falls through to stock GridView handling, including API below 11, a disabled flag, a
 * position that fails the checks, or an exception.
 */
package com.allavel.mv4tv.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import com.allavel.mv4tv.data.AppLog;

public class KSGridView extends GridView {
	private boolean focusRightDownEnabled = true;
	private boolean focusLeftUpEnabled = false;

	public KSGridView(Context context) {
		super(context);
	}

	public KSGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KSGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (!this.focusRightDownEnabled)
					return super.onKeyDown(keyCode, event);
				
				try {
					if (Build.VERSION.SDK_INT >= 11) {
						
						AppLog.logVerbose("KSGridView","onKeyDown right");
						
						// Example with 4 columns and 8 items: from 3, (3+1)%4==0 and 8>4, so 4 is
						// selected. From 7, 8>8 fails, so the key goes to GridView.
						final int count = getNumColumns();
						final int selectPosition = this.getSelectedItemPosition();
						if (selectPosition != 0 && (selectPosition + 1) % count == 0
								&& this.getAdapter()!=null && this.getAdapter().getCount()>(selectPosition+1)) {
							setSelection(selectPosition + 1);
							this.requestFocus(selectPosition + 1);
							return true;
						}
					}
					else {
						return super.onKeyDown(keyCode, event);
					}

				} catch (Exception e) {
					// An exception here is only logged, such as the ArithmeticException if
					// getNumColumns() returned 0. The key then goes to the default handling at the
					// end.
					AppLog.logErrorMessage("KSGridView","set next rightFocuse id error--");
					e.printStackTrace();
				}
			} else if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
				if (!this.focusLeftUpEnabled)
					return super.onKeyDown(keyCode, event);
				
				try {
					if (Build.VERSION.SDK_INT >= 11) {
						
						AppLog.logVerbose("KSGridView","onKeyDown left");
					
						final int count = getNumColumns();
						final int selectPosition = this.getSelectedItemPosition();
						// Example with 4 columns: from 4, 4%4==0, so 3 is selected. Position 0 is
						// excluded, so Left on the first item is left to GridView.
						if (selectPosition != 0 && (selectPosition) % count == 0
								&& this.getAdapter()!=null && this.getAdapter().getCount()>(selectPosition-1)) {
							
							setSelection(selectPosition-1);
							this.requestFocus(selectPosition - 1);
							return true;
						}
					}
					else {
						return super.onKeyDown(keyCode, event);
					}

				} catch (Exception e) {
					AppLog.logErrorMessage("KSGridView","set next leftFocuse id error--");
					e.printStackTrace();
				}
			}
			return super.onKeyDown(keyCode, event);
		
	}

	public void setNextFocuseRightDown(boolean focusRightDownEnabled) {
		this.focusRightDownEnabled = focusRightDownEnabled;
	}

	public void setNextFocuseLeftUp(boolean focusLeftUpEnabled) {
		this.focusLeftUpEnabled = focusLeftUpEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

}
