package top.draverex.fakegps.db

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.query as queryCursor
import java.util.concurrent.Callable

/**
 * Runs a read query on Room's query executor. The args (Double, String or whole numbers) are
 * bound to the ? marks in order, and read gets the cursor, which is closed afterwards.
 */
suspend fun <T> RoomDatabase.select(sql: String, vararg args: Any, read: (Cursor) -> T): T {
    val query = RoomSQLiteQuery.acquire(sql, args.size)
    args.forEachIndexed { i, arg ->
        when (arg) {
            is Double -> query.bindDouble(i + 1, arg)
            is String -> query.bindString(i + 1, arg)
            else -> query.bindLong(i + 1, (arg as Number).toLong())
        }
    }
    return CoroutinesRoom.execute(this, false, createCancellationSignal(), Callable {
        val cursor = queryCursor(this, query, false, null)
        try {
            read(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    })
}

/**
 * Runs a write in one transaction on Room's transaction executor.
 */
suspend fun RoomDatabase.write(block: () -> Unit) {
    CoroutinesRoom.execute(this, true, Callable {
        beginTransaction()
        try {
            block()
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    })
}
