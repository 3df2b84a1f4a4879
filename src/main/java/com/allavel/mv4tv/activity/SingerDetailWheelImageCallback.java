package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;

/**
 * Sets a loaded image on a wheel item view. Nothing happens if either the drawable or the view is
 * null, or if the view now shows another singer (its tag changed).
 */
final class SingerDetailWheelImageCallback implements
        ImageLoader.ImageCallback {

    SingerDetailWheelImageCallback(SingerDetailActivity.SingerWheelAdapter singerwheeladapter,
            ImageView imageview) {
        adapter = singerwheeladapter;
        image = imageview;
        singer = imageview == null ? null : imageview.getTag();
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        if ((drawable != null) && (image != null) && (image.getTag() == singer)) {
            image.setImageDrawable(drawable);
        }
    }

    final SingerDetailActivity.SingerWheelAdapter adapter;
    final ImageView image;
    final Object singer;
}
