/*
 * Holds the context and the item array for a WheelView. The array is kept by reference, so later
 * edits to it show in the count, but the wheel shows them only after it rebuilds.
 */
package com.allavel.wheel.widget.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items a WheelView shows: their count and a view for each.
 */
public abstract class BaseWheelAdapter<T> {

	protected Context context;

	protected T[] items;

	public BaseWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		// A null array counts as empty, which WheelView treats like having no items.
		return items == null ? 0 : items.length;
	}

	/**
	 * convertView is null for a new row, else a row view to fill again.
	 */
	public abstract View getItemView(int index, View convertView, ViewGroup parent);
}
