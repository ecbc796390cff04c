/*
 * Runs tasks one at a time, in the order they were submitted, on one shared background thread.
 */
package core.base.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(TaskCallback task) {
        EXECUTOR.execute(task::run);
    }
}
