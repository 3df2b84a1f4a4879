/*
 * Robolectric tests that drive the TV home screen, as a remote would, against the channel feed the
 * app itself reads. Setup starts the welcome screen and follows the activity it launches into
 * MainActivity. It then hands the preview video view a created surface, so the preview can start
 * playing. Every clip the shadow media player opens runs for 10 s, except that in the error test
 * the first clip fails after 1 s. Each test works out the title the preview should show from the
 * same JSON the app parses. It then advances the main looper's clock and polls with waitFor until
 * the hint text and the playing state match.
 */
package com.allavel.mv4tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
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
  /**
   * Both the app and rows() read this feed; rows() keeps the entries of its "response" array whose
   * channelid matches.
   */
  static final String CHANNELS = "http://w.vendor-service.example/webservice/tv/mv/mv4tv_kslive.jsp";
  /**
   * Lets the media-info provider in startApp pick its behaviour by the name of the running test.
   */
  @Rule public TestName test = new TestName();
  MainActivity main;

  @Before
  public void startApp() {
    // With touch mode off, requestFocus and findFocus behave as they do under a remote, so the
    // focus assertions below hold.
    InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
    // Set before the start, which may already open the first clip (the error test fails that clip after 1 s).
    int[] sources = {0};
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      // 10000 ms per clip with a 50 ms preparation delay; the tests advance the clock by 10 s to
      // end a clip.
      ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 50);
      // The post-increment makes the comparison see 0 only on the first call, so only the first
      // clip of playerErrorMovesToNextClip fails; every later clip in that test plays cleanly.
      if (test.getMethodName().equals("playerErrorMovesToNextClip") && sources[0]++ == 0)
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
      return info;
    });
    WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
    // Idling 2 s runs the welcome screen's posted work, so it has started its next activity; that
    // intent is then built as MainActivity.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    main = Robolectric.buildActivity(MainActivity.class,
        shadowOf(welcome).getNextStartedActivity()).setup().get();
    HomeVideoView video = main.findViewById(R.id.videoView);
    // A shadow SurfaceView never creates a surface itself, so each registered callback is told
    // directly; without this the video view has nothing to render to and the preview never plays.
    for (SurfaceHolder.Callback cb : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
      cb.surfaceCreated(video.getHolder());
  }

  /**
   * Each round sleeps 50 ms of real time, so background fetches can finish, and idles 50 ms of
   * looper time, so their posted results run; 150 rounds cap the wait at about 7.5 s of each. The
   * final check is returned so callers can assert on it.
   */
  static boolean waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
    return done.getAsBoolean();
  }

  /** The server's rows (series) of a channel, in order. */
  static JSONArray rows(int channel) throws Exception {
    JSONArray found = new JSONArray();
    try (InputStream in = new URL(CHANNELS).openStream()) {
      // The "\A" delimiter matches only at the start of input, so next() returns the whole body as
      // one string.
      JSONArray rows = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("response");
      for (int i = 0; i < rows.length(); i++)
        if (rows.getJSONObject(i).getInt("channelid") == channel) found.put(rows.getJSONObject(i));
    }
    return found;
  }

  /** The title of a channel's clip i, counting through its series in turn. */
  static String title(JSONArray rows, int i) throws Exception {
    // Subtracts each series' clip count until i falls inside one. Example: with series of 3 and 2
    // clips, i = 4 skips the first (i becomes 1) and returns the second series' clip 1. An index
    // past the last clip makes getJSONObject throw.
    for (int r = 0; ; r++) {
      JSONArray clips = rows.getJSONObject(r).getJSONArray("contentlist");
      if (i < clips.length()) return clips.getJSONObject(i).getString("title");
      i -= clips.length();
    }
  }

  /** The clip the preview starts a channel with: picked by the time of day in its first series. */
  static int startClip(JSONArray rows) throws Exception {
    // Calls the app's own time-of-day function with the first series' length, so the test expects
    // the same start clip the fragment picks.
    return HomeTabFragment.getMVContentPosition(rows.getJSONObject(0).getJSONArray("contentlist").length());
  }

  /**
   * The shown title, or "" while the hint layout is hidden, so no title comparison can pass while
   * the hint is not visible.
   */
  String hint() {
    View hint = main.findViewById(R.id.video_hint_ll);
    return hint.getVisibility() == View.VISIBLE
        ? ((TextView) main.findViewById(R.id.video_hint_01)).getText().toString() : "";
  }

  @Test
  public void previewPlaysChannelClipsInTurn() throws Exception {
    JSONArray rows = rows(1);
    int first = startClip(rows);
    HomeVideoView video = main.findViewById(R.id.videoView);
    String title1 = title(rows, first), title2 = title(rows, first + 1);
    assertTrue(waitFor(() -> video.isPlaying() && hint().equals(title1)));
    // Once the clip plays, the middle loading spinner must already be hidden.
    assertEquals(View.GONE, main.findViewById(R.id.loading_progress_middle).getVisibility());
    // Advancing exactly one clip length ends the first clip; the next title is first + 1, counted
    // across series by title().
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    assertTrue(waitFor(() -> video.isPlaying() && hint().equals(title2)));
  }

  @Test
  public void previewPlaysOnlyOnTheHomePage() throws Exception {
    HomeVideoView video = main.findViewById(R.id.videoView);
    assertTrue(waitFor(video::isPlaying));
    main.findViewById(R.id.main_rank_tv).requestFocus();
    // Checked without waiting: moving focus to the rank tab stops the preview at once, and
    // focusing the home tab restarts it.
    assertFalse(video.isPlaying());
    main.findViewById(R.id.main_home_tv).requestFocus();
    assertTrue(waitFor(video::isPlaying));
  }

  @Test
  public void playerErrorMovesToNextClip() throws Exception {
    JSONArray rows = rows(1);
    String title1 = title(rows, startClip(rows)), title2 = title(rows, startClip(rows) + 1);
    HomeVideoView video = main.findViewById(R.id.videoView);
    assertTrue(waitFor(() -> video.isPlaying() && hint().equals(title1)));
    // This 1 s matches the error scheduled in startApp; the player treats the error like a
    // completion and moves on to clip + 1.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(waitFor(() -> video.isPlaying() && hint().equals(title2)));
  }

  @Test
  public void afterTheLastChannelPlaybackWrapsToTheFirstAndItsRow() throws Exception {
    KSGridView nav = main.findViewById(R.id.nav_list);
    HomeVideoView video = main.findViewById(R.id.videoView);
    // The first channel's clip plays first, so no URL request of it is still on its way after the switch.
    assertTrue(waitFor(() -> nav.getAdapter() != null && nav.getAdapter().getCount() > 1 && video.isPlaying() && !hint().isEmpty()));
    int last = nav.getAdapter().getCount() - 1;
    // A null view is enough for the grid's item-click listener; this picks the last channel.
    nav.performItemClick(null, last, last);
    JSONArray lastRows = rows(((AppCategory) nav.getAdapter().getItem(last)).getId());
    int clips = 0;
    // The total clip count of the last channel bounds how many 10 s steps can pass before playback
    // must reach the wrap.
    for (int r = 0; r < lastRows.length(); r++) clips += lastRows.getJSONObject(r).getJSONArray("contentlist").length();
    // On wrapping, playback starts the first channel at its clip 0, not at its time-of-day start
    // clip.
    String wrapTitle = title(rows(((AppCategory) nav.getAdapter().getItem(0)).getId()), 0);
    String startTitle = title(lastRows, startClip(lastRows));
    assertTrue(waitFor(() -> video.isPlaying() && hint().equals(startTitle)));
    // Each round ends one clip; the loop stops early once the first channel's first title appears,
    // and the assertion after it fails if it never did.
    for (int i = 0; i < clips && !hint().equals(wrapTitle); i++) {
      ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
      assertTrue(waitFor(() -> video.isPlaying() && !hint().isEmpty()));
    }
    assertEquals(wrapTitle, hint());
    // icon_img marks the playing channel's row: shown on row 0 after the wrap and gone on the last
    // row.
    assertEquals(View.VISIBLE, nav.getAdapter().getView(0, null, nav).findViewById(R.id.icon_img).getVisibility());
    assertEquals(View.GONE, nav.getAdapter().getView(last, null, nav).findViewById(R.id.icon_img).getVisibility());
  }

  @Test
  public void fullScreenChannelBarPicksAndSavesChannelBackLeaves() throws Exception {
    KSGridView nav = main.findViewById(R.id.nav_list);
    assertTrue(waitFor(() -> nav.getAdapter() != null && nav.getAdapter().getCount() > 1));
    View videoBg = main.findViewById(R.id.videoview_bg);
    videoBg.requestFocus();
    // Clicking the focused preview frame enters full screen: the right panel and top bar hide, the
    // channel bar shows and the pager stops scrolling.
    videoBg.performClick();
    ShadowLooper.idleMainLooper();
    KSViewPager pager = main.findViewById(R.id.main_viewpager);
    assertEquals(View.GONE, main.findViewById(R.id.main_right_rl).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.top_rl).getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.id.nav_rl).getVisibility());
    assertFalse(pager.getCanScroll());

    AppCategory second = (AppCategory) nav.getAdapter().getItem(1);
    nav.performItemClick(null, 1, 1);
    // Picking a channel in the bar stores its id through PlayerSettings straight away.
    assertEquals(second.getId(), PlayerSettings.getSavedCategoryId(main));
    JSONArray rows = rows(second.getId());
    String title = title(rows, startClip(rows));
    HomeVideoView video = main.findViewById(R.id.videoView);
    assertTrue(waitFor(() -> video.isPlaying() && hint().equals(title)));
    // Five seconds of inactivity hides the channel bar.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    // The bar hides after 5 s; a D-pad key shows it again; Back hides it first, then leaves full screen.
    assertEquals(View.GONE, main.findViewById(R.id.nav_rl).getVisibility());
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    assertEquals(View.VISIBLE, main.findViewById(R.id.nav_rl).getVisibility());
    // The first Back only hides the bar; the second restores the normal layout and the activity
    // keeps running.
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
    // With the partner package not installed, the tile offers to download it in an alert dialog.
    main.findViewById(R.id.home_scale01_fl).performClick();
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(offer.isShowing());
    offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    // Accepting opens a second dialog, which shows the download progress.
    Dialog download = ShadowDialog.getLatestDialog();
    assertNotSame(offer, download);
    // The install intent is sent only after the download completes, so waiting for it also waits
    // for the file.
    assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
    Intent install = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    File apk = new File(install.getData().getPath());
    assertTrue(apk.getName().equals(UrlTemplates.packageName + ".apk") && apk.length() > 0);
    ProgressBar bar = download.findViewById(R.id.progressbar);
    // The bar's maximum is the file length in bytes, and it ends full with a 100% label while its
    // dialog is dismissed.
    assertEquals(apk.length(), bar.getMax());
    assertEquals(bar.getMax(), bar.getProgress());
    assertEquals("100%", ((TextView) download.findViewById(R.id.progress_tv)).getText().toString());
    assertFalse(download.isShowing());
  }

  @Test
  public void partnerTileOpensThePartnerAppWhenInstalled() {
    PackageInfo partner = new PackageInfo();
    partner.packageName = UrlTemplates.packageName;
    // Registering the package and a launcher activity for it in the shadow package manager makes
    // the tile launch that activity instead of offering a download.
    shadowOf(main.getPackageManager()).installPackage(partner);
    ResolveInfo start = new ResolveInfo();
    start.activityInfo = new ActivityInfo();
    start.activityInfo.packageName = UrlTemplates.packageName;
    start.activityInfo.name = UrlTemplates.packageName + ".Start";
    shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(UrlTemplates.packageName), start);
    main.findViewById(R.id.home_scale01_fl).performClick();
    // Null means that no alert dialog was shown at all during this test.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(start.activityInfo.name, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void tilePostersComeFromTheCategoryPhotos() throws Exception {
    // The bundled loading image is 32x18; the server's category photos are 64x36.
    ImageView poster = main.findViewById(R.id.home_scale02_fl).findViewById(R.id.poster_img);
    // The loading image is 32 wide, so a width of 64 means the photo fetched from the server has
    // replaced it.
    assertTrue(waitFor(() -> poster.getDrawable().getIntrinsicWidth() == 64));
  }

  @Test
  public void specialTileOpensRankIndex() {
    main.findViewById(R.id.home_scale02_fl).performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(Rank4IndexActivity.class.getName(), next.getComponent().getClassName());
    // The extra defaults to 0 here, so 1 proves the tile sets isIndex itself.
    assertEquals(1, next.getIntExtra("isIndex", 0));
  }

  /** A remote key as the window takes it: the focused views' handlers first, else focus moves that way. */
  void press(int keyCode, int direction) {
    View focused = main.getWindow().getDecorView().findFocus();
    // When no handler consumes the key down, the default focus move in that direction is emulated;
    // the key up is sent either way.
    if (!main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) focused.focusSearch(direction).requestFocus(direction);
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }

  @Test
  public void remoteStartsOnThePreviewFrameWhoseOkEntersFullScreen() {
    View videoBg = main.findViewById(R.id.videoview_bg);
    // On start, focus rests on the preview frame.
    assertSame(videoBg, main.getWindow().getDecorView().findFocus());
    press(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
    assertSame(main.findViewById(R.id.home_scale01_fl), main.getWindow().getDecorView().findFocus());
    press(KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT);
    // Left returns focus to the frame, and the centre key clicks it, which enters full screen.
    press(KeyEvent.KEYCODE_DPAD_CENTER, 0);
    assertEquals(View.GONE, main.findViewById(R.id.main_right_rl).getVisibility());
  }
}
