/*
 * Reads and writes the Version rows: getAll turns each cursor row from the select helper into a
 * Version, and insert stores one Version through a Room insertion adapter inside the write
 * helper's transaction.
 */
package app.version

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import top.draverex.fakegps.db.select
import top.draverex.fakegps.db.write

class VersionDao(@JvmField val db: RoomDatabase) {
    private val insertionAdapter = object : EntityInsertionAdapter<Version>(db) {
        // IGNORE: a version already recorded keeps its first install time.
        override fun createQuery() = "INSERT OR IGNORE INTO `Version` (`versionCode`,`installTime`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Version) {
            // Indexes start at 1 and follow the column order in createQuery.
            statement.bindLong(1, entity.versionCode.toLong())
            statement.bindLong(2, entity.installTime)
        }
    }

    /** Every recorded version, lowest version code first. */
    suspend fun getAll(): List<Version> = db.select("SELECT * FROM `Version` ORDER BY `versionCode`") { cursor ->
        val versionCode = getColumnIndexOrThrow(cursor, "versionCode")
        // Column positions are looked up once before the loop, and a missing column throws.
        val installTime = getColumnIndexOrThrow(cursor, "installTime")
        val list = ArrayList<Version>(cursor.count)
        while (cursor.moveToNext()) {
            list.add(Version(cursor.getInt(versionCode), cursor.getLong(installTime)))
        }
        list
    }

    /**
     * The adapter's insert runs inside write's transaction on Room's executor.
     */
    suspend fun insert(version: Version) = db.write { insertionAdapter.insert(version) }
}
