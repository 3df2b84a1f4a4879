/*
 * Draws five equal-height rows with the current item in the middle. Each time currentItem changes
 * it rebuilds its child views from the adapter instead of scrolling them. A touch drag becomes
 * whole-row steps, and each step updates currentItem and notifies the changing listeners. The
 * scroll listeners bracket the drag, and a tap with no step is mapped to a row and reported to the
 * click listeners. Row views are recycled through a second list between rebuilds. dispatchDraw
 * paints the centre mark under the rows and the shadows over them.
 */
package com.allavel.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.mv4tv.R;
import com.allavel.wheel.widget.adapters.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain vertical wheel: shows the adapter's items around the current one, which sits in the
 * middle row. Not cyclic. A drag moves the current item a row at a time, a tap on a row without
 * dragging reports a click.
 */
public class WheelView extends LinearLayout {

	/**
	 * Must stay odd so that VISIBLE_ITEMS / 2 rows sit on each side of the middle row under the
	 * centre mark. With 5, rows current-2 to current+2 are shown.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private BaseWheelAdapter<?> viewAdapter = null;

	/**
	 * Index into the adapter's items. setCurrentItem rejects out-of-range values and drags clamp
	 * it to 0..count-1. It starts at 0 and is not reset when the adapter changes.
	 */
	private int currentItem = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Holds only the adapter-made row views now shown; the blank padding views are never kept
	 * here.
	 */
	private final List<View> itemViews = new ArrayList<View>();
	/**
	 * Pool of earlier row views, offered back to the adapter as convertView. Only setViewAdapter
	 * empties it, so a new adapter never receives views made by the old one.
	 */
	private final List<View> recycled = new ArrayList<View>();

	private GradientDrawable topShadow = null;
	private GradientDrawable bottomShadow = null;
	private Drawable centerDrawable = null;

