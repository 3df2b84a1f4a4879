package com.allavel.mv4tv.activity;

import android.os.Message;

import com.allavel.mv4tv.data.ApiPaths;
import com.allavel.mv4tv.data.PlayerSettings;

final class SettingLoadRunnable
  implements Runnable
{
  final SettingDetailActivity activity;

  SettingLoadRunnable(SettingDetailActivity paramSettingDetailActivity)
  {
    this.activity = paramSettingDetailActivity;
  }

  @Override
  public final void run() {
    // Must not be null, since equals is called on it for each item.
    String str1 = PlayerSettings.readCurrentSetting(this.activity.getApplication());
    this.activity.serviceList = ApiPaths.getInstance(this.activity.getApplication()).getLanguageItems();
    // priorityNames stays index-aligned with serviceList.
    this.activity.priorityNames = new String[this.activity.serviceList.size()];
    for (int i = 0; i < this.activity.serviceList.size(); i++) {
      ApiPaths.LanguageItem localLanguageItem = (ApiPaths.LanguageItem)this.activity.serviceList.get(i);
      this.activity.priorityNames[i] = localLanguageItem.getName();
      // A message 0 with the item name is sent for every match, so duplicate values send more than
      // one.
      if (str1.equals(localLanguageItem.getValue())) {
        Message localMessage = this.activity.handler.obtainMessage();
        localMessage.what = 0;
        localMessage.obj = localLanguageItem.getName();
        localMessage.sendToTarget();
      }
    }
  }
}
