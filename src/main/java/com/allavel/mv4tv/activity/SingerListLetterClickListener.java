/*
 * The results go into SingerListActivity's fields, so the order here decides what loadSingers
 * finds: position, letter, redraw, digit substitution, then the load.
 */
package com.allavel.mv4tv.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Handles a pick in the letter list: stores the position and letter, redraws the list, then
 * reloads singers for that letter.
 */
final class SingerListLetterClickListener implements AdapterView.OnItemClickListener {
	final SingerListActivity singerActivity;

	SingerListLetterClickListener(SingerListActivity singeractivity) {
		singerActivity = singeractivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		singerActivity.letterPosition = i;
		// Adapter items must be Strings, or this cast throws ClassCastException.
		singerActivity.selectedLetter = (String) adapterview.getAdapter()
				.getItem(i);
		// The adapter is cast to ArrayAdapter; any other adapter type throws ClassCastException
		// here.
		ArrayAdapter arrayadapter = (ArrayAdapter) adapterview
				.getAdapter();
		if (arrayadapter != null)
			arrayadapter.notifyDataSetChanged();
		// the digits entry is queried as "0"
		if (singerActivity.selectedLetter != null
				&& singerActivity.selectedLetter
						.equals(singerActivity.digitsLabel))
			singerActivity.selectedLetter = "0";
		// For the digits entry, selectedLetter holds "0", not digitsLabel, when this runs;
		// letterPosition still holds that entry's position.
		singerActivity.loadSingers();
	}
}
