package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;

/**
 * Puts a loaded image into a search result row's ImageView and reveals its overlay.
 */
final class SearchResultImageCallback implements ImageLoader.ImageCallback {
  final SeachResultActivity.ResultAdapter adapter;
  final ImageView imageView;
  final ImageView overlayView;

  SearchResultImageCallback(SeachResultActivity.ResultAdapter paramResultAdapter, ImageView paramImageView1, ImageView paramImageView2)
  {
    this.adapter = paramResultAdapter;
    this.imageView = paramImageView1;
    this.overlayView = paramImageView2;
  }

  @Override
  public final void onImageLoaded(Drawable paramDrawable) {
    // A null drawable changes nothing, so the overlay becomes visible (0) only once an image
    // actually arrives.
    if (paramDrawable != null) {
      if (this.imageView != null) {
        this.imageView.setImageDrawable(paramDrawable);
      }
      if (this.overlayView != null)
        this.overlayView.setVisibility(0);
    }
  }
}
