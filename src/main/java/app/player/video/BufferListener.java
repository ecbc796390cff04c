/*
 * Callbacks for the buffering and seek phases of playback.
 */
package app.player.video;

/**
 * 缓冲监听器
 */
public interface BufferListener {

    void onBufferStart();

    void onBufferEnd();

    void onSeekStart();

    void onSeekEnd();

    void onSeekComplete();
}
