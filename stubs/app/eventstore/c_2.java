// Stands in for Crashlytics' file store (report directories and file helpers), under the shrunk build's name.
package app.eventstore;

import java.io.File;
import java.util.List;

public final class c_2 {
    public Object e_3;
    public Object f_3;
    public Object g;
    public Object h;

    public static List n(Object[] items) {
        return null;
    }

    public static void m(File file) {
    }

    public File f(String sessionId, String name) {
        return null;
    }
}
