// Stands in for a shrunk Play Billing client task (kind 5 queries purchases).
package B3

class ClientTask(val kind: Int, val client: Any?, val callback: Any?)
