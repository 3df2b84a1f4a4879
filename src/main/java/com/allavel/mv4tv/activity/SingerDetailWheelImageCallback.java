package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;

/**
 * Sets a loaded image on a wheel item view. Nothing happens if either the drawable or the view is
 * null.
 */
final class SingerDetailWheelImageCallback implements
        ImageLoader.ImageCallback {

    SingerDetailWheelImageCallback(SingerDetailActivity.SingerWheelAdapter singerwheeladapter,
            ImageView imageview) {
        adapter = singerwheeladapter;
        image = imageview;
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        if ((drawable != null) && (image != null)) {
            image.setImageDrawable(drawable);
        }
    }

    final SingerDetailActivity.SingerWheelAdapter adapter;
    final ImageView image;
}
