package com.allavel.mv4tv.activity;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {
  final SettingDetailActivity activity;

  SettingClickListener(SettingDetailActivity paramSettingDetailActivity) {
    this.activity = paramSettingDetailActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Every click, whichever view, calls showOptionDialog with 2 and the current toggleLabels.
    SettingDetailActivity.showOptionDialog(this.activity, 2, this.activity.toggleLabels);
  }
}
