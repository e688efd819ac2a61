package app.callbacks

import androidx.room.CoroutinesRoom
import app.alarm.Alarm
import app.alarm.AlarmDaoCallable
import app.db.DatabaseHolder

/**
 * Job that runs the alarm DAO operation of kind 2 for [alarm] through Room.
 */
class UpdateAlarmJob(private val alarm: Alarm) {

    suspend fun run() {
        val dao = DatabaseHolder.alarmDao
        val callable = AlarmDaoCallable(dao, alarm, 2)
        // Passing true runs the callable inside a Room transaction; execute suspends until the
        // callable returns.
        CoroutinesRoom.execute(dao.db, true, callable)
    }
}
