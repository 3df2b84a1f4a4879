package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;

/**
 * Applies an image that finished loading later. A null drawable is ignored, so the placeholder
 * stays.
 */
final class PosterImageCallback implements ImageLoader.ImageCallback {
  final Rank4IndexActivity.RankAdapter adapterHolder;
  final ImageView posterView;
  final ImageView reflectView;

  PosterImageCallback(Rank4IndexActivity.RankAdapter adapterHolder, ImageView posterView, ImageView reflectView) {
    this.adapterHolder = adapterHolder;
    this.posterView = posterView;
    this.reflectView =  reflectView;
  }

  @Override
  public void onImageLoaded(Drawable imageDrawable) {
    if(imageDrawable != null){
      if (posterView != null) {
        posterView.setImageDrawable(imageDrawable);
      }
      if (reflectView != null) {               
        // Only makes the reflection view visible. No reflection bitmap is set here.
        reflectView.setVisibility(View.VISIBLE);
      }
    }
  }
}
