package app.repository

import app.alarm.Alarm
import app.db.DatabaseHolder
import java.io.Serializable

/**
 * The alarms as last read from the database; the alarms list shows them in this order, so a row's
 * position is its index here.
 */
object AlarmRepository {
    /**
     * A load swaps in a new list rather than refilling this one, so a list the adapter holds does
     * not change under it until it is pointed at the new one.
     */
    @Volatile
    var alarms: ArrayList<Alarm> = ArrayList()

    val items: ArrayList<Alarm>
        get() = alarms

    /**
     * Reads every alarm from the database and returns the new list.
     */
    suspend fun load(): Serializable {
        alarms = ArrayList(DatabaseHolder.alarmDao.getAll())
        return alarms
    }

    suspend fun loadAlarms(): Serializable = load()
}
