/*
 * Handles two message types for the splash screen. Message 1 retries every 100 ms, for up to 5
 * seconds after startTimeMillis, until the app-open ad reports it was shown, and then leaves the
 * splash. Message 2 starts the logo animation when the drawable supports it. Leaving the splash
 * either pops it and navigates to the map, or, when the VIP or retry conditions fail, only pops it
 * and stores the result on the fragment.
 */
package app.callbacks

import android.graphics.drawable.Animatable
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import androidx.navigation.fragment.findNavController
import app.startup.AchievementLogger
import top.draverex.fakegps.App
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.SplashFragment

/**
 * Mode 0 drives the splash fragment on the creating thread's looper.
 */
class SplashHandler : Handler {

    private val mode: Int
    private val owner: Any

    constructor(fragment: SplashFragment) : super() {
        mode = 0
        owner = fragment
    }

    private fun navigateToMain() {
        val fragment = owner as SplashFragment
        val navController = fragment.findNavController()
        // Goes to the map only if VIP is neither expired nor checked and at most two retries
        // happened. Otherwise only the result of popBackStack() is kept in shouldNavigate.
        if (!App.vipExpired && !App.vipChecked && App.retryCount <= 2) {
            navController.popBackStack()
            navController.navigate(R.id.action_splashFragment_to_mapFragment, null, null)
            return
        }

        val backStackResult = navController.popBackStack()
        fragment.shouldNavigate = backStackResult
    }

    override fun handleMessage(msg: Message) {
        val msgWhat = msg.what
        val fragment = owner as SplashFragment
        if (1 == msgWhat) {
            val vipExpired = App.vipExpired
            if (vipExpired) {
                navigateToMain()
            } else {
                val currentTime = SystemClock.elapsedRealtime()
                val startTime = fragment.startTimeMillis
                // Assumes startTimeMillis comes from the same elapsedRealtime clock. For example,
                // start 10000 and now 14950 gives 4950, so polling continues; at 15000 the ad is
                // given up.
                if (currentTime - startTime < 5000L) {
                    val appOpenAdListener = App.appOpenAdListener
                    // A null listener gives null here, which is handled like false and reschedules
                    // the poll until the 5 second limit.
                    val adShown = appOpenAdListener?.tryShow(1)
                    if (adShown != null && adShown == true) {
                        navigateToMain()
                    } else {
                        // Re-posts message 1 to this handler, so the loop continues until the ad
                        // shows or time runs out.
                        sendEmptyMessageDelayed(1, 100L)
                    }
                } else {
                    AchievementLogger.logUnlockAchievement("6.OpenAdNotShow")
                    val listener = App.appOpenAdListener
                    if (listener != null) {
                        // Clears the listener's showPending flag before leaving, since the ad was
                        // not shown in time.
                        listener.showPending = false
                    }
                    navigateToMain()
                }
            }
        } else if (2 == msgWhat) {
            val drawable = fragment.logoDrawable
            // Only drawables that implement Animatable are started; others stay static.
            if (drawable is Animatable) {
                drawable.start()
            }
        }
    }
}
