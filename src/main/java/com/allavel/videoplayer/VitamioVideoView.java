/*
 * Vitamio VideoView with a helper that sets its layout size and two seek helpers that step 30
 * seconds from the current position.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import io.vov.vitamio.widget.VideoView;

public class VitamioVideoView extends VideoView {
    private boolean fullScreen;

    public VitamioVideoView(Context context) {
		super(context);
	}

	public VitamioVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VitamioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setFullScreen(boolean full) {
    	fullScreen = full;
    }
    
    public void setVideoScale(int width, int height) {
        // getLayoutParams() is null until the view has layout params from a parent or inflation,
        // so call this only after that.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        lp.width = width;
        setLayoutParams(lp);
    }
    
    public void forward() {
        seekTo(getCurrentPosition() + 30 * 1000);
    }
    
    public void rewind() {
        // Clamped at 0: from 12000 ms this gives -18000 and seeks to 0, while from 45000 ms it
        // seeks to 15000.
        long i = getCurrentPosition() - 30 * 1000;
        seekTo(i <= 0 ? 0 : i);
    }
    
}
