// Stand-in for the Vitamio library's io.vov.vitamio.widget.VideoView (not served by Maven Central):
// only the members the app calls. It hands playback on to android.media.MediaPlayer, starting when
// both a URI and the surface are there; start and seek before preparation wait for it.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	private Uri uri;
	private SurfaceHolder surfaceHolder;
	private android.media.MediaPlayer player;
	private MediaPlayer vitamioPlayer;
	private boolean prepared;
	private boolean startWhenPrepared;
	private long seekWhenPrepared;
	private int bufferPercentage;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;

	public VideoView(Context context) {
		this(context, null, 0);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	private void openVideo() {
		if (uri == null || surfaceHolder == null) {
			return;
		}
		release();
		bufferPercentage = 0;
		player = new android.media.MediaPlayer();
		vitamioPlayer = new MediaPlayer(player);
		player.setOnPreparedListener(mp -> {
			prepared = true;
			if (onPreparedListener != null) onPreparedListener.onPrepared(vitamioPlayer);
			if (seekWhenPrepared != 0) seekTo(seekWhenPrepared);
			if (startWhenPrepared) start();
		});
		player.setOnBufferingUpdateListener((mp, percent) -> {
			bufferPercentage = percent;
			if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(vitamioPlayer, percent);
		});
		player.setOnSeekCompleteListener(mp -> {
			if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(vitamioPlayer);
		});
		player.setOnErrorListener((mp, what, extra) -> {
			startWhenPrepared = false;
			return onErrorListener != null && onErrorListener.onError(vitamioPlayer, what, extra);
		});
		player.setOnCompletionListener(mp -> {
			startWhenPrepared = false;
			if (onCompletionListener != null) onCompletionListener.onCompletion(vitamioPlayer);
		});
		try {
			player.setDataSource(getContext(), uri);
			player.setDisplay(surfaceHolder);
			player.prepareAsync();
		} catch (Exception e) {
			if (onErrorListener != null) onErrorListener.onError(vitamioPlayer, 1, 0);
		}
	}

	private void release() {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
		prepared = false;
	}

	public void start() {
		if (player != null && prepared) {
			player.start();
		}
		startWhenPrepared = true;
	}

	public void pause() {
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
		startWhenPrepared = false;
	}

	public void stopPlayback() {
		if (player != null) {
			player.stop();
		}
		release();
		startWhenPrepared = false;
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public long getDuration() {
		return player != null && prepared ? player.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return player != null && prepared ? player.getCurrentPosition() : 0;
	}

	public void seekTo(long msec) {
		if (player != null && prepared) {
			player.seekTo((int) msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	public int getBufferPercentage() {
		return player != null ? bufferPercentage : 0;
	}

	public int getVideoWidth() {
		return player != null ? player.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return player != null ? player.getVideoHeight() : 0;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekCompleteListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		openVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		release();
	}
}
