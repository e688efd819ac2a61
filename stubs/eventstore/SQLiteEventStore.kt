// Stands in for DataTransport's SQLite event store, its config, its persisted events and its store callback.
package eventstore

import android.database.sqlite.SQLiteDatabase
import codec.Encoding
import metrics.DropReason
import transport.Event
import transport.TransportContext

class StoreConfig {
    val maxStorageBytes: Long = 0
    val maxBlobBytes: Int = 0
    companion object { val DEFAULT = StoreConfig() }
}
class PersistedEvent(val id: Long, val context: TransportContext, val event: Event)
interface StoreFunction { fun apply(input: Any?): Any? }
abstract class SQLiteEventStore {
    interface Clock { fun getTime(): Long }
    abstract val config: StoreConfig
    abstract val clock: Clock
    abstract val nameProvider: java.util.function.Supplier<Any?>
    abstract fun getDatabase(): SQLiteDatabase
    abstract fun recordDroppedEvent(count: Long, reason: DropReason, transportName: String?)
    abstract fun inTransaction(function: StoreFunction): Any?
    companion object {
        val DEFAULT_ENCODING = Encoding("proto")
        // Always gives null here, whereas DataTransport's store looks the context up in its
        // database.
        fun findContextId(database: SQLiteDatabase, context: TransportContext): Long? = null
    }
}
