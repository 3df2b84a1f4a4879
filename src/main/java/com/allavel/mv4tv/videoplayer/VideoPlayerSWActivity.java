/*
 * Runs full-screen video playback through a Vitamio video view driven mostly by a TV remote, with
 * touch as a fallback. onCreate orders the screen size so the longer side is the width, checks the
 * Vitamio libraries, binds the controller views and attaches listener objects built on this
 * activity to the buttons, seek bar, gestures and video view. Key presses toggle play and pause,
 * change volume, seek, switch screen mode, or open a settings dialog. One shared Handler carries a
 * delayed controller hide (message 1), the dialog timeout (message 12), status messages (9) and
 * message 0. onResume starts InitPlaybackTask on a background thread, playFrom starts
 * LoadVideoTask the same way, and onPause saves the playlist position and played time to
 * SharedPreferences.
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
import com.allavel.videoplayer.VitamioVideoView;

import io.vov.vitamio.LibsChecker;

import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class VideoPlayerSWActivity extends BaseActivity {

	String videoKey;
	/**
	 * Static, so every instance shares them. onCreate rewrites them on each creation, with width
	 * always the larger of the two.
	 */
	private static int screenWidth = 0, screenHeight = 0;
	private ImageView operationBg;
	private ImageView operationPercent;
	View volumeBrightnessView;
	private AudioManager audioManager;
	private int maxVolume;
	LinearLayout headLayout;
	LinearLayout controllerLayout;
	Context context = this;
	
	
	TextView durationView = null;
	TextView hasPlayedView = null;
	SeekBar seekBar = null;
	private boolean pendingFlag = false;
	boolean isOnline = false;
	String sourceLabel = "";
	private int counter = 0;
	private final int stateIdle = 0;
	private final int stateActive = 1;
	private final int msgSetStatus = 9;
	private final int msgDismissDialog = 12;
	/**
	 * Set by showController and cleared by hideController, but only when controllerLayout exists.
	 */
	boolean controllerVisible = true;
	private ImageButton prevButton = null;
	private ImageButton rewindButton = null;
	ImageButton playButton = null;
	private ImageButton forwardButton = null;
	private ImageButton nextButton = null;
	private ImageButton screenModeButton = null;
	private ImageButton finishButton = null;

	VitamioVideoView videoView = null;
	TextView subjectView = null;
	TextView urlPathView = null;
	private GestureDetector gestureDetector = null;
	String logTag = "VideoPlayerSWActivity";
	
	/**
	 * An empty playlist stops onPause from saving progress and, together with a missing
	 * currentInfo or currentSource, stops playFrom from loading.
	 */
	public LinkedList<SourceItem> playlist = new LinkedList<SourceItem>();
	CharSequence[] labels = null;
	/**
	 * Saved as the "_position" value in onPause. It starts at -1 before anything has been chosen.
	 */
	int lastPosition = -1;
	/**
	 * Filled in onPause from videoView.getCurrentPosition() cast to int, and reset to 0 by
	 * startPlayback.
	 */
	int playedTime = 0;
	boolean fullScreen = false;
	/**
	 * Flipped by the play/pause keys. onPause sets it false, while startPlayback and onNewIntent
	 * set it true. Controller auto-hide is scheduled only while it is true.
	 */
	boolean playing = true;
	private long lastTime = 0;
	String assetName = "";
	private String extraInfo = "";
	private FlvRequest currentSource = null; 
	
	FlvResult currentInfo = null;
	boolean resumeFromSaved = false;
	boolean needAutoPlayNext = false;
	boolean networkError = false;
	boolean seeking = false;
	boolean saveDisabled = false;

	/**
	 * Cleared by onPause and set back at the end of onResume. InitPlaybackTask therefore starts on
	 * the first resume after creation but not on a resume that follows a pause.
	 */
	private boolean resumeNeeded = true;
	/**
	 * One-shot flag. When it is true, the next onPause keeps the earlier playedTime instead of
	 * reading the player, then resets it.
	 */
	boolean skipPauseSave = false;
	boolean pausedByUser = false;
	private boolean finishing = false;
	int videoType = 1;
	private int loadRetry = 0;
	
	/**
	 * Shared by the controller timer, the dialog timeout and status messages. finish and onDestroy
	 * remove messages 0 and 1 from it.
	 */
	Handler handler = new PlayerMessageHandler(this);

	/**
	 * Removes any pending message 1 first so a queued hide cannot fire again after the controller
	 * is already hidden. Does nothing when controllerLayout is null, which happens when the
	 * library check in onCreate failed.
	 */
	final void hideController() {
		handler.removeMessages(1);
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.INVISIBLE);
			if (headLayout != null) headLayout.setVisibility(View.INVISIBLE);
			controllerVisible = false;
		}
	}

	/**
	 * Gives focus to playButton so D-pad navigation starts on it each time the controller appears.
	 */
	final void showController() {
		if (controllerLayout != null) {
			controllerLayout.setVisibility(View.VISIBLE);
			playButton.requestFocus();
			if (headLayout != null) headLayout.setVisibility(View.VISIBLE);
			controllerVisible = true;
		}
	}
	
	/**
	 * Removing message 1 before sending it keeps only one hide pending. Each call restarts the
	 * 5000 ms countdown.
	 */
	final void scheduleHideController() {
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 5000);
	}
	
	final void cancelHideController() {
		handler.removeMessages(1);
	}
	
	/**
	 * Always returns true, so a caller can return the result straight from a callback.
	 */
	static boolean markSkipPauseSave(VideoPlayerSWActivity activity) {
		activity.skipPauseSave = true;
		return true;
	}
	
	// restarts the delay after which the setting dialog is dismissed
	static void restartDialogTimeout(VideoPlayerSWActivity activity) {
		activity.handler.removeMessages(12);
		activity.handler.sendEmptyMessageDelayed(12, 5000L);
	}
	
	// switches between the hardware and software decoding player and restarts playback there
	static void switchDecoder(VideoPlayerSWActivity activity) {
		TextView swValeTv = null;
		if (activity.settingDialog != null) swValeTv = (TextView) activity.settingDialog.findViewById(R.id.setting_sw_value_tv);
		Class<?> target;
		// context is this activity, so its runtime class name matches exactly when this class is
		// running. In that case the setting is stored as false and the target is
		// VideoPlayerV4Activity; otherwise the setting is stored as true and the target is this
		// class.
		if (activity.context.getClass().getName().equals(VideoPlayerSWActivity.class.getName())) {
			PlayerSettings.putBoolean(activity.getApplication(), activity.getString(R.string.setting_thirdparty_videoplayer_key), false);
			if (swValeTv != null) swValeTv.setText(activity.decodeModeNames[0]);
			target = VideoPlayerV4Activity.class;
		} else {
			PlayerSettings.putBoolean(activity.getApplication(), activity.getString(R.string.setting_thirdparty_videoplayer_key), true);
			if (swValeTv != null) swValeTv.setText(activity.decodeModeNames[1]);
			target = VideoPlayerSWActivity.class;
		}
		new Intent().setClass(activity.context, target);
		// Reuses the launching intent, so its extras carry over to the new activity, with
		// continueDlgStyle added as 1.
		Intent intent = activity.getIntent();
		intent.setClass(activity.context, target);
		intent.putExtra("continueDlgStyle", 1);
		activity.startActivity(intent);
		activity.setResult(RESULT_CANCELED);
		activity.finish();
	}
	
	/**
	 * Message.obtain(handler) sets the handler as the target, so sendToTarget queues the string
	 * with what = 9, the value also held in msgSetStatus.
	 */
	static void sendStatusMessage(VideoPlayerSWActivity activity, String obj) {
		Message message = Message.obtain(activity.handler);
		message.what = 9;
		message.obj = obj;
		message.sendToTarget();
	}
	
	/**
	 * Always returns false after clearing seeking.
	 */
	static boolean clearSeeking(VideoPlayerSWActivity activity) {
		activity.seeking = false;
		return false;
	}
	
	@Override
	public void finish() {
		super.finish();
		
			try{
			handler.removeMessages(0);
			handler.removeMessages(1);
			
			if (videoView != null) videoView.stopPlayback();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DebugLog.logInfo(logTag, "onCreate");
		
		// For a portrait 1080 x 1920 display the swap below gives screenWidth 1920 and
		// screenHeight 1080.
		Display display = getWindowManager().getDefaultDisplay(); 
		screenHeight = display.getHeight();   
		screenWidth = display.getWidth();
		if (screenHeight > screenWidth) {
			int swp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = swp;
		}
		// On failure this returns before setContentView, so every view field stays null.
		// hideController, showController and onDestroy guard against that.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}

		setContentView(R.layout.videoplayer_activity_sw);
		
		headLayout = (LinearLayout)findViewById(R.id.videoplayer_head_ll);
		controllerLayout = (LinearLayout)findViewById(R.id.videoplayer_controller_ll);
		

		// The idle handler runs on this thread's message queue once it has no pending work.
		Looper.myQueue().addIdleHandler(new PlayerIdleHandler(this));

		subjectView = (TextView) this.findViewById(R.id.video_subject);

		urlPathView = (TextView) this.findViewById(R.id.video_url_path);
		
		videoView = (VitamioVideoView)this.findViewById(R.id.VideoView01);
		
		durationView = (TextView)this.findViewById(R.id.duration);
		
		hasPlayedView = (TextView)this.findViewById(R.id.has_played);
		
		prevButton = (ImageButton)this.findViewById(R.id.btn_prev);
		rewindButton = (ImageButton)this.findViewById(R.id.btn_rewind);
		playButton = (ImageButton)this.findViewById(R.id.btn_play);
		// The play button starts disabled; nothing in this activity enables it.
		playButton.setEnabled(false);
		forwardButton = (ImageButton)this.findViewById(R.id.btn_forward);
		nextButton = (ImageButton)this.findViewById(R.id.btn_next);
		screenModeButton = (ImageButton)this.findViewById(R.id.btn_playersetting);
		finishButton = (ImageButton)this.findViewById(R.id.btn_finish);
		
		// Mode 0 stretches the video to the whole screen and mode 1 keeps its aspect ratio. Both
		// also write the setting back through setFullScreen.
		fullScreen = PlayerSettings.isFullScreen(getApplication());
			
			if (fullScreen) {
				screenModeButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			} else {
				screenModeButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
			}
			
			if (fullScreen) {
				if (videoView != null) setScreenMode(0);
			} else {
				if (videoView != null) setScreenMode(1);
			}
		
		screenModeButton.setOnClickListener(new FullScreenClickListener(this));
		screenModeButton.setOnFocusChangeListener(new ControlsFocusListener(this));
		
		finishButton.setOnClickListener(new CancelExitClickListener(this));
		finishButton.setOnFocusChangeListener(new SWFinishFocusListener(this));
		
		prevButton.setOnClickListener(new PreviousEpisodeClickListener(this));
		prevButton.setOnFocusChangeListener(new SWPrevFocusListener(this));
		nextButton.setOnClickListener(new NextEpisodeClickListener(this));
		nextButton.setOnFocusChangeListener(new SWNextFocusListener(this));
		playButton.setOnClickListener(new SWPlayPauseClickListener(this));
		playButton.setOnFocusChangeListener(new SWPlayFocusListener(this));
		
		// ImageView.setAlpha takes 0 to 255, so 187 leaves the buttons about 73 percent opaque.
		prevButton.setAlpha(187);
		rewindButton.setAlpha(187);
		playButton.setAlpha(187);
		forwardButton.setAlpha(187);
		nextButton.setAlpha(187);
		
        rewindButton.setOnClickListener(new RewindClickListener(this));
        rewindButton.setOnFocusChangeListener(new SWRewindFocusListener(this));
		
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        forwardButton.setOnFocusChangeListener(new SWForwardFocusListener(this));

		seekBar = (SeekBar) this.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
		
		// Touches reach this detector through onTouchEvent. When it reports a touch as unhandled,
		// the controller is shown instead.
		gestureDetector = new GestureDetector(new SWPlayerGestureListener(this));
		videoView.setOnPreparedListener(new VitamioPreparedListener(this));
		videoView.setOnBufferingUpdateListener(new VitamioBufferingListener(this));
		videoView.setOnSeekCompleteListener(new VitamioSeekCompleteListener(this));
		videoView.setOnErrorListener(new VitamioErrorListener(this));
		videoView.setOnCompletionListener(new SWPlaybackCompletionListener(this));
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		volumeBrightnessView = this.findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) this.findViewById(R.id.operation_bg);
		operationPercent  = (ImageView) this.findViewById(R.id.operation_percent);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Used by adjustVolume both as the step base and as the upper clamp.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		
	}
	
	/**
	 * Holds -1 until adjustVolume first reads the stream volume.
	 */
	private int currentVolume = -1;
	/**
	 * Volume keys restart a one-second delayed message 0 on this handler.
	 */
	private Handler volumeHandler = new SWVolumeHideHandler(this);
	
	@Override
	protected void onDestroy() {
		DebugLog.logInfo(logTag, "onDestroy");
		handler.removeMessages(0);
		handler.removeMessages(1);
		if (videoView != null) videoView.stopPlayback();
		
		super.onDestroy();

	}
	
	// custom key code that toggles the screen mode
	private final int settingsKeyCode = 10064;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.logVerbose(logTag, "onKeyDown--"+keyCode);
		
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			// A false playing flag leads to start() and a true one to pause(). The flag flips after
			// either branch, so after startPlayback sets it true, the next press pauses.
			if (!playing) {
				pausedByUser = false;
				videoView.start();
				playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				scheduleHideController();
				if (!handler.hasMessages(0)) handler.sendEmptyMessage(0);
				
				RelativeLayout pausetwocode = (RelativeLayout) findViewById(R.id.twocode_pause_rl);
				if (pausetwocode != null) {
					pausetwocode.setVisibility(View.GONE);
				}
				
			} else {
				pausedByUser = true;
				videoView.pause();
				playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
				handler.removeMessages(0);
				cancelHideController();
				showController();
				LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
				if (loadingLayout != null && !videoView.isPlaying()) {
					loadingLayout.setVisibility(View.VISIBLE);
					TextView tvRequest = (TextView)findViewById(R.id.request_resourcename);

					if (tvRequest != null) {
						tvRequest.setText("暂停中");
						ProgressBar pb = ((ProgressBar)findViewById(R.id.loading_progress));
						if (pb != null) pb.setVisibility(View.GONE);
					}

				}
			}
			playing = !playing;
			return true;
		}
		
		// Acts only while the video is playing. It pauses like the pause branch above, flips
		// playing, and still hands the key to super.
		if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && videoView.isPlaying()) {
			pausedByUser = true;
			videoView.pause();
			playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			handler.removeMessages(0);
			cancelHideController();
			showController();
			LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loading_progress_middle);
			if (loadingLayout != null && !videoView.isPlaying()) {
				loadingLayout.setVisibility(View.VISIBLE);
				TextView tvRequest = (TextView)findViewById(R.id.request_resourcename);

				if (tvRequest != null) {
					tvRequest.setText("暂停中");
					ProgressBar pb = ((ProgressBar)findViewById(R.id.loading_progress));
					if (pb != null) pb.setVisibility(View.GONE);
				}

			}
			playing = !playing;
			return super.onKeyDown(keyCode, event);
		}
		
		// The D-pad keys are handled here only when the controller is hidden. With the controller
		// visible they fall through to super.onKeyDown for normal focus movement.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

			if (keyCode == KeyEvent.KEYCODE_MENU) {
				// Closes a dialog that is still showing before building a new one, so only one
				// settings dialog is open at a time.
				if (settingDialog != null && settingDialog.isShowing()) settingDialog.dismiss();

				// 设置对话框
				settingDialog = new SettingDialog(this, context);
				settingDialog.setContentView(R.layout.dialog_setting_player);
				

				View fullsRl=settingDialog.findViewById(R.id.setting_fullscreen_rl);
				View swRl=settingDialog.findViewById(R.id.setting_sw_rl);
				View sourceRl=settingDialog.findViewById(R.id.setting_source_rl);
				TextView fullscreenValeTv=(TextView) settingDialog.findViewById(R.id.setting_fullscreen_value_tv);
				TextView sourceValeTv=(TextView) settingDialog.findViewById(R.id.setting_source_value_tv);
				TextView swValeTv=(TextView) settingDialog.findViewById(R.id.setting_sw_value_tv);
				// All three rows share focusListener.
				if (fullsRl != null) fullsRl.setOnFocusChangeListener(focusListener);
				if (swRl != null) swRl.setOnFocusChangeListener(focusListener);
				if (sourceRl != null) sourceRl.setOnFocusChangeListener(focusListener);
				
				View fsLt=settingDialog.findViewById(R.id.fullscreen_lt);
				// Each row's left and right arrows get their own click listeners built on this
				// activity.
				if (fsLt != null) fsLt.setOnClickListener(new ControlsToggleClickListener(this));
				View fsGt=settingDialog.findViewById(R.id.fullscreen_gt);
				if (fsGt != null) fsGt.setOnClickListener(new ControlsVisibilityClickListener(this));

				View swLt=settingDialog.findViewById(R.id.sw_lt);
				if (swLt != null) swLt.setOnClickListener(new SettingsSwitchClickListener(this));
				View swGt=settingDialog.findViewById(R.id.sw_gt);
				if (swGt != null) swGt.setOnClickListener(new ControlsAltClickListener(this));
				
				// Reads the stored setting rather than the fullScreen field. It shows
				// screenModeNames[1] when full screen and [0] otherwise.
				if (fullscreenValeTv!=null ) {
					 boolean fullScreen=PlayerSettings.isFullScreen(context);
					
					if (fullScreen) {
						fullscreenValeTv.setText(screenModeNames[1]);
					}else {
						fullscreenValeTv.setText(screenModeNames[0]);
					}
				}
				
				// The source row shows only when ConfigManager gives a non-blank site name for
				// sourceLabel. An exception or a blank name hides the row.
				if (sourceValeTv!=null ) {
					String label = null;
					try{
						label = ConfigManager.getSiteName(getApplication(), sourceLabel);
					}catch(Exception e){
						e.printStackTrace();
					}
					if (label != null && label.trim().length() != 0) {
						if (sourceRl != null) sourceRl.setVisibility(View.VISIBLE);
						sourceValeTv.setText(label);
					}else{
						if (sourceRl != null) sourceRl.setVisibility(View.GONE);
						
					}
				}
				
				
				if (swValeTv!=null ) {
					// Shows decodeModeNames[0] when running as VideoPlayerV4Activity and [1]
					// otherwise, the same indices that switchDecoder writes.
					if (context.getClass().getName().equals(VideoPlayerV4Activity.class.getName())) {
						swValeTv.setText(decodeModeNames[0]);
					}else {
						swValeTv.setText(decodeModeNames[1]);
					}
				}
				
				settingDialog.show();
				
				// Queues message 12 five seconds ahead. restartDialogTimeout pushes it back on
				// later activity.
				handler.sendEmptyMessageDelayed(msgDismissDialog, 5000);
				
			} else if (controllerLayout != null && controllerLayout.getVisibility() != View.VISIBLE) {
				
				// With the controller hidden, up and down change volume by a tenth of the maximum.
				// If the pause panel is visible and focused, they only reveal the controller.
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					RelativeLayout pausetwocode = (RelativeLayout) findViewById(R.id.twocode_pause_rl);

					if (pausetwocode != null && pausetwocode.hasFocus()
							&& pausetwocode.getVisibility() == View.VISIBLE) {
						showController();
						return true;
					}
					// Each volume press restarts a one-second timer on volumeHandler.
					volumeHandler.removeMessages(0);
					volumeHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(0.1f);
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					RelativeLayout pausetwocode = (RelativeLayout) findViewById(R.id.twocode_pause_rl);

					if (pausetwocode != null && pausetwocode.hasFocus()
							&& pausetwocode.getVisibility() == View.VISIBLE) {
						showController();
						return true;
					}
					volumeHandler.removeMessages(0);
					volumeHandler.sendEmptyMessageDelayed(0, 1000);
					adjustVolume(-0.1f);
					return true;
				}
				
				// Any other D-pad key reveals the controller. The auto-hide timer starts only
				// while playing, so a paused controller stays up.
				showController();
				
				if (playing) {
					scheduleHideController();
				}

				switch (keyCode) {
				// Sets seeking, moves focus from the play button to the seek bar, and asks the
				// view to step forward or back.
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (videoView != null) {
						seeking = true;
						playButton.clearFocus();
						seekBar.requestFocus();
						videoView.forward();
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (videoView != null) {
						seeking = true;
						playButton.clearFocus();
						seekBar.requestFocus();
						videoView.rewind();
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					playButton.requestFocus();
					return true;
				case KeyEvent.KEYCODE_ENTER:
					playButton.requestFocus();
					return true;
				}

			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A visible controller is hidden and the method returns before super.onKeyDown.
			// Otherwise message 0 is dropped and the key goes on to super.
			if (controllerLayout != null && controllerLayout.getVisibility() == View.VISIBLE) {
				hideController();
				return false;
			} else {
				handler.removeMessages(0);
			}
		} else if (keyCode == settingsKeyCode) {
			toggleScreenMode();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	Dialog settingDialog = null;

	@Override
	protected void onNewIntent(Intent intent) {
		DebugLog.logVerbose(logTag, "handling new Intent");
		playing = true;
	}
	
	private final int stepUp = 10;
	private final int stepDown = -10;
	/**
	 * Index 0 is used for the fitted mode and index 1 for full screen.
	 */
	private String[] screenModeNames = new String[]{"原始","全屏"};
	private String[] toggleNames = new String[]{"关","开"};
	/**
	 * Index 0 is shown for VideoPlayerV4Activity and index 1 for this class.
	 */
	String[] decodeModeNames = new String[]{"硬解","软解"};
	
	
	/**
	 * Mode 1 fits the video inside the screen at its own aspect ratio; for a 1920 x 1080 screen
	 * and a 640 x 480 video, 640*1080 is less than 1920*480, so width becomes 1080*640/480 = 1440
	 * and the scale is 1440 x 1080. If the video size is still zero, the whole screen is used.
	 * Mode 0 stretches to the full screen, and any other value does nothing.
	 */
	final void setScreenMode(int mode) {
		switch (mode) {
		case 1:
			setFullScreen(false);
			int mWidth = screenWidth;
			int mHeight = screenHeight;
			int videoWidth = videoView.getVideoWidth();
			int videoHeight =  videoView.getVideoHeight();

			if (videoWidth > 0 && videoHeight > 0) {
				if ( videoWidth*mHeight  >= mWidth*videoHeight ) {
					mHeight = mWidth*videoHeight/videoWidth ; 
				} else if ( videoWidth*mHeight  < mWidth*videoHeight ){
					mWidth = mHeight*videoWidth/videoHeight;
				}
			}
			DebugLog.logVerbose(logTag, "setting video scale to mWidth: "+mWidth+" mHeight: "+mHeight);
			videoView.setVideoScale(mWidth, mHeight);
			screenModeButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
			break;
		case 0:
			setFullScreen(true);
			
			DebugLog.logVerbose(logTag, "setting video scale to screenWidth:"+screenWidth+" screenHeight: "+screenHeight);
			videoView.setVideoScale(screenWidth, screenHeight);
			screenModeButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
			break;

		default:
			break;
		}

	}
	
	
	/**
	 * Created during field initialisation and attached to each settings row whenever the dialog is
	 * built.
	 */
	View.OnFocusChangeListener focusListener = new SWSettingsFocusListener(this);
	
	/**
	 * Flips according to the stored setting rather than the fullScreen field, then updates the
	 * dialog's label if a dialog exists.
	 */
	final void toggleScreenMode() {
		TextView valeTv=null;
		if (settingDialog != null) valeTv=(TextView) settingDialog.findViewById(R.id.setting_fullscreen_value_tv);
		final boolean fullOrig = PlayerSettings.isFullScreen(context);
		
		if (!fullOrig) {
			setScreenMode(0);
			setFullScreen(true);
			if (valeTv != null) valeTv.setText(screenModeNames[1]);
		}else {
			setScreenMode(1);
			setFullScreen(false);
			if (valeTv != null) valeTv.setText(screenModeNames[0]);
		}
	}
	
	/**
	 * Keeps the field and the stored preference equal, so the next onCreate or dialog reads the
	 * same mode.
	 */
	private void setFullScreen(boolean fullscreen) {
		fullScreen = fullscreen;
		PlayerSettings.putBoolean(getApplication(), getString(R.string.setting_videoplayer_fullscreen_key), this.fullScreen);
	
	}
	
	/**
	 * Blocking network call, so it must run off the main thread. Non-network URLs, and infos whose
	 * type is 1, come back unchanged. Otherwise a GET is sent with browser-like headers plus the
	 * info's referer.
	 */
	public final String resolveRedirectUrl(String mediaUrl, FlvResult videoInfo) {
		
		if (!URLUtil.isNetworkUrl(mediaUrl)) return mediaUrl;
		
		String initReferer = videoInfo != null ? videoInfo.getReferer() : null;
		if (videoInfo == null || videoInfo.getType()!=1) {
			
		} else {
			return mediaUrl;
		}
		
		 DefaultHttpClient httpClient=new DefaultHttpClient();
		 HttpGet httpGet=new HttpGet(mediaUrl);
		 
		 HttpContext localContext=new BasicHttpContext();
		 
		 httpGet.setHeader("Accept", "*/*");
		 httpGet.setHeader("Accept-Encoding", "gzip, deflate");
		 httpGet.setHeader("Accept-Language", "zh-cn");
		 if (initReferer != null) {
			 DebugLog.logVerbose(logTag, "setting referer in getRedirectedUrl "+ initReferer);
			 httpGet.setHeader("Referer", initReferer);
		 }
		 httpGet.setHeader("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-cn) AppleWebKit/533.17.8 (KHTML, like Gecko) Version/5.0.1 Safari/533.17.8");
		 String realUrl = null;
		 try {
			// Only the content type and status line are logged. A protocol or I/O failure sets
			// networkError, which makes onPause keep the earlier playedTime.
			HttpResponse response = httpClient.execute(httpGet, localContext);
			DebugLog.logVerbose(logTag, "content type is "+response.getEntity().getContentType());
			DebugLog.logVerbose(logTag, "status is "+response.getStatusLine().toString());
		} catch (ClientProtocolException e) {
			networkError = true;
			e.printStackTrace();
		} catch (IOException e) {
			networkError = true;
			e.printStackTrace();
		}
		 // Closes the connection; the attributes read below stay in the context.
		 httpClient.getConnectionManager().shutdown();
		 try {
			// After execute, the context holds the last request sent and its target host, so host
			// URI plus request URI gives the address reached after redirects. If the request
			// failed, these attributes may be missing, and the exception caught below leaves
			// realUrl null so the input URL is returned.
			HttpUriRequest realRequest = (HttpUriRequest)localContext.getAttribute("http.request");
			HttpHost realHost = (HttpHost)localContext.getAttribute("http.target_host");
			realUrl = realHost.toURI()+realRequest.getURI();
			DebugLog.logVerbose(logTag, "real flv is at "+realUrl);
		} catch (Exception e) {
			
		}
		 if (realUrl == null) return mediaUrl;
		
		 return realUrl;
	}
	
	/**
	 * Clears saved progress so the chosen source starts from the beginning. A negative index is
	 * raised to 0.
	 */
	public final void startPlayback(int position) {
		
		playedTime = 0;
		playing = true;
		resumeFromSaved = false;
		
		if (position < 0) position = 0;
		playFrom(position);	
		
	}
	
	/**
	 * Returns without loading only when the playlist is empty and currentInfo or currentSource is
	 * also null. Otherwise LoadVideoTask runs on a new thread.
	 */
	public final void playFrom(int sourceIndex) {
				
		if (playlist == null || playlist.size() == 0) {
			if (currentInfo == null || currentSource == null) {
				
				return;
			}
		}
			
		new Thread(new LoadVideoTask(this, sourceIndex)).start();

	}
	
	@Override
	protected void onPause() {
		try{
			
			resumeNeeded = false;
			playing = false;
			if (!skipPauseSave && !networkError)playedTime = (int) videoView.getCurrentPosition();
			skipPauseSave = false;
			
			DebugLog.logInfo(logTag, "onPause "+playedTime);
			videoView.pause();
			
			playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			
			// Progress is saved only with a non-empty playlist, a non-blank videoKey and saving
			// not disabled. For videoKey "abc" and videoType 2 the keys are "abc_2_position" and
			// "abc_2_playedTime".
			if (!(playlist == null || playlist.size() <= 0 || videoKey == null || videoKey.trim().length() <= 0 || saveDisabled)) {
				SharedPreferences sp = getSharedPreferences(
						getString(R.string.video_progress_settings), MODE_PRIVATE);
				SharedPreferences.Editor videoEdit = sp.edit();
				videoEdit.putInt(videoKey + "_" + videoType + "_position", lastPosition);
				videoEdit.putInt(videoKey + "_" + videoType + "_playedTime", playedTime);
				videoEdit.commit();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		super.onPause();
	} 

	@Override
	protected void onResume() {
		DebugLog.logInfo(logTag, "onResume");
		if (resumeNeeded) {
			new Thread(new InitPlaybackTask(this)).start();
		}
		resumeNeeded = true;
		
		super.onResume();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {

		boolean result = gestureDetector.onTouchEvent(event);
		DebugLog.logVerbose(logTag,"gesture result is "+result);

        if (!result) {
        	showController();
			if (playing) {
				scheduleHideController();
			}
            result = super.onTouchEvent(event);
        }
        
        return result;
    }
	

	/**
	 * An inner class, so each instance needs an enclosing activity. The constructor copies name
	 * and url with new String, so both must be non-null, while referer may be null.
	 */
	public final class SourceItem implements Cloneable {
		final String url;
		final String referer;
		final String name;
		
		public SourceItem(String name, String url, String referer) {
			this.name = new String(name);
			this.url = new String(url);
			if (referer != null) {
				this.referer = new String(referer);
			} else {
				this.referer = null;
			}
		}
		
		@Override
		public final Object clone() {
			SourceItem ch = null;
			try {
				ch = (SourceItem)super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			
			return ch;
		}
	}
	
	
	/**
	 * A percent of 0.1 with maxVolume 15 and a current volume of 7 gives (int)1.5 + 7 = 8, and
	 * -0.1 gives (int)-1.5 + 7 = 6. The result is clamped to the range 0 to maxVolume.
	 */
	private void adjustVolume(float percent) {  
		try {  
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
			if (currentVolume < 0) currentVolume = 0;
			operationBg.setImageResource(R.drawable.videoplayer_volumn_bg);
			volumeBrightnessView.setVisibility(View.VISIBLE);
			int volume = (int) (maxVolume * percent) + currentVolume;
			if (volume > maxVolume) {
				volume = maxVolume;
			} else if(volume < 0){
				volume = 0;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);  
			
			ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
			// The bar width scales with the volume; a full width of 300 at volume 8 of 15 gives
			// 300*8/15 = 160.
			lp.width = findViewById(R.id.operation_full).getLayoutParams().width * volume / maxVolume;
			operationPercent.setLayoutParams(lp);
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
	}  

}
