package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;

/**
 * Sets the loaded image on a list cell, then makes the overlay visible. A null drawable, or one
 * for an item the cell no longer shows (its tag changed), leaves both views untouched.
 */
final class SingerDetailAdapterImageCallback implements ImageLoader.ImageCallback {

	SingerDetailAdapterImageCallback(
			SingerDetailActivity.SingerListAdapter singerlistadapter,
			ImageView imageview, ImageView imageview1) {
		adapter = singerlistadapter;
		image = imageview;
		overlay = imageview1;
		item = imageview == null ? null : imageview.getTag();
	}

	@Override
	public final void onImageLoaded(Drawable drawable) {
		if (drawable != null && (image == null || image.getTag() == item)) {
			if (image != null)
				image.setImageDrawable(drawable);
			if (overlay != null)
				overlay.setVisibility(View.VISIBLE);
		}
	}

	final SingerDetailActivity.SingerListAdapter adapter;
	final ImageView image;
	final ImageView overlay;
	final Object item;
}
