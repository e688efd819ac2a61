// Stands in for a shrunk runnable that hands a config update to its listener.
package dispatch

class NotifyRunnable(val listener: Any?, val value: Any?, val kind: Int) : Runnable { override fun run() {} }
