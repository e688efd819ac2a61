package control

import app.location.MockLocationProvider

object ServiceControl {
    /** Ends mocking: the engine stops setting positions and drops its test provider, and FgService stops. */
    @JvmStatic
    fun stopMockService() {
        MockLocationProvider.getInstance().stop()
        // The foreground notification lasts only while mocking runs.
        app.util.stopOrWaitService()
    }
}
