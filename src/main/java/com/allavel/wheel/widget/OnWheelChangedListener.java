/*
 * WheelView calls onChanged after updating currentItem, so getCurrentItem already returns the new
 * index.
 */
package com.allavel.wheel.widget;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged();
}
