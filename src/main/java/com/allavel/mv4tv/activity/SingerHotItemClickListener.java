/*
 * Opens SingerDetailActivity for the clicked singer with three extras. "title" holds the current
 * category's name, or an empty string when no category is set. "singer" holds the clicked
 * SingerItem, and "list" holds the activity's whole singers list.
 */
package com.allavel.mv4tv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.mv4tv.data.model.SingerItem;

import java.io.Serializable;

final class SingerHotItemClickListener implements AdapterView.OnItemClickListener {
	SingerHotItemClickListener(SingerHotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view,
			int position, long i) {
		SingerItem item = (SingerItem) adapter.getAdapter()
				.getItem(position);
		String title = "";
		if(activity.category != null){
			title = activity.category.getName();
		}
		Intent intent = new Intent();
		intent.setClass(activity.activity, SingerDetailActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("singer", item);
		// When singers is null, the "list" extra is put as null.
		intent.putExtra("list", (Serializable)activity.singers);
		activity.startActivity(intent);
	}
	final SingerHotActivity activity;
}
