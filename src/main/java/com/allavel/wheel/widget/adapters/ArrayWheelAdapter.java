/*
 * Adds nothing to BaseWheelAdapter except a concrete array type, so subclasses must still supply
 * getItemView.
 */
package com.allavel.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel adapter over a fixed array; subclasses make the row views.
 */
public abstract class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, items);
	}
}
