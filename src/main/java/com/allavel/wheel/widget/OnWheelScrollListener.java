/*
 * WheelView sends one start and one finish for each drag that moves a row and for each animated
 * move.
 */
package com.allavel.wheel.widget;

/**
 * Told when the wheel starts moving (touch drag or animated move) and when it comes to rest.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted();

	void onScrollingFinished();
}
