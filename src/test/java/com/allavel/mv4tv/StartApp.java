/*
 * Runs the app's start-up once and reports what it produced; there are no assertions, so it fails
 * only if a step throws. The NATIVE graphics mode and the 960x540 landscape mdpi qualifiers make
 * the decor view draw real pixels at a TV-sized 960 by 540. The timing follows the app: two
 * seconds for the splash, then the preview surface, then about three seconds for loads and media
 * preparation.
 */
package com.allavel.mv4tv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavel.mv4tv.activity.MainActivity;
import com.allavel.mv4tv.activity.WelcomeActivity;
import com.allavel.mv4tv.videoplayer.HomeVideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start (README): the host's part only. Robolectric launches WelcomeActivity, the splash hands on to
 * MainActivity, the home preview gets the media and surface a device gives, and the main screen's
 * visible text is printed and its screenshot written to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

  @Test
  public void start() throws Exception {
    InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
    // what a device does for the home preview: decodes any stream (10 s here) and makes the surface
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 50));
    WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
    // Two seconds of looper time reaches the splash's delayed start of MainActivity.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    MainActivity main = Robolectric.buildActivity(MainActivity.class,
        Shadows.shadowOf(welcome).getNextStartedActivity()).setup().get();
    HomeVideoView video = main.findViewById(R.id.videoView);
    // Robolectric's fake surface holder never creates a surface on its own; calling each
    // registered callback stands in for that, so the preview can open its media.
    for (SurfaceHolder.Callback cb : Shadows.shadowOf(video).getFakeSurfaceHolder().getCallbacks())
      cb.surfaceCreated(video.getHolder());
    // 30 rounds of 100 ms real sleep plus 100 ms of looper time, about 3 s, give background loads
    // and media preparation time to report back.
    for (int i = 0; i < 30; i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
    View root = main.getWindow().getDecorView();
    StringBuilder text = new StringBuilder();
    collectText(root, text);
    System.out.println("Main screen text:" + text);
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File("target/screenshots/main.png");
    // mkdirs creates the folder on the first run. The relative path resolves against the test's
    // working directory.
    out.getParentFile().mkdirs();
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("Screenshot: " + out.getAbsolutePath());
  }

  private static void collectText(View view, StringBuilder text) {
    // INVISIBLE and GONE views are both skipped, together with everything under them.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      text.append("\n  ").append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Depth-first in child order, so the printed text follows the view tree rather than the
      // screen layout.
      for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), text);
    }
  }
}
