// Stands in for kotlinx.coroutines' launch/CoroutineScope() and Dispatchers.Main under the shrunk build's names.
package X2

object CoroutineLauncher {
    fun createScope(context: Any?): Any? = null
    fun launch(scope: Any?, context: Any?, start: Any?, block: Any?, flags: Int): Any? = null
}
object CoroutineDispatchers { val main: Any? = null }
