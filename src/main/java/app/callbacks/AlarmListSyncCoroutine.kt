/*
 * Points the fragment's adapter at the repository's current items and redraws the whole list, so
 * it belongs on the main thread.
 */
package app.callbacks

import app.repository.AlarmRepository
import top.draverex.fakegps.fragment.AlarmsFragment

class AlarmListSyncCoroutine(val fragment: AlarmsFragment) {

    fun run() {
        val adapter = fragment.alarmAdapter
        val items = AlarmRepository.items
        adapter.items = items
        fragment.alarmAdapter.notifyDataSetChanged()
    }
}
