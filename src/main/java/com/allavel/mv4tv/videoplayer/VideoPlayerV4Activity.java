/*
 * Plays a list of episodes on a TV-style video screen. Remote keys and touch drive an on-screen
 * controller, a settings dialog, a volume overlay and saved progress. onCreate finds the views and
 * attaches listener objects, each built with this activity. onResume starts InitPlayerTask on a
 * background thread only when no onPause has run since the previous resume, and playFrom runs
 * EpisodeLoader on a new thread for a chosen index. Listeners, static helpers and lifecycle
 * methods share flags such as playing, seeking, skipPauseSave and networkError, and onPause saves
 * position and playedTime to shared preferences keyed by referer and videoType.
 */
package com.allavel.mv4tv.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.activity.BaseActivity;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.model.FlvRequest;
import com.allavel.mv4tv.data.model.FlvResult;

import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class VideoPlayerV4Activity extends BaseActivity {
	/**
	 * Static, so every instance shares the size; onCreate sets both and swaps them so that
	 * screenWidth is never smaller than screenHeight.
	 */
	private static int screenWidth = 0; // 屏的宽度
	private static int screenHeight = 0; // 屏的高度
	/**
	 * adjustVolume uses audioManager and maxVolume; onCreate reads maxVolume for STREAM_MUSIC.
	 */
	private AudioManager audioManager;
	private int maxVolume;

	/**
	 * Overlay made visible by adjustVolume; operationPercent's width is scaled to show the level.
	 */
	private ImageView operationBg;
	private ImageView operationPercent;
	View volumeBrightnessView;

	/**
	 * Milliseconds that scheduleHideController waits before posting message 1.
	 */
	private static final int OVERLAY_HIDE_DELAY = 5000;

	private final int stateIdle = 0;

	private final int stateActive = 1;

	/**
	 * Same value as the literal 9 that sendTextMessage posts.
	 */
	private final int msgShowToast = 9;

	/**
	 * Same value as the literal 12 used by rescheduleDialogHide.
	 */
	private final int msgDismissDialog = 12;

	// UI组件
	TextView durationView = null;
	TextView hasPlayedView = null;
	SeekBar seekBar = null;
	private boolean pendingFlag = false;

	boolean isOnline = false;

	String sourceLabel = "";
	private int counter = 0;

	LinearLayout headLayout; // 头部工具
	LinearLayout controllerLayout; // 播放器控件
	/**
	 * Kept in step with the layout's visibility by hideController and showController, and only
	 * when controllerLayout exists.
	 */
	boolean controllerVisible = true;
	private ImageButton prevButton = null; // 上一节目按钮
	private ImageButton rewindButton = null; // 后退按钮
	ImageButton playButton = null; // 播放/暂停按钮
	private ImageButton forwardButton = null; // 前进按钮
	private ImageButton nextButton = null; // 下一节目按钮
	private ImageButton screenModeButton = null; // 全屏按钮
	private ImageButton finishButton = null; // 返回按钮

	VideoView videoView = null;
	TextView subjectView = null;
	TextView urlPathView = null;

	private GestureDetector gestureDetector = null;
	String logTag = "VideoPlayerV4Activity";
	Context context = this;
	public LinkedList<Episode> episodes = new LinkedList<Episode>(); // 视频列表

	CharSequence[] episodeTitles = null;

	/**
	 * Index of the current episode, -1 until one is chosen; onPause stores it under the
	 * "_position" key.
	 */
	int position = -1;
	/**
	 * Reset to 0 by startPlay and overwritten in onPause from videoView.getCurrentPosition unless
	 * skipPauseSave or networkError is set.
	 */
	int playedTime = 0;
	boolean fullScreen = false;
	/**
	 * Flipped by the play/pause and stop keys; auto-hide of the controller is scheduled only while
	 * it is true.
	 */
	boolean playing = true;
	private long lastTime = 0;
	String assetName = "";
	private String extraInfo = "";
	private FlvRequest currentSource = null;
	FlvResult flvResult = null;
	boolean isResumed = false;
	boolean needAutoPlayNext = false;
	boolean networkError = false;
	boolean seeking = false;
	boolean saveDisabled = false;
	/**
	 * Set false by onPause and back to true at the end of onResume, so InitPlayerTask starts only
	 * when no pause came between two resumes.
	 */
	private boolean resumeNeeded = true;
	/**
	 * When true, the next onPause keeps the current playedTime instead of reading the player;
	 * onPause then clears it.
	 */
	boolean skipPauseSave = false;
	boolean pausedByUser = false;
	private boolean finishing = false;
	String referer;
	int videoType = 1;
	private int loadRetry = 0;

	Handler handler = new PlayerUiHandler(this);

	/**
	 * Key code that onKeyDown maps to toggleFullScreenSetting.
	 */
	private final int settingsKeyCode = 10064;
	private int savedVolume = -1;
	// 延迟隐藏音量提示
	private Handler volumeHandler = new VolumeHideHandler(this);

	Dialog settingDialog = null;
	
	private final int stepUp = 10;
    private final int stepDown = -10;

	/**
	 * Index 0 is shown when full screen is off and index 1 when it is on.
	 */
	private String[] screenModeNames = new String[] { "原始","全屏" };
	private String[] toggleNames = new String[] { "关","开" };
	/**
	 * Index 0 labels this class's decoder and index 1 the VideoPlayerSWActivity one, in the dialog
	 * and in toggleDecoder.
	 */
	String[] decodeModeNames = new String[] { "硬解","软解" };
	
	/**
	 * One listener shared by the full-screen, decoder and source rows of the settings dialog.
	 */
	View.OnFocusChangeListener focusListener = new SettingsFocusListener(this);

	/**
	 * One playlist entry. Its three fields are final, so an Episode never changes after
	 * construction. referer may be null; title and url must not be, because new String throws on
	 * null.
	 */
	public final class Episode implements Cloneable {
		final String title;
		final String url;
		final String referer;

		public Episode(String subject, String url, String referer) {
			this.title = new String(subject);
			this.url = new String(url);
			if (referer != null)
				this.referer = new String(referer);
			else
				this.referer = null;
		}

		@Override
		public final Object clone() {
			Episode o = null;
			try {
				o = (Episode) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
	}

	/**
	 * Always returns true. The next onPause then leaves playedTime as it is.
	 */
	static boolean markSkipPauseSave(VideoPlayerV4Activity activity) {
		activity.skipPauseSave = true;
		return true;
	}

	/**
	 * Dropping any pending 12 before reposting keeps one timer, so the dialog closes 5 seconds
	 * after the last call rather than the first.
	 */
	static void rescheduleDialogHide(VideoPlayerV4Activity activity) {
		activity.handler.removeMessages(12);
		activity.handler.sendEmptyMessageDelayed(12, 5000L);
	}

	// 在硬解与软解播放器之间切换并重新启动播放
	static void toggleDecoder(VideoPlayerV4Activity activity) {
		TextView setting_sw = null;
		if (activity.settingDialog != null) {
			setting_sw = (TextView) activity.settingDialog
					.findViewById(R.id.setting_sw_value_tv);
		}
		Class<?> playerClass;
		// context is this activity, so the test compares the running class. The preference is
		// stored, the dialog label is updated and the other player class is chosen.
		if (activity.context.getClass().getName()
				.equals(VideoPlayerSWActivity.class.getName())) {
			PlayerSettings.putBoolean(activity.getApplication(),
					activity.getString(R.string.setting_thirdparty_videoplayer_key), false);
			if (setting_sw != null)
				setting_sw.setText(activity.decodeModeNames[0]);
			playerClass = VideoPlayerV4Activity.class;
		} else {
			PlayerSettings.putBoolean(activity.getApplication(),
					activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
			if (setting_sw != null)
				setting_sw.setText(activity.decodeModeNames[1]);
			playerClass = VideoPlayerSWActivity.class;
		}
		new Intent().setClass(activity.context, playerClass);
		// Reusing the launching intent carries its extras over to the new player; only the target
		// class and continueDlgStyle change.
		Intent intent = activity.getIntent();
		intent.setClass(activity.context, playerClass);
		intent.putExtra("continueDlgStyle", 1);
		activity.startActivity(intent);
		// The replacement starts before this one finishes, with result code 0 for any caller.
		activity.setResult(0);
		activity.finish();
	}

	static void sendTextMessage(VideoPlayerV4Activity activity, String text) {
		// Obtains a pooled message whose target is handler; what 9 is msgShowToast, and the
		// message carries the text.
		Message message = Message.obtain(activity.handler);
		message.what = 9;
		message.obj = text;
		message.sendToTarget();
	}

	/**
	 * Always returns false after clearing the flag.
	 */
	static boolean clearSeeking(VideoPlayerV4Activity activity) {
		activity.seeking = false;
		return false;
	}

	final void hideController() {
		// Removing message 1 cancels a pending auto-hide so it cannot fire after the controller is
		// already hidden.
		handler.removeMessages(1);
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
			if (headLayout != null)
				headLayout.setVisibility(View.INVISIBLE);
			controllerVisible = false;
		}
	}

	final void showController() {
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			// Focus goes to the play button so the D-pad starts there; this method does not
			// schedule auto-hide, so callers do that.
			playButton.requestFocus();
			if (headLayout != null)
				headLayout.setVisibility(View.VISIBLE);
			controllerVisible = true;
		}
	}

	final void scheduleHideController() {
		// Removing first leaves at most one pending hide, so each call restarts the full 5-second
		// delay.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, OVERLAY_HIDE_DELAY); // 5 seconds
	}

	final void cancelHideController() {
		handler.removeMessages(1);
	}

	/**
	 * Mode 0 stretches to the screen; mode 1 fits the video inside the screen at its own aspect
	 * ratio. Both persist the choice through setFullScreen, and any other mode does nothing.
	 */
	final void setScreenMode(int mode) {
		switch (mode) {
		case 0: // full screen
			setFullScreen(true);
			DebugLog.logVerbose(logTag, "setting video scale to screenWidth:"
					+ screenWidth + " screenHeight: " + screenHeight);
			videoView.setFullScreen(true);
			videoView.setVideoScale(screenWidth, screenHeight);
			screenModeButton
					.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			break;
		case 1: // Original Screen
			setFullScreen(false);
			int width = videoView.getVideoWidth();
			int height = videoView.getVideoHeight();
			int mWidth = screenWidth;
			int mHeight = screenHeight;
			if (width > 0 && height > 0) {
				// Integer cross-multiplication compares aspect ratios. For a 1920x1080 screen and
				// a 640x480 video, 691200 < 921600, so the width becomes 1080*640/480 = 1440
				// (1440x1080). A 1280x544 video gives 1382400 >= 1044480, so the height becomes
				// 1920*544/1280 = 816. If the video size is unknown (0), the screen size is used.
				if (width * mHeight >= mWidth * height) {
					// too wide, resize to cell width
					mHeight = mWidth * height / width;
				} else if (width * mHeight < mWidth * height) {
					// too high, resize to cell height
					mWidth = mHeight * width / height;
				}

			}
			DebugLog.logVerbose(logTag, "setting video scale to mWidth: "
					+ mWidth + " mHeight: " + mHeight);
			videoView.setFullScreen(false);
			videoView.setVideoScale(mWidth, mHeight);
			screenModeButton
					.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);

			break;

		}
	}

	/**
	 * Flips the persisted setting read from PlayerSettings, not the fullScreen field, and updates
	 * the dialog label when a settings dialog exists.
	 */
	final void toggleFullScreenSetting() {
		TextView setting_screenMode = null;
		if(settingDialog!=null){
			setting_screenMode = (TextView) settingDialog
					.findViewById(R.id.setting_fullscreen_value_tv);
		}
		 
		if (!PlayerSettings.isFullScreen(context)) {
			setScreenMode(0);
			setFullScreen(true);
			if(setting_screenMode!=null)
				setting_screenMode.setText(screenModeNames[1]);
		} else {
			setScreenMode(1);
			setFullScreen(false);
			if(setting_screenMode!=null)
				setting_screenMode.setText(screenModeNames[0]);
		}

	}

	/**
	 * Keeps the field and the stored preference equal; onCreate and the settings dialog read the
	 * preference back.
	 */
	private void setFullScreen(boolean fullscreen) {
		fullScreen = fullscreen;
		PlayerSettings.putBoolean(getApplication(),
				getString(R.string.setting_videoplayer_fullscreen_key), fullScreen);
	}

	// get real flv path from redirected one
	public final String getRealUrl(String uri, FlvResult result) {

		// Non-network URIs skip the request entirely.
		if(URLUtil.isNetworkUrl(uri)){ 
			String referer = result != null ? result.getReferer() : null;
			// A result with source type 1 is returned as given, with no request.
			if (result != null && result.getSourceType() == 1) {
				return uri;
			}

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(uri);
			HttpContext localContext = new BasicHttpContext();
			httpget.setHeader("Accept", "*/*");
			httpget.setHeader("Accept-Encoding", "gzip, deflate");
			httpget.setHeader("Accept-Language", "zh-cn");
			if (referer != null) {
				DebugLog.logVerbose(logTag, "setting referer in getRedirectedUrl "
						+ referer);
				httpget.setHeader("Referer", referer);
			}
	
			httpget
					.setHeader("User-Agent",
							"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
			HttpResponse response = null;
			try {
				// DefaultHttpClient follows redirects itself, and localContext records the final
				// request and target host. Either exception only sets networkError; the code still
				// goes on to read the context.
				response = httpclient.execute(httpget, localContext);
				DebugLog.logVerbose(logTag, "content type is "
						+ response.getEntity().getContentType());
				DebugLog.logVerbose(logTag, "status is "
						+ response.getStatusLine().toString());
			} catch (ClientProtocolException e) {
				networkError = true;
				e.printStackTrace();
			} catch (IOException e) {
				networkError = true;
				e.printStackTrace();
			}
			// Closes the connection; the attributes read below stay in the context.
			httpclient.getConnectionManager().shutdown();
	
			try {
				HttpUriRequest currentReq = (HttpUriRequest) localContext
						.getAttribute(ExecutionContext.HTTP_REQUEST);
				HttpHost currentHost = (HttpHost) localContext
						.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
				// After a redirect, the request URI can be a bare path, so the host's
				// scheme-and-authority is put in front of it.
				String currentUrl = currentHost.toURI() + currentReq.getURI();
				DebugLog.logVerbose(logTag, "real flv is at " + currentUrl);
				return currentUrl;
			} catch (Exception e) {
	
			}
		}

		return uri;
	}

	public final void startPlay(int selected) {
		playedTime = 0;
		playing = true;
		isResumed = false;
		// A negative index, such as the initial -1, is clamped to 0.
		playFrom(selected < 0 ? 0 : selected);
	}

	public final void playFrom(int selected) {
		// Does nothing when there is no playlist and no flvResult and currentSource pair.
		// Otherwise each call starts its own loader thread, so the UI thread never blocks on
		// loading.
		if ((episodes == null || episodes.size() == 0)
				&& (flvResult == null || currentSource == null))
			return;
		new Thread(new EpisodeLoader(this, selected)).start();
	}

	@Override
	public void finish() {
		// Handler messages 0 and 1 are removed and the player is released after the finish
		// request. Any exception is only printed.
		super.finish();
		try {
			handler.removeMessages(0);
			handler.removeMessages(1);
			if (videoView != null) {
				videoView.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logInfo(logTag, "onCreate");
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();

		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		/*宽高倒置时交换，保证宽度大于高度*/
		if(screenHeight > screenWidth){
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		setContentView(R.layout.videoplayer_activity_v4);

		headLayout = (LinearLayout) this
				.findViewById(R.id.videoplayer_head_ll);
		controllerLayout = (LinearLayout) this
				.findViewById(R.id.videoplayer_controller_ll);

		// The idle handler runs when this thread's message queue has no pending work.
		Looper.myQueue().addIdleHandler(new VideoPlayerIdleHandler(this));

		subjectView = (TextView) findViewById(R.id.video_subject);
		urlPathView = (TextView) findViewById(R.id.video_url_path);
		videoView = (VideoView) findViewById(R.id.VideoView01);

		durationView = (TextView) findViewById(R.id.duration);
		hasPlayedView = (TextView) findViewById(R.id.has_played);

		prevButton = (ImageButton) findViewById(R.id.btn_prev);
		rewindButton = (ImageButton) findViewById(R.id.btn_rewind);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		// 默认播放按钮为不可用状态
		playButton.setEnabled(false);
		forwardButton = (ImageButton) findViewById(R.id.btn_forward);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		finishButton = (ImageButton) findViewById(R.id.btn_finish);
		screenModeButton = (ImageButton) findViewById(R.id.btn_playersetting);
		finishButton = (ImageButton) findViewById(R.id.btn_finish);

		// The stored preference sets both the button icon and the initial scale, before any
		// listener is attached.
		fullScreen = PlayerSettings.isFullScreen(getApplication());
		if(fullScreen){
			screenModeButton
			.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		} else {
			screenModeButton
			.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}
		
		if (fullScreen) {
			if (videoView != null)
				setScreenMode(0);
		} else {
			if (videoView != null)
				setScreenMode(1);
		}
		screenModeButton.setOnClickListener(new ScreenModeClickListener(this));
		screenModeButton.setOnFocusChangeListener(new ControlFocusListener(this));

		finishButton.setOnClickListener(new FinishClickListener(this));

		finishButton.setOnFocusChangeListener(new FinishFocusListener(this));
		// 前一节目
		prevButton.setOnClickListener(new PrevClickListener(this));
		prevButton.setOnFocusChangeListener(new PrevFocusListener(this));
		// 后一节目
		nextButton.setOnClickListener(new NextClickListener(this));
		nextButton.setOnFocusChangeListener(new NextFocusListener(this));
		// 播放、暂停
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		playButton.setOnFocusChangeListener(new PlayFocusListener(this));

		// setAlpha takes 0 to 255, so 187 leaves the buttons partly transparent.
		prevButton.setAlpha(187);
		rewindButton.setAlpha(187);
		playButton.setAlpha(187);
		forwardButton.setAlpha(187);
		nextButton.setAlpha(187);

		rewindButton.setOnClickListener(new StepBackClickListener(this));
		rewindButton.setOnFocusChangeListener(new StepBackFocusListener(this));

		forwardButton.setOnClickListener(new StepForwardClickListener(this));
		forwardButton.setOnFocusChangeListener(new StepForwardFocusListener(this));

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

		// Used by onTouchEvent; touches it does not consume show the controller.
		gestureDetector = new GestureDetector(new PlayerGestureListener(this));

		videoView.setOnPreparedListener(new ActivityPreparedListener(this));

		videoView.setOnSeekCompleteListener(new VideoPlayerSeekCompleteListener(this));
		videoView.setMySizeChangeLinstener(new FullScreenToggleListener(this));
		videoView.setOnErrorListener(new PlayErrorListener(this));
		videoView.setOnCompletionListener(new PlaybackCompletionListener(this));

		// Hides the status bar so the video can use the whole screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏顶部
		volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		operationPercent=(ImageView) findViewById(R.id.operation_percent);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onDestroy() {
		DebugLog.logInfo(logTag, "onDestroy");
		handler.removeMessages(0);
		handler.removeMessages(1);
		if (videoView != null) {
			videoView.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.logVerbose(logTag, "onKeyDown--" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			// playing is flipped after either branch, so repeated presses alternate. A value of
			// false here leads to start().
			if (!playing) { 
				pausedByUser = false;
				videoView.start();
				playButton
						.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				scheduleHideController();
				if (!handler.hasMessages(0)) {
					handler.sendEmptyMessage(0);
				}
				// The pause panel, when the layout has it, is hidden on resume.
				RelativeLayout last_rl = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
				if(last_rl!=null){
					last_rl.setVisibility(View.GONE);
				}
			} else {
				pausedByUser = true;
				videoView.pause();
				playButton
						.setImageResource(R.drawable.videoplayer_controller_play_bg);
				handler.removeMessages(0);
				cancelHideController();
				showController();
				LinearLayout progressBar = (LinearLayout) findViewById(R.id.loading_progress_middle);
				// The paused overlay appears only if the player reports it stopped. Its spinner is
				// hidden so only the text shows.
				if (progressBar != null && !videoView.isPlaying()) {
					progressBar.setVisibility(View.VISIBLE);
					TextView resourceName = (TextView) findViewById(R.id.request_resourcename);
					if (resourceName != null) {
						resourceName.setText("暂停中");
						ProgressBar real_progress = (ProgressBar) findViewById(R.id.loading_progress);
						if(real_progress != null){
							real_progress.setVisibility(View.GONE);
						}
					}
				}
			}
			playing = !playing;
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {
			pausedByUser = true;
			videoView.pause();
			playButton
					.setImageResource(R.drawable.videoplayer_controller_play_bg);
			handler.removeMessages(0);
			cancelHideController();
			showController();
			LinearLayout progressBar = (LinearLayout) findViewById(R.id.loading_progress_middle);
			if (progressBar != null && !videoView.isPlaying()) {
				progressBar.setVisibility(View.VISIBLE);
				TextView resourceName = (TextView) findViewById(R.id.request_resourcename);
				if (resourceName != null) {
					resourceName.setText("暂停中");
					ProgressBar real_progress = (ProgressBar) findViewById(R.id.loading_progress);
					if(real_progress != null){
						real_progress.setVisibility(View.GONE);
					}
				}
			}
			playing = !playing;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Any open dialog is closed and a fresh one is built, so listeners and labels always
			// match the current state.
			if(settingDialog!=null && settingDialog.isShowing()){
				settingDialog.dismiss();
			}
			settingDialog = new SettingsDialog(this, context);
			settingDialog.setContentView(R.layout.dialog_setting_player);
			View setting_fullscreen_rl = settingDialog.findViewById(R.id.setting_fullscreen_rl);
			View setting_sw_rl = settingDialog.findViewById(R.id.setting_sw_rl);
			View setting_source_rl = settingDialog.findViewById(R.id.setting_source_rl);
			TextView setting_fullscreen = (TextView) settingDialog
					.findViewById(R.id.setting_fullscreen_value_tv);
			TextView setting_source = (TextView) settingDialog
					.findViewById(R.id.setting_source_value_tv);
			TextView setting_sw = (TextView) settingDialog
					.findViewById(R.id.setting_sw_value_tv);
			if (setting_fullscreen_rl != null)
				setting_fullscreen_rl.setOnFocusChangeListener(focusListener);
			if (setting_sw_rl != null)
				setting_sw_rl.setOnFocusChangeListener(focusListener);
			if (setting_source_rl != null)
				setting_source_rl.setOnFocusChangeListener(focusListener);
			
			View fullscreen_lt = settingDialog
					.findViewById(R.id.fullscreen_lt);
			if (fullscreen_lt != null)
				fullscreen_lt.setOnClickListener(new SettingsToggleClickListener(this));
			View fullscreen_gt = settingDialog
					.findViewById(R.id.fullscreen_gt);
			if (fullscreen_gt != null)
				fullscreen_gt.setOnClickListener(new SettingsPanelClickListener(this));

			View sw_lt = settingDialog
					.findViewById(R.id.sw_lt);
			if (sw_lt != null)
				sw_lt.setOnClickListener(new SwitchClickListener(this));
			View sw_gt = settingDialog
					.findViewById(R.id.sw_gt);
			if (sw_gt != null)
				sw_gt.setOnClickListener(new SwitchButtonClickListener(this));
			
			if (setting_fullscreen != null) {
				if (PlayerSettings.isFullScreen(context))
					setting_fullscreen.setText(screenModeNames[1]);
				else
					setting_fullscreen.setText(screenModeNames[0]);
			}
			if (setting_source != null) {
				String sitename = null;
				try {
					sitename = ConfigManager.getSiteName(
							getApplication(), sourceLabel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The source row is hidden when the site name is blank or the lookup throws.
				if(sitename == null || sitename.trim().length() == 0){
					if(setting_source_rl != null)
						setting_source_rl.setVisibility(View.GONE);
				} else {
					if(setting_source_rl != null)
						setting_source_rl.setVisibility(View.VISIBLE);
					setting_source.setText(sitename);
				}
			}
			
			if(setting_sw != null){
				if (context.getClass().getName()
						.equals(VideoPlayerV4Activity.class.getName()))
					setting_sw.setText(decodeModeNames[0]);
				else
					setting_sw.setText(decodeModeNames[1]);
			}

			settingDialog.show();
			
			// Posts msgDismissDialog after 5 seconds; rescheduleDialogHide restarts this delay.
			handler.sendEmptyMessageDelayed(msgDismissDialog, 5000);
		} else if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// These keys act here only while the controller is hidden. UP and DOWN change volume
			// by a tenth of maxVolume, truncated: with 15 that is one step, with 5 it is (int) 0.5
			// = 0, so nothing changes.
			if (controllerLayout != null && controllerLayout.getVisibility() != View.VISIBLE) {
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
					RelativeLayout last_rl = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
					// When the visible pause panel has focus, UP and DOWN reveal the controller
					// instead of changing volume.
					if(last_rl!=null && last_rl.hasFocus() && last_rl.getVisibility() == View.VISIBLE){
						showController();
						return true;
					}
					volumeHandler.removeMessages(0);
					// Reposting on each press keeps the volume overlay up until 1 second after the
					// last press.
					volumeHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(0.1f);
					return true;
				}
				if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					RelativeLayout last_rl = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
					if(last_rl!=null && last_rl.hasFocus() && last_rl.getVisibility() == View.VISIBLE){
						showController();
						return true;
					}
					volumeHandler.removeMessages(0);
					volumeHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(-0.1f);
					return true;
				}
				showController();
				// Auto-hide is scheduled only while playing is true.
				if (playing)
					scheduleHideController();
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					playButton.requestFocus();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (videoView != null) {
						// seeking is set before the seek starts, so other code can tell a
						// key-driven seek is running.
						seeking = true;
						playButton.clearFocus();
						seekBar.requestFocus();
						videoView.seekBackward();
					}

				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (videoView != null) {
						seeking = true;
						playButton.clearFocus();
						seekBar.requestFocus();
						videoView.seekForward();
					}
				}

				return true;
			}
		}  else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super hides the controller and keeps that back press
			// from reaching the normal back handling. A later press, once the controller is
			// hidden, stops message 0 and goes to super.
			if (controllerLayout != null
					&& controllerLayout.getVisibility() == View.VISIBLE) {
				hideController();
				return false;
			} else {
				handler.removeMessages(0);
			}
		} else if (keyCode == settingsKeyCode) {
			toggleFullScreenSetting();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	 /**
     * 调节VOLUME
     * @param percent
     */
    private void adjustVolume(float percent){
    	
		// Reads the live stream volume, adds percent*maxVolume truncated to an int, clamps to
		// 0..maxVolume and applies it with flags 0. Any exception is only printed.
		try {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(savedVolume < 0)
				savedVolume = 0;
			operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);
			
			int index = savedVolume + (int) (percent * maxVolume);
			if (index > maxVolume)
				index = maxVolume;
			else if (index < 0)
				index = 0;

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index,0);

			ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
			// The bar is sized as a share of operation_full's width. With width 300, index 6 and
			// maxVolume 15 it becomes 120.
			lp.width = findViewById(R.id.operation_full).getLayoutParams().width * index / maxVolume;
			operationPercent.setLayoutParams(lp);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		DebugLog.logVerbose(logTag, "handling new Intent");
		playing = true;
	}

	@Override
	protected void onPause() {
		try {
		// Clearing resumeNeeded makes the next onResume skip starting InitPlayerTask.
		resumeNeeded = false;
		playing = false;
		if(!skipPauseSave){
			if(!networkError){
				playedTime = videoView.getCurrentPosition();
			}
		}
		skipPauseSave = false;
		// The try block keeps any failure from skipping super.onPause, which Android requires
		// every onPause to call.
		DebugLog.logInfo(logTag, "onPause " + playedTime);
		videoView.pause();
		playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
		
		// Progress is stored only with a non-empty playlist and a non-blank referer. For referer
		// "abc" and videoType 3 the keys are "abc_3_position" and "abc_3_playedTime".
		if (episodes!=null && episodes.size() > 0 && referer != null && referer.trim().length() > 0) {
			SharedPreferences prefs_curr_pos = getSharedPreferences(
					getString(R.string.video_progress_settings),
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs_curr_pos.edit();
			editor.putInt(referer + '_' + videoType + "_position", position);
			editor.putInt(referer + '_' + videoType + "_playedTime", playedTime);
			// commit writes to storage before returning, on the UI thread.
			editor.commit();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		DebugLog.logInfo(logTag, "onResume");
		if(resumeNeeded){
			(new Thread(new InitPlayerTask(this))).start();
		}
		// Reset after the check, so only an onPause between two resumes suppresses the next start.
		resumeNeeded = true;
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the detector does not consume the touch, the controller is shown and auto-hide is
		// scheduled if playing, then the activity's default handling gets the event.
		boolean result = gestureDetector.onTouchEvent(event);
		DebugLog.logVerbose(logTag, "gesture result is " + result);
		if (!result) {
			showController();
			if (playing)
				scheduleHideController();
			result = super.onTouchEvent(event);
		}
		return result;
	}

}
