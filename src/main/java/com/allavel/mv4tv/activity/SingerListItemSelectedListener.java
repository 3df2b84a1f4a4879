/*
 * Receives selection changes from a singer list view but ignores them. Neither selecting an item
 * nor clearing the selection changes any state.
 */
package com.allavel.mv4tv.activity;

import android.view.View;
import android.widget.AdapterView;

final class SingerListItemSelectedListener implements AdapterView.OnItemSelectedListener {
	SingerListItemSelectedListener(SingerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapter, View view,
			int position, long i) {
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterview) {
	}

	final SingerListActivity activity;
}
