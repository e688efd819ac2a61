package task

import ads.AppOpenAdListener
import ads.SuspendTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posted by AppOpenAdListener after a failed load. Kind 2 launches SuspendTask on the main thread,
 * which asks the listener to load again.
 */
class RetryRunnable(val owner: AppOpenAdListener, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) {
            @Suppress("UNCHECKED_CAST")
            val block = SuspendTask(owner, null) as suspend CoroutineScope.() -> Unit
            CoroutineScope(Dispatchers.Main).launch(block = block)
        }
    }
}
