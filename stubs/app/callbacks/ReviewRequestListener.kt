// Stands in for the listener that takes the review request's outcome on to the review flow (no job reaches it).
package app.callbacks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ReviewRequestListener<T>(val activity: Any?, val fragment: Any?, val manager: Any?, val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {}
}
