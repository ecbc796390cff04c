/*
 * Callbacks a player fires for lifecycle, progress, seek and error events.
 */
package app.player.video;

/**
 * 播放回调
 */
public interface PlayerListener {
    void onStart();

    void onReady();

    void onPrepared();

    void onComplete();

    void onError(String msg);

    void onPause();

    void onStop();

    void onSeek(int sec);

    void onProgress(int sec);

    void onResume();
}
