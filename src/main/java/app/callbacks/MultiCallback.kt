/*
 * Bundles several Android, Play services Tasks and event-store callbacks into one class whose
 * branch is picked by an integer kind and three untyped slots, each cast to whatever the chosen
 * branch expects. The apply branches do the SQLite work: kind 9 writes one event with its context
 * row, payload chunks and metadata, kind 10 turns event rows back into persisted events, and other
 * kinds build client metrics from dropped-event counts and storage size. execute runs a kind-9
 * instance inside the store's transaction and then asks the work scheduler to run. The then
 * branches chain config activation, open the update-stream connection, or forward a task's
 * outcome. Callers must pair each kind with matching slot types, because a mismatch only shows up
 * as a ClassCastException when the callback fires.
 */
package app.callbacks

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import codec.Encoding
import com.applovin.impl.d2_2
import com.applovin.impl.j2_2
import com.applovin.impl.k2_2
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import common.ObjectHolder
import configstore.ConfigSnapshot
import configstore.UpdateConnection
import core.SharedModel
import dispatch.NotifyRunnable
import eventstore.PersistedEvent
import eventstore.SQLiteEventStore
import eventstore.StoreConfig
import eventstore.StoreFunction
import installations.InstallationToken
import listeners.UpdateListener
import logging.Logging
import metrics.ClientMetrics
import metrics.DropReason
import metrics.DroppedEvents
import metrics.GlobalMetrics
import metrics.SourceMetrics
import metrics.StorageMetrics
import metrics.TimeWindow
import app.priority.PriorityMapping
import remoteconfig.ActivateContinuation
import remoteconfig.ConfigClient
import remoteconfig.ConfigClientException
import remoteconfig.ConfigException
import results.TaskException
import results.TaskResult
import scheduling.EventScheduler
import sync.CriticalSection
import transport.EncodedPayload
import transport.Event
import transport.EventBuilder
import transport.TransportContext

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import top.draverex.fakegps.fragment.MapFragment

class MultiCallback : OnCompleteListener<Any?>, k2_2.a_2, Continuation<Any?, Any?>, OnSuccessListener<Any?>, CriticalSection, StoreFunction {
    /**
     * Only a, apply and then branch on kind. execute, onComplete and onSuccess ignore it and read
     * the slots directly.
     */
    val kind: Int
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?

    constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Fixes kind at 1, which no kind-based branch tests, so this instance is meant for onComplete.
     * onComplete casts primary to FragmentActivity, so the context passed here must be one.
     */
    constructor(mapFragment: MapFragment, model: SharedModel, context: Context) {
        this.kind = 1
        // Slots as onComplete reads them: the activity's context, the fragment, the model.
        this.primary = context
        this.secondary = mapFragment
        this.tertiary = model
    }

    /**
     * With kind 2 the slots are passed as n_2, sdk.j and l_2. With any other kind they are passed
     * as o_2, a List and sdk.j, each followed by the request and response.
     */
    override fun a(request: d2_2, response: j2_2) {
        when (kind) {
            2 -> com.applovin.impl.n_2.a(
                primary as com.applovin.impl.n_2,
                secondary as com.applovin.impl.sdk.j,
                tertiary as com.applovin.impl.l_2,
                request,
                response
            )
            else -> com.applovin.impl.o_2.a(
                primary as com.applovin.impl.o_2,
                secondary as List<*>,
                tertiary as com.applovin.impl.sdk.j,
                request,
                response
            )
        }
    }

