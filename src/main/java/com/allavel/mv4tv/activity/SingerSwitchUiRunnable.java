/*
 * Applies the singer array from SingerSwitchThread on the UI thread: installs a SingerWheelAdapter
 * on the wheel, records the chosen index as currentIndex and scrolls the wheel to it.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

import com.allavel.mv4tv.data.model.SingerItem;

final class SingerSwitchUiRunnable implements Runnable {
	final SingerSwitchThread owner;
	final SingerItem[] singers;
	final int itemIndex;

	SingerSwitchUiRunnable(SingerSwitchThread paramSingerSwitchThread,
			SingerItem[] paramArrayOfSingerItem, int paramInt) {
		this.owner = paramSingerSwitchThread;
		this.singers = paramArrayOfSingerItem;
		this.itemIndex = paramInt;

	}

	@Override
	public final void run() {
		if (this.singers != null) {
			// SingerWheelAdapter is an inner class of SingerDetailActivity, so it is created
			// through that instance with its activity field as context.
			this.owner.activity.wheelView.setViewAdapter(this.owner.activity.new SingerWheelAdapter(
					this.owner.activity.activity,
					this.singers));

			this.owner.activity.currentIndex = this.itemIndex;
			this.owner.activity.wheelView.setCurrentItem(this.itemIndex);
			// The event view appears once the wheel is filled.
			if (this.owner.activity.wheelEventView != null)
				this.owner.activity.wheelEventView.setVisibility(View.VISIBLE);
		}
	}
}
