package com.selrelin.jiading.model.recorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays one video file on a SurfaceView with a MediaPlayer; remembers whether the player is
 * prepared and whether playback reached the end, so it can be reopened and played again.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer player;
    private String path;
    private boolean prepared;
    private boolean complete;
    private boolean startWhenReady;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener;

    public SurfaceVideoView(Context context) {
        this(context, null);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        this.path = path;
        open();
    }

    private void open() {
        release();
        if (path == null) return;
        prepared = false;
        complete = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared(mp);
            if (startWhenReady) {
                startWhenReady = false;
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            complete = true;
            if (completionListener != null) completionListener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(mp, what, extra));
        player.setOnVideoSizeChangedListener((mp, w, h) -> {
            if (sizeChangedListener != null) sizeChangedListener.onVideoSizeChanged(mp, w, h);
        });
        try {
            player.setDataSource(path);
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /** Opens the same file again after playback ended. */
    public void reOpen() {
        open();
    }

    public void start() {
        if (player == null) return;
        if (prepared) {
            complete = false;
            player.start();
        } else {
            startWhenReady = true;
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isComplate() {
        return complete;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) player.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
