/*
 * Robolectric tests for the settings pages (settingType 100 for player options, 101 for the
 * others) and the about screen. Choices are made through dialogs, and stored values are read back
 * through PlayerSettings and from a freshly built page. Network-backed steps use the local test
 * server: stub reads its paths, and the /stub/requests output is checked for the parameters the
 * app sent. Waits use DataTest.waitFor with a label.
 */
package com.allavel.mv4tv;

import static com.allavel.mv4tv.DataTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.mv4tv.activity.KSAboutActivity;
import com.allavel.mv4tv.activity.MainActivity;
import com.allavel.mv4tv.activity.SettingDetailActivity;
import com.allavel.mv4tv.data.ApiPaths;
import com.allavel.mv4tv.data.PlayerSettings;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  /**
   * Fetches a path on the local test server and returns the body as UTF-8 text.
   */
  private static String stub(String path) throws Exception {
    try (InputStream in = new URL("http://127.0.0.1" + path).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Each call builds a new activity, so values shown on it are read from storage, not carried over
   * in memory.
   */
  private static SettingDetailActivity page(int type) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class)
        .putExtra("settingType", type);
    return Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * The looper is idled after the click so the dialog is shown before the latest one is taken.
   */
  private static AlertDialog clickForDialog(Activity a, int id) {
    a.findViewById(id).performClick();
    ShadowLooper.idleMainLooper();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void settingTabTilesOpenBothPages() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.main_setting_tv).requestFocus();
    ShadowLooper.idleMainLooper();
    int[] tiles = {R.id.setting_player_fl, R.id.setting_other_fl};
    // Tile i must send settingType types[i]: the player tile 100, the other tile 101.
    int[] types = {100, 101};
    for (int i = 0; i < 2; i++) {
      main.findViewById(tiles[i]).performClick();
      // Each call takes the next started intent, so each loop round checks its own tile.
      Intent next = shadowOf(main).getNextStartedActivity();
      assertEquals(SettingDetailActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(types[i], next.getIntExtra("settingType", 0));
    }
  }

  @Test
  public void playerPageSavesEachOptionAndShowsItOnReturn() {
    SettingDetailActivity a = page(100);
    // Defaults before any choice is stored.
    assertEquals("高清优先", text(a, R.id.ssetting_system_priority_value_tv));
    assertEquals("已关闭", text(a, R.id.setting_player_fullscreen_switch_tv));
    assertEquals("硬解", text(a, R.id.setting_player__videoplayer_switch_tv));
    // Item index 2 of the priority dialog is stored as the string "2", as checked below.
    shadowOf(clickForDialog(a, R.id.setting_system_priority_rl)).clickOnItem(2);
    shadowOf(clickForDialog(a, R.id.setting_player_fullscreen_rl)).clickOnItem(1);
    shadowOf(clickForDialog(a, R.id.setting_player_videoplayer_rl)).clickOnItem(1);
    assertEquals("流畅优先", text(a, R.id.ssetting_system_priority_value_tv));
    assertEquals("已开启", text(a, R.id.setting_player_fullscreen_switch_tv));
    assertEquals("软解", text(a, R.id.setting_player__videoplayer_switch_tv));
    // The stored values behind the three labels.
    assertEquals("2", PlayerSettings.getPriorityValue(a));
    assertTrue(PlayerSettings.isFullScreen(a));
    assertTrue(PlayerSettings.isVitamioEnabled(a));

    // A new page shows the stored choices.
    SettingDetailActivity again = page(100);
    assertEquals("流畅优先", text(again, R.id.ssetting_system_priority_value_tv));
    assertEquals("已开启", text(again, R.id.setting_player_fullscreen_switch_tv));
    assertEquals("软解", text(again, R.id.setting_player__videoplayer_switch_tv));
  }

  @Test
  public void lineDialogSavesALineAndSpeedTestShowsEachLatency() throws Exception {
    // A line host is stored before the page opens, so the page must find that host's name.
    PlayerSettings.putString(RuntimeEnvironment.getApplication(),
        RuntimeEnvironment.getApplication().getString(R.string.setting_service_entrance_key),
        "service3.vendor-service.example");
    SettingDetailActivity a = page(100);
    // the saved line's name comes from the server's line list
    waitFor("saved line", () -> "移动线路".equals(text(a, R.id.setting_system_entrance_value_tv)));
    AlertDialog dialog = clickForDialog(a, R.id.setting_system_entrance_rl);
    ListView list = (ListView) shadowOf(dialog).getView();
    // The server lists four lines.
    assertEquals(4, list.getAdapter().getCount());
    Field address = ApiPaths.ServiceItem.class.getDeclaredField("address");
    address.setAccessible(true);
    address.set(list.getAdapter().getItem(3), null); // a line with no address is measured on the default

    // The positive button starts the speed test without closing the dialog; the button's label is
    // checked afterwards.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(dialog.isShowing());
    assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    waitFor("latency of every line", () -> {
      for (int i = 0; i < 4; i++) {
        View row = list.getChildAt(i);
        if (row == null) return false;
        // Every row must show a decimal millisecond time, including the row whose address was
        // cleared.
        if (!((TextView) row.findViewById(R.id.statetext)).getText().toString().matches("耗时[0-9.]+ms")) {
          return false;
        }
      }
      return true;
    });

    // Picking row 2 closes the dialog and stores that line's host.
    list.performItemClick(list.getChildAt(2), 2, 2);
    ShadowLooper.idleMainLooper();
    assertFalse(dialog.isShowing());
    assertEquals("联通线路", text(a, R.id.setting_system_entrance_value_tv));
    assertEquals("service2.vendor-service.example", PlayerSettings.getEntranceValue(a));
  }

  @Test
  public void linePickerLoadsTheLinesWhenTheFirstLoadFailed() throws Exception {
    // Clearing the static ApiPaths instance forces the line list to load again.
    Field instance = ApiPaths.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    // The local server fails the next ServiceConfig.xml request once, so the page's first load
    // fails.
    stub("/stub/fail?path=ServiceConfig.xml&count=1");
    SettingDetailActivity a = page(100);
    Thread.sleep(500); // the first load fails
    a.findViewById(R.id.setting_system_entrance_rl).performClick();
    // the loader's answer is handled at once: the lines must be loaded by then
    AlertDialog dialog = null;
    // Polls for up to 10 seconds and stops as soon as an error toast appears or the dialog holds a
    // list.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
      ShadowLooper.idleMainLooper();
      dialog = ShadowAlertDialog.getLatestAlertDialog();
      if (ShadowToast.getLatestToast() != null || shadowOf(dialog).getView() instanceof ListView) break;
    }
    // No toast means the picker loaded the lines itself instead of reporting the failed first
    // load.
    assertNull(ShadowToast.getTextOfLatestToast());
    // A list of four lines proves the second load succeeded.
    assertEquals(4, ((ListView) shadowOf(dialog).getView()).getAdapter().getCount());
  }

  @Test
  public void otherPageShowsVersionChecksUpdateClearsCacheAndOpensAbout() throws Exception {
    SettingDetailActivity a = page(101);
    // The version shows as V1.0(1).
    assertEquals("V1.0(1)", text(a, R.id.setting_other_version_value_tv));

    a.findViewById(R.id.setting_other_version_rl).performClick();
    assertTrue(ShadowToast.showedToast("版本更新检查已提交，请稍候..."));
    // The request log must show the app's update request carrying appVersion=1.
    waitFor("update request", () -> stub("/stub/requests?path=update_config.jsp").contains("appVersion=1"));

    // A file placed in the cache dir shows whether clearing really deletes.
    File cached = new File(a.getCacheDir(), "poster");
    assertTrue(cached.createNewFile());
    AlertDialog confirm = clickForDialog(a, R.id.setting_other_cachemanager_rl);
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor("done toast", () -> ShadowToast.showedToast("缓存清理完毕"));
    // The file is gone once the done toast appears.
    assertFalse(cached.exists());

    a.findViewById(R.id.setting_other_about_rl).performClick();
    assertEquals(KSAboutActivity.class.getName(),
        shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aboutShowsVersionAndSendsAComplaint() throws Exception {
    KSAboutActivity a = Robolectric.buildActivity(KSAboutActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    assertEquals("V1.0(1)", text(a, R.id.ksapp_versionname));
    assertEquals(a.getString(R.string.app_description), text(a, R.id.ksapp_description));

    // The third complaint type (index 2) is chosen.
    shadowOf(clickForDialog(a, R.id.ksapp_complain_btn)).clickOnItem(2);
    waitFor("answer toast", () -> ShadowToast.showedToast(a.getString(R.string.complain_submit_succ)));
    // the third type is sent as type 8, with its label as the text
    assertTrue(stub("/stub/requests?path=ksAppServlet").contains("type=8&content="));
  }

  @Test
  public void complaintNotAnsweredOkShowsFailure() throws Exception {
    KSAboutActivity a = Robolectric.buildActivity(KSAboutActivity.class).setup().get();
    // The local server fails the next ksAppServlet request once, so the complaint gets no ok
    // answer.
    stub("/stub/fail?path=ksAppServlet&count=1");
    shadowOf(clickForDialog(a, R.id.ksapp_complain_btn)).clickOnItem(0);
    waitFor("failure toast", () -> ShadowToast.showedToast(a.getString(R.string.complain_submit_fail)));
  }

  @Test
  public void networkDetectionShowsAResultForEachServer() throws Exception {
    KSAboutActivity a = Robolectric.buildActivity(KSAboutActivity.class).setup().get();
    AlertDialog dialog = clickForDialog(a, R.id.ksapp_detectione_btn);
    View view = shadowOf(dialog).getView();
    // Suffixes of the result views; each row's view id is "state_" plus one of these.
    String[] rows = {"serviceconfig", "url", "singleassetserviceprefix", "service", "service1", "service2",
        "service3", "service4", "service5"};
    waitFor("all results", () -> {
      for (String row : rows) {
        // Ids are looked up by name at runtime, so one loop covers all nine servers.
        int id = a.getResources().getIdentifier("state_" + row, "id", a.getPackageName());
        if (view.findViewById(id).getVisibility() != View.VISIBLE) return false;
      }
      return true;
    });
    for (String row : rows) {
      int id = a.getResources().getIdentifier("state_" + row, "id", a.getPackageName());
      // Every server must report a successful connection.
      assertEquals("连接成功", text(view, id));
    }
    assertEquals("页面服务器 w.vendor-service.example", text(view, R.id.text_serviceconfig));
    assertEquals("service5 service5.vendor-service.example", text(view, R.id.text_service5));
  }

  /**
   * Reads text from any view tree, here the dialog's content view, which is not part of the
   * activity's own layout.
   */
  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }
}
