// Stands in for DataTransport's Logging helper.
package logging

object Logging {
    fun getTag(name: String): String = name
    fun warn(tag: String, message: String, vararg args: Any?) {}
}
