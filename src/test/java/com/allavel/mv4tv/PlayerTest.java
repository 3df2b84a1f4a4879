package com.allavel.mv4tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.videoplayer.VideoPlayerSWActivity;
import com.allavel.mv4tv.videoplayer.VideoPlayerV4Activity;
import com.allavel.mv4tv.videoplayer.VideoView;
import com.allavel.videoplayer.VitamioVideoView;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The two players (jobs 19-24) with the extras a list screen passes; the host plays 200 s streams. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
  static final String PAGE = "http://v.youku.example/v_show/101.html";
  static final String URL1 = "http://media.vendor-service.example/mv/101.mp4";
  static final String URL2 = "http://media.vendor-service.example/mv/101b.mp4";
  static final String BAD = "http://media.vendor-service.example/mv/bad.mp4";
  static final int LENGTH = 200000;
  ActivityController<? extends Activity> controller;

  @Before
  public void media() {
    for (String url : new String[] {URL1, URL2})
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(LENGTH, 50));
    MediaInfo failing = new MediaInfo(LENGTH, 50);
    failing.scheduleErrorAtOffset(1000, 1, 0);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BAD), failing);
  }

  /** Intent as ShortVideoResultCallback builds it. */
  static Intent extras(String... urls) {
    return new Intent().putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(urls)))
        .putExtra("referer", PAGE).putExtra("assetName", "青春纪念册").putExtra("isOnline", true)
        .putExtra("needAutoPlayNext", true).putExtra("resourceCode", "youku").putExtra("videoType", 1);
  }

  /** Starts a player as the host does, supplying its surface, and waits until it plays. */
  <T extends Activity> T launch(Class<T> cls, Intent intent) throws InterruptedException {
    ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
    controller = c;
    SurfaceView view = c.get().findViewById(R.id.VideoView01);
    for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
      cb.surfaceCreated(view.getHolder());
    assertTrue(waitFor(() -> position(c.get()) >= 0 && playing(c.get())));
    return c.get();
  }

  static boolean playing(Activity a) {
    View v = a.findViewById(R.id.VideoView01);
    return v instanceof VideoView ? ((VideoView) v).isPlaying() : ((VitamioVideoView) v).isPlaying();
  }

  static long position(Activity a) {
    View v = a.findViewById(R.id.VideoView01);
    return v instanceof VideoView ? ((VideoView) v).getCurrentPosition() : ((VitamioVideoView) v).getCurrentPosition();
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static boolean waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(30);
      ShadowLooper.idleMainLooper();
    }
    return done.getAsBoolean();
  }

  static void key(Activity a, int code) {
    a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void hardPlayerPlaysPausesAndSeeks() throws Exception {
    VideoPlayerV4Activity p = launch(VideoPlayerV4Activity.class, extras(URL1));
    assertEquals(" 青春纪念册", text(p, R.id.video_subject));
    assertEquals("00:03:20", text(p, R.id.duration));
    assertEquals(View.GONE, p.findViewById(R.id.loading_progress_middle).getVisibility());

    key(p, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    assertFalse(playing(p));
    assertEquals("暂停中", text(p, R.id.request_resourcename));
    p.findViewById(R.id.btn_play).performClick();
    assertTrue(playing(p));

    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertEquals(View.INVISIBLE, p.findViewById(R.id.videoplayer_controller_ll).getVisibility());
    long before = position(p);
    key(p, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertTrue(waitFor(() -> position(p) >= before + 30000));
    assertEquals(View.VISIBLE, p.findViewById(R.id.videoplayer_controller_ll).getVisibility());
    p.findViewById(R.id.btn_rewind).performClick();
    assertTrue(waitFor(() -> position(p) < before + 30000));
  }
}
