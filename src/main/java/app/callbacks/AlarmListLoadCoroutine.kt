/*
 * Loads alarms in the given scope and waits for that load to finish. Only then does it hand the
 * list UI update to the main thread, so the update reads AlarmRepository.items after load has run.
 */
package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import top.draverex.fakegps.fragment.AlarmsFragment
import app.repository.AlarmRepository
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AlarmListLoadCoroutine(val scope: CoroutineScope, val fragment: AlarmsFragment, val recyclerView: RecyclerView) {

    suspend fun run() {
        val deferred = scope.async<Unit> {
            AlarmRepository.load()
        }
        // await rethrows any exception from load, and in that case no UI update is launched.
        deferred.await()

        fragment.lifecycleScope.launch(Dispatchers.Main) {
            AlarmListUpdateCoroutine(recyclerView, fragment).run()
        }
    }
}
