/*
 * A SurfaceView that owns one MediaPlayer, plays a video URI on its surface and acts as the
 * MediaPlayerControl for an attached MediaController. setVideoURI stores the URI, clears pending
 * requests and calls openVideo, which replaces any old player, attaches listener objects built
 * with this view and prepares asynchronously once a surfaceHolder is set. Playback calls reach the
 * player only while mediaPlayer is non-null and prepared; earlier, start and seek requests are
 * kept in pendingStart and pendingSeekPosition. onMeasure fits the view to the video's aspect
 * ratio unless the static fullScreen flag is set, and seekForward and seekBackward step by 30
 * seconds.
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

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    String tag = "VideoView";
    /**
     * Cached length in milliseconds; -1 means unknown, as set by openVideo and by getDuration when
     * no prepared player exists.
     */
    private int duration;
    /**
     * videoWidth and videoHeight hold the frame size reported by the player. While either is 0,
     * onMeasure keeps the spec size and skips the aspect-ratio fit.
     */
    int videoWidth;
    int videoHeight;
    
    /**
     * Static, so setFullScreen on any VideoView changes the measuring of every VideoView instance.
     */
    private static boolean fullScreen = false;
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoViewSizeChangedListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new VideoViewPreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new VideoViewCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new VideoViewErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new VideoViewBufferingListener(this);
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new VideoViewSeekCompleteListener(this);
    SurfaceHolder.Callback surfaceCallback = new VideoViewSurfaceCallback(this);
    
    int savedWidth;
    int savedHeight;
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    MediaPlayer.OnCompletionListener completionCallback;
    MediaPlayer.OnPreparedListener preparedCallback;
    MediaPlayer.OnErrorListener errorCallback;
    MediaPlayer.OnSeekCompleteListener seekCompleteCallback;
    
    /**
     * Set by start() before preparation, and cleared by pause(), by a successful start() and by
     * setVideoURI().
     */
    boolean pendingStart;

    boolean prepared;
    
    /**
     * Seek target in milliseconds kept while the player isn't prepared; setVideoURI resets it to
     * 0.
     */
    int pendingSeekPosition;
    
    private Uri videoUri;
    
    int bufferPercentage;
    
    SizeChangeListener sizeChangeListener;
    
    MediaController mediaController;
    
    Context context;
    
    /**
     * 自定义图像尺寸调整监听器
     */
    public interface SizeChangeListener
    {
    	/**
    	 * 完成调整时回调
    	 */
    	public void onSizeChanged();
    }
    
    public VideoView(final Context context) {
        super(context);
        this.context = context;
        
        initVideoView();
    }

    public VideoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        
        initVideoView();
    }

    public VideoView(final Context theContext, final AttributeSet attrs, final int defStyle) {
        super(theContext, attrs, defStyle);
        context = theContext;
        
        initVideoView();
    }
    
    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        // The surface callback is registered before any video is set, so surface events are
        // received from the start; setType is ignored on newer platform versions.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    final void openVideo() {
    	// Without a URI or a surface nothing is opened, but setVideoURI has already stored the URI
    	// for a later call.
    	if (videoUri == null || surfaceHolder == null) {
            return;
        }
    	
    	/*
         * 不管任何时候请求播放器播放，都通知第三方播放器先暂停
         */
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        // The previous player is reset and released first, so at most one MediaPlayer is held at a
        // time.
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
            // Cleared so that getDuration queries the new player rather than returning the
            // previous video's length.
            duration = -1;

            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            bufferPercentage = 0;

            // Errors from here on are logged and passed to the error listener. mediaPlayer then
            // stays non-null but unprepared.
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();

            // Runs while prepared is still false, so the controller is attached but disabled until
            // updated again.
            updateMediaController();
        } catch (IOException e) {
            DebugLog.logWarnWithThrowable(tag, "Unable to open content: " + videoUri, e);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException e) {
            DebugLog.logWarnWithThrowable(tag, "Unable to open content: " + videoUri, e);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }
    
    /**
     * 更新MediaController的状态
     */
    private void updateMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // Anchored to the parent when it is a View, otherwise to this view.
            View anchorView = this.getParent() instanceof View ? (View)this.getParent() : this;
            mediaController.setAnchorView(anchorView);
        
            mediaController.setEnabled(prepared);
        }
    }
    
    /**
     * 释放播放器
     */
    public final void release()
    {
    	// After this call mediaPlayer is null, so every control method returns its idle value.
    	// prepared is not changed here. A playing player is stopped before reset() returns it to
    	// the idle state, where stop() is invalid.
    	if (mediaPlayer != null)
        {
        	if (mediaPlayer.isPlaying())
        		mediaPlayer.stop();
        	mediaPlayer.reset();
        	mediaPlayer.release();
        	mediaPlayer = null;
        }
    }
    
    /**
     * 获取视频的原始宽
     * 
     * @return videoWidth值
     */
    public final int getVideoWidth()
    {
        return videoWidth;
    }
    
    /**
     * 获取视频的原始高
     * 
     * @return videoHeight值
     */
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
        // Returns the stored bufferPercentage, reset to 0 by openVideo; with no player it reads 0.
        if (mediaPlayer != null)
        {
        	return bufferPercentage;
        }
        return 0;
    }

    public int getCurrentPosition() {
        // Reads 0 while there is no player or it isn't prepared.
        int position = mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;

        return position;
    }

    public int getDuration() {
    	
    	// A positive cached value is returned as is; a result of 0 or less is not kept and is read
    	// again next time. Example: the first call after preparation stores 95000 and later calls
    	// return it.
    	if (mediaPlayer != null && prepared) {
    		if (duration > 0) {
    			return duration;
    		}
        	duration = mediaPlayer.getDuration();
        	return duration;
        }
    	
    	// With no prepared player the cache is reset to -1.
    	duration = -1;
    	return duration;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared ? mediaPlayer.isPlaying() : false;
    }

    /**
	 * 重置播放器
	 */
	public final void resetPlayer()
	{
		if (mediaPlayer != null)
		{
			// Only returns the player to its idle state; the object stays in mediaPlayer and
			// prepared is not changed.
			mediaPlayer.reset();
		}
	}
	
	/**
	 * 将播放位置设置到当前位置的下30s
	 */
	public final void seekForward() {
		
		try {
			// Positions are in milliseconds, so 1000 * 30 is 30 seconds: from 50000 the seek goes
			// to 80000. When not prepared, getCurrentPosition returns 0, so the stored pending
			// position is 0.
			int i = getCurrentPosition();

			if (mediaPlayer != null && prepared) {
				i += 1000 * 30;
				mediaPlayer.seekTo(i);
				pendingSeekPosition = i;
			} else {
				pendingSeekPosition = i;
			}
		} catch (Exception ex) {
			// Any exception is printed and swallowed.
			ex.printStackTrace();
		}
	}

	/**
	 * 将播放位置设置到当前位置的前30s
	 */
	public final void seekBackward() {

		try {
			int i = getCurrentPosition();

			if (mediaPlayer != null && prepared) {
				// 播放位置不能设置成负值，最小值不能低于0
				i -= 1000 * 30;
				// Example: from 20000 the target 20000 - 30000 = -10000 becomes 0.
				i = i <= 0 ? 0 : i;
				mediaPlayer.seekTo(i);
				pendingSeekPosition = i;
			} else {
				pendingSeekPosition = i;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
    /*
     * 实现遥控器控制播放器播放、暂停、停止等操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back, volume, menu and call keys skip this block and go to the default handling, as does
        // every key before preparation or without a controller.
        if (prepared && keyCode != KeyEvent.KEYCODE_BACK &&
            keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
            keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
            keyCode != KeyEvent.KEYCODE_MENU &&
            keyCode != KeyEvent.KEYCODE_CALL &&
            keyCode != KeyEvent.KEYCODE_ENDCALL && mediaPlayer != null && mediaController != null)
        {
            // Headset and play/pause keys toggle playback and are consumed; the controller shows
            // while paused and hides once playing.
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
            // Stop pauses only while playing; other keys, including stop while paused, toggle the
            // controller, and both cases still pass the key to the default handler.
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

    /*
     * 根据播放图像的原始播放宽高，和设置给View的可显示的宽高，计算最大化的可显示宽高
     * 该方法在程序运行过程中多次被调用
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize takes the spec size under EXACTLY and AT_MOST and the video size only
        // under UNSPECIFIED; the block below then shrinks one side to keep the ratio.
        int measuredWidth = getDefaultSize(videoWidth, widthMeasureSpec);
        int measuredHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        
        DebugLog.logVerbose(tag, "onMeasure " + videoWidth + "," + 
        		videoHeight);//video real frame size 
    	
    	DebugLog.logVerbose(tag, "onMeasure " + widthMeasureSpec + "," + heightMeasureSpec);//video window size
        //非全屏时保持视频宽高比
        if ((videoWidth > 0 && videoHeight > 0) && (!fullScreen))
        {
            // The cross-multiplication compares ratios without division. A 1280x720 video in
            // 1920x1200 becomes 1920x1080, and a 720x1280 video in 1920x1080 becomes 607x1080
            // (720*1080/1280 = 607.5, truncated). Equal ratios keep both sides.
            if (videoWidth * measuredHeight > videoHeight * measuredWidth)
            {
            	measuredHeight = videoHeight * measuredWidth / videoWidth;
            }
            else if (videoWidth * measuredHeight < videoHeight * measuredWidth)
            {
            	measuredWidth = videoWidth * measuredHeight / videoHeight;
            }
        }
        DebugLog.logVerbose(tag, "onMeasure measuredDimension:" + measuredWidth
        + "," + measuredHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    
    /*
     * 点击屏幕，根据进度栏的显示情况，显示/隐藏状态栏
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	if (prepared && mediaPlayer != null && mediaController != null)
    	{
    		toggleMediaController();
        }

        // Returning false leaves the touch unconsumed, so after ACTION_DOWN no more events of that
        // gesture arrive and the controller toggles once per press.
        return false;
    }
    
    private void toggleMediaController() {
    	if (mediaController.isShowing()) {
    		mediaController.hide();
    	} else {
            mediaController.show();
    	}
    }
    /*
     * 截获轨迹球事件，显示/隐藏进度栏
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (prepared && mediaPlayer != null && mediaController != null) {
        	toggleMediaController();
        }

        return false;
    }

    /**
     * 暂停播放图像
     */
    public void pause() {
    	DebugLog.logVerbose(tag, "pausing video!");
        // Skipped when not prepared or not playing, but pendingStart is always cleared, cancelling
        // a start() requested during loading.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        pendingStart = false;
    }

    /**
     * 按指定的位置播放图像
     * 
     * @param seekPosition 播放位置
     */
    public void seekTo(final int seekPosition) {
    	DebugLog.logVerbose(tag, "seek video to"+seekPosition);
        // Once prepared the seek goes straight to the player and pendingSeekPosition is left as it
        // was.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(seekPosition);
        }
        else
        {
            pendingSeekPosition = seekPosition;
        }
    }

    /**
     * 全屏显示
     * @param flag true:全屏 false:非全屏显示
     */
    public void setFullScreen(boolean flag) {
        fullScreen = flag;
    }

    /**
     * 设置MediaController对象，显示视频状态栏
     * @param mediaController 具体的操作对象
     */
    public void setMediaController(final MediaController mediaController) {
        if (this.mediaController != null) {
            // The old controller is hidden before it is replaced, so it doesn't stay on screen
            // detached.
            this.mediaController.hide();
        }

        this.mediaController = mediaController;
        // With no player yet this does nothing, and openVideo wires the controller later.
        updateMediaController();
    }

    /**
     * 设置监听器
     * @param listener 尺寸变化监听器
     */
    public void setMySizeChangeLinstener(final SizeChangeListener listener) {
    	sizeChangeListener = listener;
    }
    
    /**
     * 设置播放完毕监听器
     * @param listener 播放完毕监听器
     */
    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        completionCallback = listener;
    }
    
    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        errorCallback = listener;
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        preparedCallback = listener;
    }

    public void setOnSeekCompleteListener(final MediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteCallback = listener;
    }
    
    /**
     * 设置视频路径
     * 
     * @param path 视频路径
     */
    public void setVideoPath(final String path) {
    	DebugLog.logVerbose(tag, "setVideoPath:'"+path+"'");
        setVideoURI(Uri.parse(path));
    }

    /**
     * 根据参数设置可显示的最大宽高
     * @param width_i 可显示的图像宽
     * @param height_i 可显示的图像高
     */
    public void setVideoScale(int width_i, int height_i) {
    	ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height_i;
        lp.width = width_i;
        // Only the layout size changes; onMeasure then fits the video inside it through the
        // measure spec.
        setLayoutParams(lp);
    }
    
    /**
     * 设置VideoView的视频地址
     * @param uri 视频地址
     */
    public void setVideoURI(final Uri uri) {
    	videoUri = uri;
        // Pending start and seek from the previous video are dropped, so start() or seekTo() must
        // follow this call.
        pendingStart = false;
        pendingSeekPosition = 0;
        openVideo();
        // The new video may have another frame size, so layout is requested again.
        requestLayout();
        invalidate();
    }
    
    public void start() {
        DebugLog.logVerbose(tag, "Start video!");
        // Before preparation the call is only recorded in pendingStart.
        if (mediaPlayer != null && prepared) {
        	mediaPlayer.start();
            pendingStart = false;
        } else {
            pendingStart = true;
        }
    }

}
