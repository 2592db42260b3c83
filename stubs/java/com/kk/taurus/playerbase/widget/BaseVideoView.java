// Stand-in for PlayerBase (com.kk.taurus.playerbase:playerbase, jcenter only), not served by the registry: only the members this project calls.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.IRender;

/**
 * A video view playing a DataSource with android.media.MediaPlayer onto a TextureView, with the
 * receiver group's covers laid over it.
 *
 * setDataSource opens and prepares the source (-99001 then -99018); start() plays once prepared.
 * Player events go to the covers, then to the OnPlayerEventListener; every state change is also
 * sent as -99031 with the new state in "int_data". While playing, -99019 comes every second with
 * the position in "int_arg1" and the duration in "int_arg2". Errors go to the covers' onErrorEvent
 * and the OnErrorEventListener. Receiver events from covers go to the event handler (which carries
 * out pause/resume/replay requests), then to the OnReceiverEventListener.
 */
public class BaseVideoView extends FrameLayout {

    private static final int STATE_END = -2;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_PLAYBACK_COMPLETE = 6;

    private static final int EVENT_DATA_SOURCE_SET = -99001;
    private static final int EVENT_START = -99004;
    private static final int EVENT_PAUSE = -99005;
    private static final int EVENT_RESUME = -99006;
    private static final int EVENT_STOP = -99007;
    private static final int EVENT_DESTROY = -99009;
    private static final int EVENT_BUFFERING_START = -99010;
    private static final int EVENT_BUFFERING_END = -99011;
    private static final int EVENT_SEEK_TO = -99013;
    private static final int EVENT_SEEK_COMPLETE = -99014;
    private static final int EVENT_VIDEO_RENDER_START = -99015;
    private static final int EVENT_PLAY_COMPLETE = -99016;
    private static final int EVENT_PREPARED = -99018;
    private static final int EVENT_TIMER_UPDATE = -99019;
    private static final int EVENT_STATUS_CHANGE = -99031;

    private static final int ERROR_EVENT_COMMON = -88011;

    private static final String KEY_INT_DATA = "int_data";
    private static final String KEY_INT_ARG1 = "int_arg1";
    private static final String KEY_INT_ARG2 = "int_arg2";

    private static final long TIMER_INTERVAL_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SuperContainer superContainer;
    private final OnVideoViewEventHandler defaultEventHandler = new OnVideoViewEventHandler();

    private TextureRender render;
    private Surface surface;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;

    private MediaPlayer player;
    private DataSource dataSource;
    private int state = STATE_IDLE;
    private boolean buffering;
    /** Start as soon as the player is prepared. */
    private boolean playWhenPrepared;
    /** Position (ms) to seek to when playback starts. */
    private int startPos;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int videoWidth;
    private int videoHeight;

    private OnPlayerEventListener onPlayerEventListener;
    private OnErrorEventListener onErrorEventListener;
    private OnReceiverEventListener onReceiverEventListener;
    private OnVideoViewEventHandler eventHandler;

    private final PlayerStateGetter stateGetter = new PlayerStateGetter() {
        @Override
        public int getState() {
            return state;
        }

        @Override
        public boolean isBuffering() {
            return buffering;
        }
    };

