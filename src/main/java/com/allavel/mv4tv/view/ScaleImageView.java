/*
 * Applies the same focus zoom as ScaleFrameLayout directly to the image. On focus it grows to
 * focusScale with an overshoot and comes to the front. On focus loss it shrinks back to 1. Each
 * runs over scaleDuration milliseconds. There is no shadow and no enable flag, and below API 12
 * focus changes get only ImageView's default handling.
 */
package com.allavel.mv4tv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
	public ScaleImageView(Context context) {
		super(context);
	}
	
	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	}
	
	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private long scaleDuration =  250;
	private float focusScale = 1.1f;
	
	@TargetApi(14)
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		
		if (Build.VERSION.SDK_INT >= 12) {
			ViewPropertyAnimator vpam = animate();
			if(gainFocus){
					vpam.setInterpolator(new OvershootInterpolator(4));
					vpam.scaleX(this.focusScale).scaleY(this.focusScale).setDuration(this.scaleDuration).start();
					// Runs only on gain. On loss the view keeps its new drawing order among its
					// siblings.
					bringToFront();
			}
			else{
					vpam.setInterpolator(new DecelerateInterpolator());
					vpam.scaleX(1f).scaleY(1f).setDuration(this.scaleDuration).start();
			}
		}
	}
	
	public void setScaleDuration(long scaleDuration) {
		this.scaleDuration = scaleDuration;
	}

	public void setFocuseScale(float focusScale) {
		this.focusScale = focusScale;
	}

}
