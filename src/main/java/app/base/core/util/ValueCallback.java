/*
 * A callback that receives one value, such as a result or a failure reason.
 */
package app.base.core.util;

public interface ValueCallback<T> {
    void call(T value);
}