    override fun apply(input: Any?): Any? {
        // Shared by two branches: kind 9 records it when the database is full, and the metrics
        // branch maps stored reason code 2 to it.
        val cacheFull = DropReason.CACHE_FULL
        when (kind) {
            9 -> {
                val database = input as SQLiteDatabase
                val store = primary as SQLiteEventStore
                val pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // Database size is page_size times page_count. For example, 4096-byte pages × 250
                // pages gives 1,024,000 bytes used.
                val usedBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.config
                val maxBytes = config.maxStorageBytes
                val event = secondary as Event
                val transportName = event.transportName
                // At or above the configured limit nothing is written. One event is counted as
                // dropped for CACHE_FULL under this transport name, and -1 is returned in place of
                // a row id.
                if (usedBytes >= maxBytes) {
                    store.recordDroppedEvent(1L, cacheFull, transportName)
                    return -1L
                }
                val context = tertiary as TransportContext
                // An existing context row is reused. Otherwise a new one is inserted with
                // next_request_ms 0, and extras are Base64-encoded (flag 0, DEFAULT) only when
                // present.
                val existingId = SQLiteEventStore.findContextId(database, context)
                val longValue: Long
                if (existingId != null) {
                    longValue = existingId
                } else {
                    val values = ContentValues()
                    values.put("backend_name", context.backendName)
                    values.put("priority", PriorityMapping.toValue(context.priority))
                    values.put("next_request_ms", 0)
                    val extras = context.extras
                    if (extras != null) {
                        values.put("extras", Base64.encodeToString(extras, 0))
                    }
                    longValue = database.insert("transport_contexts", null, values)
                }
                val payload = event.payload
                val bytes = payload.bytes
                val maxBlobBytes = config.maxBlobBytes
                // A payload exactly maxBlobBytes long still counts as inline. Only larger payloads
                // are split.
                val isInline = bytes.size <= maxBlobBytes
                val eventValues = ContentValues()
                eventValues.put("context_id", longValue)
                eventValues.put("transport_name", transportName)
                eventValues.put("timestamp_ms", event.timestampMs)
                eventValues.put("uptime_ms", event.uptimeMs)
                eventValues.put("payload_encoding", payload.encoding.name)
                eventValues.put("code", event.code)
                eventValues.put("num_attempts", 0)
                eventValues.put("inline", isInline)
                // Chunked events keep an empty payload column, and the real bytes are rebuilt from
                // event_payloads when read back.
                eventValues.put("payload", if (isInline) bytes else ByteArray(0))
                eventValues.put("product_id", event.productId)
                eventValues.put("pseudonymous_id", event.pseudonymousId)
                eventValues.put("experiment_ids_clear_blob", event.experimentIdsClearBlob)
                eventValues.put("experiment_ids_encrypted_blob", event.experimentIdsEncryptedBlob)
                val insert = database.insert("events", null, eventValues)
                if (!isInline) {
                    // Payloads above the row limit are stored as numbered chunks.
                    val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobBytes).toInt()
                    // Sequence numbers start at 1, and kind 10 reads chunks ordered by them. For
                    // example, 250 bytes with maxBlobBytes 100 gives 3 chunks covering [0,100),
                    // [100,200) and [200,250).
                    for (sequence in 1..chunkCount) {
                        val chunk = Arrays.copyOfRange(bytes, (sequence - 1) * maxBlobBytes, Math.min(sequence * maxBlobBytes, bytes.size))
                        val chunkValues = ContentValues()
                        chunkValues.put("event_id", insert)
                        chunkValues.put("sequence_num", sequence)
                        chunkValues.put("bytes", chunk)
                        database.insert("event_payloads", null, chunkValues)
                    }
                }
                // Each metadata entry gets its own row keyed by the new event id, and both key and
                // value are cast to String.
                for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", insert)
                    metadataValues.put("name", entry.key as String)
                    metadataValues.put("value", entry.value as String)
                    database.insert("event_metadata", null, metadataValues)
                }
                // The id returned here is the value execute receives from inTransaction.
                return insert
            }

