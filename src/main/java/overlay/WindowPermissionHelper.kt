package overlay

import android.provider.Settings
import app.startup.AppGlobals

object WindowPermissionHelper {
    /** True when this app may draw over other apps. */
    @JvmStatic
    fun isGranted(): Boolean = Settings.canDrawOverlays(AppGlobals.getAppContext())

    /** Runs [granted] when the overlay permission is held, otherwise [denied]. */
    @JvmStatic
    fun check(granted: () -> Any?, denied: () -> Any?) {
        if (isGranted()) {
            granted()
        } else {
            denied()
        }
    }
}
