/*
 * Runs on the UI thread with the category array built by LoadRankMapThread. It puts a wheel
 * adapter over that array and selects the precomputed index, then shows and focuses the wheel's
 * event view. A null array leaves the wheel and the event view as they were.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

import com.allavel.mv4tv.data.model.SingerCategory;

final class ApplyRankDataRunnable implements Runnable {

  final SingerCategory[] rankCategories;
  final LoadRankMapThread owner;
  final int selectedIndex;

  ApplyRankDataRunnable(LoadRankMapThread owner, SingerCategory[] rankCategories, int selectedIndex) {
    this.owner = owner;
    this.rankCategories = rankCategories;
    this.selectedIndex = selectedIndex;
  }

  @Override
  public void run() {
    if(rankCategories != null){
      owner.activity.wheelView.setViewAdapter(owner.activity.
                                              new RankWheelAdapter(owner.activity.activity, rankCategories));
      owner.activity.wheelView.setCurrentItem(selectedIndex);
      // currentIndex is synced to the initial selection, so the scroll listener does not treat it as
      // a change.
      owner.activity.currentIndex = selectedIndex;
      // The event view may be absent from the layout. When it is present, it is made visible and
      // focused only after the adapter and the selection are set.
      if(owner.activity.wheelEventView != null) {
        owner.activity.wheelEventView.setVisibility(View.VISIBLE);
        owner.activity.wheelEventView.requestFocus();
      }
    }
  }
}
