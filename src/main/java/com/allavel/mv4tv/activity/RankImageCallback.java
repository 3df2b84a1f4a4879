package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;

/**
 * Puts a loaded image into a rank row's ImageView and reveals its overlay.
 */
final class RankImageCallback implements ImageLoader.ImageCallback {
  final RankListActivity.RankAdapter adapter;
  final ImageView imageView;
  final ImageView overlayView;
  final Object item;

  RankImageCallback(RankListActivity.RankAdapter paramRankAdapter, ImageView paramImageView1, ImageView paramImageView2) {
    this.adapter = paramRankAdapter;
    this.imageView = paramImageView1;
    this.overlayView = paramImageView2;
    this.item = paramImageView1 == null ? null : paramImageView1.getTag();
  }

  @Override
  public final void onImageLoaded(Drawable paramDrawable) {
    // A null drawable changes nothing, so the overlay becomes visible only once an image
    // actually arrives. Nor does an image for a row the view no longer shows (its tag changed).
    if (paramDrawable != null && (this.imageView == null || this.imageView.getTag() == this.item)) {
      if (this.imageView != null) {
        this.imageView.setImageDrawable(paramDrawable);
      }
      if (this.overlayView != null)
        this.overlayView.setVisibility(View.VISIBLE);
    }
  }
}
