// Stands in for the Open Measurement SDK's periodic tree-walker scan, under the shrunk build's name.
package app.scan;

import android.os.Handler;

public final class ScanScheduler {
    public static Handler handler;
    public static Runnable task;

    public static void start() {
    }
}
