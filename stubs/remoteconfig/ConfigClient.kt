// Stands in for Firebase Remote Config's client, its container store, activate step and exceptions.
package remoteconfig

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

open class ConfigException(message: String?, cause: Throwable? = null) : Exception(message, cause)
class ConfigClientException(message: String?, cause: Throwable?) : ConfigException(message, cause)
abstract class ConfigStore { abstract val executor: Executor }
abstract class ConfigClient { abstract val store: ConfigStore; abstract val executor: Executor }
class ActivateContinuation(val client: ConfigClient) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? = null
}
