/*
 * Selection handler for the nav list: every selection change calls scheduleNavHide, ignoring
 * position and id, and a cleared selection does nothing.
 */
package com.allavel.mv4tv.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class ItemSelectedListener implements OnItemSelectedListener {

	final HomeTabFragment fragment;

	ItemSelectedListener(HomeTabFragment hometabfragment) {
		fragment = hometabfragment;
	}

	public void onItemSelected(AdapterView<?> adapterview, View view, int i,
			long l) {
		fragment.scheduleNavHide();
	}

	public void onNothingSelected(AdapterView<?> adapterview) {
	}

}
