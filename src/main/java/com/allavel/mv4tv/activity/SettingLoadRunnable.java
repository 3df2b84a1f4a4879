/*
 * Reads the saved entrance setting and the ApiPaths service items, then stores that list and a
 * parallel array of names on the activity. For each item whose value equals the saved setting, it
 * posts message 0 with the item's name.
 */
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
    String entranceValue = PlayerSettings.readCurrentSetting(this.activity.getApplication());
    this.activity.serviceList = ApiPaths.getInstance(this.activity.getApplication()).getServiceItems();
    // The array has the same length and order as serviceList, so priorityNames[i] is the name of
    // item i.
    this.activity.priorityNames = new String[this.activity.serviceList.size()];
    for (int i = 0; i < this.activity.serviceList.size(); i++) {
      ApiPaths.ServiceItem item = this.activity.serviceList.get(i);
      this.activity.priorityNames[i] = item.getName();
      // entranceValue must not be null; if several items match, each one sends its own message.
      if (entranceValue.equals(item.getValue())) {
        Message message = this.activity.handler.obtainMessage();
        message.what = 0;
        message.obj = item.getName();
        message.sendToTarget();
      }
    }
  }
}
