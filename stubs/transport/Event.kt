// Stands in for DataTransport's EventInternal (and builder), EncodedPayload and TransportContext.
package transport

import codec.Encoding

class EncodedPayload(val encoding: Encoding, val bytes: ByteArray)
class TransportContext(val backendName: String?, val priority: k.c_2, val extras: ByteArray?)
class Event(
    val transportName: String?, val payload: EncodedPayload, val timestampMs: Long, val uptimeMs: Long,
    val code: Int?, val productId: Int?, val pseudonymousId: String?,
    val experimentIdsClearBlob: ByteArray?, val experimentIdsEncryptedBlob: ByteArray?, val metadata: Map<String, String>
)
class EventBuilder {
    var metadata: MutableMap<String, String> = HashMap()
    var transportName: String? = null
    var timestampMs = 0L
    var uptimeMs = 0L
    var payload: EncodedPayload? = null
    var code: Int? = null
    var productId: Int? = null
    var pseudonymousId: String? = null
    var experimentIdsClearBlob: ByteArray? = null
    var experimentIdsEncryptedBlob: ByteArray? = null
    /**
     * Only a null payload fails here; DataTransport's builder also rejects an unset transport name
     * or time.
     */
    fun build() = Event(transportName, payload!!, timestampMs, uptimeMs, code, productId, pseudonymousId, experimentIdsClearBlob, experimentIdsEncryptedBlob, metadata)
}
