/*
 * Robolectric tests of the splash timing and of MainActivity's tab, Back and Menu keys. The splash
 * tests move time in controlled steps to check it hands over at the two-second mark and never
 * after Back. startMain idles once after setup so work the screen posts during start-up, such as
 * initial focus, has run before a test reads the pager. The exit tests press Back directly through
 * onKeyDown and find the resulting dialog with ShadowDialog.
 */
package com.allavel.mv4tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.allavel.mv4tv.activity.MainActivity;
import com.allavel.mv4tv.activity.WelcomeActivity;
import com.allavel.mv4tv.view.KSViewPager;

import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void splashOpensMainAfterTwoSeconds() {
    WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
    // 1900 ms stays just short of the two-second hand-over, so nothing has started yet.
    ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
    assertNull(shadowOf(welcome).getNextStartedActivity());
    // 200 ms more reaches 2100 ms, past the hand-over.
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    Intent next = shadowOf(welcome).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(welcome.isFinishing());
  }

  @Test
  public void backOnSplashLeavesWithoutMain() {
    WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
    // Back is pressed before the timer fires. The 3 s idle that follows runs well past it, proving
    // the pending start was dropped.
    welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertTrue(welcome.isFinishing());
    assertNull(shadowOf(welcome).getNextStartedActivity());
  }

  private static MainActivity startMain() {
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    ShadowLooper.idleMainLooper();
    return c.get();
  }

  @Test
  public void focusingEachTabShowsItsPage() {
    MainActivity main = startMain();
    KSViewPager pager = main.findViewById(R.id.main_viewpager);
    int[] tabs = {R.id.main_rank_tv, R.id.main_singer_tv, R.id.main_setting_tv, R.id.main_home_tv};
    // Home comes last, so every focus in the loop changes the page: rank 1, singer 2, setting 3,
    // then back to home 0.
    int[] pages = {1, 2, 3, 0};
    int[] pageViews = {R.id.rank_zh_fl, R.id.singer_hot_fl, R.id.setting_player_fl, R.id.videoview_bg};
    for (int i = 0; i < tabs.length; i++) {
      main.findViewById(tabs[i]).requestFocus();
      ShadowLooper.idleMainLooper();
      assertEquals(pages[i], pager.getCurrentItem());
      // Focusing a tab also marks it selected, which is how the tab bar shows the current page.
      assertTrue(main.findViewById(tabs[i]).isSelected());
      assertNotNull(main.findViewById(pageViews[i]));
    }
  }

  @Test
  public void backReturnsHomeThenExitDialogOkFinishes() {
    MainActivity main = startMain();
    KSViewPager pager = main.findViewById(R.id.main_viewpager);
    main.findViewById(R.id.main_singer_tv).requestFocus();
    ShadowLooper.idleMainLooper();
    assertEquals(2, pager.getCurrentItem());
    // Back on any page other than home only returns to page 0.
    main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    ShadowLooper.idleMainLooper();
    assertEquals(0, pager.getCurrentItem());
    // No dialog has been created in this test yet, so the latest one is null.
    assertNull(ShadowDialog.getLatestDialog());

    // A second Back, now on the home page, opens the exit dialog.
    main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // btn_pos both dismisses the dialog and finishes the activity.
    dialog.findViewById(R.id.btn_pos).performClick();
    assertFalse(dialog.isShowing());
    assertTrue(main.isFinishing());
  }

  @Test
  public void exitDialogCancelKeepsTheApp() {
    MainActivity main = startMain();
    main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    Dialog dialog = ShadowDialog.getLatestDialog();
    // btn_neg only dismisses the dialog.
    dialog.findViewById(R.id.btn_neg).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(main.isFinishing());
  }

  @Test
  public void menuTogglesSwipeLock() {
    MainActivity main = startMain();
    KSViewPager pager = main.findViewById(R.id.main_viewpager);
    // The first Menu press locks swiping on the pager.
    main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    assertFalse(pager.getCanScroll());
    // while locked, a page change leaves the tab selection alone
    View rank = main.findViewById(R.id.main_rank_tv);
    // The page is changed in code, so no focus or tab selection comes with it.
    pager.setCurrentItem(1);
    assertFalse(rank.isSelected());
    // A second Menu press unlocks swiping again, so Menu toggles the lock.
    main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    assertTrue(pager.getCanScroll());
  }
}
