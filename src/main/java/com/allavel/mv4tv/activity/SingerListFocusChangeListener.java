/*
 * Sets the activity's autoLoad flag to false while the watched view has focus and to true when it
 * loses focus. It then notifies the singer grid's adapter, if one is set, so the grid rebinds its
 * cells.
 */
package com.allavel.mv4tv.activity;

import android.view.View;
import android.widget.ArrayAdapter;

final class SingerListFocusChangeListener implements View.OnFocusChangeListener {
	SingerListFocusChangeListener(SingerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean flag) {
		if (flag) {
			activity.autoLoad = false;
		} else {
			activity.autoLoad = true;
		}
		ArrayAdapter adapter = (ArrayAdapter) activity.singerGrid
				.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	final SingerListActivity activity;
}
