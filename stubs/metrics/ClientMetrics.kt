// Stands in for DataTransport's client-metrics model (dropped-event reasons, windows, storage).
package metrics

enum class DropReason { REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR }
class DroppedEvents(val count: Long, val reason: DropReason)
class SourceMetrics(val name: String?, val events: List<*>)
class TimeWindow(val start: Long, val end: Long)
class StorageMetrics(val used: Long, val max: Long)
class GlobalMetrics(val storage: StorageMetrics)
class ClientMetrics(val window: TimeWindow, val sources: List<*>, val global: GlobalMetrics, val appNamespace: String)
