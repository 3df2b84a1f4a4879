package com.allavel.mv4tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.allavel.mv4tv.activity.MainActivity;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.DataException;
import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.data.MessageHelper;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.UpdateUtil;
import com.allavel.mv4tv.data.VideoListSaxHandler;
import com.allavel.mv4tv.data.VideoUrlFetcher;
import com.allavel.mv4tv.data.model.FlvResult;
import com.allavel.mv4tv.http.HttpHelper;
import com.allavel.mv4tv.util.ReportSender;
import com.allavel.mv4tv.util.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import javax.xml.parsers.SAXParserFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The data layer's jobs against the server replacement (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

  /**
   * Polls up to 200 times, 50 ms apart, for about ten seconds. The main looper is idled before
   * each check so callbacks posted there can run. A condition that throws ends the test with that
   * exception.
   */
  static void waitFor(String what, Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 200; i++) {
      ShadowLooper.idleMainLooper();
      if (done.call()) return;
      Thread.sleep(50);
    }
    fail("timed out waiting for " + what);
  }

  /**
   * Reads a stub control endpoint as UTF-8 text. The hook is appended as is, so its query must
   * already be URL-safe.
   */
  private static String stub(String hook) throws Exception {
    try (InputStream in = new URL("http://127.0.0.1/stub/" + hook).openStream()) {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }

  /**
   * Counts the recorded requests for a path. The usage test compares this count with one taken
   * earlier instead of expecting absolute numbers.
   */
  private static int requests(String path) throws Exception {
    return new JSONArray(stub("requests?path=" + path)).length();
  }

  /**
   * Opens the preference file named packageName.suffix, which is where these assertions look for
   * the code's writes.
   */
  private static SharedPreferences prefs(Context c, String suffix) {
    return c.getSharedPreferences(c.getPackageName() + "." + suffix, Context.MODE_PRIVATE);
  }

  @Test
  public void startLoadsCategoriesSiteConfigAndRegistersDevice() throws Exception {
    // setup() runs the activity through create, start and resume; the loading the test then waits
    // for begins during those steps.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Application app = main.getApplication();
    // getItems stays null until the categories are loaded, so a non-null list marks completion.
    waitFor("categories", () -> ConfigRegistry.getInstance().getItems() != null);
    // These counts and the name of item 22 come from the stub server's data; changing that data
    // means changing these numbers.
    assertEquals(12, ConfigRegistry.getInstance().getItems().size());
    assertEquals(6, ConfigRegistry.getInstance().getTypeTwoItems().size());
    assertEquals("歌曲专题", ConfigRegistry.getInstance().getItem(22).getName());
    // site config: names, format codes and the Solr source filter
    assertEquals("优酷", ConfigManager.getSiteName(app, "youku"));
    // An unknown site key falls back to the name 其他 instead of null.
    assertEquals("其他", ConfigManager.getSiteName(app, "nosuchsite"));
    assertEquals(0, ConfigManager.getInstance(app).getSiteConfigs().getFormatCode("http://www.tudou.example/programs/1.html"));
    // A known site's page URL gives format code 0 here; an unlisted host gives -1.
    assertEquals(-1, ConfigManager.getInstance(app).getSiteConfigs().getFormatCode("http://elsewhere.example/1.html"));
    String fq = ConfigManager.getInstance(app).getSiteConfigs().getPlayableSourcesQuery();
    // The filter is URL-encoded (%3A is ':' and %28 is '('). It must start with the first playable
    // site and must leave out the site whose format code was checked above.
    assertTrue(fq, fq.startsWith("fq=reservedstr2%3A%28youku%29") && fq.contains("yinyuetai") && !fq.contains("tudou"));
    // the activation report of the start
    waitFor("activation record", () -> prefs(app, "activeinfo").getString(MessageHelper.ACTIVE_INFO_KEY, null) != null);
  }

  @Test
  public void pageUrlResolvesToStreamUrlsThroughFlvcat() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // getVideoInfo blocks on the test thread, so no waiting is needed; its last argument appears
    // in the request as hd=1.
    FlvResult result = VideoUrlFetcher.getVideoInfo("http://v.youku.example/v_show/101.html", app, 1);
    assertEquals(Arrays.asList("http://media.vendor-service.example/mv/101.mp4"), result.getUrls());
    // The last recorded request is the one just made. Its query carries the encoded page URL, hd,
    // a key from TextUtil.signUrl and the partner code, in that order.
    JSONArray sent = new JSONArray(stub("requests?path=/flvcatServlet"));
    String last = sent.getString(sent.length() - 1);
    assertTrue(last, last.contains("sourceUrl=http%3A%2F%2Fv.youku.example%2Fv_show%2F101.html&hd=1&key="
        + TextUtil.signUrl(app, "http://v.youku.example/v_show/101.html") + "&partner=mv4tv"));
    // a page the service does not know gives no URLs
    assertTrue(VideoUrlFetcher.getVideoInfo("http://v.youku.example/v_show/999.html", app, 1).getUrls().isEmpty());
    // the play report of a resolved item
    ReportSender.sendReport(101, app.getString(R.string.appcode), "1", app);
    waitFor("play report", () -> stub("requests?path=/videodr.jsp").contains("assetid=101&appcode=mv4tv&type=1&videotype=4"));
  }

  @Test
  public void flvcatServerErrorFailsTheResolution() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // more failures than the shared client's 100 pooled connections: each one gives its connection back
    stub("fail?path=/flvcatServlet&count=101");
    // Each of the 101 calls must throw DataException carrying the not-found string; a call that
    // returns normally reaches fail instead.
    for (int i = 0; i < 101; i++) {
      try {
        VideoUrlFetcher.getVideoInfo("http://v.youku.example/v_show/101.html", app, 1);
        fail("no DataException");
      } catch (DataException e) {
        assertEquals(app.getString(R.string.flvcat_exception_notfound), e.getMessage());
      }
    }
    // Once the stub's failure count is used up, the same page resolves again to one URL.
    assertEquals(1, VideoUrlFetcher.getVideoInfo("http://v.youku.example/v_show/101.html", app, 1).getUrls().size());
  }

  @Test
  public void failedRequestsGiveTheirConnectionsBack() throws Exception {
    // more 404 answers than the shared client's 100 pooled connections, then a request that works
    for (int i = 0; i < 101; i++)
      assertNull(HttpHelper.fetchTextWithoutContext("http://127.0.0.1/nosuchpage"));
    // A 404 gives null from fetchTextWithoutContext. This request goes to a stub endpoint that
    // exists, so it must return text.
    assertNotNull(HttpHelper.fetchTextWithoutContext("http://127.0.0.1/stub/requests?path=/nosuchpage"));
  }

  @Test
  public void indentedVideoListParses() throws Exception {
    // Whitespace text between the elements must not disturb the handler. The doc carries id as a
    // long, the name as assetName, and a type.
    String xml = "<response>\n <result name=\"response\" numFound=\"1\" start=\"0\">\n  <doc>\n"
        + "   <long name=\"id\">101</long>\n   <str name=\"assetName\">青春纪念册</str>\n"
        + "   <int name=\"type\">1</int>\n  </doc>\n </result>\n</response>\n";
    VideoListSaxHandler handler = new VideoListSaxHandler();
    // The handler is passed straight to the SAX parser, so only parsing is tested, with no
    // network.
    SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
    assertEquals(1, handler.getResult().getDocs().size());
    assertEquals(101, handler.getResult().getDoc(0).getId());
    assertEquals("青春纪念册", handler.getResult().getDoc(0).getName());
  }

  @Test
  public void chosenEntranceTakesThePlaceOfTheFlvcatHost() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // an entrance host the hosts file does not know: the request cannot be made there
    PlayerSettings.putString(app, app.getString(R.string.setting_service_entrance_key), "unknown.vendor-service.invalid");
    // Success would mean the default host answered, so only the not-found DataException passes.
    try {
      VideoUrlFetcher.getVideoInfo("http://v.youku.example/v_show/101.html", app, 1);
      fail("the default host was used");
    } catch (DataException e) {
      assertEquals(app.getString(R.string.flvcat_exception_notfound), e.getMessage());
    }
  }

  @Test
  public void activationStoresTokenThenUsageReportOnceADay() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The activation record is JSON text stored under ACTIVE_INFO_KEY in the activeinfo
    // preferences; once it exists, activation has finished.
    SharedPreferences info = prefs(app, "activeinfo");
    // init does its work in the background, so the record has to be awaited.
    MessageHelper.init(app, "mv4tv");
    waitFor("activation record", () -> info.getString(MessageHelper.ACTIVE_INFO_KEY, null) != null);
    JSONObject record = new JSONObject(info.getString(MessageHelper.ACTIVE_INFO_KEY, null));
    assertEquals(1, record.getInt("status"));
    assertEquals(32, record.getString("token").length());
    // Baseline count of usage reports, so later checks measure only what the following init calls
    // send.
    int uses = requests("/ksappuselog.jsp");

    // the same day: nothing is sent
    MessageHelper.init(app, "mv4tv");
    // A call that sends nothing gives nothing to wait for, so the test sleeps half a second before
    // recounting.
    Thread.sleep(500);
    assertEquals(uses, requests("/ksappuselog.jsp"));

    // two days later: the usage report stores the server's time as the last visit
    long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
    // Both stored times are moved back two days: the last-open time in its own file, named after
    // LAST_OPEN_TIME_KEY, and lastVisitTime inside the record. commit() writes them synchronously
    // before init runs.
    prefs(app, MessageHelper.LAST_OPEN_TIME_KEY).edit().putLong(MessageHelper.LAST_OPEN_TIME_KEY, twoDaysAgo).commit();
    record.put("lastVisitTime", twoDaysAgo);
    info.edit().putString(MessageHelper.ACTIVE_INFO_KEY, record.toString()).commit();
    MessageHelper.init(app, "mv4tv");
    // Waits until lastVisitTime exceeds the planted value. With the default {}, a missing record
    // throws a JSONException inside waitFor.
    waitFor("usage report", () -> new JSONObject(info.getString(MessageHelper.ACTIVE_INFO_KEY, "{}")).getLong("lastVisitTime") > twoDaysAgo);
    // Exactly one more report than the baseline, which also confirms that the same-day call sent
    // none.
    assertEquals(uses + 1, requests("/ksappuselog.jsp"));
  }

  @Test
  public void updateCheckShowsDialogAndDownloadsApkWithProgress() throws Exception {
    Activity activity = Robolectric.setupActivity(Activity.class);
    // With versionCode 0, the version the stub offers counts as newer, so the update dialog
    // appears.
    shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
    UpdateUtil.checkUpdate(activity, false);
    waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    TextView content = dialog.findViewById(R.id.updatecontent);
    assertTrue(content.getText().toString(), content.getText().toString().startsWith("MV4TV 1.0\n"));
    // Clicking the positive button opens a new progress dialog; idling the looper lets the work
    // the click posted run first.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
    assertNotSame(dialog, progress);
    // The download ends by starting an ACTION_VIEW intent with the package-archive MIME type,
    // whose data path is the downloaded file.
    waitFor("install intent", () -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    File apk = new File(install.getData().getPath());
    assertTrue(apk.getName().equals("MV4TV.apk") && apk.length() > 0);
    // The progress dialog stays open and reads 更新下载完成 once the download is done.
    assertEquals("更新下载完成", ((TextView) progress.findViewById(R.id.dialogcontent)).getText().toString());
  }

  @Test
  public void manualUpdateCheckWithoutNewVersionTellsSo() throws Exception {
    // Here the package keeps its own versionCode, so the stub's offer is not newer and only a
    // toast appears.
    Activity activity = Robolectric.setupActivity(Activity.class);
    UpdateUtil.checkUpdate(activity, false);
    waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    // No dialog of any kind was opened.
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void postersLoadFromServerThenFromDiskCache() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    String url = "http://images.vendor-media.example/poster/101.png";
    Drawable[] got = new Drawable[1];
    // loadLocal returns null when the image is not on disk yet and delivers the drawable later
    // through the callback. The one-element array lets the lambda store the result.
    assertNull(new ImageLoader().loadLocal(context, url, d -> got[0] = d));
    waitFor("poster", () -> got[0] != null);
    // The disk cache file is named by TextUtil.md5 of the URL and lives in the cache directory.
    File cached = new File(context.getCacheDir(), TextUtil.md5(url));
    assertTrue(cached.length() > 0);

    // a URL no server answers is read from the disk cache when its file is there
    String offline = "http://offline.invalid/poster/101.png";
    // Copying the cached file under the offline URL's name plants a cache hit. The .invalid host
    // never resolves, so the callback can only be served from disk.
    Files.copy(cached.toPath(), new File(context.getCacheDir(), TextUtil.md5(offline)).toPath());
    got[0] = null;
    new ImageLoader().loadLocal(context, offline, d -> got[0] = d);
    waitFor("cached poster", () -> got[0] != null);
  }

  @Test
  public void failedPosterLeavesNoCacheFile() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    String url = "http://images.vendor-media.example/poster/none.gif";
    boolean[] called = new boolean[1];
    // The callback receives null when the image cannot be fetched. The flag records that null
    // arrived, so a real drawable would leave it false and the wait would time out.
    new ImageLoader().loadLocal(context, url, d -> called[0] = d == null);
    waitFor("callback", () -> called[0]);
    // A failed download must leave no file under the md5 name, or a later call would read that
    // file as a cache hit.
    assertFalse(new File(context.getCacheDir(), TextUtil.md5(url)).exists());
  }
}
