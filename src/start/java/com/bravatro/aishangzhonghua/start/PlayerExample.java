/*
 * Runs a VideoPlayer and a PlayerSession through a fixed script under Robolectric and prints what
 * happens. The MediaPlayer shadow is given media info for the URL: a duration of 3000 ms and a
 * preparation delay of 100 ms. play moves the main looper's clock in 50 ms steps with real sleeps
 * in between, and VideoPlayerTest reuses it. The player's url and callback are set before open,
 * and positions are read after pause to show that the clock no longer moves them.
 */
package com.bravatro.aishangzhonghua.start;

import android.os.Looper;

import app.player.PlayerRegistry;
import app.player.PlayerSession;
import app.player.video.PlayerListener;
import app.player.video.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The video player's example: Robolectric's MediaPlayer stands in for the device's decoder,
 * given a 3-second media. It plays, pauses, resumes, mutes, plays to the end and releases, and
 * closes a player session, printing each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {

    @Test
    public void run() throws Exception {
        String url = "http://127.0.0.1/example.mp4";
        // MediaInfo(3000, 100) gives the media a 3000 ms duration and makes preparation finish 100
        // ms of looper time after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 100));
        VideoPlayer player = new VideoPlayer();
        player.url = url;
        player.callback = new PlayerListener() {
            public void onStart() { print("onStart"); }
            public void onReady() { print("onReady, duration " + player.getDuration() + " ms"); }
            public void onPrepared() { print("onPrepared (first frame)"); }
            public void onComplete() { print("onComplete"); }
            public void onError(String msg) { print("onError " + msg); }
            public void onPause() { print("onPause (the end)"); }
            public void onStop() { print("onStop"); }
            public void onSeek(int percent) { print("progress " + percent + "%"); }
            public void onProgress(int position) { }
            public void onResume() { print("onResume (playing)"); }
        };
        player.open(null);
        play(1000);
        player.pause();
        // The position read here should match the "still at" line after play(500), because a
        // paused player does not advance.
        print("paused at " + player.getCurrentPosition() + " ms");
        play(500);
        print("still at " + player.getCurrentPosition() + " ms");
        player.resume();
        player.setMuted(true);
        // getLeftVolume reads the volume last set on the MediaPlayer; VideoPlayerTest asserts 0
        // when muted and 1 when unmuted.
        print("muted: volume " + shadowOf(player.mediaPlayer).getLeftVolume());
        player.setMuted(false);
        print("unmuted: volume " + shadowOf(player.mediaPlayer).getLeftVolume());
        // About 1000 ms were already played before the pause, so 2500 ms more runs the 3000 ms
        // media past its end and the completion callbacks print before release.
        play(2500);
        player.release();
        print("released");

        PlayerSession session = new PlayerSession();
        session.listener = () -> print("session listener: released");
        // The session goes straight into the registry's map under key 7; closeSession runs its
        // listener and removes it, as VideoPlayerTest asserts, so the last line prints false.
        PlayerRegistry.sessions.put(7, session);
        PlayerRegistry.closeSession(7);
        print("session 7 open: " + (PlayerRegistry.getSession(7) != null));
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /** Lets the media clock run, with the player's progress timer polling in real time. */
    public static void play(long ms) throws InterruptedException {
        // Each step moves the looper clock 50 ms and then sleeps 60 ms of real time, so a timer
        // running on real time can poll between steps; play(1000) is 20 steps, roughly 1.2 seconds
        // of wall time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(60);
        }
    }
}