            10 -> {
                // Expected columns: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4 encoding
                // name, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9 pseudonymous id,
                // 10 clear and 11 encrypted experiment blobs.
                val cursor = input as Cursor
                val store = primary as SQLiteEventStore
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val inlineFlag = if (cursor.getInt(7) != 0) 1 else 0
                    val builder = EventBuilder()
                    builder.metadata = HashMap()
                    // A row with a null transport name stops the whole read with a
                    // NullPointerException.
                    val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
                    builder.transportName = transportName
                    builder.timestampMs = cursor.getLong(2)
                    builder.uptimeMs = cursor.getLong(3)
                    if (inlineFlag != 0) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to the store's default encoding.
                        val encoding = if (encodingName == null) SQLiteEventStore.DEFAULT_ENCODING else Encoding(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.payload = EncodedPayload(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) SQLiteEventStore.DEFAULT_ENCODING else Encoding(encodingName)
                        // Ordering by sequence_num makes the chunks concatenate back in the order
                        // kind 9 wrote them.
                        val payloadCursor = store.getDatabase().query(
                            "event_payloads",
                            arrayOf("bytes"),
                            "event_id = ?",
                            arrayOf(id.toString()),
                            null,
                            null,
                            "sequence_num"
                        )
                        val bytes: ByteArray
                        try {
                            val chunks = ArrayList<ByteArray>()
                            // Done in two passes, first summing the sizes and then copying at
                            // running offsets. For example, chunks of 100, 100 and 50 bytes fill a
                            // 250-byte array at offsets 0, 100 and 200.
                            var totalSize = 0
                            while (payloadCursor.moveToNext()) {
                                val chunk = payloadCursor.getBlob(0)
                                chunks.add(chunk)
                                totalSize += chunk.size
                            }
                            bytes = ByteArray(totalSize)
                            var offset = 0
                            for (index in 0 until chunks.size) {
                                val chunk = chunks[index]
                                System.arraycopy(chunk, 0, bytes, offset, chunk.size)
                                offset += chunk.size
                            }
                        } finally {
                            // The chunk cursor is closed even if reading or copying throws.
                            payloadCursor.close()
                        }
                        builder.payload = EncodedPayload(encoding, bytes)
                    }
                    // Optional columns are set only when non-null, so the builder keeps its own
                    // defaults for missing values.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.productId = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.pseudonymousId = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.experimentIdsClearBlob = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.experimentIdsEncryptedBlob = cursor.getBlob(11)
                    }
                    val event = builder.build()
                    // Every event from this cursor is tagged with the same context taken from
                    // tertiary.
                    val context = tertiary as TransportContext
                    val persistedEvent = PersistedEvent(id, context, event)
                    (secondary as ArrayList<Any>).add(persistedEvent)
                }
                // Results are appended to the list in secondary rather than returned.
                return null
            }

            else -> {
                // Expected columns: 0 transport name, 1 stored drop-reason code, 2 count.
                val cursor = input as Cursor
                val store = primary as SQLiteEventStore
                val map = secondary as HashMap<String, MutableList<Any?>>
                while (cursor.moveToNext()) {
                    val transportName = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    // Codes 0 to 6 map to fixed reasons. Any other code is logged and counted as
                    // REASON_UNKNOWN, so an unexpected value does not abort the read.
                    val reason = when (reasonCode) {
                        0 -> DropReason.REASON_UNKNOWN
                        1 -> DropReason.MESSAGE_TOO_OLD
                        2 -> cacheFull
                        3 -> DropReason.PAYLOAD_TOO_BIG
                        4 -> DropReason.MAX_RETRIES_REACHED
                        5 -> DropReason.INVALID_PAYLOD
                        6 -> DropReason.SERVER_ERROR
                        else -> {
                            Logging.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode)
                            DropReason.REASON_UNKNOWN
                        }
                    }
                    val count = cursor.getLong(2)
                    // Rows are grouped per transport name. For example, two rows for "a" with
                    // reasons 1 and 2 produce one list holding two DroppedEvents.
                    if (!map.containsKey(transportName)) {
                        map.put(transportName, ArrayList())
                    }
                    map[transportName]!!.add(DroppedEvents(count, reason))
                }
                // The holder's four slots gather the metrics parts: third the per-source list,
                // second the time window, fourth the global metrics, first the name.
                val holder = tertiary as ObjectHolder
                for ((key, value) in map.entries) {
                    val sourceMetrics = SourceMetrics(key, Collections.unmodifiableList(value))
                    (holder.third as ArrayList<Any>).add(sourceMetrics)
                }
                val now = store.clock.getTime()
                val database = store.getDatabase()
                database.beginTransaction()
                val window: TimeWindow
                try {
                    // The window runs from the stored last-upload time to the clock's current
                    // time, read within a transaction.
                    val stateCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf<String>())
                    try {
                        stateCursor.moveToNext()
                        val lastUpload = stateCursor.getLong(0)
                        window = TimeWindow(lastUpload, now)
                    } finally {
                        stateCursor.close()
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                holder.second = window
                val pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val usedBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                // The capacity reported comes from StoreConfig.DEFAULT, not from the store's own
                // config that kind 9 checks.
                val maxBytes = StoreConfig.DEFAULT.maxStorageBytes
                val storageMetrics = StorageMetrics(usedBytes, maxBytes)
                holder.fourth = GlobalMetrics(storageMetrics)
                holder.first = store.nameProvider.get() as String
                // Built from the holder slots filled above, with the source list wrapped
                // read-only.
                return ClientMetrics(
                    holder.second as TimeWindow,
                    Collections.unmodifiableList(holder.third as ArrayList<*>),
                    holder.fourth as GlobalMetrics,
                    holder.first as String
                )
            }
        }
    }

    override fun execute(): Any? {
        val scheduler = primary as EventScheduler
        val store = scheduler.eventStore as SQLiteEventStore
        val context = secondary as TransportContext
        val event = tertiary as Event
        if (Log.isLoggable(Logging.getTag("SQLiteEventStore"), 3)) {
            val sb = StringBuilder("Storing event with priority=")
            sb.append(context.priority)
        }
        // Slot order (store, event, context) matches what apply's kind 9 reads. The returned row
        // id, or -1 when full, is cast and then discarded.
        store.inTransaction(MultiCallback(store, event, context, 9)) as Long
        // Scheduling runs after the insert whether or not the event was dropped for size.
        scheduler.workScheduler.schedule(context, 1, false)
        return null
    }

    /**
     * On success the result is shown by a ShowResultTask launched on the main dispatcher in the
     * map fragment's lifecycle scope. Nothing is shown if the activity is finishing.
     */
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            val result = task.result as TaskResult
            val activity = primary as FragmentActivity
            if (!activity.isFinishing) {
                (secondary as MapFragment).lifecycleScope.launch(Dispatchers.Main, block = ShowResultTask(tertiary as SharedModel, activity, result))
                return
            }
        } else {
            // On failure the exception's stack trace is printed and nothing reaches the UI.
            val exception = task.exception
            if (exception != null) {
                exception.printStackTrace()
                if (exception is TaskException) {
                    exception.getStatusCode()
                }
            }
        }
    }

    /**
     * The value passed in is ignored. The snapshot comes from the task held in secondary.
     */
    override fun onSuccess(value: Any?) {
        val fetchTask = secondary as Task<*>
        val listener = tertiary as UpdateListener
        val holder = primary as ObjectHolder
        try {
            val result = fetchTask.result as ConfigSnapshot?
            if (result != null) {
                val update = (holder.second as SharedModel).convert(result)
                (holder.third as Executor).execute(NotifyRunnable(listener, update, 1))
            }
        } catch (e: ConfigException) {
        }
    }

    /**
     * The task argument is read only by the default branch. Kinds 4 and 5 work from the tasks
     * stored in the slots.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            4 -> {
                val client = primary as ConfigClient
                val fetchedTask = secondary as Task<*>
                val resultTask: Task<*>
                // When the fetched data equals the active data, activation is skipped and the
                // result is false. A failed or empty active task does not block activation.
                if (fetchedTask.isSuccessful && fetchedTask.result != null) {
                    val fetched = fetchedTask.result as ConfigSnapshot
                    val activeTask = tertiary as Task<*>
                    if (activeTask.isSuccessful) {
                        val active = activeTask.result as ConfigSnapshot?
                        if (active != null && fetched.data == active.data) {
                            return Tasks.forResult(false)
                        }
                    }
                    val store = client.store
                    val callable = com.vungle.ads.internal.executor.a_2(1, store, fetched)
                    val executor = store.executor
                    // The store callable runs on the store's executor, then a follow-up step runs
                    // on success, then ActivateContinuation runs on the client's executor.
                    val storeTask = Tasks.call(executor, callable).onSuccessTask(executor, androidx.transition.a_2(4, store, fetched))
                    val continuation = ActivateContinuation(client)
                    resultTask = storeTask.continueWith(client.executor, continuation)
                } else {
                    // A failed fetch or one with no result gives false instead of an error.
                    resultTask = Tasks.forResult(false)
                }
                return resultTask
            }

            5 -> {
                val connectionHandler = primary as UpdateConnection
                val tokenTask = secondary as Task<*>
                val resultTask: Task<*>
                // The token task is checked before the ID task, so when both failed only the token
                // failure is reported.
                if (!tokenTask.isSuccessful) {
                    resultTask = Tasks.forException<HttpURLConnection>(ConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", tokenTask.exception))
                } else {
                    val idTask = tertiary as Task<*>
                    if (!idTask.isSuccessful) {
                        resultTask = Tasks.forException<HttpURLConnection>(ConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", idTask.exception))
                    } else {
                        var url: URL? = null
                        val connection: HttpURLConnection
                        try {
                            try {
                                url = URL(connectionHandler.buildUrl(connectionHandler.endpoint))
                            } catch (e: MalformedURLException) {
                                // url stays null
                            }
                            connection = url!!.openConnection() as HttpURLConnection
                            val token = (tokenTask.result as InstallationToken).token
                            connectionHandler.configureConnection(connection, idTask.result as String, token)
                        } catch (e: IOException) {
                            return Tasks.forException<HttpURLConnection>(ConfigClientException("Failed to open HTTP stream connection", e))
                        }
                        resultTask = Tasks.forResult(connection)
                    }
                }
                return resultTask
            }

            else -> {
                // The trySet calls leave an already-completed source unchanged, so only the first
                // outcome forwarded to it counts.
                val successful = task.isSuccessful
                val completionSource = primary as TaskCompletionSource<Any?>
                if (successful) {
                    completionSource.trySetResult(task.result)
                } else {
                    val exception = task.exception
                    if (exception != null) {
                        completionSource.trySetException(exception)
                    } else if ((secondary as AtomicBoolean).getAndSet(true)) {
                        (tertiary as CancellationTokenSource).cancel()
                    }
                }
                // Always returns an already-completed null task, whatever the outcome.
                return Tasks.forResult<Any?>(null)
            }
        }
    }
}
