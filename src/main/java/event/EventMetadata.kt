/*
 * Immutable record of a session id, timestamp and map of custom keys.
 */
package event

data class EventMetadata(val sessionId: String, val timestamp: Long, val additionalCustomKeys: Map<*, *>)