    private final OnReceiverEventListener coverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            OnVideoViewEventHandler handler = eventHandler != null ? eventHandler : defaultEventHandler;
            handler.onAssistHandle(BaseVideoView.this, eventCode, bundle);
            if (onReceiverEventListener != null) {
                onReceiverEventListener.onReceiverEvent(eventCode, bundle);
            }
        }
    };

    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (player == null || state != STATE_STARTED) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_INT_ARG1, getCurrentPosition());
            bundle.putInt(KEY_INT_ARG2, getDuration());
            firePlayerEvent(EVENT_TIMER_UPDATE, bundle);
            if (player != null && state == STATE_STARTED) {
                mainHandler.postDelayed(this, TIMER_INTERVAL_MS);
            }
        }
    };

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        superContainer = onCreateSuperContainer(context);
        addView(superContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setRenderType(0);
    }

    /** The layer stack (render + covers); subclasses may build their own, e.g. to add producers. */
    protected SuperContainer onCreateSuperContainer(Context context) {
        return new SuperContainer(context);
    }

    // ---------------------------------------------------------------- setup

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        superContainer.setReceiverGroup(receiverGroup, stateGetter, coverEventListener);
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        onPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        onErrorEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        onReceiverEventListener = listener;
    }

    /** Handles the covers' requests; a plain OnVideoViewEventHandler is used while none is set. */
    public void setEventHandler(OnVideoViewEventHandler handler) {
        eventHandler = handler;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio != null ? aspectRatio : AspectRatio.AspectRatio_FIT_PARENT;
        updateRender();
    }

    /**
     * Builds the render view. Only the TextureView render (type 0, the one callers pick) exists, so
     * any type gives a TextureView; an existing render is kept.
     */
    public void setRenderType(int renderType) {
        if (render != null) {
            return;
        }
        // Every type gives a TextureView render in this stub, and once a render exists later calls
        // change nothing. In PlayerBase, type 1 builds a SurfaceView render, and a call with a
        // different type replaces the current render.
        render = new TextureRender(getContext());
        superContainer.setRenderView(render);
    }

    public IRender getRender() {
        return render;
    }

    /** Fits the picture again after the view's size or rotation changed. */
    public void updateRender() {
        if (render != null) {
            render.requestLayout();
        }
    }

    /** Clips the view to a rectangle with corners of the given radius (px). */
    public void setRoundRectShape(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) {
            try {
                player.setVolume(left, right);
            } catch (IllegalStateException ignored) {
                // applied again when the next player is opened
            }
        }
    }

    // ---------------------------------------------------------------- playback

    /** Opens and prepares the source (its start position included); call start() to play. */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        startPos = dataSource != null ? dataSource.getStartPos() : 0;
        playWhenPrepared = false;
        open();
    }

    public void start() {
        if (player != null && (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE)) {
            startPlayer();
            return;
        }
        if (state == STATE_STARTED && player != null) {
            return;
        }
        playWhenPrepared = true;
        if (player == null || state != STATE_INITIALIZED) {
            open();
        }
    }

    /** Plays from msc (ms). */
    public void start(int msc) {
        if (player != null && state == STATE_STARTED) {
            seekTo(msc);
            return;
        }
        startPos = msc;
        start();
    }

    public void pause() {
        playWhenPrepared = false;
        if (player == null) {
            return;
        }
        if (state == STATE_STARTED) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                return;
            }
            stopTimer();
            setState(STATE_PAUSED);
            firePlayerEvent(EVENT_PAUSE, null);
        } else if (state == STATE_PREPARED) {
            setState(STATE_PAUSED);
            firePlayerEvent(EVENT_PAUSE, null);
        }
    }

    /** Continues a paused (or prepared, not yet started) player. */
    public void resume() {
        if (player != null && (state == STATE_PAUSED || state == STATE_PREPARED)) {
            startPlayer();
        }
    }

    /** Releases the player; start() or rePlay() opens the source again. */
    public void stop() {
        playWhenPrepared = false;
        if (player == null) {
            return;
        }
        stopTimer();
        releasePlayer();
        startPos = 0;
        setState(STATE_STOPPED);
        firePlayerEvent(EVENT_STOP, null);
    }

    /** Opens the current source again and plays it from msc (ms). */
    public void rePlay(int msc) {
        if (dataSource == null) {
            return;
        }
        startPos = msc;
        playWhenPrepared = true;
        open();
    }

    public void seekTo(int msc) {
        if (player != null && isInPlaybackState()) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_INT_DATA, msc);
            firePlayerEvent(EVENT_SEEK_TO, bundle);
            try {
                player.seekTo(msc);
            } catch (IllegalStateException ignored) {
                // the error listener reports it
            }
        } else {
            startPos = msc;
        }
    }

    /** Releases the player for good and takes the covers and producers off. */
    public void stopPlayback() {
        playWhenPrepared = false;
        stopTimer();
        releasePlayer();
        setState(STATE_END);
        firePlayerEvent(EVENT_DESTROY, null);
        superContainer.destroy();
    }

    /** -2 end, -1 error, 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 complete. */
    public int getState() {
        return state;
    }

    /** Prepared, started, paused or complete. */
    public boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_PLAYBACK_COMPLETE;
    }

    public boolean isPlaying() {
        if (player == null || !isInPlaybackState()) {
            return false;
        }
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public int getCurrentPosition() {
        if (player == null || !isInPlaybackState()) {
            return 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getDuration() {
        if (player == null || !isInPlaybackState()) {
            return 0;
        }
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- internals

    private void open() {
        stopTimer();
        releasePlayer();
        if (dataSource == null || dataSource.getData() == null) {
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        videoWidth = 0;
        videoHeight = 0;
        mp.setOnPreparedListener(this::onPrepared);
        mp.setOnInfoListener((p, what, extra) -> {
            onInfo(p, what);
            return false;
        });
        mp.setOnSeekCompleteListener(p -> {
            if (p == player) {
                firePlayerEvent(EVENT_SEEK_COMPLETE, null);
            }
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            if (p == player) {
                videoWidth = width;
                videoHeight = height;
                updateRender();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == player && state != STATE_ERROR) {
                stopTimer();
                setState(STATE_PLAYBACK_COMPLETE);
                firePlayerEvent(EVENT_PLAY_COMPLETE, null);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                onPlayerError(what, extra);
            }
            return true;
        });
        setState(STATE_INITIALIZED);
        firePlayerEvent(EVENT_DATA_SOURCE_SET, null);
        if (mp != player) {
            return; // a listener switched sources meanwhile
        }
        try {
            String data = dataSource.getData();
            if (data.contains("://")) {
                mp.setDataSource(getContext(), Uri.parse(data));
            } else {
                mp.setDataSource(data);
            }
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setVolume(leftVolume, rightVolume);
            mp.prepareAsync();
        } catch (Exception e) {
            // IOException, IllegalArgumentException, IllegalStateException, SecurityException
            onPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        updateRender();
        setState(STATE_PREPARED);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INT_ARG1, videoWidth);
        bundle.putInt(KEY_INT_ARG2, videoHeight);
        firePlayerEvent(EVENT_PREPARED, bundle);
        // listeners may already have started, paused or replaced the player
        if (mp == player && state == STATE_PREPARED && playWhenPrepared) {
            startPlayer();
        }
    }

    private void onInfo(MediaPlayer mp, int what) {
        if (mp != player) {
            return;
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                firePlayerEvent(EVENT_VIDEO_RENDER_START, null);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                buffering = true;
                firePlayerEvent(EVENT_BUFFERING_START, null);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                buffering = false;
                firePlayerEvent(EVENT_BUFFERING_END, null);
                break;
            default:
                break;
        }
    }

    private void startPlayer() {
        MediaPlayer mp = player;
        if (mp == null) {
            return;
        }
        boolean resuming = state == STATE_PAUSED;
        try {
            if (startPos > 0) {
                mp.seekTo(startPos);
            }
            mp.start();
        } catch (IllegalStateException e) {
            onPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        startPos = 0;
        playWhenPrepared = false;
        setState(STATE_STARTED);
        firePlayerEvent(resuming ? EVENT_RESUME : EVENT_START, null);
        startTimer();
    }

    private void onPlayerError(int what, int extra) {
        stopTimer();
        buffering = false;
        playWhenPrepared = false;
        setState(STATE_ERROR);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INT_ARG1, what);
        bundle.putInt(KEY_INT_ARG2, extra);
        superContainer.dispatchErrorEvent(ERROR_EVENT_COMMON, bundle);
        if (onErrorEventListener != null) {
            onErrorEventListener.onErrorEvent(ERROR_EVENT_COMMON, bundle);
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INT_DATA, newState);
        firePlayerEvent(EVENT_STATUS_CHANGE, bundle);
    }

    private void firePlayerEvent(int eventCode, Bundle bundle) {
        Bundle b = bundle != null ? bundle : new Bundle();
        superContainer.dispatchPlayerEvent(eventCode, b);
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerEvent(eventCode, b);
        }
    }

    private void startTimer() {
        mainHandler.removeCallbacks(timerTask);
        mainHandler.post(timerTask);
    }

    private void stopTimer() {
        mainHandler.removeCallbacks(timerTask);
    }

    private void releasePlayer() {
        MediaPlayer mp = player;
        player = null;
        buffering = false;
        if (mp != null) {
            try {
                mp.release();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    private void onSurfaceReady(Surface s) {
        surface = s;
        if (player != null) {
            try {
                player.setSurface(s);
            } catch (IllegalStateException ignored) {
                // set again when the next player is opened
            }
        }
    }

    private void onSurfaceGone(Surface s) {
        if (surface != s) {
            return;
        }
        surface = null;
        if (player != null) {
            try {
                player.setSurface(null);
            } catch (IllegalStateException ignored) {
                // player already released
            }
        }
    }

    /**
     * Size of the render for a parent of pw x ph: the picture (turned by rotation) fits inside
     * keeping its ratio (FIT_PARENT) or fills it (MATCH_PARENT); for quarter turns the returned
     * size is the unturned one.
     */
    private int[] measureRender(int pw, int ph, float rotation) {
        boolean quarterTurn = Math.round(Math.abs(rotation)) % 180 == 90;
        int vw = quarterTurn ? videoHeight : videoWidth;
        int vh = quarterTurn ? videoWidth : videoHeight;
        int bw = pw;
        int bh = ph;
        if (aspectRatio == AspectRatio.AspectRatio_FIT_PARENT && vw > 0 && vh > 0 && pw > 0 && ph > 0) {
            if ((long) vw * ph > (long) pw * vh) {
                bh = (int) ((long) pw * vh / vw);
            } else {
                bw = (int) ((long) ph * vw / vh);
            }
        }
        return quarterTurn ? new int[]{bh, bw} : new int[]{bw, bh};
    }

    /** The TextureView the player draws on; it hands its surface to the player. */
    private final class TextureRender extends TextureView implements IRender, TextureView.SurfaceTextureListener {

        private Surface ownSurface;

        TextureRender(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        public void setVideoRotation(int degree) {
            setRotation(degree);
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int[] size = measureRender(MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec), getRotation());
            setMeasuredDimension(size[0], size[1]);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            ownSurface = new Surface(surfaceTexture);
            onSurfaceReady(ownSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Surface s = ownSurface;
            ownSurface = null;
            onSurfaceGone(s);
            if (s != null) {
                s.release();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
