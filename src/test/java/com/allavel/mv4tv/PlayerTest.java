/*
 * Tests for the hardware player, the software player and the list screen that starts them, plus
 * the base class's channel-advance logic. Before each test, URL1 and URL2 are registered as 200 s
 * streams, BAD as one that errors after 1 s, and MISSING is left without media. Players are built
 * with the extras a list screen sends, given their surface by hand, and then driven by key events,
 * clicks and advances of the main looper's clock. List tests let the app resolve stream URLs over
 * the network and poll with waitFor until it starts a player for a result.
 */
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

import com.allavel.mv4tv.activity.MianBasePlayerActivity;
import com.allavel.mv4tv.activity.RankListActivity;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.model.AppCategory;
import com.allavel.mv4tv.data.model.AppSeries;
import com.allavel.mv4tv.data.model.FlvResult;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.videoplayer.VideoPlayerSWActivity;
import com.allavel.mv4tv.videoplayer.VideoPlayerV4Activity;
import com.allavel.mv4tv.videoplayer.VideoView;
import com.allavel.videoplayer.VitamioVideoView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.util.concurrent.TimeUnit;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Playing from a list and the two players (jobs 17-25): players start with the extras a list screen
 * passes; the host supplies the surface and plays each stream for 200 s.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
  /**
   * Sent as the referer, and also the prefix of the saved-progress keys, for example PAGE +
   * "_1_position".
   */
  static final String PAGE = "http://v.youku.example/v_show/101.html";
  static final String URL1 = "http://media.vendor-service.example/mv/101.mp4";
  static final String URL2 = "http://media.vendor-service.example/mv/101b.mp4";
  static final String BAD = "http://media.vendor-service.example/mv/bad.mp4";
  static final String MISSING = "http://media.vendor-service.example/mv/missing.mp4"; // no media: cannot be opened
  /**
   * 200 s, which the duration label formats as 00:03:20; advancing the clock by it ends one
   * stream.
   */
  static final int LENGTH = 200000;
  /**
   * Controller of the activity that open() built last; the progress test uses it to pause, stop
   * and destroy that player.
   */
  ActivityController<? extends Activity> controller;

  @Before
  public void media() {
    for (String url : new String[] {URL1, URL2})
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(LENGTH, 50));
    MediaInfo failing = new MediaInfo(LENGTH, 50);
    // Error code 1 at 1000 ms, so a player on BAD plays for one second and then fails.
    failing.scheduleErrorAtOffset(1000, 1, 0);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BAD), failing);
  }

  /** Intent as ShortVideoResultCallback builds it. */
  static Intent extras(String... urls) {
    // Several URLs make the player number its sections; videoType and resourceCode pick the source
    // label shown in the menu.
    return new Intent().putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(urls)))
        .putExtra("referer", PAGE).putExtra("assetName", "青春纪念册").putExtra("isOnline", true)
        .putExtra("needAutoPlayNext", true).putExtra("resourceCode", "youku").putExtra("videoType", 1);
  }

  /** Starts a player as the host does, supplying its surface, and waits until it plays. */
  <T extends Activity> T launch(Class<T> cls, Intent intent) throws InterruptedException {
    T a = open(cls, intent);
    // Fails the test if the player is not playing within waitFor's limit.
    assertTrue(waitFor(() -> playing(a)));
    return a;
  }

  <T extends Activity> T open(Class<T> cls, Intent intent) {
    // setup() runs create, start and resume; the surface callbacks are then fired by hand, because
    // without a surface the player never starts.
    ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
    controller = c;
    SurfaceView view = c.get().findViewById(R.id.VideoView01);
    for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
      cb.surfaceCreated(view.getHolder());
    return c.get();
  }

  static boolean playing(Activity a) {
    View v = a.findViewById(R.id.VideoView01);
    // The hardware player holds a VideoView and the software player a VitamioVideoView; any other
    // view type causes a ClassCastException.
    return v instanceof VideoView ? ((VideoView) v).isPlaying() : ((VitamioVideoView) v).isPlaying();
  }

  static long position(Activity a) {
    View v = a.findViewById(R.id.VideoView01);
    return v instanceof VideoView ? ((VideoView) v).getCurrentPosition() : ((VitamioVideoView) v).getCurrentPosition();
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static int icon(Activity a, int id) {
    // The resource id the drawable was inflated from, which tells which button icon is shown.
    return shadowOf(((android.widget.ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  static boolean waitFor(BooleanSupplier done) throws InterruptedException {
    // 250 rounds of 20 ms, so at most about 5 s of real time and 5 s of looper time.
    for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
    return done.getAsBoolean();
  }

  static void key(Activity a, int code) {
    // Calls onKeyDown directly, bypassing focus and dispatch, and then runs whatever the handler
    // posted.
    a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void hardPlayerPlaysPausesAndSeeks() throws Exception {
    VideoPlayerV4Activity p = launch(VideoPlayerV4Activity.class, extras(URL1));
    // With a single URL the subject has no section prefix, only a leading space; with two URLs it
    // reads as in the next test.
    assertEquals(" 青春纪念册", text(p, R.id.video_subject));
    assertEquals("00:03:20", text(p, R.id.duration));
    assertEquals(View.GONE, p.findViewById(R.id.loading_progress_middle).getVisibility());

    key(p, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    assertFalse(playing(p));
    assertEquals("暂停中", text(p, R.id.request_resourcename));
    p.findViewById(R.id.btn_play).performClick();
    assertTrue(playing(p));

    // Five idle seconds hide the controller before the seek.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertEquals(View.INVISIBLE, p.findViewById(R.id.videoplayer_controller_ll).getVisibility());
    long before = position(p);
    key(p, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(View.GONE, p.findViewById(R.id.loading_progress_middle).getVisibility()); // seek done, playing
    // DPAD_RIGHT seeks at least 30 s ahead and brings the controller back.
    assertTrue(waitFor(() -> position(p) >= before + 30000));
    assertEquals(View.VISIBLE, p.findViewById(R.id.videoplayer_controller_ll).getVisibility());
    p.findViewById(R.id.btn_rewind).performClick();
    // The rewind button moves the position back below the point the seek reached.
    assertTrue(waitFor(() -> position(p) < before + 30000));
  }

  @Test
  public void nextPreviousAndResultOkAtListEnd() throws Exception {
    VideoPlayerV4Activity p = launch(VideoPlayerV4Activity.class, extras(URL1, URL2));
    assertEquals("第1节/共2节 青春纪念册", text(p, R.id.video_subject));
    p.findViewById(R.id.btn_next).performClick();
    assertTrue(waitFor(() -> text(p, R.id.video_subject).startsWith("第2节") && playing(p)));
    p.findViewById(R.id.btn_prev).performClick();
    assertTrue(waitFor(() -> text(p, R.id.video_subject).startsWith("第1节") && playing(p)));
    // Advancing one full length completes section 1, and the player moves on to section 2 by
    // itself.
    ShadowLooper.idleMainLooper(LENGTH, TimeUnit.MILLISECONDS);
    assertTrue(waitFor(() -> text(p, R.id.video_subject).startsWith("第2节") && playing(p)));
    // Completing the last section finishes the player with RESULT_OK.
    ShadowLooper.idleMainLooper(LENGTH, TimeUnit.MILLISECONDS);
    assertTrue(p.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
  }

  @Test
  public void controllerHidesAfterFiveSecondsVolumeKeysBackHidesThenLeaves() throws Exception {
    VideoPlayerV4Activity p = launch(VideoPlayerV4Activity.class, extras(URL1));
    View bar = p.findViewById(R.id.videoplayer_controller_ll);
    assertEquals(View.VISIBLE, bar.getVisibility());
    ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    // At 4 s the controller still shows; it hides on the fifth second.
    assertEquals(View.VISIBLE, bar.getVisibility());
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(View.INVISIBLE, bar.getVisibility());
    android.media.AudioManager audio = (android.media.AudioManager) p.getSystemService(Activity.AUDIO_SERVICE);
    int volume = audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
    key(p, KeyEvent.KEYCODE_DPAD_UP);
    // DPAD_UP raises the music stream by exactly one step and shows the volume overlay, which
    // hides again after 1 s.
    assertEquals(volume + 1, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
    View volumeBar = p.findViewById(R.id.operation_volume_brightness);
    assertEquals(View.VISIBLE, volumeBar.getVisibility());
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(View.GONE, volumeBar.getVisibility());
    key(p, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(View.VISIBLE, bar.getVisibility());
    // The first Back only hides the controller; the second Back, sent as a down and an up,
    // finishes the activity.
    p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(View.INVISIBLE, bar.getVisibility());
    assertFalse(p.isFinishing());
    p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(p.isFinishing());
  }

  @Test
  public void fullScreenToggleIsSaved() throws Exception {
    VideoPlayerV4Activity p = launch(VideoPlayerV4Activity.class, extras(URL1));
    assertFalse(PlayerSettings.isFullScreen(p));
    p.findViewById(R.id.btn_playersetting).performClick();
    // Each click flips the saved flag, and the button then shows the icon for the other mode.
    assertTrue(PlayerSettings.isFullScreen(p));
    assertEquals(R.drawable.videoplayer_controller_defaultscreen_bg, icon(p, R.id.btn_playersetting));
    p.findViewById(R.id.btn_playersetting).performClick();
    assertFalse(PlayerSettings.isFullScreen(p));
    assertEquals(R.drawable.videoplayer_controller_fullscreen_bg, icon(p, R.id.btn_playersetting));
  }

  @Test
  public void menuDecoderSwitchOpensTheOtherPlayerWithTheList() throws Exception {
    VideoPlayerV4Activity p = launch(VideoPlayerV4Activity.class, extras(URL1, URL2));
    key(p, KeyEvent.KEYCODE_MENU);
    android.app.Dialog menu = ShadowDialog.getLatestDialog();
    // The menu dialog shows the current decoder and source labels.
    assertEquals("硬解", ((TextView) menu.findViewById(R.id.setting_sw_value_tv)).getText().toString());
    assertEquals("优酷", ((TextView) menu.findViewById(R.id.setting_source_value_tv)).getText().toString());
    menu.findViewById(R.id.sw_gt).performClick();
    // Switching the decoder sets the flag, starts the software player with continueDlgStyle 1 and
    // finishes this activity.
    assertTrue(PlayerSettings.isVitamioEnabled(p));
    Intent next = shadowOf(p).getNextStartedActivity();
    assertEquals(VideoPlayerSWActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(1, next.getIntExtra("continueDlgStyle", 0));
    assertTrue(p.isFinishing());
    VideoPlayerSWActivity sw = launch(VideoPlayerSWActivity.class, next);
    // The forwarded intent still carries both URLs, so the software player starts at section 1 of
    // 2.
    assertEquals("第1节/共2节 青春纪念册", text(sw, R.id.video_subject));
  }

  @Test
  public void progressSavedOnPauseAndResumedAfterPrompt() throws Exception {
    launch(VideoPlayerV4Activity.class, extras(URL1, URL2)).findViewById(R.id.btn_next).performClick();
    Activity first = controller.get();
    assertTrue(waitFor(() -> text(first, R.id.video_subject).startsWith("第2节") && playing(first)));
    ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
    // Pausing after 20 s in section 2 stores section index 1 and a played time of at least 20000
    // ms under the page's keys.
    controller.pause();
    SharedPreferences saved = first.getSharedPreferences(first.getString(R.string.video_progress_settings), 0);
    assertEquals(1, saved.getInt(PAGE + "_1_position", -1));
    int playedTime = saved.getInt(PAGE + "_1_playedTime", -1);
    assertTrue(playedTime >= 20000);
    controller.stop().destroy();

    // With continueDlgStyle 0, the new player finds the saved progress and asks whether to resume.
    Intent again = extras(URL1, URL2).putExtra("continueDlgStyle", 0);
    ActivityController<VideoPlayerV4Activity> c = Robolectric.buildActivity(VideoPlayerV4Activity.class, again).setup();
    VideoPlayerV4Activity p = c.get();
    SurfaceView view = p.findViewById(R.id.VideoView01);
    for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
      cb.surfaceCreated(view.getHolder());
    assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
    AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(shadowOf(prompt).getMessage().toString().startsWith("上次收看到 第 2 节"));
    prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // The negative button resumes at the saved section and at or past the saved time.
    assertTrue(waitFor(() -> playing(p) && position(p) >= playedTime));
    assertTrue(text(p, R.id.video_subject).startsWith("第2节"));
  }

  @Test
  public void playbackErrorToastsAndClosesLiveRestarts() throws Exception {
    VideoPlayerV4Activity p = launch(VideoPlayerV4Activity.class, extras(BAD));
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(waitFor(p::isFinishing));
    assertEquals("播放出错", ShadowToast.getTextOfLatestToast());
    // A failed stream ends with RESULT_OK as well, so a list screen would move on to its next
    // item.
    assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

    // With isLive set, the same error restarts the stream instead of closing the player.
    VideoPlayerV4Activity live = launch(VideoPlayerV4Activity.class, extras(BAD).putExtra("isLive", true));
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(waitFor(() -> playing(live)));
    assertFalse(live.isFinishing());

    // a source that cannot be opened is an error too in the player
    VideoPlayerV4Activity missing = open(VideoPlayerV4Activity.class, extras(MISSING));
    // Built with open rather than launch, because it never plays.
    assertTrue(waitFor(missing::isFinishing));
    assertEquals("播放出错", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void urlLookupSendsRefererAndAgentAsHeaders() throws Exception {
    // Port 0 takes any free port; the handler records each request's headers and answers 200 with
    // no body.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    List<Headers> got = new ArrayList<>();
    server.createContext("/", ex -> { got.add(ex.getRequestHeaders()); ex.sendResponseHeaders(200, -1); ex.close(); });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mv/101.mp4";
      // A new FlvResult keeps type 0, which makes both players request the URL before using it.
      FlvResult result = new FlvResult(); // a source that is looked up first (type 0)
      result.setReferer(PAGE);
      // The local server sends no redirect, so both lookups return the URL unchanged.
      assertEquals(url, Robolectric.buildActivity(VideoPlayerV4Activity.class).get().getRealUrl(url, result));
      assertEquals(url, Robolectric.buildActivity(VideoPlayerSWActivity.class).get().resolveRedirectUrl(url, result));
      // One request per player, each carrying the page as Referer and a Mozilla-style User-Agent.
      assertEquals(2, got.size());
      for (Headers h : got) {
        assertEquals(PAGE, h.getFirst("Referer"));
        assertTrue(h.getFirst("User-Agent").startsWith("Mozilla/5.0"));
      }
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void softPlayerPlaysSeeksAndHandsBackResultOk() throws Exception {
    VideoPlayerSWActivity p = launch(VideoPlayerSWActivity.class, extras(URL1));
    assertEquals("00:03:20", text(p, R.id.duration));
    key(p, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    assertFalse(playing(p));
    key(p, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    assertTrue(playing(p));
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    long before = position(p);
    key(p, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(View.GONE, p.findViewById(R.id.loading_progress_middle).getVisibility());
    assertTrue(waitFor(() -> position(p) >= before + 30000));
    ShadowLooper.idleMainLooper(LENGTH, TimeUnit.MILLISECONDS);
    assertTrue(p.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    assertEquals("ok", shadowOf(p).getResultIntent().getStringExtra("String"));
  }

  /** A channel player as a subclass would make one (the app has none). */
  public static class ChannelPlayer extends MianBasePlayerActivity {
    /**
     * Sets the base class's fields as a subclass would: the first channel and its first series
     * become current, and next() reports where playNext moved as "channel id/series
     * title/position".
     */
    void start(AppCategory... channels) {
      videoView = new VideoView(this);
      channelList = Arrays.asList(channels);
      currentChannel = channels[0];
      currentKSLive = currentChannel.getSeriesList().get(0);
    }

    String next() {
      playNext();
      return currentChannel.getId() + "/" + currentKSLive.getTitle() + "/" + mvContentPosition;
    }
  }

  static AppCategory channel(int id, String... series) throws Exception {
    AppCategory c = new AppCategory();
    c.setChannelId(id);
    for (String s : series)
      c.getSeriesList().add(AppSeries.parse(new JSONObject(s)));
    return c;
  }

  @Test
  public void channelPlayNextWalksItemsSeriesAndChannelsAndWraps() throws Exception {
    // org.json accepts unquoted keys and single-quoted strings, which keeps these literals short.
    String item = "{title:'x',playurl:'" + PAGE + "'}";
    ChannelPlayer p = Robolectric.buildActivity(ChannelPlayer.class).create().get();
    p.start(channel(1, "{channelid:1,title:'S1',contentlist:[" + item + "," + item + "]}",
            "{channelid:1,title:'S2',contentlist:[" + item + "]}"),
        channel(2, "{channelid:2,title:'T1',contentlist:[" + item + "]}"));
    // Traced: starting at S1 position 0, next moves to S1 position 1, then S2 position 0, then
    // channel 2's T1, then wraps to S1 position 0; the second round repeats this exactly.
    String[] cycle = {"1/S1/1", "1/S2/0", "2/T1/0", "1/S1/0"};
    for (int round = 0; round < 2; round++)
      for (String expected : cycle)
        assertEquals(expected, p.next());

    // a series without items is logged and skipped; a channel without series ends that step
    p = Robolectric.buildActivity(ChannelPlayer.class).create().get();
    p.start(channel(1, "{channelid:1,title:'S1',contentlist:[" + item + "]}", "{channelid:1,title:'E',contentlist:[]}"),
        channel(2), channel(3, "{channelid:3,title:'T1',contentlist:[" + item + "]}"));
    // Traced: from S1 the step reaches the empty series E and stays on it; channel 2 has no
    // series, so the current series is still E; then channel 3's T1, then the wrap to S1.
    for (String expected : new String[] {"1/E/0", "2/E/0", "3/T1/0", "1/S1/0"})
      assertEquals(expected, p.next());
  }

  static String get(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      // Same "\A" trick as above: the whole response body comes back as one string.
      return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
  }

  /** Clicks a board row and returns what the list starts once the server resolved the URLs. */
  static IntentForResult click(RankListActivity list, int row) throws Exception {
    android.widget.GridView grid = list.findViewById(R.id.main_applist_gv);
    grid.performItemClick(null, row, row);
    return started(list);
  }

  static IntentForResult started(Activity list) throws Exception {
    // URLs are resolved in the background, so the list starts its player only after a network
    // round trip.
    assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null));
    return shadowOf(list).getNextStartedActivityForResult();
  }

  @Test
  public void listItemResolvesUrlsOpensPlayerAndAdvancesOnResultOk() throws Exception {
    // The "id" extra picks which board the list loads.
    RankListActivity list = Robolectric.buildActivity(RankListActivity.class, new Intent().putExtra("id", 15)).setup().get();
    android.widget.GridView grid = list.findViewById(R.id.main_applist_gv);
    assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2));
    RankItem first = (RankItem) grid.getAdapter().getItem(0);
    IntentForResult sent = click(list, 0);
    assertEquals(VideoPlayerV4Activity.class.getName(), sent.intent.getComponent().getClassName());
    assertEquals(10, sent.requestCode);
    // The item's trimmed keyword is sent as the referer, and its title as the asset name.
    assertEquals(first.getKeyword().trim(), sent.intent.getStringExtra("referer"));
    assertEquals(first.getTitle(), sent.intent.getStringExtra("assetName"));
    ArrayList<String> urls = sent.intent.getStringArrayListExtra("urls");
    // The first resolved URL appears in the lookup response for the same keyword.
    assertTrue(get("http://service.vendor-service.example/flvcatServlet?sourceUrl=" + first.getKeyword().trim()).contains(urls.get(0)));
    assertTrue(waitFor(() -> {
      // The local server's request log shows a report carrying the item's id; exceptions count as
      // not yet, so polling continues.
      try { return get("http://127.0.0.1/stub/requests?path=videodr.jsp").contains("assetid=" + first.getId()); }
      catch (Exception e) { return false; }
    }));
    for (String url : urls)
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(LENGTH, 50));
    VideoPlayerV4Activity player = launch(VideoPlayerV4Activity.class, sent.intent);
    // Runs every section to its end, so the player finishes with its result.
    ShadowLooper.idleMainLooper(LENGTH * urls.size(), TimeUnit.MILLISECONDS);
    assertTrue(waitFor(player::isFinishing));

    // Feeding RESULT_OK back makes the list show a toast and start the next row on its own.
    shadowOf(list).receiveResult(sent.intent, shadowOf(player).getResultCode(), null);
    assertEquals("自动播放下一首", ShadowToast.getTextOfLatestToast());
    IntentForResult next = started(list);
    RankItem second = (RankItem) grid.getAdapter().getItem(1);
    assertEquals(second.getKeyword().trim(), next.intent.getStringExtra("referer"));

    PlayerSettings.putBoolean(list, list.getString(R.string.setting_thirdparty_videoplayer_key), true);
    // With the third-party player setting on, the list starts the software player instead.
    assertEquals(VideoPlayerSWActivity.class.getName(), click(list, 2).intent.getComponent().getClassName());
    get("http://127.0.0.1/stub/fail?path=flvcatServlet&count=1");
    // The local server has been told to fail the next lookup once, so this click ends in the
    // network-problem toast.
    grid.performItemClick(null, 0, 0);
    assertTrue(waitFor(() -> list.getString(R.string.network_problem).equals(ShadowToast.getTextOfLatestToast())));
  }
}