	/**
	 * isScrollingPerformed becomes true once a drag has moved at least one row. At ACTION_UP it
	 * decides between ending a scroll and reporting a tap.
	 */
	private boolean isScrollingPerformed = false;
	/**
	 * The Y from which the pending drag distance is measured. It advances by whole rows as steps
	 * are taken.
	 */
	private float lastTouchedY = 0;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		// The colours are ARGB: opaque dark at the edges, fading to fully transparent toward the
		// middle.
		setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
	}

	public void setViewAdapter(BaseWheelAdapter<?> adapter) {
		this.viewAdapter = adapter;
		// Both view lists and the children are cleared before rebuilding. currentItem is kept, so
		// if the new adapter has fewer items, rows past its end stay blank until the index is set
		// again.
		itemViews.clear();
		recycled.clear();
		removeAllViews();
		rebuildItems();
	}

	public BaseWheelAdapter<?> getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves without scrolling: only the changing listeners are told.
	 */
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * An index outside the items is ignored. An animated move is a scroll: it is reported as
	 * started and finished around the change.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		// An equal index returns before any listener call, so re-selecting the current item is
		// silent.
		if (index == currentItem) {
			return;
		}
		if (animated) {
			// Start is sent before currentItem changes and finish after the rebuild. Scroll
			// listeners therefore see the old index at start and the new rows at finish.
			notifyScrollingListenersAboutStart();
		}
		currentItem = index;
		notifyChangingListeners();
		rebuildItems();
		if (animated) {
			notifyScrollingListenersAboutEnd();
		}
	}

	/**
	 * Colours of the top and bottom shadow gradients, from the edge to the middle.
	 */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		// Redraws because the shadows are painted in dispatchDraw and are not held by child views.
		invalidate();
	}

	/**
	 * Listeners are not checked for duplicates; a listener added twice is called twice.
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void notifyChangingListeners() {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged();
		}
	}

	private void notifyClickListenersAboutClick() {
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onClicked();
		}
	}

	private void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted();
		}
	}

	private void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished();
		}
	}

	/**
	 * Lays out the rows current-2 .. current+2; rows outside the items stay empty.
	 */
	private void rebuildItems() {
		// Every current row view goes back to the pool first. The loop below takes views from the
		// end of the pool, so the most recently pooled view is reused first.
		recycled.addAll(itemViews);
		itemViews.clear();
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// Example with 3 items and currentItem 1: first = 1 - 2 = -1, so rows -1 to 3 are laid
		// out. Rows -1 and 3 are blank and rows 0 to 2 hold items.
		int first = currentItem - VISIBLE_ITEMS / 2;
		for (int index = first; index < first + VISIBLE_ITEMS; index++) {
			View view;
			if (index >= 0 && index < count) {
				// Blank views are never pooled, because only adapter views enter itemViews.
				View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
				view = viewAdapter.getItemView(index, convertView, this);
				itemViews.add(view);
			} else {
				view = new View(getContext());
			}
			// Height 0 with weight 1 splits the wheel's height evenly over the rows. This matches
			// the getHeight() / VISIBLE_ITEMS row height used for drawing and touch.
			addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Integer division: a height of 302 gives rows of 60 and a centre of 151, so the mark
		// spans 121 to 181.
		int itemHeight = getHeight() / VISIBLE_ITEMS;
		int center = getHeight() / 2;
		// the middle row's mark goes behind the items, the shadows over them
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
			centerDrawable.draw(canvas);
		}
		super.dispatchDraw(canvas);
		// Each shadow covers one and a half rows, for example 90 px for rows of 60, reaching
		// halfway into the second row from its edge.
		int shadowHeight = itemHeight * 3 / 2;
		if (topShadow != null) {
			topShadow.setBounds(0, 0, getWidth(), shadowHeight);
			topShadow.draw(canvas);
		}
		if (bottomShadow != null) {
			bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Always intercepting means the row views never receive touches; every gesture goes to
		// onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when disabled or without an adapter, so the touch is still consumed
		// and not passed to the parent.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		int itemHeight = getHeight() / VISIBLE_ITEMS;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// MOVE measures from this point, and the flag is reset so each gesture starts as a
			// possible tap.
			lastTouchedY = event.getY();
			isScrollingPerformed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Guards the division before layout, when the height may still be 0.
			if (itemHeight <= 0) {
				break;
			}
			// A positive value means the finger moved up, which moves to later items. Example with
			// rows of 60: down at Y 300, move to Y 170, (300-170)/60 = 2.16, truncated to 2 steps.
			// A move shorter than a row gives 0, so it can still end as a tap.
			int steps = (int) ((lastTouchedY - event.getY()) / itemHeight);
			if (steps != 0) {
				if (!isScrollingPerformed) {
					isScrollingPerformed = true;
					notifyScrollingListenersAboutStart();
				}
				// Continuing the example, lastTouchedY becomes 300 - 120 = 180, so the 10 px left
				// over count toward the next step.
				lastTouchedY -= steps * itemHeight;
				// Clamped to the items, so dragging past either end stops there. The origin still
				// moves, so reversing direction steps back at once without undoing the overshoot.
				int index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + steps));
				// When clamping leaves the index unchanged, nothing is reported, but the scroll
				// has still started, so this gesture will not become a click.
				if (index != currentItem) {
					currentItem = index;
					notifyChangingListeners();
					rebuildItems();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A drag that moved a row ends the scroll and is never also a click. ACTION_CANCEL
			// without a drag does nothing.
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				notifyScrollingListenersAboutEnd();
			} else if (event.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
				// Maps the touch Y to a row offset from the centre. Example with rows of 60 and
				// currentItem 4: an up at Y 70 gives 4 + 1 - 2 = 3. A blank row falls out of range
				// and gives no click. The tapped row is not selected and its index is not passed
				// on.
				int index = currentItem + (int) (event.getY() / itemHeight) - VISIBLE_ITEMS / 2;
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					notifyClickListenersAboutClick();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
