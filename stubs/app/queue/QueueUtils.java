// Stands in for kotlinx.coroutines' limited-parallelism worker helpers, under the shrunk build's name.
package app.queue;

public final class QueueUtils {
    public static boolean tryLock(Object executor, TaskQueue queue) {
        return false;
    }

    public static void reschedule(Object executor, TaskQueue queue, Runnable worker) {
    }
}
