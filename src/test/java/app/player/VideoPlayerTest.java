/*
 * Tests VideoPlayer and PlayerRegistry using PlayerExample.play to move the media clock. Before
 * each test, the media info for URL is registered and a fresh player is given a callback that
 * appends a short tag for every event, with percentages for onSeek, to one list. The tests read
 * that list, the player's position and duration, and the MediaPlayer shadow's volume. The last
 * test uses the registry's sessions map directly and needs no player.
 */
package app.player;

import app.player.video.PlayerListener;
import app.player.video.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.bravatro.aishangzhonghua.start.PlayerExample.play;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player over Robolectric's MediaPlayer, given a 3-second media. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private static final String URL = "http://127.0.0.1/clip.mp4";
    /**
     * A copy-on-write list, because callbacks from the progress timer's thread can add tags while
     * the test thread reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private VideoPlayer player;

    @Before
    public void open() {
        // Registered in each setup so that every test finds the 3000 ms media for URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 100));
        player = new VideoPlayer();
        player.callback = new PlayerListener() {
            public void onStart() { events.add("start"); }
            public void onReady() { events.add("ready"); }
            public void onPrepared() { events.add("first frame"); }
            public void onComplete() { events.add("complete"); }
            public void onError(String msg) { events.add("error"); }
            public void onPause() { events.add("end"); }
            public void onStop() { events.add("stop"); }
            public void onSeek(int percent) { events.add(percent + "%"); }
            public void onProgress(int position) { }
            public void onResume() { events.add("playing"); }
        };
    }

    @Test
    public void playsToTheEndReportingProgress() throws Exception {
        player.url = URL;
        player.open(null);
        // Runs the clock for the length of the media, so the end and the 100% tag should be
        // reached.
        play(3000);
        // The progress timer runs on its own thread, so only the order against the first frame is fixed.
        assertTrue(events.indexOf("ready") >= 0 && events.indexOf("ready") < events.indexOf("first frame"));
        // "50%" and "100%" come from onSeek, and "end" comes from onPause.
        assertTrue(events.containsAll(List.of("playing", "first frame", "50%", "100%", "end")));
        assertEquals(3000, player.getDuration());
        player.release();
        assertFalse(player.isPlaying());
    }

    @Test
    public void pausesResumesMutesAndReportsAnEmptyUrl() throws Exception {
        player.url = URL;
        player.open(null);
        play(1000);
        player.pause();
        int paused = player.getCurrentPosition();
        play(500);
        // With the player paused, 500 ms of clock leaves the position exactly where it was.
        assertEquals(paused, player.getCurrentPosition());
        player.resume();
        play(500);
        assertTrue(player.getCurrentPosition() > paused);
        player.setMuted(true);
        assertEquals(0f, shadowOf(player.mediaPlayer).getLeftVolume(), 0);
        player.setMuted(false);
        assertEquals(1f, shadowOf(player.mediaPlayer).getLeftVolume(), 0);

        // A second player with no url; opening it must still report onError through the shared
        // callback, adding "error" to the same list.
        VideoPlayer empty = new VideoPlayer();
        empty.callback = player.callback;
        empty.open(null);
        assertTrue(events.contains("error"));
    }

    @Test
    public void closingASessionRunsItsListener() {
        // A one-element array lets the lambda set the flag.
        boolean[] released = {false};
        PlayerSession session = new PlayerSession();
        session.listener = () -> released[0] = true;
        PlayerRegistry.sessions.put(3, session);
        assertTrue(PlayerRegistry.getSession(3) == session);
        PlayerRegistry.closeSession(3);
        assertTrue(released[0]);
        // closeSession both runs the listener and removes the entry, so the lookup afterwards is
        // null.
        assertEquals(null, PlayerRegistry.getSession(3));
    }
}
