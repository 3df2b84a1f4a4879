/*
 * Robolectric tests for the search screen, reached from the home screen, and its result screen.
 * Expected values are read by get from the same server the app queries, so the tests follow its
 * data. waitFor polls with looper idling for about five seconds. key finds an on-screen keyboard
 * button by its label, and results turns the last started intent into a result activity.
 */
package com.allavel.mv4tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.mv4tv.activity.MainActivity;
import com.allavel.mv4tv.activity.SeachActivity;
import com.allavel.mv4tv.activity.SeachResultActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15-16: the search screen (hot keys, on-screen keyboard) and its results (count line, grid, paging, retry). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

  /**
   * Reads the whole response body as UTF-8 text.
   */
  static String get(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Up to 100 rounds of 50 ms, about 5 seconds. The condition is checked before each sleep, so it
   * returns at once if already true.
   */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  /**
   * Depth-first search of the view tree for the first Button whose text equals label; returns null
   * if none matches. contentEquals compares text content across CharSequence types.
   */
  static Button key(View view, String label) {
    if (view instanceof Button && label.contentEquals(((Button) view).getText())) return (Button) view;
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        Button b = key(((ViewGroup) view).getChildAt(i), label);
        if (b != null) return b;
      }
    return null;
  }

  static SeachActivity openSearchFromMain() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.main_search_rl).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(SeachActivity.class.getName(), intent.getComponent().getClassName());
    SeachActivity search = Robolectric.buildActivity(SeachActivity.class, intent).setup().get();
    GridView hot = search.findViewById(R.id.gridview);
    // Waits for the hot keys to arrive so every test starts with a filled grid.
    waitFor(() -> hot.getAdapter().getCount() > 0);
    return search;
  }

  static SeachResultActivity results(Activity from) {
    // getNextStartedActivity removes the intent it returns, so each call sees the next one.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(SeachResultActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(SeachResultActivity.class, intent).setup().get();
  }

  @Test
  public void searchScreenShowsTheServersHotKeys() throws Exception {
    SeachActivity search = openSearchFromMain();
    // The expected keys come from the same hot-key service the app calls.
    JSONArray keys = new JSONArray(get("http://w.vendor-service.example/webservice/tv/mv/hotkey.jsp"));
    GridView hot = search.findViewById(R.id.gridview);
    assertEquals(keys.length(), hot.getAdapter().getCount());
    // The looper is idled so the grid lays out children before getChildAt(0).
    ShadowLooper.idleMainLooper();
    TextView first = hot.getChildAt(0).findViewById(R.id.hot_item);
    // Each hot key shows its singer field.
    assertEquals(keys.getJSONObject(0).getString("singer"), first.getText().toString());
  }

  @Test
  public void keyboardTypesDeletesAndClears() throws Exception {
    SeachActivity search = openSearchFromMain();
    View root = search.getWindow().getDecorView();
    AutoCompleteTextView input = search.findViewById(R.id.etsearch);
    key(root, "L").performClick();
    key(root, "Y").performClick();
    key(root, "7").performClick();
    // Each key appends its label, so three clicks give three characters.
    assertEquals("LY7", input.getText().toString());
    search.findViewById(R.id.btn_delete).performClick();
    assertEquals("LY", input.getText().toString());
    // the remote's delete key on the input deletes too
    input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    assertEquals("L", input.getText().toString());
    search.findViewById(R.id.btn_clear).performClick();
    assertEquals("", input.getText().toString());
    // the hot-key suggestions stay on screen while typing
    assertTrue(((GridView) search.findViewById(R.id.gridview)).getAdapter().getCount() > 0);
    // searching with nothing typed only asks for input
    search.findViewById(R.id.btn_seach_mv).performClick();
    // Searching with empty input shows a prompt toast, and no activity is started.
    assertEquals("请输入首字母搜索", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(search).getNextStartedActivity());
  }

  @Test
  public void searchShowsCountLineAndGridAndTheLastRowLoadsMore() throws Exception {
    SeachActivity search = openSearchFromMain();
    key(search.getWindow().getDecorView(), "L").performClick();
    search.findViewById(R.id.btn_seach_mv).performClick();
    SeachResultActivity result = results(search);
    GridView grid = result.findViewById(R.id.main_applist_gv);
    // The first page holds 24 results, while the count line reports all 25.
    waitFor(() -> grid.getAdapter().getCount() == 24);
    TextView count = result.findViewById(R.id.top_count_tv);
    assertEquals("“L”共找到 25 个MV", count.getText().toString());
    // binding the last row asks for the next page
    grid.setSelection(23);
    // The next page brings the last result.
    waitFor(() -> grid.getAdapter().getCount() == 25);
  }

  @Test
  public void hotKeyRunsAnExactSearch() throws Exception {
    SeachActivity search = openSearchFromMain();
    GridView hot = search.findViewById(R.id.gridview);
    // Clicks the first hot key's row.
    hot.performItemClick(hot.getChildAt(0), 0, 0);
    // peek leaves the intent in place, so results() below can still take it.
    Intent intent = shadowOf(search).peekNextStartedActivity();
    // A hot key searches with type 4, while typed input uses type 2, as in the retry test below.
    assertEquals(4, intent.getIntExtra("type", -1));
    SeachResultActivity result = results(search);
    GridView grid = result.findViewById(R.id.main_applist_gv);
    waitFor(() -> grid.getAdapter().getCount() > 0);
    // That exact search returns 5 results.
    assertEquals(5, grid.getAdapter().getCount());
    assertTrue(((TextView) result.findViewById(R.id.top_count_tv)).getText().toString().contains("林一帆"));
  }

  @Test
  public void failedSearchShowsRetryAndRetryLoads() throws Exception {
    get("http://127.0.0.1/stub/fail?path=/select/&count=1");
    // The intent carries no component; buildActivity supplies the activity class.
    Intent intent = new Intent().putExtra("type", 2).putExtra("content", "l");
    SeachResultActivity result = Robolectric.buildActivity(SeachResultActivity.class, intent).setup().get();
    View retry = result.findViewById(R.id.refresh_btn);
    waitFor(() -> retry.getVisibility() == View.VISIBLE);
    // Retry takes focus, so the remote's confirm key can press it at once.
    assertTrue(retry.isFocused());
    retry.performClick();
    GridView grid = result.findViewById(R.id.main_applist_gv);
    // The retry loads the same 24-row first page.
    waitFor(() -> grid.getAdapter().getCount() == 24);
    assertEquals(View.GONE, retry.getVisibility());
  }
}
