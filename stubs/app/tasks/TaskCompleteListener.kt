// Stands in for a shrunk task completion listener (kind 3 ends the review flow).
package app.tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TaskCompleteListener<T>(val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {}
}
