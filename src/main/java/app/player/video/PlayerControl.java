/*
 * Playback contract that VideoPlayer implements. The setters return the control itself so calls
 * can be chained, and open binds a display surface.
 */
package app.player.video;

import android.view.SurfaceHolder;

public interface PlayerControl {
    int getCurrentPosition();

    int getDuration();

    void pause();

    void release();

    void start();

    void resume();

    boolean isPlaying();

    void open(SurfaceHolder sh);

    PlayerControl setDisplay(SurfaceHolder sh);

    PlayerControl setMuted(boolean mute);

    PlayerControl setSpeed(int speed);
}
