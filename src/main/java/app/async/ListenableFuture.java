package app.async;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that also accepts listeners, each run on the executor given with it.
 */
public interface ListenableFuture extends Future {
    /**
     * Registers a listener to be run on the given executor.
     *
     * @param listener the listener to run.
     * @param executor the executor to run the listener in.
     */
    void addListener(Runnable listener, Executor executor);
}
