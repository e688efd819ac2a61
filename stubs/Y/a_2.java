// Stands in for Play Core's ReviewException (an ApiException with the error's status), under the shrunk build's name.
package Y;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class a_2 extends ApiException {
    public a_2(Status status) {
        super(status);
    }
}
