package crash

import android.util.Log

/** Records exceptions the app catches, so they are not lost. */
class CrashReporter {
    fun recordException(e: Throwable) {
        Log.e("CrashReporter", "recorded", e)
    }

    fun report(e: Throwable) = recordException(e)

    fun logException(e: Throwable) = recordException(e)

    companion object {
        @JvmField
        val instance = CrashReporter()

        @JvmStatic
        fun getInstance() = instance
    }
}
