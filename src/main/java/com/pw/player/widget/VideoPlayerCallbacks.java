/*
 * Holds player callback types. One is a size-change listener for MediaPlayer. The other is a
 * PlayerListener whose methods are all empty, used when no real listener is set.
 */
package com.pw.player.widget;

import android.media.MediaPlayer;

import app.player.video.PlayerListener;

public class VideoPlayerCallbacks {

    /**
     * Takes the same parameters as MediaPlayer's own video size-change callback: the player plus
     * the new width and height.
     */
    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer player, int width, int height);
    }

    /**
     * The listener a player has until one is set: it ignores every event.
     */
    public static class DefaultPlayerListener implements PlayerListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(String msg) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onSeek(int sec) {
        }

        @Override
        public void onProgress(int sec) {
        }

        @Override
        public void onResume() {
        }
    }
}
