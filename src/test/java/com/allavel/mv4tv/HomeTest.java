package com.allavel.mv4tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.mv4tv.activity.MainActivity;
import com.allavel.mv4tv.activity.Rank4IndexActivity;
import com.allavel.mv4tv.activity.WelcomeActivity;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.UrlTemplates;
import com.allavel.mv4tv.data.model.AppCategory;
import com.allavel.mv4tv.fragment.HomeTabFragment;
import com.allavel.mv4tv.videoplayer.HomeVideoView;
import com.allavel.mv4tv.view.KSGridView;
import com.allavel.mv4tv.view.KSViewPager;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Home tab (jobs 5-8) against the server replacement; the host plays any source for 10 s. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeTest {
  static final String CHANNELS = "http://w.vendor-service.example/webservice/tv/mv/mv4tv_kslive.jsp";
  MainActivity main;

  @Before
  public void startApp() {
    InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 50));
    WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    main = Robolectric.buildActivity(MainActivity.class,
        shadowOf(welcome).getNextStartedActivity()).setup().get();
    HomeVideoView video = main.findViewById(R.id.videoView);
    for (SurfaceHolder.Callback cb : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
      cb.surfaceCreated(video.getHolder());
  }

  static boolean waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
    return done.getAsBoolean();
  }

  /** The clip titles of a channel row of the server's channel list, in order. */
  static JSONArray clips(int channel) throws Exception {
    try (InputStream in = new URL(CHANNELS).openStream()) {
      JSONArray rows = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("response");
      for (int i = 0; i < rows.length(); i++)
        if (rows.getJSONObject(i).getInt("channelid") == channel)
          return rows.getJSONObject(i).getJSONArray("contentlist");
    }
    return null;
  }

  String hint() {
    View hint = main.findViewById(R.id.video_hint_ll);
    return hint.getVisibility() == View.VISIBLE
        ? ((TextView) main.findViewById(R.id.video_hint_01)).getText().toString() : "";
  }

  @Test
  public void previewPlaysChannelClipsInTurn() throws Exception {
    JSONArray clips = clips(1);
    int first = HomeTabFragment.getMVContentPosition(clips.length());
    HomeVideoView video = main.findViewById(R.id.videoView);
    String title1 = clips.getJSONObject(first).getString("title");
    boolean ok = waitFor(() -> video.isPlaying() && hint().equals(title1));
    assertTrue(video.isPlaying() + "/" + hint() + "/" + ((TextView) main.findViewById(R.id.request_resourcename)).getText() + "/" + main.findViewById(R.id.loading_progress_middle).getVisibility(), ok);
    assertEquals(View.GONE, main.findViewById(R.id.loading_progress_middle).getVisibility());
    if (first + 1 < clips.length()) {
      String title2 = clips.getJSONObject(first + 1).getString("title");
      ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
      assertTrue(waitFor(() -> video.isPlaying() && hint().equals(title2)));
    }
  }

  @Test
  public void fullScreenChannelBarPicksAndSavesChannelBackLeaves() throws Exception {
    KSGridView nav = main.findViewById(R.id.nav_list);
    assertTrue(waitFor(() -> nav.getAdapter() != null && nav.getAdapter().getCount() > 1));
    View videoBg = main.findViewById(R.id.videoview_bg);
    videoBg.requestFocus();
    System.out.println("FOCUS0 " + main.getCurrentFocus() + " " + videoBg.isFocusable() + " " + videoBg.getWidth() + " " + videoBg.isInTouchMode() + " " + videoBg.requestFocus() + " " + videoBg.isShown());
    for (android.view.ViewParent p = videoBg.getParent(); p instanceof android.view.ViewGroup; p = p.getParent()) System.out.println("FOCUSP " + p + " " + ((android.view.ViewGroup) p).getFocusedChild());
    for (android.view.ViewParent p = videoBg.getParent(); p instanceof android.view.ViewGroup; p = p.getParent()) System.out.println("FOCUSQ " + p + " " + ((android.view.ViewGroup) p).getFocusedChild());
    System.out.println("FOCUS1 " + main.getCurrentFocus() + " " + videoBg.isFocused()+ " " + videoBg.hasFocus());
    videoBg.performClick();
    System.out.println("FOCUS2 " + main.getCurrentFocus() + " " + videoBg.isFocused() + " " + main.getWindow().getDecorView().findFocus() + " " + main.getWindow().getDecorView() + " " + videoBg.getRootView());
    ShadowLooper.idleMainLooper();
    KSViewPager pager = main.findViewById(R.id.main_viewpager);
    assertEquals(View.GONE, main.findViewById(R.id.main_right_rl).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.top_rl).getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.id.nav_rl).getVisibility());
    assertFalse(pager.getCanScroll());

    AppCategory second = (AppCategory) nav.getAdapter().getItem(1);
    nav.performItemClick(null, 1, 1);
    assertEquals(second.getId(), PlayerSettings.getSavedCategoryId(main));
    JSONArray clips = clips(second.getId());
    String title = clips.getJSONObject(HomeTabFragment.getMVContentPosition(clips.length())).getString("title");
    HomeVideoView video = main.findViewById(R.id.videoView);
    assertTrue(waitFor(() -> video.isPlaying() && hint().equals(title)));
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    // The bar hides after 5 s; a D-pad key shows it again; Back hides it first, then leaves full screen.
    assertEquals(View.GONE, main.findViewById(R.id.nav_rl).getVisibility());
    System.out.println("FOCUS " + main.getCurrentFocus());
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    System.out.println("FOCUS " + main.getCurrentFocus());
    assertEquals(View.VISIBLE, main.findViewById(R.id.nav_rl).getVisibility());
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(View.GONE, main.findViewById(R.id.nav_rl).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.main_right_rl).getVisibility());
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(View.VISIBLE, main.findViewById(R.id.main_right_rl).getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.id.top_rl).getVisibility());
    assertTrue(pager.getCanScroll());
    assertFalse(main.isFinishing());
  }

  @Test
  public void partnerTileOffersApkAndDownloadsItWithProgress() throws Exception {
    main.findViewById(R.id.home_scale01_fl).performClick();
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(offer.isShowing());
    offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    Dialog download = ShadowDialog.getLatestDialog();
    assertNotSame(offer, download);
    assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
    Intent install = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    File apk = new File(install.getData().getPath());
    assertTrue(apk.getName().equals(UrlTemplates.packageName + ".apk") && apk.length() > 0);
    ProgressBar bar = download.findViewById(R.id.progressbar);
    assertEquals(apk.length(), bar.getMax());
    assertEquals(bar.getMax(), bar.getProgress());
    assertEquals("100%", ((TextView) download.findViewById(R.id.progress_tv)).getText().toString());
    assertFalse(download.isShowing());
  }

  @Test
  public void specialTileOpensRankIndex() {
    main.findViewById(R.id.home_scale02_fl).performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(Rank4IndexActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(1, next.getIntExtra("isIndex", 0));
  }
}
