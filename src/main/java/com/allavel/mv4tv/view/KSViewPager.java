/*
 * ViewPager with a switch for swipe paging. When canScroll is false, onInterceptTouchEvent returns
 * false, so the pager never takes a gesture away from its children to page. The other overrides
 * only log through AppLog and delegate to ViewPager unchanged.
 */
package com.allavel.mv4tv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.allavel.mv4tv.data.AppLog;

public class KSViewPager  extends ViewPager {
	/**
	 * Read on each intercept check. It is true by default, so paging works until
	 * setCanScroll(false) is called.
	 */
	private boolean canScroll = true;
	String tag="KSViewPager";

	public KSViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KSViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onFilterTouchEventForSecurity(MotionEvent event) {
		AppLog.logVerbose(tag, "onFilterTouchEventForSecurity--");
		return super.onFilterTouchEventForSecurity(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		AppLog.logVerbose(tag, "onInterceptTouchEvent--");
		// Returning false leaves the gesture with the touched child. onTouchEvent still delegates,
		// so touches that no child consumes reach ViewPager's own handling.
		if (canScroll)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		AppLog.logVerbose(tag, "onRequestFocusInDescendants--");
		return super.onRequestFocusInDescendants(direction,
				previouslyFocusedRect);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		AppLog.logVerbose(tag, "onTouchEvent--");
		return super.onTouchEvent(ev);
	}
	
	@Override 
    public void setOnTouchListener(View.OnTouchListener l){ 
		AppLog.logVerbose(tag, "setOnTouchListener--");
       super.setOnTouchListener(l); 
    } 

	/**
	 * 设置是否能够滚动
	 * @param  canScroll
	 */
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}
	/**
	 * 获取能否滚动
	 */
	public final boolean getCanScroll() {
		return canScroll;
	}
	
}
