package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.util.ImageUtil;

/**
 * Sets the loaded image and puts a reflection made from it into the overlay. A null drawable, or
 * one for a singer the image view no longer shows (its tag changed), changes neither view.
 */
final class SingerHotImageCallback implements ImageLoader.ImageCallback {

	SingerHotImageCallback(SingerHotActivity.SingerHotAdapter adapter,
			ImageView imageview, ImageView overlay) {
		this.adapter = adapter;
		this.image = imageview;
		this.overlay = overlay;
		this.singer = imageview == null ? null : imageview.getTag();
	}

	@Override
	public final void onImageLoaded(Drawable drawable) {
		if (drawable != null && (image == null || image.getTag() == singer)) {
            if(this.image != null)this.image.setImageDrawable(drawable);
            if(this.overlay != null)this.overlay.setImageBitmap(ImageUtil.createDrawableReflection(drawable));
		}
	}

	final SingerHotActivity.SingerHotAdapter adapter;
	final ImageView image;
	final ImageView overlay;
	final Object singer;
}
