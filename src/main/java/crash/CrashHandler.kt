package crash

/** Uncaught-exception handler: reports the exception, then hands it on to the handler that was there before. */
class CrashHandler : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, e: Throwable) {
        CrashReporter.instance.recordException(e)
        previous?.uncaughtException(thread, e)
    }
}
