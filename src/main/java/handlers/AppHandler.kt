package handlers

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.billing.BillingManager
import app.location.MockLocationProvider
import app.startup.AchievementLogger
import com.applovin.sdk.AppLovinCmpError
import com.applovin.sdk.AppLovinCmpService
import com.google.android.gms.maps.model.LatLng

/**
 * The app's main-looper handler. Messages: 1 a LatLng to mock, 4 the billing reconnect. An
 * instance made with a code also answers the consent flow that MainActivity starts (code 21).
 */
class AppHandler(private val code: Int = 0) : Handler(Looper.getMainLooper()), AppLovinCmpService.OnCompletedListener {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> MockLocationProvider.getInstance().setLocation(msg.obj as LatLng)
            4 -> BillingManager.instance.startConnection()
            else -> super.handleMessage(msg)
        }
    }

    override fun onCompleted(error: AppLovinCmpError?) {
        AchievementLogger.logUnlockAchievement("cmp$code:" + (error?.message ?: "ok"))
    }

    companion object {
        @JvmStatic
        val handler = AppHandler()
    }
}
