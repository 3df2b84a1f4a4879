package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.util.ImageUtil;

/**
 * Sets a loaded drawable on the first view and its reflection bitmap on the second; either view
 * may be null, and a null drawable changes nothing.
 */
final class SingerListImageCallback implements ImageLoader.ImageCallback {
	final SingerListActivity.SingerAdapter adapter;
	final ImageView imageView;
	final ImageView bitmapView;

	SingerListImageCallback(SingerListActivity.SingerAdapter singeradapter1,
			ImageView imageview1, ImageView imageview2) {
		adapter = singeradapter1;
		imageView = imageview1;
		bitmapView = imageview2;
	}

	@Override
	public final void onImageLoaded(Drawable drawable) {
		if (drawable != null) {
			if (imageView != null) {
				imageView.setImageDrawable(drawable);
			}
			if (bitmapView != null) {
				bitmapView.setImageBitmap(ImageUtil.createDrawableReflection(drawable));
			}
		}
	}
}
