/*
 * Robolectric tests for the rank boards on a landscape 960x540 mdpi screen with native graphics.
 * They cover the home tile that opens a board, the board screen and its index variant, the wheel
 * panel that switches boards by D-pad or click, retry after failed loads, paging and late posters,
 * and the wheel widget on its own. Boards load off the main thread, so every check polls with
 * waitUntil, which advances the main looper and sleeps until the condition holds. Tests that
 * redirect the static ApiUrls.mvRankByTypeUrl or ConfigRegistry items put them back in finally,
 * because later tests in the same process read the same values.
 */
package com.allavel.mv4tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.mv4tv.activity.MainActivity;
import com.allavel.mv4tv.activity.Rank4IndexActivity;
import com.allavel.mv4tv.activity.RankListActivity;
import com.allavel.mv4tv.data.ApiUrls;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.util.TextUtil;
import com.allavel.wheel.widget.OnWheelScrollListener;
import com.allavel.wheel.widget.WheelView;
import com.allavel.wheel.widget.adapters.ArrayWheelAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class RankTest {

  /** A TV has no touch mode: focus moves by D-pad. */
  @Before
  public void noTouchMode() {
    // Leaving touch mode is needed before each test: in touch mode requestFocus fails on views
    // that are not focusable in touch mode, and the key helpers depend on a focused view.
    InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
  }

  /**
   * Polls for up to 20 seconds. Each round runs main-looper work due within 50 ms, then sleeps 20
   * ms so background loads can post their results. The condition is read once more after the loop,
   * so a timeout fails the test rather than passing silently.
   */
  private static void waitUntil(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 20000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      // Advancing the paused looper clock by 50 ms also runs messages posted with a delay, not
      // only those already due.
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      try { Thread.sleep(20); } catch (InterruptedException e) { }
    }
    assertTrue(done.getAsBoolean());
  }

  /** The intent a rank tile sends. */
  private static Intent board(int id) {
    // The id extra picks the board; it is the same extra the home tile sends, as
    // tileWithConfigPosterOpensItsBoard checks.
    return new Intent(RuntimeEnvironment.getApplication(), RankListActivity.class).putExtra("id", id);
  }

  private static int rows(Activity a) {
    // Counts adapter items, not child views, so rows that have not been laid out still count.
    return ((GridView) a.findViewById(R.id.main_applist_gv)).getAdapter().getCount();
  }

  private static String logo(Activity a) {
    return ((TextView) a.findViewById(R.id.top_logo_tv)).getText().toString();
  }

  /**
   * Sends only ACTION_DOWN through the activity, so it reaches whichever view has focus. The
   * looper is then idled so posted work such as a board load can start. Returns whether some view
   * consumed the key.
   */
  private static boolean key(Activity a, int code) {
    boolean used = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    ShadowLooper.idleMainLooper();
    return used;
  }

  private static boolean wheelFilled(Activity a) {
    // The panel is ready only when both hold: the wheel has an adapter and the event view that
    // takes its focus and clicks is shown.
    return ((WheelView) a.findViewById(R.id.wheelview)).getViewAdapter() != null
        && a.findViewById(R.id.wheelEventView).getVisibility() == View.VISIBLE;
  }

  /** Opens a board and, as the user does with D-pad left, puts focus on the wheel panel. */
  private static RankListActivity openBoard(int id, int expectedRows) {
    // setup() runs create, start and resume, but the board loads asynchronously, so the grid is
    // still empty when this returns.
    RankListActivity a = Robolectric.buildActivity(RankListActivity.class, board(id)).setup().get();
    waitUntil(() -> rows(a) == expectedRows && wheelFilled(a));
    // Focus goes to the event view, not the WheelView, because that view receives the D-pad keys
    // meant for the wheel.
    assertTrue(a.findViewById(R.id.wheelEventView).requestFocus());
    return a;
  }

  @Test
  public void tileWithConfigPosterOpensItsBoard() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The rank tab is focused first, as the user would, before its tiles are used.
    main.findViewById(R.id.main_rank_tv).requestFocus();
    ShadowLooper.idleMainLooper();
    View tile = main.findViewById(R.id.rank_us_fl);
    ImageView poster = tile.findViewById(R.id.poster_img);
    // the poster from the category config replaces the bundled art
    int bundled = BitmapFactory.decodeResource(main.getResources(), R.drawable.rank_us).getPixel(0, 0);
    waitUntil(() -> ((BitmapDrawable) poster.getDrawable()).getBitmap().getPixel(0, 0) != bundled);
    tile.performClick();
    Intent sent = shadowOf(main).getNextStartedActivity();
    assertEquals(RankListActivity.class.getName(), sent.getComponent().getClassName());
    // This tile's board id is 18.
    assertEquals(18, sent.getIntExtra("id", -1));

    RankListActivity a = Robolectric.buildActivity(RankListActivity.class, sent).setup().get();
    GridView grid = a.findViewById(R.id.main_applist_gv);
    waitUntil(() -> rows(a) == 12);
    assertEquals("美国榜", logo(a));
    // Board ids 18, 19 and 20 sit at wheel items 3, 4 and 5, so opening id 18 puts the wheel on
    // item 3.
    assertEquals(3, ((WheelView) a.findViewById(R.id.wheelview)).getCurrentItem());
    // A null convertView inflates a fresh row, so the check covers real binding of the first
    // item's three text fields.
    View row = grid.getAdapter().getView(0, null, grid);
    assertFalse(((TextView) row.findViewById(R.id.name_singer_tv)).getText().toString().isEmpty());
    assertFalse(((TextView) row.findViewById(R.id.name_song_tv)).getText().toString().isEmpty());
    assertFalse(((TextView) row.findViewById(R.id.name_resource_tv)).getText().toString().isEmpty());
  }

  @Test
  public void dpadOnWheelStopsAtTheEndAndUpLoadsThePreviousBoard() {
    // Board 20 is the last wheel item, so it starts the wheel at 5.
    RankListActivity a = openBoard(20, 20);
    WheelView wheel = a.findViewById(R.id.wheelview);
    assertEquals(5, wheel.getCurrentItem());
    // DOWN on the last item is still consumed (true), but the item stays at 5 rather than
    // wrapping.
    assertTrue(key(a, KeyEvent.KEYCODE_DPAD_DOWN));
    assertEquals(5, wheel.getCurrentItem());
    // UP moves to item 4, and the wait below shows that this move alone loads that board's 6 rows.
    assertTrue(key(a, KeyEvent.KEYCODE_DPAD_UP));
    assertEquals(4, wheel.getCurrentItem());
    waitUntil(() -> rows(a) == 6);
    assertEquals("英国榜", logo(a));
  }

  @Test
  public void clickingTheWheelPanelReloadsTheBoard() {
    RankListActivity a = openBoard(19, 6);
    ((ArrayAdapter<?>) ((GridView) a.findViewById(R.id.main_applist_gv)).getAdapter()).clear();
    // With the adapter emptied, the 6 rows awaited after the click can only come from a new load.
    assertEquals(0, rows(a));
    a.findViewById(R.id.wheelEventView).performClick();
    waitUntil(() -> rows(a) == 6);
    assertEquals("英国榜", logo(a));
  }

  @Test
  public void failedLoadShowsRetryAndRetryLoads() {
    // Keeps the original URL so the finally block can restore this shared static field.
    String url = ApiUrls.mvRankByTypeUrl;
    // Swaps the host for a name that never resolves, so the board request fails.
    ApiUrls.mvRankByTypeUrl = url.replace("w.vendor-service.example", "offline.invalid");
    RankListActivity a;
    View retry;
    try {
      a = Robolectric.buildActivity(RankListActivity.class, board(15)).setup().get();
      retry = a.findViewById(R.id.refresh_btn);
      waitUntil(() -> retry.getVisibility() == View.VISIBLE);
      // A failed first load leaves the grid empty and shows the retry button.
      assertEquals(0, rows(a));
    } finally {
      // The URL is restored before the retry click, so the retry reaches the working host;
      // restoring it in finally also keeps a failed assert from breaking later tests.
      ApiUrls.mvRankByTypeUrl = url;
    }
    // After the retry, board 15 loads its 20 rows and the retry button is hidden again.
    retry.performClick();
    waitUntil(() -> rows(a) == 20);
    assertEquals(View.GONE, retry.getVisibility());
  }

  @Test
  public void failedReloadOverShownRowsOnlyToasts() {
    RankListActivity a = openBoard(19, 6);
    String url = ApiUrls.mvRankByTypeUrl;
    ApiUrls.mvRankByTypeUrl = url.replace("w.vendor-service.example", "offline.invalid");
    try {
      a.findViewById(R.id.wheelEventView).performClick();
      // With rows already on screen, a failed reload shows the network_problem toast. The test
      // waits on that text because no retry button is expected.
      waitUntil(() -> a.getString(R.string.network_problem).equals(ShadowToast.getTextOfLatestToast()));
    } finally {
      ApiUrls.mvRankByTypeUrl = url;
    }
    // The 6 rows from the first load are kept, and the retry button stays hidden.
    assertEquals(6, rows(a));
    assertEquals(View.GONE, a.findViewById(R.id.refresh_btn).getVisibility());
  }

  @Test
  public void specialListTakesItsTitleAndPagesIn20More() {
    // isIndex=1 opens the special list, whose title comes from the loaded data rather than a board
    // id.
    Intent home = new Intent(RuntimeEnvironment.getApplication(), Rank4IndexActivity.class).putExtra("isIndex", 1);
    Rank4IndexActivity a = Robolectric.buildActivity(Rank4IndexActivity.class, home).setup().get();
    GridView grid = a.findViewById(R.id.main_applist_gv);
    waitUntil(() -> rows(a) == 20);
    assertEquals("华语MV专题", logo(a));
    // The left wheel panel is hidden in this mode.
    assertEquals(View.GONE, a.findViewById(R.id.main_left_rl).getVisibility());
    // Selecting row 19, the last of the first page, binds it and asks for the next page. That page
    // adds 5 rows, for 25 in all.
    grid.setSelection(19);
    waitUntil(() -> rows(a) == 25);
  }

  @Test
  public void rank4IndexWheelModeSwitchesBoards() {
    // With an id extra, Rank4IndexActivity runs in wheel mode like RankListActivity.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Rank4IndexActivity.class).putExtra("id", 18);
    Rank4IndexActivity a = Robolectric.buildActivity(Rank4IndexActivity.class, intent).setup().get();
    waitUntil(() -> rows(a) == 12 && wheelFilled(a));
    assertEquals("美国榜", logo(a));
    assertTrue(a.findViewById(R.id.wheelEventView).requestFocus());
    // From item 3, DOWN moves to item 4, whose board has 6 rows.
    assertTrue(key(a, KeyEvent.KEYCODE_DPAD_DOWN));
    waitUntil(() -> rows(a) == 6);
    assertEquals("英国榜", logo(a));
  }

  @Test
  public void rank4IndexPosterArrivingAfterItsRowIsReusedLeavesTheRow() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Rank4IndexActivity.class).putExtra("id", 18);
    Rank4IndexActivity a = Robolectric.buildActivity(Rank4IndexActivity.class, intent).setup().get();
    // nanoTime makes the URL unique, so no cached file exists and the poster really arrives after
    // the row is reused.
    String url = "http://w.vendor-service.example/poster/late-" + System.nanoTime() + ".png";
    List<RankItem> items = new ArrayList<RankItem>();
    // Three blank items; only item 0 gets a poster URL.
    for (int i = 0; i < 3; i++) items.add(new RankItem());
    items.get(0).setOplusPhoto(url);
    // RankAdapter is an inner class, so it is built on the activity instance.
    Rank4IndexActivity.RankAdapter adapter = a.new RankAdapter(a, items);
    GridView grid = a.findViewById(R.id.main_applist_gv);
    // the row shows item 1 (no poster) before item 0's poster has loaded
    View row = adapter.getView(0, null, grid);
    adapter.getView(1, row, grid);
    ImageView poster = row.findViewById(R.id.poster_img);
    // The drawable shown after binding item 1 is kept, so the final check can compare instances.
    Drawable placeholder = poster.getDrawable();
    // The loader's cache file is named by the md5 of the URL inside the activity's cache dir.
    File cached = new File(a.getCacheDir(), TextUtil.md5(url));
    // A non-null result from loadDrawable shows the image is now available, so item 0's load has
    // finished. The empty callback is there only to satisfy the call.
    waitUntil(() -> cached.exists() && ImageLoader.getInstance().loadDrawable(a, url, d -> { }) != null);
    // Ten more rounds of 50 ms looper time and 20 ms sleep give any callback posted by the
    // finished load time to run.
    for (int i = 0; i < 10; i++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      try { Thread.sleep(20); } catch (InterruptedException e) { }
    }
    // The same placeholder instance shows that item 0's late poster was not put onto the row now
    // bound to item 1.
    assertSame(placeholder, poster.getDrawable());
  }

  @Test
  public void specialListOffersRetryWhenTheConfigFailsToLoad() throws Exception {
    // The private items field of the ConfigRegistry singleton is read by reflection, saved, then
    // set to null, so the activity must fetch the config again.
    Field items = ConfigRegistry.class.getDeclaredField("items");
    items.setAccessible(true);
    Object config = items.get(ConfigRegistry.getInstance());
    items.set(ConfigRegistry.getInstance(), null);
    // This call asks the local test server to fail the next config request once, so the fetch the
    // activity starts fails.
    new URL("http://127.0.0.1/stub/fail?path=mv4tvConfig.jsp&count=1").openStream().close();
    try {
      // isIndex=1 on the board screen needs the config, so the failed fetch surfaces there.
      RankListActivity a = Robolectric.buildActivity(RankListActivity.class, board(15).putExtra("isIndex", 1)).setup().get();
      View retry = a.findViewById(R.id.refresh_btn);
      waitUntil(() -> retry.getVisibility() == View.VISIBLE);
      // The loading panel is hidden once retry is offered, so the two are never shown together.
      assertEquals(View.GONE, a.findViewById(R.id.loading_rl).getVisibility());
    } finally {
      // The saved config goes back into the singleton for later tests.
      items.set(ConfigRegistry.getInstance(), config);
    }
  }

  @Test
  public void wheelMovesWithinItsItemsAndTellsListeners() {
    Activity host = Robolectric.setupActivity(Activity.class);
    // A WheelView built with null attributes uses its defaults, which give the five visible rows
    // checked below.
    WheelView wheel = new WheelView(host, null);
    List<String> events = new ArrayList<String>();
    wheel.addChangingListener(() -> events.add("changed"));
    wheel.addClickingListener(() -> events.add("clicked"));
    wheel.addScrollingListener(new OnWheelScrollListener() {
      public void onScrollingStarted() { events.add("started"); }
      public void onScrollingFinished() { events.add("finished"); }
    });
    // getItemView returns a plain TextView per item and reuses convertView, so the test reads item
    // text straight from the children.
    wheel.setViewAdapter(new ArrayWheelAdapter<String>(host, new String[] {"a", "b", "c"}) {
      public View getItemView(int index, View convertView, ViewGroup parent) {
        TextView v = convertView == null ? new TextView(context) : (TextView) convertView;
        v.setText(items[index]);
        return v;
      }
    });
    // five rows around the current item, the two above item 0 empty
    assertEquals(5, wheel.getChildCount());
    // Child 2 is the middle of the five rows and shows the current item, 0.
    assertEquals("a", ((TextView) wheel.getChildAt(2)).getText().toString());

    // Without animation, only the changing listener fires.
    wheel.setCurrentItem(1);
    assertEquals("[changed]", events.toString());
    events.clear();
    // Items 3 and -1 are outside 0..2, so both calls are ignored and no listener fires.
    wheel.setCurrentItem(3, true);
    wheel.setCurrentItem(-1, true);
    assertEquals("[]", events.toString());
    // An animated move in range reports started, changed and finished in that order, all before
    // the call returns.
    wheel.setCurrentItem(2, true);
    assertEquals("[started, changed, finished]", events.toString());
    assertEquals("c", ((TextView) wheel.getChildAt(2)).getText().toString());

    // drag one row (100 px) down: the item above comes to the middle
    events.clear();
    // A height of 500 gives five rows of 100 px: row tops at 0, 100, 200, 300 and 400.
    wheel.layout(0, 0, 100, 500);
    touch(wheel, MotionEvent.ACTION_DOWN, 200);
    // Moving from 200 to 310 drags 110 px down, which is one row, so the current item goes from 2
    // to 1.
    touch(wheel, MotionEvent.ACTION_MOVE, 310);
    touch(wheel, MotionEvent.ACTION_UP, 310);
    assertEquals(1, wheel.getCurrentItem());
    assertEquals("[started, changed, finished]", events.toString());
    // a tap without dragging on a row with an item is a click; on an empty row it is not
    events.clear();
    // y 250 lies in the middle row (200 to 300), which holds item 1, so the tap is a click. y 450
    // is the bottom row, which would hold item 3, and item 3 does not exist.
    touch(wheel, MotionEvent.ACTION_DOWN, 250);
    touch(wheel, MotionEvent.ACTION_UP, 250);
    touch(wheel, MotionEvent.ACTION_DOWN, 450);
    touch(wheel, MotionEvent.ACTION_UP, 450);
    assertEquals("[clicked]", events.toString());
    // A click does not change the current item.
    assertEquals(1, wheel.getCurrentItem());
  }

  /**
   * Builds an event at x 50, the middle of the 100 px wide layout, with down time equal to event
   * time.
   */
  private static void touch(View v, int action, float y) {
    long now = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
  }
}
