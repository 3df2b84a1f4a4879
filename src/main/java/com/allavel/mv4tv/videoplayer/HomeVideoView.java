/*
 * A SurfaceView that plays one video URI through a MediaPlayer it owns, and acts as the
 * MediaPlayerControl for an attached MediaController. setVideoURI stores the URI and calls
 * openVideo. Once a surfaceHolder exists, openVideo replaces any old player, attaches listener
 * objects built with a reference to this view, and starts asynchronous preparation. Control calls
 * such as start, pause, seekTo and getDuration reach the player only while mediaPlayer is non-null
 * and prepared is true. Before that they return idle values, or record a pending start or seek.
 * Key, touch and trackball input toggle the controller once playback is prepared.
 */
package com.allavel.mv4tv.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.allavel.mv4tv.data.DebugLog;

import java.io.IOException;

public class HomeVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    
	// settable by the client
    private Uri videoUri;

    String  tag           = "VideoView";
    /**
     * Static, so the flag set through setFullScreen is shared by every HomeVideoView instance
     * rather than held per view.
     */
    private static boolean fullScreen = false;
    int  bufferPercentage;
    /**
     * Cached length in milliseconds; -1 means unknown, as set by openVideo and by getDuration when
     * no prepared player exists.
     */
    private int     duration;
    /**
     * videoWidth and videoHeight hold the frame size that VideoSizeListener reads from the player.
     * Both start at 0, and while they are 0 onMeasure's size comes from the layout spec.
     */
    int     videoWidth;
    int     videoHeight;
    int     savedWidth;
    int     savedHeight;
    Context context;

    MediaController mediaController;

    MediaPlayer.OnCompletionListener completionCallback;

    MediaPlayer.OnErrorListener errorCallback;

    MediaPlayer.OnPreparedListener preparedCallback;

    MediaPlayer.OnSeekCompleteListener seekCompleteCallback;

    SizeChangeListener sizeChangeListener;

    SurfaceHolder surfaceHolder = null;

    MediaPlayer mediaPlayer = null;

    /**
     * Set by start() when the player is not ready, and cleared by pause(), by a successful start()
     * and by setVideoURI(), so it marks an outstanding start request.
     */
    boolean pendingStart;

    public static interface SizeChangeListener
    {
    }
    
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

    /**
     * Set false by openVideo; every playback call checks it together with mediaPlayer, so the
     * player is only driven while this flag is true.
     */
    boolean prepared;

    MediaPlayer.OnPreparedListener preparedListener = new HomeVideoPreparedListener(this);

    private MediaPlayer.OnCompletionListener completionListener = new HomeVideoViewCompletionListener(this);

    private MediaPlayer.OnErrorListener errorListener = new HomeVideoViewErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new HomeVideoViewBufferingListener(this);

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new HomeVideoViewSeekCompleteListener(this);

    SurfaceHolder.Callback surfaceCallback = new HomeVideoViewSurfaceCallback(this);

    /**
     * Seek target in milliseconds stored by seekTo while the player isn't prepared; setVideoURI
     * resets it to 0.
     */
    int pendingSeekPosition;

    public HomeVideoView(Context context) {
        super(context);
        this.context = context;
        initVideoView();
    }

    public HomeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initVideoView();
    }

    public HomeVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVideoView();
    }

    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        // The surface callback is registered before any video is set, so surface events for this
        // view are received from the start; setType is ignored on newer platform versions, where
        // the surface type is chosen automatically.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Focus is taken so remote and keyboard presses reach onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    final void openVideo() {
    	// Without a URI or a surface nothing is opened, but setVideoURI has already stored the
    	// URI, so a later call can open it.
    	if (videoUri == null || surfaceHolder == null) {
            return;
        }
    	
    	Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);

        // The previous player is reset and released before a new one is built, so at most one
        // MediaPlayer is held at a time.
        if (mediaPlayer != null) {
        	mediaPlayer.reset();
        	mediaPlayer.release();
        	mediaPlayer = null;
        }

        try {
        	mediaPlayer = new MediaPlayer();
        	// Listeners are attached before prepareAsync, so no prepared, size or error callback
        	// for this player can be missed.
        	mediaPlayer.setOnPreparedListener(preparedListener);
        	mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            
            prepared = false;
            
            DebugLog.logVerbose(tag, "reset duration to -1 in openVideo");
            // Cleared so that getDuration queries the new player instead of returning the previous
            // video's cached length.
            duration = -1;

            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            bufferPercentage = 0;

            // Failures here are logged and passed to the error listener. mediaPlayer is then
            // non-null but never prepared, and every control method returns its idle value.
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; the prepared listener is called later.
            mediaPlayer.prepareAsync();

            // Runs while prepared is still false, so the controller is attached but disabled.
            updateMediaController();
        } catch (IOException e) {
            DebugLog.logWarnWithThrowable(tag, "Unable to open content: " + videoUri, e);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException e) {
            DebugLog.logWarnWithThrowable(tag, "Unable to open content: " + videoUri, e);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }
    
    private void updateMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // The controller is anchored to the parent view when it is a View, and otherwise to
            // this view itself.
            View anchorView = this.getParent() instanceof View ? (View)this.getParent() : this;
            mediaController.setAnchorView(anchorView);
        
            // Enabled only once prepared, so the controller's buttons and seek bar stay inert
            // while the video loads.
            mediaController.setEnabled(prepared);
        }
    }

    public final int getVideoWidth()
    {
    	return videoWidth;
    }
    
    public final int getVideoHeight()
    {
    	return videoHeight;
    }

    public boolean canPause()
    {
        return true;
    }

    public boolean canSeekBackward()
    {
        return true;
    }

    public boolean canSeekForward()
    {
        return true;
    }
    
    public int getAudioSessionId() {
    	return 0;
    }

    public int getBufferPercentage()
    {
        // Returns the stored bufferPercentage, which openVideo resets to 0; with no player it
        // reads 0.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    public int getCurrentPosition() {
        // Reads 0 while there is no player or it isn't prepared, so a controller polling during
        // loading shows the start of the video.
        int position = mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;

        return position;
    }

    public int getDuration() {
    	
    	// A positive cached value is returned without asking the player; a result of 0 or less is
    	// not kept and is read again on the next call. Example: the first call after preparation
    	// stores 120000 and later calls return it.
    	if (mediaPlayer != null && prepared) {
    		if (duration > 0) {
    			return duration;
    		}
        	duration = mediaPlayer.getDuration();
        	return duration;
        }
    	
    	// With no prepared player the cache is reset, so the value is -1 here and again after the
    	// next openVideo.
    	duration = -1;
    	return duration;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back, volume, menu and call keys skip this block and go straight to the default
        // handling, as does every key before preparation or when no controller is set.
        if (prepared && keyCode != KeyEvent.KEYCODE_BACK &&
            keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
            keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
            keyCode != KeyEvent.KEYCODE_MENU &&
            keyCode != KeyEvent.KEYCODE_CALL &&
            keyCode != KeyEvent.KEYCODE_ENDCALL && mediaPlayer != null && mediaController != null)
        {
            // Headset and play/pause keys toggle playback and are consumed; the controller is
            // shown while paused and hidden once playing.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            {
                if (mediaPlayer.isPlaying())
                {
                    pause();
                    mediaController.show();
                }
                else
                {
                    start();
                    mediaController.hide();
                }
                return true;
            }
            // Stop only pauses while playing; any other key, including stop while paused, toggles
            // the controller. Both cases still pass the key on to the default handler.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying())
            {
                pause();
                mediaController.show();
            }
            else
            {
            	toggleMediaController();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	DebugLog.logVerbose(tag, "onMeasure " + videoWidth + "," + 
        		videoHeight);//video real frame size 
    	
    	DebugLog.logVerbose(tag, "onMeasure " + widthMeasureSpec + "," + heightMeasureSpec);//video window size
        
    	// getDefaultSize uses the spec's size under EXACTLY and AT_MOST, and the video size only
    	// under UNSPECIFIED. No aspect ratio is kept: a 1280x720 video in an exact 1920x1200 area
    	// measures 1920x1200.
    	int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        
        DebugLog.logVerbose(tag, "onMeasure measuredDimension:" + width + "," + height);
        setMeasuredDimension(width, height);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
    	if (prepared && mediaPlayer != null && mediaController != null)
    	{
    		toggleMediaController();
        }

        // Returning false leaves the touch unconsumed, so after ACTION_DOWN this view gets no
        // further events of that gesture and the controller toggles once per press.
        return false;
    }
    
    private void toggleMediaController() {
    	if (mediaController.isShowing()) {
    		mediaController.hide();
    	} else {
            mediaController.show();
    	}
    }

    public boolean onTrackballEvent(MotionEvent event) {
        if (prepared && mediaPlayer != null && mediaController != null) {
        	toggleMediaController();
        }

        return false;
    }

    public void pause() {
    	DebugLog.logVerbose(tag, "pausing video!");
        // Pausing an unprepared or idle player is skipped, but pendingStart is cleared in every
        // case, which cancels a start() requested during loading.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        pendingStart = false;
    }

    public void seekTo(int seekPosition) {
    	DebugLog.logVerbose(tag, "seek video to"+seekPosition);
        // Once prepared the seek goes straight to the player and pendingSeekPosition is left as it
        // was; before that, only the target is stored.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(seekPosition);
        }
        else
        {
            pendingSeekPosition = seekPosition;
        }
    }

    public void setFullScreen(boolean flag) {
        fullScreen = flag;
    }

    public void setMediaController(MediaController mediaController)
    {
        // The old controller is hidden before it is replaced, so it does not stay on screen
        // detached from this view.
        if (this.mediaController != null)
        {
            this.mediaController.hide();
        }

        this.mediaController = mediaController;
        // With no player yet this does nothing, and openVideo wires the controller later.
        updateMediaController();
    }
    
    public void setMySizeChangeLinstener(SizeChangeListener l)
    {
    	sizeChangeListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l)
    {
        completionCallback = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l)
    {
        errorCallback = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedCallback = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l)
    {
        seekCompleteCallback = l;
    }

    public void setVideoPath(String path) {
    	DebugLog.logVerbose(tag, "setVideoPath:'"+path+"'");
        setVideoURI(Uri.parse(path));
    }
    
    public void setVideoScale(int width, int height) {
    	// Only the layout size is changed; the new size reaches onMeasure through the measure
    	// spec.
    	ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        lp.width = width;
        setLayoutParams(lp);
    }

    public void setVideoURI(Uri uri)
    {
    	videoUri = uri;
        // Pending start and seek from the previous video are dropped, so callers must call start()
        // or seekTo() after this method.
        pendingStart = false;
        pendingSeekPosition = 0;
        openVideo();
        // The new video may have a different frame size, so layout is requested again.
        requestLayout();
        invalidate();
    }

    public void start() {
        DebugLog.logVerbose(tag, "Start video!");
    	// Before preparation the call is only recorded in pendingStart.
    	if (mediaPlayer != null && prepared)
        {
        	mediaPlayer.start();
            pendingStart = false;
        }
        else
        {
            pendingStart = true;
        }
    }
}
