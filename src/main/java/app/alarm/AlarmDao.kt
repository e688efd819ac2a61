/*
 * Maps the Alarm table to and from Alarm objects, with the time column acting as the row key:
 * delete matches only on time, and update uses time both as a new value and in its WHERE clause.
 * The time is stored as a long through TimeConverter. Reads run a SELECT through db.select and
 * build the list from the cursor. Each write goes through CoroutinesRoom.execute with an
 * AlarmDaoCallable, whose kind picks one of the three adapters and runs it inside its own
 * transaction.
 */
package app.alarm

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import top.draverex.fakegps.db.TimeConverter
import top.draverex.fakegps.db.select

class AlarmDao(@JvmField val db: RoomDatabase) {
    /**
     * One converter serves all three adapters and getAll, so a time written as a long reads back
     * through the same conversion.
     */
    private val timeConverter = TimeConverter()

    /**
     * Binds the fields in the column order of the INSERT below: time, repeat, active. Statement
     * indexes start at 1.
     */
    internal val insertionAdapter = object : EntityInsertionAdapter<Alarm>(db) {
        // ABORT: a second alarm at the same time throws SQLiteConstraintException.
        override fun createQuery() = "INSERT OR ABORT INTO `Alarm` (`time`,`repeat`,`active`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Alarm) {
            statement.bindLong(1, timeConverter.fromTime(entity.time))
            statement.bindLong(2, entity.repeat.toLong())
            // Booleans are stored as 0 or 1. getAll turns any nonzero value back into true.
            statement.bindLong(3, if (entity.active) 1L else 0L)
        }
    }

    internal val deletionAdapter = object : EntityDeletionOrUpdateAdapter<Alarm>(db) {
        // Only time identifies the row. For example, deleting an alarm whose repeat or active
        // differs from the stored row still removes the row at that time.
        override fun createQuery() = "DELETE FROM `Alarm` WHERE `time` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Alarm) {
            statement.bindLong(1, timeConverter.fromTime(entity.time))
        }
    }

    /**
     * Time is bound both as the new value and as the key, so an update can change repeat and
     * active but can never move an alarm to another time. An alarm whose time matches no row
     * updates nothing.
     */
    internal val updateAdapter = object : EntityDeletionOrUpdateAdapter<Alarm>(db) {
        override fun createQuery() = "UPDATE OR ABORT `Alarm` SET `time` = ?,`repeat` = ?,`active` = ? WHERE `time` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Alarm) {
            statement.bindLong(1, timeConverter.fromTime(entity.time))
            statement.bindLong(2, entity.repeat.toLong())
            statement.bindLong(3, if (entity.active) 1L else 0L)
            statement.bindLong(4, timeConverter.fromTime(entity.time))
        }
    }

    /** All alarms, earliest time first. */
    suspend fun getAll(): List<Alarm> = db.select("SELECT * FROM `Alarm` ORDER BY `time`") { cursor ->
        val time = getColumnIndexOrThrow(cursor, "time")
        val repeat = getColumnIndexOrThrow(cursor, "repeat")
        val active = getColumnIndexOrThrow(cursor, "active")
        // The list is sized to the cursor's row count. An empty table gives an empty list.
        val list = ArrayList<Alarm>(cursor.count)
        while (cursor.moveToNext()) {
            list.add(Alarm(timeConverter.toTime(cursor.getLong(time)), cursor.getInt(repeat), cursor.getInt(active) != 0))
        }
        list
    }

    /** Throws SQLiteConstraintException when an alarm at the same time exists. */
    suspend fun insert(alarm: Alarm) = CoroutinesRoom.execute(db, true, AlarmDaoCallable(this, alarm, 0))

    /**
     * Runs as AlarmDaoCallable kind 1, which goes through the deletion adapter.
     */
    suspend fun delete(alarm: Alarm) = CoroutinesRoom.execute(db, true, AlarmDaoCallable(this, alarm, 1))

    /**
     * Runs as AlarmDaoCallable kind 2, which goes through the update adapter.
     */
    suspend fun update(alarm: Alarm) = CoroutinesRoom.execute(db, true, AlarmDaoCallable(this, alarm, 2))
}
