package com.allavel.mv4tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.allavel.mv4tv.activity.*;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SettingsShotTmp {
  static void shot(View root, String name) throws Exception {
    Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    try (FileOutputStream o = new FileOutputStream("/tmp/settings_shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
  }
  @Test public void shots() throws Exception {
    for (int t : new int[]{100, 101}) {
      Activity a = Robolectric.buildActivity(SettingDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class).putExtra("settingType", t)).setup().get();
      for (int i = 0; i < 10; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
      shot(a.getWindow().getDecorView(), "page" + t);
      if (t == 100) {
        a.findViewById(R.id.setting_system_entrance_rl).performClick(); ShadowLooper.idleMainLooper();
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(-1).performClick();
        for (int i = 0; i < 20; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
        shot(d.getWindow().getDecorView(), "lines");
      }
    }
    KSAboutActivity k = Robolectric.buildActivity(KSAboutActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    shot(k.getWindow().getDecorView(), "about");
    k.findViewById(R.id.ksapp_detectione_btn).performClick(); 
    for (int i = 0; i < 20; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
    shot(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "detect");
    MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
    m.findViewById(R.id.main_setting_tv).requestFocus();
    for (int i = 0; i < 10; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
    shot(m.getWindow().getDecorView(), "tab");
  }
}
