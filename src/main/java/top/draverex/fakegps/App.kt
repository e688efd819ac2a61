/*
 * Sets up the process and tracks whether any activity is in the foreground. onCreate installs the
 * crash handler, stores the context, registers itself for activity callbacks and starts the ad
 * setup. It then loads preferences, resets the VIP flags, reads the network operator and logs the
 * install state on an IO coroutine. Activity start and stop callbacks keep a count that drives
 * isForeground and remember the latest started activity, and an ON_START hook may show an app-open
 * ad. Other code reads the shared state in the companion, which holds its defaults until
 * appInitialized turns true.
 */
package top.draverex.fakegps

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.support.multidex.MultiDex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger

import activity.ActivityHolder
import ads.RewardedAdListener
import app.startup.LifecycleRegistrar
import app.startup.SdkInitListener
import app.util.Utils
import com.applovin.sdk.AppLovinSdk
import ads.AppOpenAdListener
import crash.CrashHandler
import app.db.DatabaseHolder
import helper.DelayHelper
import app.startup.AchievementLogger
import app.startup.AppGlobals

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference

class App : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Counts activities between onActivityStarted and onActivityStopped. For example, A starts
     * (1), B starts (2) and A stops (1), so isForeground stays true until B stops too.
     */
    var startedCount = 0

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Ltop/draverex/fakegps/App;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        // The crash handler is installed first so that a crash in any later setup step reaches
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        // This must be set before anything reads appContext, because a lateinit read before
        // assignment throws.
        appContext = applicationContext
        registerActivityLifecycleCallbacks(this)
        // The ads: the rewarded-ad engine, then the SDK, whose answer starts the app-open ad load.
        @Suppress("UNCHECKED_CAST")
        CoroutineScope(Dispatchers.Main).launch(block = LifecycleRegistrar(this, null) as suspend CoroutineScope.() -> Unit)
        Utils.sEngine = RewardedAdListener()
        AppLovinSdk.getInstance(this).initializeSdk(SdkInitListener(SystemClock.elapsedRealtime(), Process.getStartElapsedRealtime()))
        // This block runs after onCreate has returned, so vipRequired, prefs, cachedVip and
        // lastStatus keep their defaults until it gets to them. appInitialized becomes true only
        // after checkNewInstall, delays included.
        CoroutineScope(Dispatchers.IO).launch {
            retryCount = 0
            vipChecked = false
            vipExpired = false
            vipRequired = true
            prefs = applicationContext.getSharedPreferences("SharedPreferences", MODE_PRIVATE)
            prefsEditor = prefs?.edit()
            cachedVip = prefs?.getBoolean("cached_vip", false)
            // networkOperator gives the registered network's MCC+MNC, or an empty string when that
            // is unknown, and the elvis also turns a null into an empty string.
            lastStatus = (getSystemService(TELEPHONY_SERVICE) as TelephonyManager).networkOperator ?: ""
            checkNewInstall(this@App)
            appInitialized = true
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        activity.toString()
    }

    override fun onActivityDestroyed(activity: Activity) {
        activity.toString()
    }

    override fun onActivityPaused(activity: Activity) {
        activity.toString()
    }

    override fun onActivityResumed(activity: Activity) {
        activity.toString()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {
        AchievementLogger.logUnlockAchievement("activityStart:" + activity.javaClass.simpleName)
        // The post-increment compares the old count, so only the start that takes the count from 0
        // to 1 sets isForeground.
        if (startedCount++ == 0) {
            isForeground = true
        }
        currentActivity = WeakReference(activity)
        // An activity held in ActivityHolder is finished as soon as it starts. The holder is
        // cleared first so that the same activity is not matched again. None of this happens while
        // vipExpired is true.
        if (!vipExpired) {
            // Finish the started activity when it is the one held for closing
            val heldActivity = ActivityHolder.activityRef?.get()
            if (heldActivity != null && activity == heldActivity) {
                ActivityHolder.activityRef?.clear()
                ActivityHolder.activityRef = null
                activity.finish()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The pre-decrement means the stop that brings the count back to 0 marks the app as
        // background.
        if (--startedCount == 0) isForeground = false
        AchievementLogger.logUnlockAchievement("activityStop:" + activity.javaClass.simpleName)
    }

    /**
     * Fires on ON_START of whatever lifecycle this object observes. No ad is shown when vipExpired
     * is true or vipRequired is false. Otherwise an ad is shown only over a MainActivity that is
     * not finishing and not at endPage, and only once appOpenAdListener is set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // App moved to foreground
        val activity = AppGlobals.getCurrentActivity()
        activity.toString()
        if (vipExpired || !vipRequired) {
            AchievementLogger.logUnlockAchievement("vipNoPermission")
            return
        }
        if (activity != null && activity is MainActivity && !activity.isFinishing) {
            val destination = activity.navController.currentDestination
            if (destination?.id == R.id.endPage) return
            appOpenAdListener?.tryShow(0)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Adds the secondary dex files to the class loader here, before onCreate, so classes
        // outside the main dex can be resolved during startup.
        MultiDex.install(this)
    }

    companion object {
        @JvmField var prefsEditor: SharedPreferences.Editor? = null
        @JvmField var prefs: SharedPreferences? = null
        @JvmField var vipRequired = false
        @JvmField var appInitialized = false
        @JvmField var retryCount = 0
        @JvmField var appOpenAdListener: AppOpenAdListener? = null
        var lastStatus: String = ""
        /**
         * status, networkOperator and operatorCode all return the same last-read operator string.
         */
        val status get() = lastStatus
        val networkOperator get() = lastStatus
        val operatorCode get() = lastStatus
        /**
         * isVip returns vipExpired as it stands.
         */
        val isVip get() = vipExpired
        val editor: SharedPreferences.Editor get() = AppGlobals.getPrefsEditor()
        @JvmField var mockLocationGranted = false
        @JvmField var isGdpr = false
        @JvmField var debugMode = false

        @JvmName("appContext")
        fun getAppContext(): Context = appContext
        var isForeground = false
        var vipChecked = false
        @JvmField var vipExpired = false

        // Logs whether this is a new install, an upgrade or a repeated start; returns true on a new install
        @JvmStatic
        suspend fun checkNewInstall(app: App): Boolean {
            // getAll's order decides the result, because the first row is read as the first
            // install and the last row as the latest version. Codes [98, 104] log an upgrade from
            // 104 with first install 98, and [98, 105] log Not1stUsed. Only the new-install and
            // repeated-start paths wait on DelayHelper.
            val versionDao = DatabaseHolder.versionDao
            val versionList = versionDao.getAll()
            if (versionList.isEmpty()) {
                AchievementLogger.logUnlockAchievement("0.NewInstall")
                DelayHelper.awaitDelay()
                return true
            }
            val firstVersionCode = versionList.first().versionCode
            val lastVersionCode = versionList.last().versionCode
            if (105 > lastVersionCode) {
                AchievementLogger.logUnlockAchievement("0.UpgradedFrom:$lastVersionCode,FirstInstall:$firstVersionCode")
            } else {
                AchievementLogger.logUnlockAchievement("0.Not1stUsed")
                DelayHelper.awaitDelay()
            }
            return false
        }

        var cachedVip: Boolean? = null
        /**
         * The reference is weak, so it does not keep a stopped activity alive, and get() can
         * return null.
         */
        var currentActivity: WeakReference<out Activity?>? = null
        lateinit var appContext: Context

        init {
            // Runs when the companion is initialized, before any of its members are used. If the
            // native library cannot be loaded, that initialization throws.
            System.loadLibrary("fakegps")
        }

        val activityTracker: AppGlobals = AppGlobals()
    }
}
