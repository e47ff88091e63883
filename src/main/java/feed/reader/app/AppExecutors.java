package feed.reader.app;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs database and paging work off the main thread. Every instance hands out the same pool.
 */
public class AppExecutors {

    /**
     * Three threads shared by every instance; further tasks wait in the pool's queue.
     */
    private static final Executor BACKGROUND = Executors.newFixedThreadPool(3);

    public Executor backgroundExecutor() {
        return BACKGROUND;
    }
}
