/*
 * Keeps a count of boots per date in the Boot table, reading it through the select helper and
 * writing it through Room's insertion and update adapters inside write. findToday and countSince
 * both use the local calendar date, one as java.sql.Date text and the other through SQLite's
 * localtime modifier, so today's row falls inside a range that ends today.
 */
package app.boot

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import app.bootdb.BootRecord
import top.draverex.fakegps.db.select
import top.draverex.fakegps.db.write

class BootDao(@JvmField val db: RoomDatabase) {
    private val insertionAdapter = object : EntityInsertionAdapter<BootRecord>(db) {
        override fun createQuery() = "INSERT OR ABORT INTO `Boot` (`date`,`bootCount`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: BootRecord) {
            statement.bindString(1, entity.date)
            statement.bindLong(2, entity.count.toLong())
        }
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<BootRecord>(db) {
        override fun createQuery() = "UPDATE OR ABORT `Boot` SET `date` = ?,`bootCount` = ? WHERE `date` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: BootRecord) {
            statement.bindString(1, entity.date)
            statement.bindLong(2, entity.count.toLong())
            // The date is bound again as the WHERE match, so update changes only the count of that
            // day's row and cannot move it to another date.
            statement.bindString(3, entity.date)
        }
    }

    /** Today's row, today being java.sql.Date's yyyy-mm-dd in the default time zone, or null. */
    suspend fun findToday(): BootRecord? {
        // toString gives zero-padded yyyy-mm-dd, the format SQLite's date() returns, so text
        // comparison orders these dates correctly.
        val today = java.sql.Date(System.currentTimeMillis()).toString()
        return db.select("SELECT * FROM `Boot` WHERE `date` = ? LIMIT 1", today) { cursor ->
            if (cursor.moveToFirst()) {
                BootRecord(
                    cursor.getString(getColumnIndexOrThrow(cursor, "date")),
                    cursor.getInt(getColumnIndexOrThrow(cursor, "bootCount"))
                )
            } else {
                null
            }
        }
    }

    suspend fun insert(record: BootRecord) = db.write { insertionAdapter.insert(record) }

    /**
     * handle returns the number of rows changed, which is 0 when no row has that date.
     */
    suspend fun update(record: BootRecord) = db.write { updateAdapter.handle(record) }

    /** The boots counted from the local date shifted by from (an SQLite modifier such as "-7 day") up to today. */
    suspend fun countSince(from: String): Int =
        db.select("SELECT IFNULL(SUM(`bootCount`), 0) FROM `Boot` WHERE `date` >= date('now', 'localtime', ?)", from) { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
}
