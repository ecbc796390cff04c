/*
 * A single callback, run when something starts.
 */
package app.state;

public interface Listener {
    void onStart();
}
