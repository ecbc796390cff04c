/*
 * Keeps a process-wide concurrent map from integer video ids to player sessions, and closes a
 * session by removing it and then releasing it.
 */
package app.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerRegistry {
    public static final Map<Integer, PlayerSession> sessions = new ConcurrentHashMap<>();

    public static PlayerSession getSession(int videoId) {
        return sessions.get(videoId);
    }

    public static void closeSession(int videoId) {
        // The session is removed before it is released, so closing the same id twice finds null
        // the second time and releases nothing.
        PlayerSession session = sessions.remove(videoId);
        if (session != null) {
            session.release();
        }
    }
}
