// Stands in for Play Core's ReviewInfo implementation (a = confirmation PendingIntent, b = no-op flow), under the shrunk build's name.
package Y;

import android.app.PendingIntent;

public class c_2 extends b_2 {
    public PendingIntent a;
    public boolean b;
}
