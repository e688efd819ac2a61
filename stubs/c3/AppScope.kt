// Stands in for the shrunk holder of Dispatchers.Main.
package c3

object AppScope { val dispatcher: Any? = null }
