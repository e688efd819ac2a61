package app.repository

import app.db.DatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the alarm at [index] of AlarmRepository.alarms, the row at that position. It leaves the
 * list on the calling thread, so a caller on the main thread can notify the adapter right after,
 * and the database on the IO dispatcher.
 */
class DeleteAlarmJob(private val index: Int) {

    suspend fun run() {
        val alarm = AlarmRepository.alarms.removeAt(index)
        withContext(Dispatchers.IO) {
            DatabaseHolder.alarmDao.delete(alarm)
        }
    }
}
