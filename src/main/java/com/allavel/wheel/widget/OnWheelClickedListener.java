/*
 * Carries no index: WheelView only checks that the tapped row holds an item.
 */
package com.allavel.wheel.widget;

/**
 * Told when an item of the wheel is tapped without scrolling.
 */
public interface OnWheelClickedListener {

	void onClicked();
}
