/*
 * Each constructor calls setupScale, which reads shadowScaleWidth from the dp_130 dimension and
 * adds a ScaleFocusListener to the view tree. The focus effect runs from onFocusChanged. The scale
 * goes through scale_rl's ViewPropertyAnimator and runs only on API 12 or higher with scaleEnabled
 * set. The shadow fade and visibility change run on any API. The setters only store values for
 * later focus changes.
 */
package com.allavel.mv4tv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.allavel.mv4tv.R;

/**
 * On focus, scales the scale_rl child to focusScale (1.1 unless set), brings this layout to the front and fades in
 * shadow_img. On focus loss it scales back to 1 and hides the shadow.
 */
public class ScaleFrameLayout extends FrameLayout {
	private boolean animationScale = true;
	private boolean animationWhiteBorder = true;
	/**
	 * Milliseconds, shared by the scale animation and the shadow fade.
	 */
	private long scaleDuration = 250;
	private float focusScale = 1.1f;
	
	private int shadowScaleWidth;
	
	private boolean scaleEnabled = true;
	
	public ScaleFrameLayout(Context context) {
		super(context);
		setupScale();
	}
	
	public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	   setupScale();
	}
	
	public ScaleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupScale();
	}
	
	private void setupScale() {
		
		this.shadowScaleWidth = (int)getResources().getDimension(R.dimen.dp_130);
		
		// Adds one listener per instance, so a screen with many layouts registers as many
		// listeners.
		getViewTreeObserver().addOnGlobalFocusChangeListener(new ScaleFocusListener(this));
	}

	@TargetApi(14)
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		
		View scale_img = findViewById(R.id.scale_rl);
		// Without a scale_rl child the method returns before touching the shadow, so shadow_img
		// keeps its current visibility.
		if(scale_img==null){
			return;
		}
		View shadow_img = findViewById(R.id.shadow_img);
		
	    // The view has a single animator, so starting the shrink on focus loss replaces a
	    // still-running grow of the same properties.
	    ViewPropertyAnimator vpam = scale_img.animate();
		
		if(gainFocus){
			if (Build.VERSION.SDK_INT >= 12 && scaleEnabled) {
				// Tension 4 makes the scale pass focusScale briefly before settling.
				vpam.setInterpolator(new OvershootInterpolator(4));
				vpam.scaleX(focusScale).scaleY(focusScale).setDuration(this.scaleDuration).start();
				
				// Moves this layout to the end of its parent's children so the enlarged view draws
				// over its neighbours. This is skipped whenever the scale is skipped.
				bringToFront();
				
			}
			if(shadow_img!=null) {
				
				long aniDuring = scaleDuration;
				AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
				alphaAnim.setDuration(aniDuring);
				alphaAnim.setStartOffset(0);
				alphaAnim.setInterpolator(new AccelerateInterpolator());
				
				// setAnimation only attaches the fade. It starts when the shadow next draws, which
				// the VISIBLE change below brings about.
				shadow_img.setAnimation(alphaAnim);
				
			}
			
			if(shadow_img!=null) {
				 shadow_img.setVisibility(View.VISIBLE);
			}
		}
		else{
			if (Build.VERSION.SDK_INT >= 12 && scaleEnabled) {
				vpam.setInterpolator(new DecelerateInterpolator());
				vpam.scaleX(1f).scaleY(1f).setDuration(this.scaleDuration).start();
			}
			if(shadow_img!=null) {
				
				// Cancels an unfinished fade so the shadow disappears at once when set to GONE.
				shadow_img.clearAnimation();
				
			}
			
			if(shadow_img!=null) {
				shadow_img.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public void setAnimationScale(boolean animationScale) {
		this.animationScale = animationScale;
	}

	public void setAnimationWhiteBorder(boolean animationWhiteBorder) {
		this.animationWhiteBorder = animationWhiteBorder;
	}

	public void setScaleDuration(long scaleDuration) {
		this.scaleDuration = scaleDuration;
	}

	public void setFocuseScale(float focusScale) {
		this.focusScale = focusScale;
	}

	public void setShadowSacleWidth(int sacleWidth) {
		this.shadowScaleWidth = sacleWidth;
	}

}
