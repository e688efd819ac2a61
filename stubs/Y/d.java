// Stands in for Play Core's review-flow result receiver, under the shrunk build's name.
package Y;

import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public class d extends ResultReceiver {
    public d(Handler handler, TaskCompletionSource source) {
        super(handler);
    }
}
