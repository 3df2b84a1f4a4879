/*
 * Robolectric tests of the singer screens: the singer tab on MainActivity, SingerHotActivity,
 * SingerListActivity and SingerDetailActivity. Each test starts a screen with intent extras
 * through start. The screens load their data off the main thread, so waitFor alternates real
 * sleeps with main-looper idling until the expected views appear. Some tests skip the network and
 * push results straight into a screen's private handler with deliver. failNext and the
 * ConfigRegistry reflection are used to force load failures. The config is a process-wide
 * singleton, so any test that clears it must restore it before it ends.
 */
package com.allavel.mv4tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.mv4tv.activity.MainActivity;
import com.allavel.mv4tv.activity.SingerDetailActivity;
import com.allavel.mv4tv.activity.SingerHotActivity;
import com.allavel.mv4tv.activity.SingerListActivity;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.VideoListResult;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.data.model.SingerItem;
import com.allavel.wheel.widget.WheelView;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Singer tab, hot singers, singers by letter and singer detail, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SingerTest {

  /**
   * Polls at most 200 times at 50 ms each, about 10 s in all. Each round idles the main looper so
   * messages posted by load threads actually run. The condition is checked before the first sleep,
   * so one that already holds costs nothing. The final assert fails the test if the condition
   * never became true.
   */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(done.getAsBoolean());
  }

  /**
   * The extras Intent only carries the bundle, and putExtras copies its extras onto an Intent
   * aimed at cls. setup() takes the screen through create, start, postCreate, resume and visible,
   * so its first load has already started on return.
   */
  private static <T extends Activity> T start(Class<T> cls, Intent extras) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /**
   * getChildAt indexes the children currently laid out, not adapter positions, so this matches the
   * adapter only while the grid sits at its top. A position with no laid-out child yields null
   * here and a NullPointerException; that is why callers first wait for getChildCount.
   */
  private static String name(GridView grid, int position) {
    return ((TextView) grid.getChildAt(position).findViewById(R.id.name_tv)).getText().toString();
  }

  /**
   * Only the id and the singer field are set; every other field keeps its default.
   */
  private static SingerItem singer(long id, String name) {
    SingerItem item = new SingerItem();
    item.setId(id);
    item.setSinger(name);
    return item;
  }

  /**
   * Only the down event is sent, so each assertion checks what the view does on key-down alone.
   */
  private static KeyEvent down(int keyCode) {
    return new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
  }

  /** Sends a load thread's message to the screen's handler and runs it. */
  private static void deliver(Activity a, int what, Object obj) throws Exception {
    // getDeclaredField looks only at the runtime class, so the activity must declare a field named
    // handler itself; an inherited one would throw NoSuchFieldException.
    Field field = a.getClass().getDeclaredField("handler");
    field.setAccessible(true);
    Handler handler = (Handler) field.get(a);
    handler.sendMessage(handler.obtainMessage(what, obj));
    // Idling runs the message on the main looper before deliver returns, so the views can be
    // checked right away.
    ShadowLooper.idleMainLooper();
  }

  private static void failNext(String path) throws Exception {
    // count=1 asks the stub server to fail only the next request for that path. Opening and
    // closing the stream is enough to send the request.
    new URL("http://127.0.0.1/stub/fail?path=" + path + "&count=1").openStream().close();
  }

  private static void waitForRetry(Activity a) throws InterruptedException {
    View retry = a.findViewById(R.id.refresh_btn);
    waitFor(() -> retry.getVisibility() == View.VISIBLE);
    // A failed load must hide the loading overlay as well as show retry, or both would be on
    // screen at once.
    assertEquals(View.GONE, a.findViewById(R.id.loading_rl).getVisibility());
  }

  @Test
  public void singerTabTilesOpenHotAndLanguageScreens() {
    // Focusing the singer tab moves the pager to the singer page, so that page's tiles exist and
    // can be clicked.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.main_singer_tv).requestFocus();
    ShadowLooper.idleMainLooper();
    int[] tiles = {R.id.singer_hot_fl, R.id.singer_zh_fl, R.id.singer_jpko_fl, R.id.singer_us_fl};
    Class<?>[] screens = {SingerHotActivity.class, SingerListActivity.class, SingerListActivity.class,
        SingerListActivity.class};
    for (int i = 0; i < tiles.length; i++) {
      main.findViewById(tiles[i]).performClick();
      // getNextStartedActivity removes the intent it returns, so each pass sees only the screen
      // its own click started.
      Intent next = shadowOf(main).getNextStartedActivity();
      assertEquals(screens[i].getName(), next.getComponent().getClassName());
      // The ids follow tile order: hot 11, zh 12, jpko 13, us 14.
      assertEquals(11 + i, next.getIntExtra("id", -1));
    }
  }

  @Test
  public void hotSingersShowAndClickOpensDetail() throws Exception {
    SingerHotActivity hot = start(SingerHotActivity.class, new Intent().putExtra("id", 11));
    GridView grid = hot.findViewById(R.id.main_applist_gv);
    // getChildCount > 2 guards name(grid, 2) below, which needs a third laid-out child.
    waitFor(() -> grid.getCount() == 12 && grid.getChildCount() > 2);
    assertEquals("热门歌手", ((TextView) hot.findViewById(R.id.top_logo_tv)).getText().toString());
    // the server orders hot singers by their MVs' play counts
    assertEquals("周天乐", name(grid, 0));
    assertEquals("Sakura Mori", name(grid, 1));
    assertEquals("林一帆", name(grid, 2));

    // The arguments are the child view, its position and its row id.
    grid.performItemClick(grid.getChildAt(1), 1, 1);
    Intent next = shadowOf(hot).getNextStartedActivity();
    assertEquals(SingerDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("Sakura Mori", ((SingerItem) next.getSerializableExtra("singer")).getName());
    // The whole hot list goes to the detail screen along with the chosen singer, so its wheel can
    // switch among all 12.
    assertEquals(12, ((ArrayList<?>) next.getSerializableExtra("list")).size());
    assertEquals("热门歌手", next.getStringExtra("title"));
  }

  @Test
  public void hotScreenWithoutListOffersRetry() throws Exception {
    // only category 11 has a hot-list URL; any other id fails and, with nothing listed, shows retry
    SingerHotActivity hot = start(SingerHotActivity.class, new Intent().putExtra("id", 12));
    View retry = hot.findViewById(R.id.refresh_btn);
    waitFor(() -> retry.getVisibility() == View.VISIBLE);
    // Retry takes focus so a remote's OK key presses it without any navigation.
    assertTrue(retry.hasFocus());
    assertEquals(View.GONE, hot.findViewById(R.id.loading_rl).getVisibility());

    // an empty refresh shows the empty view; singers appended later replace it
    View empty = hot.findViewById(R.id.result_null_rl);
    // Message 15 with no data empties the list, and the empty view shows.
    deliver(hot, 15, null);
    assertEquals(View.VISIBLE, empty.getVisibility());
    // Message 11 appends its list. One appended singer is enough to hide the empty view again.
    deliver(hot, 11, Collections.singletonList(singer(1, "林一帆")));
    assertEquals(View.GONE, empty.getVisibility());
    assertEquals(1, ((GridView) hot.findViewById(R.id.main_applist_gv)).getCount());
  }

  @Test
  public void loadsThatCannotStartOfferRetry() throws Exception {
    // a singer category the config does not list
    waitForRetry(start(SingerListActivity.class, new Intent().putExtra("id", 99)));

    // the category config fails to load for the index page and the hot singers
    Field items = ConfigRegistry.class.getDeclaredField("items");
    items.setAccessible(true);
    Object config = items.get(ConfigRegistry.getInstance());
    try {
      // With no config cached, the screen has to fetch it again, and failNext makes that fetch
      // fail.
      items.set(ConfigRegistry.getInstance(), null);
      failNext("mv4tvConfig.jsp");
      waitForRetry(start(SingerDetailActivity.class, new Intent().putExtra("isIndex", 1)));
      // Cleared a second time so the hot screen also starts without a config, whatever the first
      // screen left in the registry.
      items.set(ConfigRegistry.getInstance(), null);
      failNext("mv4tvConfig.jsp");
      waitForRetry(start(SingerHotActivity.class, new Intent().putExtra("id", 11)));
    } finally {
      // Restored even if an assertion fails; the registry is a singleton shared with later tests
      // in the same process.
      items.set(ConfigRegistry.getInstance(), config);
    }
  }

  @Test
  public void letterStripFiltersSingersAndClickOpensDetail() throws Exception {
    SingerListActivity list = start(SingerListActivity.class, new Intent().putExtra("id", 12));
    GridView singers = list.findViewById(R.id.main_applist_gv);
    GridView letters = list.findViewById(R.id.letter_gv);
    // the first load is letter "a" of the zh singers
    waitFor(() -> singers.getChildCount() == 1);
    assertEquals("华语歌手", ((TextView) list.findViewById(R.id.top_logo_tv)).getText().toString());
    assertEquals("安小雅", name(singers, 0));
    // 27 entries: the letters A to Z, then the 0~9 entry at index 26.
    assertEquals(27, letters.getCount());

    // Index 25 is Z, the last letter before the digits entry.
    letters.performItemClick(letters.getChildAt(25), 25, 25); // Z
    waitFor(() -> singers.getChildCount() == 1 && name(singers, 0).equals("周天乐"));

    // left on A wraps to 0~9, right on 0~9 wraps to A
    letters.requestFocus();
    letters.setSelection(0);
    assertTrue(letters.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_LEFT)));
    // Left from index 0 wraps to the last entry, 26, rather than stopping at the edge.
    assertEquals(26, letters.getSelectedItemPosition());
    assertTrue(letters.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_RIGHT)));
    assertEquals(0, letters.getSelectedItemPosition());

    // Back on the singer grid returns to the strip at the chosen letter
    singers.requestFocus();
    // Back is consumed by the grid, which moves focus back to the strip; the screen does not
    // finish.
    assertTrue(singers.dispatchKeyEvent(down(KeyEvent.KEYCODE_BACK)));
    assertTrue(letters.hasFocus());
    // The strip keeps the Z chosen earlier, not the A and 0~9 it was moved through with the arrow
    // keys.
    assertEquals(25, letters.getSelectedItemPosition());
    assertFalse(list.isFinishing());

    singers.performItemClick(singers.getChildAt(0), 0, 0);
    Intent next = shadowOf(list).getNextStartedActivity();
    assertEquals(SingerDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("周天乐", ((SingerItem) next.getSerializableExtra("singer")).getName());
    assertEquals("华语歌手", next.getStringExtra("title"));
  }

  @Test
  public void digitsEntryListsSingersWhoseNameStartsWithADigit() throws Exception {
    SingerListActivity list = start(SingerListActivity.class, new Intent().putExtra("id", 12));
    GridView singers = list.findViewById(R.id.main_applist_gv);
    GridView letters = list.findViewById(R.id.letter_gv);
    waitFor(() -> singers.getChildCount() == 1);
    // The label is read from the adapter, so this holds even when index 26 is not laid out on
    // screen.
    assertEquals("0~9", letters.getAdapter().getItem(26));
    letters.performItemClick(letters.getChildAt(26), 26, 26);
    waitFor(() -> singers.getChildCount() == 1 && name(singers, 0).equals("5号乐队"));
  }

  @Test
  public void detailShowsSongsAndWheelSwitchesSinger() throws Exception {
    ArrayList<SingerItem> all = new ArrayList<SingerItem>();
    all.add(singer(1, "林一帆"));
    all.add(singer(3, "周天乐"));
    all.add(singer(6, "Sakura Mori"));
    SingerDetailActivity detail = start(SingerDetailActivity.class,
        new Intent().putExtra("singer", all.get(1)).putExtra("list", all).putExtra("title", "热门歌手"));
    GridView grid = detail.findViewById(R.id.main_applist_gv);
    TextView count = detail.findViewById(R.id.top_count_tv);
    WheelView wheel = detail.findViewById(R.id.wheelview);
    View wheelEvent = detail.findViewById(R.id.wheelEventView);
    // The grid being filled and the wheel's event view being shown together mark the end of the
    // first load.
    waitFor(() -> grid.getCount() > 0 && wheelEvent.getVisibility() == View.VISIBLE);
    // one page holds all of the singer's playable MVs, so the count line's total is the grid's size
    assertEquals("周天乐 共" + grid.getCount() + "首MV", count.getText().toString());
    assertEquals("热门歌手", ((TextView) detail.findViewById(R.id.top_logo_tv)).getText().toString());
    // The wheel starts on the singer passed in, at index 1 of the list.
    assertEquals(1, wheel.getCurrentItem());

    // Down on the wheel moves to the next singer; 500 ms after it stops that singer's MVs load
    wheelEvent.requestFocus();
    assertTrue(detail.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN)));
    assertEquals(2, wheel.getCurrentItem());
    // 600 ms of looper time passes the 500 ms delay after the wheel stops, so the load for the new
    // singer starts.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    waitFor(() -> count.getText().toString().equals("Sakura Mori 共" + grid.getCount() + "首MV"));
    // The first row belongs to the new singer, so the old singer's rows were replaced rather than
    // added to.
    assertEquals("Sakura Mori", ((SingerDetailActivity.SingerListAdapter) grid.getAdapter()).getSingerItem(0).getSinger());
  }

  @Test
  public void wheelSwitchShowsOnlyTheChosenSingersMvs() throws Exception {
    ArrayList<SingerItem> all = new ArrayList<SingerItem>();
    all.add(singer(11, "Alex Reed")); // one playable MV
    all.add(singer(3, "周天乐")); // four
    all.add(singer(99, "无名歌手")); // none
    SingerDetailActivity detail = start(SingerDetailActivity.class,
        new Intent().putExtra("singer", all.get(0)).putExtra("list", all));
    GridView grid = detail.findViewById(R.id.main_applist_gv);
    TextView count = detail.findViewById(R.id.top_count_tv);
    View wheelEvent = detail.findViewById(R.id.wheelEventView);
    // One row: the single playable MV of the first singer.
    waitFor(() -> grid.getCount() == 1 && wheelEvent.getVisibility() == View.VISIBLE);

    // no page beyond the server's total: the grid holds each of the new singer's MVs once
    wheelEvent.requestFocus();
    detail.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN));
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    waitFor(() -> count.getText().toString().equals("周天乐 共4首MV"));
    // About 500 ms more of sleeping and idling lets any extra page request finish; a duplicate
    // page would then show in the counts below.
    for (int i = 0; i < 10; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    Set<String> rows = new HashSet<String>();
    SingerDetailActivity.SingerListAdapter adapter = (SingerDetailActivity.SingerListAdapter) grid.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      assertEquals("周天乐", adapter.getSingerItem(i).getSinger());
      rows.add(adapter.getSingerItem(i).getName());
    }
    assertEquals(4, adapter.getCount());
    // Four distinct names across four rows means no row was added twice.
    assertEquals(4, rows.size());

    // a singer with no MVs leaves an empty grid, the empty view and no count line
    detail.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN));
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    View empty = detail.findViewById(R.id.result_null_rl);
    waitFor(() -> empty.getVisibility() == View.VISIBLE);
    assertEquals(0, grid.getCount());
    // The count line is cleared, not left showing the previous singer's total.
    assertEquals("", count.getText().toString());
  }

  @Test
  public void detailOfSingerWithoutMvsShowsEmptyView() throws Exception {
    SingerDetailActivity detail = start(SingerDetailActivity.class,
        new Intent().putExtra("singer", singer(99, "无名歌手")));
    View empty = detail.findViewById(R.id.result_null_rl);
    waitFor(() -> empty.getVisibility() == View.VISIBLE);
    assertEquals(0, ((GridView) detail.findViewById(R.id.main_applist_gv)).getCount());
    assertEquals(View.GONE, detail.findViewById(R.id.loading_rl).getVisibility());

    // a page delivered later replaces the empty view
    VideoListResult page = new VideoListResult();
    // A default RankItem is enough to count as one row.
    page.addDoc(new RankItem());
    // Message 11 appends a page, and that hides the empty view.
    deliver(detail, 11, page);
    assertEquals(View.GONE, empty.getVisibility());
    assertEquals(1, ((GridView) detail.findViewById(R.id.main_applist_gv)).getCount());
  }
}
