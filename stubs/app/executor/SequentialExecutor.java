// Stands in for Guava's SequentialExecutor (state 1-4 = IDLE, QUEUING, QUEUED, RUNNING), under the shrunk build's name.
package app.executor;

import java.util.ArrayDeque;
import java.util.logging.Logger;

public class SequentialExecutor {
    public static Logger logger;
    public final ArrayDeque queue = new ArrayDeque();
    public int state;
    public long runCount;
}
