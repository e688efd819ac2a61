// Stands in for Play Core's requestInAppReview remote task, under the shrunk build's name.
package Y;

import com.google.android.gms.tasks.TaskCompletionSource;

public class e {
    public e(g client, TaskCompletionSource source, TaskCompletionSource completion) {
    }
}
