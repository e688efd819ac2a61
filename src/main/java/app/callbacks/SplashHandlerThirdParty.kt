// SplashHandler's mode 1 (session updates of an analytics SDK): no job reaches it; it compiles
// against plain declarations in stubs/.
package app.callbacks

import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SplashHandlerThirdParty : Handler {
    private val mode: Int
    private val owner: Any

    /**
     * Messages are handled on the main thread; the context given here is kept as owner and later
     * runs the session work, so it must be a CoroutineContext.
     */
    constructor(backgroundDispatcher: CoroutineContext) : super(Looper.getMainLooper()) {
        mode = 1
        owner = backgroundDispatcher
    }

    override fun handleMessage(msg: Message) {
        // The only constructor sets mode to 1, so this branch runs for every message.
        if (0 != mode) {
            if (3 != msg.what) {
                msg.toString()
                super.handleMessage(msg)
                return
            }

            val data = msg.getData()
            // A message without this extra passes an empty string instead of null.
            val value = data?.getString("SessionUpdateExtra") ?: ""
            val dispatcher = owner as CoroutineContext
            @Suppress("UNCHECKED_CAST")
            val block = k1.V_2(value, null) as suspend CoroutineScope.() -> Unit
            // Each update starts in a new scope on the owner context, so nothing tied to this
            // handler cancels it.
            CoroutineScope(dispatcher).launch(block = block)
            return
        }
    }
}
