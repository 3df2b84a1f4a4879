/*
 * Background step that turns the registry's type-two category map into an array for
 * RankListActivity's wheel. The array follows the map's key iteration order. It also records the
 * array position whose key equals the activity's rankId, or 0 if none matches. Both are handed to
 * ApplyRankDataRunnable on the UI thread.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.model.SingerCategory;

import java.util.Iterator;
import java.util.Map;

final class LoadRankMapThread extends Thread{
  final RankListActivity activity;

  LoadRankMapThread(RankListActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    int index = 0;
    int selectItem = 0;
    ConfigRegistry configRegistry = ConfigRegistry.getInstance();
    // The load is triggered by getItems being null, but the data read next is getTypeTwoItems. If
    // that map is null, the thread ends without posting anything to the UI.
    if(configRegistry.getItems() == null){
      configRegistry.loadItems(this.activity.activity);
    }
    Map<Integer, SingerCategory> iteMap = configRegistry.getTypeTwoItems();
    if(iteMap == null) return;
    Iterator<Integer> iterator = iteMap.keySet().iterator();
    Integer key = null;
    SingerCategory[] rankCategories = new SingerCategory[iteMap.size()];
    while(iterator.hasNext()){
      key = iterator.next();
      // Example: keys iterate as 5, 9, 12 and rankId is 9, so selectItem becomes 1 while the array
      // fills positions 0, 1 and 2.
      if(key.intValue() == this.activity.rankId){
        selectItem = index;
      }
      rankCategories[index++] = iteMap.get(key);
    }
    this.activity.runOnUiThread(new ApplyRankDataRunnable(this,rankCategories,selectItem));
  }
}
