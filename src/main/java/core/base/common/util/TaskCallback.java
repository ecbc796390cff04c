package core.base.common.util;

/**
 * Work for TaskRunner's background thread.
 */
public interface TaskCallback {
    void run();
}
