package com.allavel.mv4tv.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.allavel.mv4tv.data.ImageLoader;

/**
 * Applies an image that finished loading later. A null drawable is ignored, so the placeholder
 * stays; so is an image for a row the poster view no longer shows (its tag changed).
 */
final class PosterImageCallback implements ImageLoader.ImageCallback {
  final Rank4IndexActivity.RankAdapter adapterHolder;
  final ImageView posterView;
  final ImageView iconView;
  final Object item;

  PosterImageCallback(Rank4IndexActivity.RankAdapter adapterHolder, ImageView posterView, ImageView iconView) {
    this.adapterHolder = adapterHolder;
    this.posterView = posterView;
    this.iconView =  iconView;
    this.item = posterView == null ? null : posterView.getTag();
  }

  @Override
  public void onImageLoaded(Drawable imageDrawable) {
    if(imageDrawable != null && (posterView == null || posterView.getTag() == item)){
      if (posterView != null) {
        posterView.setImageDrawable(imageDrawable);
      }
      if (iconView != null) {               
        // Only makes the play icon visible.
        iconView.setVisibility(View.VISIBLE);
      }
    }
  }
}
