// Stands in for Play Core's ReviewManager (reviewClient = its service client, handler = its main-thread handler).
package review

import android.os.Handler
import android.os.Looper

class ReviewManager(val reviewClient: Any? = null) {
    val handler: Any? = Handler(Looper.getMainLooper())
}
