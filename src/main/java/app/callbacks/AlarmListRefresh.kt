/*
 * Copies the repository's alarm list into the fragment's adapter, then redraws the whole list.
 */
package app.callbacks

import app.repository.AlarmRepository
import top.draverex.fakegps.fragment.AlarmsFragment

class AlarmListRefresh(
    private val fragment: AlarmsFragment
) {

    fun refresh() {
        val adapter = fragment.alarmAdapter
        adapter.items = AlarmRepository.alarms
        fragment.alarmAdapter.notifyDataSetChanged()
    }
}
