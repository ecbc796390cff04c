/*
 * Holds the player view and state listener for one video. Releasing the session logs a message and
 * then calls onStart on the listener, if one is set.
 */
package app.player;

import app.state.Listener;
import app.player.util.Logger;
import app.player.util.TextCodec;

import com.adsdk.player.VideoPlayerView;

public class PlayerSession {
    public static final String EMPTY = "";
    public static final String TEXT_D = TextCodec.decode("");
    public static final String TEXT_E = TextCodec.decode("");
    public Listener listener;
    public VideoPlayerView view;

    public VideoPlayerView getView() {
        return view;
    }

    public void release() {
        Logger.infoWithDetail(EMPTY, TextCodec.decode(""));
        // The listener is read into a local once, so the null check and the call use the same
        // reference.
        Listener listener = this.listener;
        if (listener != null)
            listener.onStart();
    }
}
