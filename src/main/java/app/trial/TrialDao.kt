/*
 * Hand-written Room access to the Trial table, which holds one row per date. The document's
 * callers first insert a zeroed row, and the IGNORE insert leaves any existing row for that date
 * unchanged. They then read the row with findByDate, raise a counter and write it back with
 * update, which matches on date. This order ensures that the row exists before the non-null read.
 */
package app.trial

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import top.draverex.fakegps.db.select
import top.draverex.fakegps.db.write

class TrialDao(@JvmField val db: RoomDatabase) {
    private val insertionAdapter = object : EntityInsertionAdapter<Trial>(db) {
        // IGNORE: a row already there for the date is kept as it is.
        override fun createQuery() = "INSERT OR IGNORE INTO `Trial` (`date`,`mapClickCount`,`joystickStart`,`rewardCount`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Trial) {
            statement.bindString(1, entity.date)
            statement.bindLong(2, entity.mapClickCount.toLong())
            statement.bindLong(3, entity.joystickStart.toLong())
            statement.bindLong(4, entity.rewardCount.toLong())
        }
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<Trial>(db) {
        // Date is bound twice, once to SET and once to WHERE, so the row keeps its key. A Trial
        // whose date has no row matches nothing, and nothing is changed.
        override fun createQuery() = "UPDATE OR ABORT `Trial` SET `date` = ?,`mapClickCount` = ?,`joystickStart` = ?,`rewardCount` = ? WHERE `date` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Trial) {
            statement.bindString(1, entity.date)
            statement.bindLong(2, entity.mapClickCount.toLong())
            statement.bindLong(3, entity.joystickStart.toLong())
            statement.bindLong(4, entity.rewardCount.toLong())
            // Parameter 5 is the WHERE key, and parameters 1 to 4 fill SET in column order.
            statement.bindString(5, entity.date)
        }
    }

    /**
     * Returns the row for date, or null when there is none. Since date is the primary key, at most
     * one row can match.
     */
    suspend fun findByDate(date: String): Trial? =
        db.select("SELECT * FROM `Trial` WHERE `date` = ? LIMIT 1", date) { cursor ->
            if (cursor.moveToFirst()) {
                Trial(
                    cursor.getString(getColumnIndexOrThrow(cursor, "date")),
                    cursor.getInt(getColumnIndexOrThrow(cursor, "mapClickCount")),
                    cursor.getInt(getColumnIndexOrThrow(cursor, "joystickStart")),
                    cursor.getInt(getColumnIndexOrThrow(cursor, "rewardCount"))
                )
            } else {
                // An empty cursor means no row for this date. The helpers in CoroutineUtils insert
                // first and then apply !! to this result.
                null
            }
        }

    suspend fun insert(trial: Trial) = db.write { insertionAdapter.insert(trial) }

    /**
     * Returns what handle returns for the single entity.
     */
    suspend fun update(trial: Trial) = db.write { updateAdapter.handle(trial) }
}
