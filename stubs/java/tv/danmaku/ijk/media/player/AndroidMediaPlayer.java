// Stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java, jcenter only), not served by the registry: only the members this project calls.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

/** Wraps an android.media.MediaPlayer; callers reach it directly through getInternalMediaPlayer(). */
public class AndroidMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(AndroidMediaPlayer mp);
    }

    public interface OnErrorListener {
        /** True when the error was handled (the completion listener is then not called). */
        boolean onError(AndroidMediaPlayer mp, int what, int extra);
    }

    private final MediaPlayer internalMediaPlayer;

    public AndroidMediaPlayer() {
        internalMediaPlayer = new MediaPlayer();
    }

    public MediaPlayer getInternalMediaPlayer() {
        return internalMediaPlayer;
    }

    public void start() throws IllegalStateException {
        internalMediaPlayer.start();
    }

    public void stop() throws IllegalStateException {
        internalMediaPlayer.stop();
    }

    public void reset() {
        internalMediaPlayer.reset();
    }

    public boolean isPlaying() {
        try {
            return internalMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Position in ms; 0 when the player has no source. */
    public long getCurrentPosition() {
        try {
            return internalMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Duration in ms; 0 when not known yet. */
    public long getDuration() {
        try {
            return internalMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setLooping(boolean looping) {
        internalMediaPlayer.setLooping(looping);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        internalMediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        internalMediaPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }
}
