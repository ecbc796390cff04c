/*
 * Empty abstract base for Runnable tasks; it adds no members.
 */
package app.player.video;

public abstract class PlaybackRunnable implements Runnable {
}
