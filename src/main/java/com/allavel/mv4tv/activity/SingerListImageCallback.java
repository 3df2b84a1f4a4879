package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.util.ImageUtil;

/**
 * Sets a loaded drawable on the first view and its reflection bitmap on the second; either view
 * may be null, and a null drawable, or one for a singer the first view no longer shows (its tag
 * changed), changes nothing.
 */
final class SingerListImageCallback implements ImageLoader.ImageCallback {
	final SingerListActivity.SingerAdapter adapter;
	final ImageView imageView;
	final ImageView bitmapView;
	final Object singer;

	SingerListImageCallback(SingerListActivity.SingerAdapter singeradapter1,
			ImageView imageview1, ImageView imageview2) {
		adapter = singeradapter1;
		imageView = imageview1;
		bitmapView = imageview2;
		singer = imageview1 == null ? null : imageview1.getTag();
	}

	@Override
	public final void onImageLoaded(Drawable drawable) {
		if (drawable != null && (imageView == null || imageView.getTag() == singer)) {
			if (imageView != null) {
				imageView.setImageDrawable(drawable);
			}
			if (bitmapView != null) {
				bitmapView.setImageBitmap(ImageUtil.createDrawableReflection(drawable));
			}
		}
	}
}
