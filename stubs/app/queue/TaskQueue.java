// Stands in for kotlinx.coroutines' limited-parallelism task queue, under the shrunk build's name.
package app.queue;

public class TaskQueue {
    public Object executor;

    public Runnable poll() {
        return null;
    }
}
