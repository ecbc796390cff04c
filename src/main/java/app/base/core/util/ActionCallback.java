/*
 * A callback with no arguments, run when an action happens.
 */
package app.base.core.util;

public interface ActionCallback {
    void call();
}
