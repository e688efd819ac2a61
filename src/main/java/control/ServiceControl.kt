package control

import app.location.MockLocationProvider

object ServiceControl {
    /** Ends mocking: the engine stops setting positions and drops its test provider. */
    @JvmStatic
    fun stopMockService() {
        MockLocationProvider.getInstance().stop()
    }
}
