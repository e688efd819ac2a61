package tasks

import top.draverex.fakegps.App

/**
 * Runnable posted to the main handler. Kind 6 (posted by DelayedPost a second later) asks the
 * app-open ad listener to load an ad, if the listener exists yet.
 */
class PostedTask(val kind: Int) : Runnable {
    override fun run() {
        if (kind == 6) {
            App.appOpenAdListener?.requestLoad()
        }
    }
}
