// Stands in for Play Core's ReviewException, under the shrunk build's name.
package Y;

import com.google.android.gms.common.api.Status;

public class a_2 extends Exception {
    public a_2(Status status) {
    }
}
