/*
 * Stores saved places in the Favourite table, keyed by their exact latitude and longitude. It
 * reads them back through the select helper, while Room's insertion, deletion and update adapters
 * run inside write. Every lookup, delete and update matches coordinates by exact equality of
 * doubles, so a place is found only with the same values it was stored with, and read maps each
 * row by column name.
 */
package app.favourite

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import top.draverex.fakegps.db.select
import top.draverex.fakegps.db.write

class FavouriteDao(@JvmField val db: RoomDatabase) {
    private val insertionAdapter = object : EntityInsertionAdapter<Favourite>(db) {
        // OR ABORT makes a duplicate pair of coordinates throw rather than replace the saved
        // place.
        override fun createQuery() = "INSERT OR ABORT INTO `Favourite` (`lat`,`lng`,`time`,`name`) VALUES (?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Favourite) {
            statement.bindDouble(1, entity.latitude)
            statement.bindDouble(2, entity.longitude)
            statement.bindLong(3, entity.time)
            statement.bindString(4, entity.name)
        }
    }

    private val deletionAdapter = object : EntityDeletionOrUpdateAdapter<Favourite>(db) {
        // Only the coordinates are bound, so any object with the same lat and lng deletes that row
        // whatever its time or name.
        override fun createQuery() = "DELETE FROM `Favourite` WHERE `lat` = ? AND `lng` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Favourite) {
            statement.bindDouble(1, entity.latitude)
            statement.bindDouble(2, entity.longitude)
        }
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<Favourite>(db) {
        override fun createQuery() = "UPDATE OR ABORT `Favourite` SET `lat` = ?,`lng` = ?,`time` = ?,`name` = ? WHERE `lat` = ? AND `lng` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Favourite) {
            statement.bindDouble(1, entity.latitude)
            statement.bindDouble(2, entity.longitude)
            statement.bindLong(3, entity.time)
            statement.bindString(4, entity.name)
            // The WHERE reuses the entity's own coordinates, so update can change only time and
            // name. A place with new coordinates matches no row, and nothing changes.
            statement.bindDouble(5, entity.latitude)
            statement.bindDouble(6, entity.longitude)
        }
    }

    /** All saved places, oldest first. */
    suspend fun getAll(): List<Favourite> = db.select("SELECT * FROM `Favourite` ORDER BY `time`") { cursor ->
        val list = ArrayList<Favourite>(cursor.count)
        // The cursor starts before the first row, so moveToNext visits each row once, and an empty
        // table gives an empty list.
        while (cursor.moveToNext()) {
            list.add(read(cursor))
        }
        list
    }

    /** The place saved at exactly these coordinates, or null. */
    suspend fun findFavourite(lat: Double, lng: Double): Favourite? =
        db.select("SELECT * FROM `Favourite` WHERE `lat` = ? AND `lng` = ? LIMIT 1", lat, lng) { cursor ->
            if (cursor.moveToFirst()) read(cursor) else null
        }

    /** Throws SQLiteConstraintException when a place is already saved at these coordinates. */
    suspend fun addFavourite(favourite: Favourite) = db.write { insertionAdapter.insert(favourite) }

    suspend fun removeFavourite(favourite: Favourite) = db.write { deletionAdapter.handle(favourite) }

    suspend fun update(favourite: Favourite) = db.write { updateAdapter.handle(favourite) }

    private fun read(cursor: Cursor) = Favourite(
        cursor.getDouble(getColumnIndexOrThrow(cursor, "lat")),
        cursor.getDouble(getColumnIndexOrThrow(cursor, "lng")),
        cursor.getLong(getColumnIndexOrThrow(cursor, "time")),
        cursor.getString(getColumnIndexOrThrow(cursor, "name"))
    )
}
