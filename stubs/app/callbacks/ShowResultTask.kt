// Stands in for the shrunk coroutine block that shows a task result on the map screen.
package app.callbacks

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope

fun ShowResultTask(model: core.SharedModel, activity: FragmentActivity, result: results.TaskResult): suspend CoroutineScope.() -> Unit = {}
