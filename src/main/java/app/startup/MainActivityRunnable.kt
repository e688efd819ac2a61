package app.startup

import androidx.lifecycle.lifecycleScope
import app.location.MockLocationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import top.draverex.fakegps.MainActivity

/**
 * MainActivity's delayed checks. Kind 0, after each resume: when mocking was set up before
 * (preference "m" is 1) and this app may no longer mock locations, the permission dialog shows.
 * Kinds 1 and 2 are posted after creation; nothing in the app says what they run, so they do nothing.
 */
class MainActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {

    override fun run() {
        if (kind != 0 || activity.isFinishing) return
        if (AppGlobals.preferences().getInt("m", 0) == 1 && !MockLocationController.isMockLocationAllowed()) {
            @Suppress("UNCHECKED_CAST")
            activity.lifecycleScope.launch(block = PermissionDialog(activity, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
