/*
 * Runs the home tab: a video player that plays items in order through categories, series and
 * items, plus two poster tiles, one that launches or downloads a partner app and one that opens a
 * ranking screen. Playback position lives in shared index fields. onResume either resumes the
 * video or starts a list fetch, startPlayback picks a starting item, playCurrent resolves and
 * plays a URL, and playNext advances the indexes. APK downloads run on a worker thread that writes
 * the file, checks downloadStatusMap on every chunk and reports progress through downloadHandler.
 * toggleFullScreen swaps the surrounding layout in and out.
 */
package com.allavel.mv4tv.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.activity.Rank4IndexActivity;
import com.allavel.mv4tv.data.UrlTemplates;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.dialog.ApiTaskRunner;
import com.allavel.mv4tv.data.model.AppCategory;
import com.allavel.mv4tv.data.model.AppItem;
import com.allavel.mv4tv.data.model.AppSeries;
import com.allavel.mv4tv.util.TextUtil;
import com.allavel.mv4tv.videoplayer.HomeVideoView;
import com.allavel.mv4tv.view.KSGridView;
import com.allavel.mv4tv.view.KSViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeTabFragment extends BaseTabFragment implements
		View.OnClickListener {

	/**
	 * Used as the log tag for every DebugLog call in this class.
	 */
	public static String TAG = "TabHomeFragment";
	private FrameLayout scale01Layout, scale02Layout;
	private ImageView shadowScale02Image;
	HomeVideoView videoView;
	private View videoViewBg, videoFrame;
	View mainRightLayout;
	/**
	 * Static, so every instance shares it. playCurrent sets it true and onPause sets it false, and
	 * both onResume and playCurrent start the video only while it is true.
	 */
	public static boolean isPlaying = true;
	final private int STATE_IDLE = 0;
	final private int STATE_LOADING = 1;

	final private int MSG_SHOW_TOAST = 9;
	final private int MSG_NAV_HIDE = 12;
	final private int MSG_DOWNLOAD_START = 13;
	final private int MSG_DOWNLOAD_DONE = 14;

	View rootView = null;

	/**
	 * Selects the entry of playUrls to play. When it reaches the list size, playCurrent resets it
	 * to 0 and moves to the next item.
	 */
	int playUrlIndex = 0;
	/**
	 * Saved by onPause and applied by playCurrent only when greater than 0. startPlayback and
	 * playNext reset it so a new item starts from the beginning.
	 */
	int seekPosition = 0;
	/**
	 * Stays -1 until startPlayback sets it from the time of day. playNext then steps it through
	 * the current series.
	 */
	int mvContentIndex = -1;
	int seriesIndex = -1;
	int categoryIndex = -1;

	AppCategory currentCategory = null;
	AppSeries currentSeries = null;
	/**
	 * A null value means the URLs for the current item are not resolved yet. playCurrent then
	 * loads them asynchronously, and onResume takes the fetch path instead of resuming.
	 */
	ArrayList<String> playUrls = null;
	List<AppCategory> categories = null;

	boolean autoPlay = true;

	/**
	 * Filled in onCreateView and always stored landscape, so width is never less than height. They
	 * serve as the fallback video size and as the full-screen layout size.
	 */
	private int screenWidth = 0, screenHeight = 0;
	/**
	 * A videoHeight of 0 or less marks that toggleFullScreen has not yet captured the first video
	 * size and layout params.
	 */
	private int videoWidth = 0, videoHeight = 0;

	/**
	 * The layout params saved before the first switch to full screen. Leaving full screen restores
	 * them, and while they are null the current params are kept.
	 */
	ViewGroup.LayoutParams savedBgLayoutParams = null;
	ViewGroup.LayoutParams savedVideoLayoutParams = null;

	View navLayout = null;

	View videoHintLayout = null;
	TextView videoHintText1 = null, videoHintText2 = null;
	KSGridView navList = null;

	boolean fullScreenRequested = false;
	boolean isFullScreen = false;

	/**
	 * Receives the toast messages from showMessage and the delayed message 1 from scheduleNavHide.
	 */
	Handler uiHandler = new PlayerMessageHandler(this);

	// download status per app id
	Map<Long, Integer> downloadStatusMap = new HashMap<Long, Integer>();
	Dialog downloadDialog = null;
	Handler downloadHandler = new DownloadHandler(this);

	public HomeTabFragment() {
		super();
	}

	/**
	 * Drops any pending message 1 queued by scheduleNavHide before hiding the bar.
	 */
	final void hideNavBar() {
		uiHandler.removeMessages(1);
		if (navLayout != null)
			navLayout.setVisibility(View.GONE);
	}

	final void showNavBar() {
		if (navLayout != null)
			navLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Removing first means each call restarts the 5-second delay. A burst of calls leaves exactly
	 * one pending message.
	 */
	final void scheduleNavHide() {
		uiHandler.removeMessages(1);
		uiHandler.sendEmptyMessageDelayed(1, 5000);
	}

	/**
	 * Initialises PlayerSettings on first use when its root directory is still null, and creates
	 * the directory with mkdirs if it is missing. It needs an attached activity, since it calls
	 * getActivity().
	 */
	private String getDownloadDir() {
		if (PlayerSettings.getRootDir() == null)
			PlayerSettings.init(getActivity());
		String downloadDir = PlayerSettings.getRootDir() + File.separator
				+ getActivity().getApplication().getString(R.string.ksappmarket_downloadDir);
		File downloadDirFile = new File(downloadDir);
		if (!downloadDirFile.exists())
			downloadDirFile.mkdirs();
		return downloadDir;
	}

	/**
	 * Maps the current time of day proportionally onto the list. For example, at 18:30 with 40
	 * items: (18*60+30)*40/1440 = 44400/1440 = 30.83, truncated to index 30. An empty list returns
	 * 0, and any result at or past the end falls back to the middle index.
	 */
	static public int getMVContentPosition(int mvItemNumber) {
		int positionHHMM = 0;
		try {
			if (mvItemNumber == 0)
				return 0;
			positionHHMM = (int) (((new Date().getHours()) * 60.0 + (new Date()
					.getMinutes())) * mvItemNumber / (24 * 60));
			DebugLog.logVerbose(TAG, "getMVContentPosition=" + positionHHMM
					+ " listSize=" + mvItemNumber);

			if (positionHHMM >= mvItemNumber)
				positionHHMM = mvItemNumber / 2;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return positionHHMM;
	}

	/**
	 * Uses the trimmed package name, or the item id when the name is blank or the literal text
	 * "null". Flag 20 gives getDownloadDir() + name + ".apk", and any other flag adds "task_"
	 * before the name. For example, a blank package with id 42 and flag 26 gives getDownloadDir()
	 * + "task_42.apk".
	 */
	String buildApkPath(AppItem item, int flag) {
		String tmpName = item.getPackageName();
		String fpath = null;
		if (tmpName == null || tmpName.trim().length() <= 0)
			fpath = "" + item.getId();
		else {
			fpath = tmpName.trim();
			if (fpath.equals("null"))
				fpath = "" + item.getId();
		}

		if (flag != 20)
			fpath = getDownloadDir() + "task_" + fpath + ".apk";
		else
			fpath = getDownloadDir() + fpath + ".apk";
		return fpath;
	}

	/**
	 * Opens the flag-20 path with an ACTION_VIEW intent typed as an Android package archive.
	 * FLAG_ACTIVITY_NEW_TASK is set on it. If starting the activity throws, the file at that path
	 * is deleted when it is a regular file.
	 */
	void installApk(AppItem item) {
		try {
			String apkPath = buildApkPath(item, 20);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				File apkFile = new File(buildApkPath(item, 20));
				if (apkFile.isFile())
					apkFile.delete();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * A blank or null package name counts as not installed without asking PackageManager.
	 * Otherwise NameNotFoundException means not installed, and any returned PackageInfo means
	 * installed.
	 */
	private boolean isAppInstalled(AppItem item) {
		boolean flag = false;
		String packageName = item.getPackageName();
		if (packageName == null || packageName.trim().length() == 0)
			return flag;
		PackageManager pm = getActivity().getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			if (packageInfo != null)
				flag = true;
		} catch (PackageManager.NameNotFoundException e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Builds the progress dialog with its starting text, wires both the cancel button and the
	 * cancel listener to this item, shows the dialog, then starts the download thread. The later
	 * setCancelable(true) overrides the earlier false, so the back key cancels through
	 * DownloadCancelListener. If setup throws, the flag-26 "task_" file for the item is deleted.
	 */
	void showDownloadDialog(AppItem item) {
		if (item == null)
			return;
		try {
			downloadDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
			downloadDialog.setContentView(R.layout.dialog_appmarket_download);
			downloadDialog.setCancelable(false);
			TextView statusText = (TextView) downloadDialog.findViewById(R.id.status_tv);
			TextView progressText = (TextView) downloadDialog.findViewById(R.id.progress_tv);
			ProgressBar progressBar = (ProgressBar) downloadDialog.findViewById(R.id.progressbar);
			if (statusText != null)
				statusText.setText("准备下载...");
			if (progressText != null)
				progressText.setText("0%");
			if (progressBar != null)
				progressBar.setMax(100);
			Button backButton = (Button) downloadDialog.findViewById(R.id.doback_btn);
			if (backButton != null) {
				backButton.setText("取消");
				backButton.setOnClickListener(new DownloadCancelClickListener(this, item));
			}
			downloadDialog.setCancelable(true);
			downloadDialog.setOnCancelListener(new DownloadCancelListener(this, item));
			downloadDialog.show();
			new ApkDownloadThread(this, item).start();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				File apkFile = new File(buildApkPath(item, 26));
				if (apkFile.isFile())
					apkFile.delete();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Posts the text through uiHandler as MSG_SHOW_TOAST instead of touching views, so it can be
	 * called from any thread.
	 */
	void showMessage(String msg) {
		Message message = Message.obtain(uiHandler);
		message.what = MSG_SHOW_TOAST;
		message.obj = msg;
		message.sendToTarget();
	}

	/**
	 * Reads the title of the item at mvContentIndex in currentSeries. A null series or an
	 * out-of-range index throws and is caught, so the hint can be left shown with its old text.
	 */
	void showVideoHint() {
		try {
			if (videoHintLayout != null)
				videoHintLayout.setVisibility(View.VISIBLE);
			if (videoHintText1 != null)
				videoHintText1.setText(Html.fromHtml(TextUtil.valueOrDefault(
						((AppSeries.AppSeriesItem) currentSeries.getItems()
								.get(mvContentIndex)).getTitle(), "")));
			if (videoHintText2 != null)
				videoHintText2.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A reported video size of 0 falls back to the screen size. The first call saves the original
	 * layout params, and each call flips isFullScreen. Leaving full screen restores the nav list,
	 * pager paging, top bar, right pane, frame and saved params. Entering hides them, focuses the
	 * nav list with key listeners and sizes the video from mWidth/mHeight.
	 */
	public final void toggleFullScreen() {
		RelativeLayout.LayoutParams params = null;
		int width = videoView.getVideoWidth();
		int height = videoView.getVideoHeight();
		DebugLog.logVerbose(TAG, "videoWidth=" + width + "videoHeight="
				+ height);
		width = width != 0 ? width : screenWidth;
		height = height != 0 ? height : screenHeight;

		// After this first capture videoHeight is positive, provided a size was known. Later
		// toggles therefore keep the params saved on that first entry to full screen.
		if (videoHeight <= 0) {
			videoWidth = width;
			videoHeight = height;
			savedBgLayoutParams = videoViewBg.getLayoutParams();
			savedVideoLayoutParams = videoView.getLayoutParams();
		}

		// The flag is flipped before branching, so the branch below that tests !isFullScreen is
		// the one that leaves full screen.
		isFullScreen = !isFullScreen;
		if (!isFullScreen) {
			hideNavBar();
			navList.clearFocus();

			View bgLayout = rootView.findViewById(R.id.bg_rl);
			if (bgLayout != null)
				bgLayout.setVisibility(View.GONE);
			KSViewPager viewPager = (KSViewPager) getActivity().findViewById(
					R.id.main_viewpager);
			if (viewPager != null)
				viewPager.setCanScroll(true);
			View topLayout = getActivity().findViewById(R.id.top_rl);
			if (topLayout != null)
				topLayout.setVisibility(View.VISIBLE);
			if (mainRightLayout != null)
				mainRightLayout.setVisibility(View.VISIBLE);

			if (videoViewBg != null) {
				videoViewBg.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.video_hover_selector));
				videoViewBg.setLayoutParams(savedBgLayoutParams == null ? videoViewBg
						.getLayoutParams() : savedBgLayoutParams);
			}
			if (videoFrame != null)
				videoFrame.setVisibility(View.VISIBLE);
			videoView
					.setLayoutParams(savedVideoLayoutParams == null ? videoView
							.getLayoutParams() : savedVideoLayoutParams);

			videoView.setFullScreen(false);
		} else {
			// While full screen, the nav list takes focus and gets key handling, and the nav bar
			// appears and hides itself after 5 seconds.
			if (navList != null) {
				navList.requestFocus();
				navList.requestFocusFromTouch();
				navList.setOnKeyListener(new NavKeyListener(this));
			}
			if (videoViewBg != null)
				videoViewBg.setOnKeyListener(new VideoKeyListener(this));
			showNavBar();
			scheduleNavHide();

			View bgLayout = rootView.findViewById(R.id.bg_rl);
			if (bgLayout != null)
				bgLayout.setVisibility(View.VISIBLE);
			KSViewPager viewPager = (KSViewPager) getActivity().findViewById(
					R.id.main_viewpager);
			// Turns off paging so D-pad input cannot switch tabs while the video fills the screen.
			if (viewPager != null)
				viewPager.setCanScroll(false);
			View topLayout = getActivity().findViewById(R.id.top_rl);
			if (topLayout != null)
				topLayout.setVisibility(View.GONE);
			if (mainRightLayout != null)
				mainRightLayout.setVisibility(View.GONE);

			if (videoViewBg != null) {
				videoViewBg.setBackgroundDrawable(null);
			}
			if (videoFrame != null)
				videoFrame.setVisibility(View.GONE);
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			if (videoViewBg != null)
				videoViewBg.setLayoutParams(params);
			// These locals shadow the fields of the same name. They hold this call's size, not the
			// saved one.
			int videoWidth = width;
			int videoHeight = height;

			int mWidth = screenWidth;
			int mHeight = screenHeight;

			// Because the flag is set just before the test, this path always calls
			// setFullScreen(true), and mWidth/mHeight stay at the screen size.
			fullScreenRequested = true;
			if (fullScreenRequested) {
				videoView.setFullScreen(true);
			} else {
				videoView.setFullScreen(false);

				// keep the video's aspect ratio inside the screen
				if (videoWidth > 0 && videoHeight > 0) {
					// Fits the video inside the screen. For a 1280x720 video on 1920x1200:
					// 1280*1200 = 1536000 is at least 1920*720 = 1382400, so mHeight becomes
					// 1920*720/1280 = 1080 and the width stays 1920.
					if (videoWidth * mHeight >= mWidth * videoHeight) {
						mHeight = mWidth * videoHeight / videoWidth;
					} else if (videoWidth * mHeight < mWidth * videoHeight) {
						mWidth = mHeight * videoWidth / videoHeight;
					}
				}
			}

			DebugLog.logVerbose(TAG, "mWidth=" + mWidth + "mHeight="
					+ mHeight);

			// The video is laid out at mWidth x mHeight, centred in its parent.
			params = new RelativeLayout.LayoutParams(mWidth, mHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(params);
		}
	}

	/**
	 * Hides the loading panel only when it is currently visible. Otherwise it does nothing.
	 */
	public final void hideLoading() {
		LinearLayout loading_progress_rll = null;
		loading_progress_rll = (LinearLayout) rootView.findViewById(R.id.loading_progress_middle);
		if (loading_progress_rll != null
				&& loading_progress_rll.getVisibility() == View.VISIBLE)
			loading_progress_rll.setVisibility(View.GONE);

	}

	/**
	 * When playUrls is null, this hands a RefererTask and callbacks built from this fragment to an
	 * ApiTaskRunner, then returns without playing. Otherwise it plays playUrls[playUrlIndex],
	 * applies any saved seek and starts the video under the pager check below.
	 */
	public final void playCurrent() {
		boolean bool = true;
		String realUrl = null;

		DebugLog.logVerbose(TAG, "mvtitiel="
				+ (mvContentIndex < currentSeries.getItems().size() ? ((AppSeries.AppSeriesItem) currentSeries.getItems()
						.get(mvContentIndex)).getTitle() : null));

		// Set before the URL check, so onResume treats the video as playing even while URLs are
		// still loading.
		isPlaying = true;

		showLoading("正在请求播放");
		try {
			if (videoHintLayout != null)
				videoHintLayout.setVisibility(View.GONE);
			if (videoHintText1 != null)
				videoHintText1.setText("");
			if (videoHintText2 != null)
				videoHintText2.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (playUrls == null) {
			ApiTaskRunner loader = new ApiTaskRunner(getActivity().getApplicationContext());
			loader.setTask(new RefererTask(this));
			loader.setCallback(new PlayUrlCallback(this));
			loader.setErrorCallback(new PlayErrorCallback(this));
			loader.start();
			return;
		} else {
			// For example, with 2 URLs and playUrlIndex 2, the index resets to 0 and playNext
			// moves on instead of reading past the end.
			if (playUrlIndex >= playUrls.size()) {
				DebugLog.logVerbose(TAG, "playNextMVContent position="
						+ playUrlIndex + " playUrls.size()="
						+ playUrls.size());
				playUrlIndex = 0;
				playNext();
				return;
			}
			realUrl = (String) playUrls.get(playUrlIndex);
		}
		DebugLog.logVerbose(TAG, "realUrl = " + realUrl);
		videoView.setVideoURI(Uri.parse(realUrl));
		if (seekPosition > 0)
			videoView.seekTo(seekPosition);

		DebugLog.logVerbose(TAG, "isPlaying=" + isPlaying);
		if (isPlaying) {
			// only start playback while the home page is shown
			try {
				KSViewPager viewPager = (KSViewPager) getActivity().findViewById(
						R.id.main_viewpager);
				if (viewPager != null) {
					DebugLog.logVerbose(TAG, "viewPager.getCurrentItem()="
							+ viewPager.getCurrentItem());
					// Any pager page other than 0 leaves the video loaded but not started. If the
					// lookup throws, bool keeps its default true and playback starts.
					if (viewPager.getCurrentItem() != 0)
						bool = false;
				} else
					bool = true;
			} catch (Exception e1) {
				e1.printStackTrace();
			} catch (Error error) {

			}

			if (bool)
				videoView.start();
		}
	}

	/**
	 * Expects currentCategory to be set with at least one series. It resets URL and seek state,
	 * starts at series 0 with the item chosen by time of day, and stores the category id before
	 * playing. categoryIndex is left unchanged.
	 */
	public final void startPlayback() {
		seekPosition = 0;
		playUrlIndex = 0;
		playUrls = null;
		seriesIndex = 0;

		currentSeries = (AppSeries) currentCategory.getSeriesList().get(0);
		mvContentIndex = getMVContentPosition(currentSeries.getItems().size());

		PlayerSettings.saveCategoryId(getActivity().getApplicationContext(),
				currentCategory.getId());
		playCurrent();
	}

	/**
	 * Advances in this order: the next item in the series, then item 0 of the next series, then
	 * series 0 of the next category, and from the last category back to category 0. For example,
	 * with series sizes [3,2] at series 0 item 2, it moves to series 1 item 0. An empty or null
	 * item list skips straight to the next series or category.
	 */
	public final void playNext() {
		seekPosition = 0;
		playUrlIndex = 0;
		playUrls = null;

		// nothing to advance without a current series
		if (currentSeries == null)
			return;

		List<AppSeries.AppSeriesItem> currentMVContentList = currentSeries.getItems();
		if (currentMVContentList == null || currentMVContentList.size() == 0) {
			mvContentIndex = 0;
			if ((seriesIndex + 1) < currentCategory.getSeriesList().size()) {
				seriesIndex++;
				currentSeries = (AppSeries) currentCategory.getSeriesList().get(
						seriesIndex);
			} else {
				seriesIndex = 0;
				mvContentIndex = 0;

				if ((categoryIndex + 1) < categories.size()) {
					categoryIndex++;
					currentCategory = categories.get(categoryIndex);
					currentSeries = (AppSeries) currentCategory.getSeriesList().get(0);
				} else {
					currentCategory = categories.get(0);
					categoryIndex = 0;
					currentSeries = (AppSeries) currentCategory.getSeriesList().get(0);
				}
			}
			playCurrent();
		} else {
			if ((mvContentIndex + 1) < currentMVContentList.size()) {
				mvContentIndex++;
				playCurrent();
			} else {
				if ((seriesIndex + 1) < currentCategory.getSeriesList().size()) {
					seriesIndex++;
					mvContentIndex = 0;
					currentSeries = (AppSeries) currentCategory.getSeriesList().get(
							seriesIndex);

					playCurrent();
				} else {
					seriesIndex = 0;
					mvContentIndex = 0;
					if ((categoryIndex + 1) < categories.size()) {
						categoryIndex++;
						currentCategory = categories.get(categoryIndex);

						// When the new category's series list is empty, get(0) throws, and
						// playback stops here without calling playCurrent.
						try {
							currentSeries = (AppSeries) currentCategory.getSeriesList().get(
									seriesIndex);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						playCurrent();
					} else {
						currentCategory = categories.get(0);
						categoryIndex = 0;

						try {
							currentSeries = (AppSeries) currentCategory.getSeriesList().get(
									seriesIndex);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						playCurrent();
					}
				}
			}
		}
	}

	/**
	 * Each new view sets playUrls to null, so the onResume that follows shows loading and starts a
	 * new fetch.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		DebugLog.logVerbose(TAG, "onCreateView");
		DebugLog.logVerbose(TAG, "view==null" + (rootView == null)
				+ "  mvContentPosition=" + mvContentIndex);
		playUrls = null;
		rootView = inflater.inflate(R.layout.tab_home, container, false);
		View view = rootView;
		scale01Layout = (FrameLayout) view.findViewById(R.id.home_scale01_fl);
		scale02Layout = (FrameLayout) view.findViewById(R.id.home_scale02_fl);
		shadowScale02Image = (ImageView) view
				.findViewById(R.id.home_shadow_scale02_img);
		videoView = (HomeVideoView) view.findViewById(R.id.videoView);
		videoViewBg = view.findViewById(R.id.videoview_bg);
		navLayout = view.findViewById(R.id.nav_rl);
		mainRightLayout = view.findViewById(R.id.main_right_rl);
		videoHintLayout = view.findViewById(R.id.video_hint_ll);
		videoHintText1 = (TextView) view.findViewById(R.id.video_hint_01);
		videoHintText2 = (TextView) view.findViewById(R.id.video_hint_02);
		navList = (KSGridView) view.findViewById(R.id.nav_list);
		// D-pad focus moves from this tile up to the tab header and left to the video background.
		// The video background's right move returns here.
		if (scale01Layout != null) {
			loadPoster(scale01Layout, 21);
			scale01Layout.setNextFocusUpId(R.id.main_home_tv);
			scale01Layout.setNextFocusLeftId(R.id.videoview_bg);
			scale01Layout.setOnFocusChangeListener(this);
			scale01Layout.setOnClickListener(this);
		}

		if (scale02Layout != null) {
			loadPoster(scale02Layout, 22, shadowScale02Image);
			scale02Layout.setOnFocusChangeListener(this);
			scale02Layout.setOnClickListener(this);
		}

		if (videoViewBg != null) {
			videoViewBg.setNextFocusUpId(R.id.main_home_tv);
			videoViewBg.setNextFocusRightId(R.id.home_scale01_fl);
			videoViewBg.setOnClickListener(new ToggleClickListener(this));
		}

		navList.setOnItemClickListener(new ItemClickListener(this));
		navList.setOnItemSelectedListener(new ItemSelectedListener(this));
		videoView.setOnPreparedListener(new PlayerPreparedListener(this));
		videoView.setOnCompletionListener(new PlayerCompletionListener(this));
		videoView.setOnErrorListener(new PlayerErrorListener(this));

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// Stored landscape whatever the current orientation. For example, a 720x1280 display
		// becomes screenWidth 1280 and screenHeight 720.
		if (screenHeight > screenWidth) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		return rootView;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		DebugLog.logVerbose(TAG, "onAttach");
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		DebugLog.logVerbose(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	/**
	 * A null text becomes "". The panel and its text change only when the panel is currently GONE,
	 * so a second call while it is visible keeps the first text.
	 */
	public final void showLoading(String resourceName) {
		resourceName = resourceName == null ? "" : resourceName;
		LinearLayout loading_progress_rll = null;
		loading_progress_rll = (LinearLayout) rootView.findViewById(R.id.loading_progress_middle);

		if (loading_progress_rll != null
				&& loading_progress_rll.getVisibility() == View.GONE) {
			loading_progress_rll.setVisibility(View.VISIBLE);
			TextView request_res_name_tv = (TextView) rootView.findViewById(R.id.request_resourcename);
			if (request_res_name_tv != null)
				request_res_name_tv.setText(resourceName);
		}
	}

	/**
	 * Throws after closing the stream when the content length is 0 or less. Before writing it
	 * sends message 18, then copies in chunks of up to 1024 bytes. Each chunk sends 24 with the
	 * byte count before the write and 19 after it, with the total in arg2. For a 3000-byte file
	 * the 19 messages carry 1024, 2048 and 3000. Message 20 follows the last chunk. I/O exceptions
	 * propagate to the caller.
	 */
	public final void downloadApk(String url, String saveFilePath, AppItem item)
			throws Exception {
		InputStream is = null;

		int fileSize = 0;
		URLConnection conn = new URL(url).openConnection();

		conn.connect();
		is = conn.getInputStream();
		fileSize = conn.getContentLength();
		if (fileSize <= 0) {
			is.close();
			throw new RuntimeException("无法获知文件大小 ");
		}
		if (is != null) {
			downloadHandler.sendEmptyMessage(18);
			FileOutputStream fos = new FileOutputStream(saveFilePath);
			int len = 0;
			byte[] buf = new byte[1024];
			int downloadSize = 0;
			while ((len = is.read(buf)) != -1) {
				int downloadStatus = 25;
				if (downloadStatusMap.containsKey(item.getId()))
					downloadStatus = downloadStatusMap.get(item.getId())
							.intValue();
				DebugLog.logVerbose(TAG, "downloadKSAppMap status = "
						+ downloadStatus);

				// Stops as soon as the status differs from 26, removing the entry and closing both
				// streams. The return skips message 20.
				if (downloadStatus != 26) {
					// 26是下载状态
					downloadStatusMap.remove(Long.valueOf(item.getId()));
					is.close();
					fos.close();
					return;
				}

				if (downloadStatus == 26 && fileSize > 0) {
					// 26是下载状态
					Message msg = downloadHandler.obtainMessage();
					msg.obj = item;
					msg.arg1 = downloadSize;
					msg.arg2 = fileSize;
					msg.what = 24;
					msg.sendToTarget();
				}

				fos.write(buf, 0, len);
				downloadSize += len;

				// 26是下载状态
				if (downloadStatus == 26) {
					Message msg = downloadHandler.obtainMessage();
					msg.obj = item;
					msg.arg1 = downloadSize;
					msg.arg2 = fileSize;
					msg.what = 19;
					msg.sendToTarget();
				}
			}
			downloadHandler.sendMessage(downloadHandler.obtainMessage(20,
					item));

			if (is != null) {
				try {
					is.close();
					is = null;
					fos.close();
				} catch (Exception e) {
				}
			}
		} else
			downloadHandler.sendEmptyMessage(22);
		// 下载失败
	}

	/**
	 * The first tile builds an AppItem for the partner package. If that package is installed, it
	 * launches the package's launch intent, and a null intent does nothing. Otherwise it asks for
	 * confirmation before downloading. The second tile opens Rank4IndexActivity with isIndex set
	 * to 1. Each tile records an analytics event, and failures are only logged.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_scale01_fl:
			AppItem item = new AppItem();
			item.setApkUrl(UrlTemplates.partnerApkUrl);
			item.setPackageName(UrlTemplates.packageName);
			// The id comes from the clock, so each click gets its own key in downloadStatusMap.
			// The id also names the file when the package name is blank.
			item.setId(System.currentTimeMillis());

			if (isAppInstalled(item)) {
				String packageName = item.getPackageName();
				try {
					if (packageName == null || packageName.trim().length() == 0)
						showMessage("packagename is null");
					else {
						Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
						if (i != null) {
							startActivity(i);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				new AlertDialog.Builder(getActivity())
						.setIcon(getResources().getDrawable(R.drawable.mv_tv))
						.setTitle(getResources().getString(R.string.download_title))
						.setMessage(getResources().getString(R.string.download_msg))
						.setPositiveButton(getResources().getString(R.string.download_post),
								new DownloadConfirmListener(this, item))
						.setNegativeButton(getResources().getString(R.string.download_negat),
								new DismissDialogListener(this)).show();
			}
			try {
				MobclickAgent.onEvent(getActivity(), "index_click4tv", "KSVOD4TV");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.home_scale02_fl:
			Intent i = new Intent(getActivity(), Rank4IndexActivity.class);
			i.putExtra("isIndex", 1);
			startActivity(i);
			try {
				MobclickAgent.onEvent(getActivity(), "index_bangdan", "indexbangdan");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		DebugLog.logVerbose(TAG, "onStart");
	}

	/**
	 * With URLs already resolved, the video resumes here only while isPlaying is true. Otherwise
	 * loading is shown and FetchListThread is started.
	 */
	@Override
	public final void onResume() {
		DebugLog.logVerbose(TAG, "onResume");
		super.onResume();
		if (playUrls != null) {
			if (isPlaying)
				videoView.start();
		} else {
			showLoading("正在请求播放");
			new FetchListThread(this).start();
		}
	}

	/**
	 * Saves the current position for playCurrent's seek, then pauses and clears isPlaying.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		DebugLog.logVerbose(TAG, "onPause");
		seekPosition = videoView.getCurrentPosition();
		videoView.pause();
		isPlaying = false;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		DebugLog.logVerbose(TAG, "onDestroy");
	}

	/**
	 * Lists category names for the full-screen nav bar. The icon is hidden first on every bind, so
	 * a recycled row shows it only when its index equals categoryIndex, which marks the category
	 * now playing.
	 */
	final class NavAdapter extends ArrayAdapter<AppCategory> {

		List<AppCategory> categoryList;

		public NavAdapter(Context context, List<AppCategory> list) {
			super(context, R.layout.main_nav_item, list);
			categoryList = list;
		}

		@Override
		public final int getCount() {
			return super.getCount();
		}

		@Override
		public final View getView(int index, View paramView, ViewGroup paramViewGroup) {
			View view = paramView;
			if (view == null)
				view = View.inflate(
						getActivity().getApplicationContext(),
						R.layout.main_nav_item, null);
			ImageView icon_img = (ImageView) view.findViewById(R.id.icon_img);
			TextView name_tv = (TextView) view.findViewById(R.id.name_tv);

			if (icon_img != null)
				icon_img.setVisibility(View.GONE);
			if ((index == categoryIndex) && (icon_img != null))
				icon_img.setVisibility(View.VISIBLE);

			if (name_tv != null)
				name_tv.setText(TextUtil.valueOrDefault(
						((AppCategory) categoryList.get(index)).getName(), ""));
			return view;
		}
	}
}
