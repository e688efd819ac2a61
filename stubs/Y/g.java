// Stands in for Play Core's review service client (a = service connection, b = package name, c = logger), under the shrunk build's name.
// No Play Store serves this host, so the connection stays null.
package Y;

import android.content.Context;
import android.os.Handler;

public class g {
    public static Logger c = new Logger();
    public Connection a;
    public String b;

    public g(Context context) {
        b = context.getPackageName();
    }

    public static class Connection {
        public Handler a() {
            return null;
        }
    }

    public static class Logger {
        public String b;

        public void c(String format, Object... args) {
        }
    }
}
