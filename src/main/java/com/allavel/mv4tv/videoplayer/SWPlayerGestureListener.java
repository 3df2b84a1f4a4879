/*
 * Gesture callbacks for VideoPlayerSWActivity's touch handling. A double tap switches screen mode
 * by reading the activity's fullScreen flag. Long presses and confirmed single taps are only
 * logged.
 */
package com.allavel.mv4tv.videoplayer;

import android.view.MotionEvent;

import com.allavel.mv4tv.data.DebugLog;

final class SWPlayerGestureListener extends
		android.view.GestureDetector.SimpleOnGestureListener {

	final VideoPlayerSWActivity activity;

	SWPlayerGestureListener(VideoPlayerSWActivity videoplayersw) {
		activity = videoplayersw;
	}

	/**
	 * Chooses screen mode 1 or 0 depending on fullScreen. Returning true consumes the double tap.
	 */
	public final boolean onDoubleTap(MotionEvent motionevent) {
		if (activity.fullScreen)
			activity.setScreenMode(1);
		else
			activity.setScreenMode(0);
		DebugLog.logDebug(activity.logTag, "onDoubleTap");
		return true;
	}

	/**
	 * This callback has no return value, so a long press cannot be consumed here; it is only
	 * logged.
	 */
	public final void onLongPress(MotionEvent motionevent) {
		DebugLog.logDebug(activity.logTag, "onLongPress");
	}

	/**
	 * Single taps are consumed and only logged.
	 */
	public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
		DebugLog.logDebug(activity.logTag, "onSingleTapConfirmed");
		return true;
	}
}
