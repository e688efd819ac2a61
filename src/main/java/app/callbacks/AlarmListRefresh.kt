package app.callbacks

import app.alarm.AlarmRepository
import top.draverex.fakegps.fragment.AlarmsFragment

class AlarmListRefresh(
    private val fragment: AlarmsFragment
) {

    suspend fun refresh() {
        val adapter = fragment.alarmAdapter
        // Swaps in the repository's current list, then redraws every row.
        adapter.alarms = AlarmRepository.alarms
        fragment.alarmAdapter.notifyDataSetChanged()
    }
}
