/*
 * Global focus listener that each ScaleFrameLayout registers on its view tree. When focus moves to
 * a view that is or contains scale_rl, it reads that view's location on screen.
 */
package com.allavel.mv4tv.view;

import android.view.View;
import android.view.ViewTreeObserver;

import com.allavel.mv4tv.R;

final class ScaleFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
	
	ScaleFrameLayout scaleFrameLayout;
	
	public ScaleFocusListener(ScaleFrameLayout scaleFrameLayout){
		this.scaleFrameLayout = scaleFrameLayout;
	}

	@Override
	public void onGlobalFocusChanged(View oldFocus, View newFocus) {
		if(newFocus!=null){
			final View scale_img = newFocus.findViewById(R.id.scale_rl);
			if(scale_img!=null){
				scale_img.getLocationOnScreen(new int[2]);
			}
		}

	}

}
