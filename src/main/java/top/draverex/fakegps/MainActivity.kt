/*
 * Hosts the navigation drawer and toolbar around a navigation host, sends the launching intent to
 * the map destination, and reacts to notification-permission and settings round trips. onCreate
 * wires the NavController, drawer, app bar configuration and menu listeners, and adds
 * serviceListener to BillingManager; onDestroy removes it again, so these two calls pair across
 * the activity's life. onActivityResult and onRequestPermissionsResult branch on the request code
 * and log each outcome through AchievementLogger. They then either update the shown
 * AlarmsFragment's header or start the foreground service. On the home destination, back can be
 * held up by an exit confirmation dialog.
 */
package top.draverex.fakegps

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.AlarmManagerCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.applovin.sdk.AppLovinSdk
import com.google.android.material.navigation.NavigationView
import com.safedk.android.utils.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import handlers.AppHandler

import helper.DelayHelper

import crash.CrashReporter

import app.startup.AchievementLogger
import app.startup.AdIdFetcher
import app.startup.DialogClickListener
import app.startup.MainActivityRunnable
import app.startup.NotificationPermissions
import app.billing.BillingManager
import app.callbacks.LaunchTask
import app.location.TutorialManager
import app.util.startFgService

import top.draverex.fakegps.db.InstallRecorder
import top.draverex.fakegps.fragment.AlarmsFragment

/**
 * Implementing OnMenuItemClickListener lets one method, onMenuItemClick, handle every drawer item
 * that onCreate hands this activity as its listener.
 */
class MainActivity : AppCompatActivity(), MenuItem.OnMenuItemClickListener {
    @JvmField
    val serviceListener = LaunchTask(this, 1)
    /**
     * These lateinit fields are all assigned in onCreate. Reading one earlier throws
     * UninitializedPropertyAccessException, and onKeyDown, onMenuItemClick and onSupportNavigateUp
     * rely on them.
     */
    lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var navController: NavController
    lateinit var drawer: DrawerLayout
    lateinit var menu: Menu
    lateinit var cmpMenuItem: MenuItem

    companion object {
        const val NO_VALUE: Int = 0

        // Logs the call, then starts the activity; a null intent is ignored.
        @JvmStatic
        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // startActivity throws when no activity matches the intent, so the callers in
            // onMenuItemClick wrap this call in try/catch.
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The first child of the primary navigation fragment is taken as the shown screen. If
        // there is no primary fragment, fragment stays null and the AlarmsFragment checks below
        // skip every header update.
        val frag1: Fragment? = this.supportFragmentManager.primaryNavigationFragment
        val fragment: Fragment? = frag1?.let { fragmentActivity ->
            fragmentActivity.childFragmentManager.fragments[0]
        }

        // Codes 6 and 7 share the alarm-header logic and codes 8 and 9 share the service start;
        // within each pair only the logged event name differs. Any other code is ignored.
        when(requestCode) {
            6 -> {
                // The current notification state is read here rather than resultCode, so the
                // branch depends only on what the user left enabled.
                if (DelayHelper.areNotificationsEnabled()) {
                    AchievementLogger.logUnlockAchievement("5.N12nALPEnabled")
                    if (fragment is AlarmsFragment) {
                        // The header is hidden once notifications are on and shown again while
                        // they are off, so it follows the latest state in both directions.
                        fragment.setAlarmListHeaderVisible(false)
                    }
                } else {
                    AchievementLogger.logUnlockAchievement("5.N12nALPDisabled")
                    if (fragment is AlarmsFragment) {
                        fragment.setAlarmListHeaderVisible(true)
                    }
                }
            }
            7 -> {
                if (DelayHelper.areNotificationsEnabled()) {
                    AchievementLogger.logUnlockAchievement("5.N12nALAEnabled")
                    if (fragment is AlarmsFragment) {
                        fragment.setAlarmListHeaderVisible(false)
                    }
                } else {
                    AchievementLogger.logUnlockAchievement("5.N12nALADisabled")
                    if (fragment is AlarmsFragment) {
                        fragment.setAlarmListHeaderVisible(true)
                    }
                }
            }
            8 -> {
                if (DelayHelper.areNotificationsEnabled()) {
                    AchievementLogger.logUnlockAchievement("5.N12nFGPEnabled")
                    // startFgService is only reached when notifications are enabled; if they are
                    // disabled, the outcome is only logged.
                    this.startFgService()
                } else {
                    AchievementLogger.logUnlockAchievement("5.N12nFGPDisabled")
                }
            }
            9 -> {
                if (DelayHelper.areNotificationsEnabled()) {
                    AchievementLogger.logUnlockAchievement("5.N12nFGAEnabled")
                    this.startFgService()
                } else {
                    AchievementLogger.logUnlockAchievement("5.N12nFGADisabled")
                }
            }
            10 -> {
                // as? yields null if the service is missing or not an AlarmManager. The == true
                // test below then treats a null manager the same as exact alarms not being
                // allowed.
                val manager: AlarmManager? = App.getAppContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                if (manager?.let { AlarmManagerCompat.canScheduleExactAlarms(it) } == true) {
                    AchievementLogger.logUnlockAchievement("5.N12nALP2Enabled")
                    if (fragment is AlarmsFragment) {
                        // This request drives the second header, alarmListHeader2, directly. GONE
                        // removes it from layout, while VISIBLE restores it.
                        val header: View = fragment.alarmListHeader2
                        header.visibility = View.GONE
                    }
                } else {
                    AchievementLogger.logUnlockAchievement("5.N12nALP2Disabled")
                    if (fragment is AlarmsFragment) {
                        val header: View = fragment.alarmListHeader2
                        header.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findNavController, because the nav host view has to exist
        // for the lookup.
        this.setContentView(R.layout.activity_main)
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_container)
        // There are three cases. A launcher MAIN intent navigates to the map. The custom action
        // also navigates to the map. Any other intent only logs its action, so a null action is
        // logged as "0.from:null" through the string template.
        if(this.intent != null) {
            if (this.intent.action?.equals(Intent.ACTION_MAIN) == true && this.intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                AchievementLogger.logUnlockAchievement("0.from:launcher")
                navController.navigate(R.id.nav_map, null, null)
            } else if (this.intent.action?.equals("top.draverex.fakegps.FG") == true) {
                navController.navigate(R.id.nav_map, null, null)
                AchievementLogger.logUnlockAchievement("0.from:FG")
            } else {
                AchievementLogger.logUnlockAchievement("0.from:${this.intent.action}")
            }

        }
        val toolbar: Toolbar = this.findViewById(R.id.toolbar)
        this.setSupportActionBar(toolbar)

        drawer = this.findViewById(R.id.drawer_layout)
        val navView = this.findViewById<NavigationView>(R.id.nav_view)
        // A null tint list keeps each drawer icon's own colors instead of tinting them.
        navView.itemIconTintList = null

        // nav_home is the only top-level destination. Passing the drawer as the openable layout
        // makes the up button open the drawer there.
        appBarConfiguration = AppBarConfiguration.Builder(R.id.nav_home).setOpenableLayout(drawer).build().also { appBarConfigurationVar ->
            setupActionBarWithNavController(navController, appBarConfigurationVar)
        }
        menu = navView.menu
        menu.findItem(R.id.prPolicy).setOnMenuItemClickListener(this)
        menu.findItem(R.id.termOfUse).setOnMenuItemClickListener(this)
        // setOnMenuItemClickListener returns the same item, which is why the result can be stored
        // as cmpMenuItem.
        cmpMenuItem = menu.findItem(R.id.cmpSettings).setOnMenuItemClickListener(this)
        // The language item is made visible and wired only on API 33 and above. On older versions
        // it stays as the menu defines it and never reaches onMenuItemClick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val languageItem: MenuItem = menu.findItem(R.id.language)
            languageItem.isVisible = true
            languageItem.setOnMenuItemClickListener(this)
        }
        // Items with their own click listener are consumed by onMenuItemClick, which returns true,
        // so the controller only navigates for the other drawer items.
        navView.setupWithNavController(navController)

        // Both tasks run on the main thread after the same 5000 ms delay, in the order they were
        // posted.
        this.window.decorView.postDelayed(MainActivityRunnable(this, 1), 5000L)
        this.window.decorView.postDelayed(MainActivityRunnable(this, 2), 5000L)

        InstallRecorder.record(this)

        // This registration is undone in onDestroy; the two must stay paired so the billing
        // singleton keeps no listener bound to a destroyed activity.
        BillingManager.instance.addListener(serviceListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        BillingManager.instance.removeListener(serviceListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentDestination: NavDestination? = navController.currentDestination
            // The dialog only appears on the home destination and only while TutorialManager's
            // confirmExit flag is set. Back on any other screen takes the default path.
            if (currentDestination?.id == R.id.nav_home && TutorialManager.getInstance().confirmExit) {
                val builder = AlertDialog.Builder(this)
                val alertDialog: AlertDialog = builder
                        .setCancelable(true)
                        .setMessage(R.string.exit_without_save_message)
                        .setPositiveButton(R.string.ok, DialogClickListener(this, 0))
                        .setNegativeButton(R.string.cancel, DialogClickListener(this, 1)).create()
                alertDialog.show()
                // Returning before super.onKeyDown keeps the default back handling from running
                // for this press, and the dialog buttons decide what happens next.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The drawer closes first for every item, whichever branch handles it.
        drawer.close()
        val itemId = item.itemId
        // Position 0 is the localized system label, and the rest are fixed native names. The index
        // the user picks goes to DialogClickListener with 2, so reordering the entries changes
        // which index each label reports.
        val languageStringLabels: Array<String> = arrayOf(this.resources.getString(R.string.system_label),
                "English", "Français", "Deutsch",
                "Español", "Português", "Italiano",
                "Indonesia", "繁體中文", "日本語",
                "한국어", "ไทย", "हिंदी",
                "العربية")
        if (itemId == R.id.language) {
            val builder: AlertDialog.Builder =
                    AlertDialog.Builder(this).setTitle(R.string.select_language)
                            .setItems(languageStringLabels, DialogClickListener(this, 2))
            builder.create().show()
            return true
        }
        // These are separate ifs, but each item id matches at most one of them. The try blocks
        // record a failed launch, such as no app for ACTION_VIEW, without crashing.
        if (itemId == R.id.termOfUse) {
            try {
                val termsUrl = "https://docs.example/terms"
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(termsUrl)
                safeStartActivity(this, intent)
            } catch (e: Exception)  {
                CrashReporter.getInstance().recordException(e)
            }
        }
        if (itemId == R.id.prPolicy) {
            try {
                val termsUrl = "https://docs.example/privacy"
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(termsUrl)
                safeStartActivity(this, intent)
            } catch (e: Exception)  {
                CrashReporter.getInstance().recordException(e)
            }
        }
        if (itemId == R.id.cmpSettings) {
            AppLovinSdk.getInstance(App.getAppContext()).cmpService.showCmpForExistingUser(this, AppHandler(21))
        }
        if (itemId == R.id.MediationDebugger) {
            AppLovinSdk.getInstance(App.getAppContext()).showMediationDebugger()
            // The fetch runs on the IO dispatcher inside lifecycleScope, so it is cancelled when
            // the activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO, block = AdIdFetcher(this, null) as suspend CoroutineScope.() -> Unit)
        }
        // True is returned for every item, including unmatched ones, so no click falls through to
        // the NavController.
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        grantResults.toList().toString()
        when(requestCode) {
            6 -> {
                // An empty grantResults, such as a cancelled request, counts as denied. Code 6
                // then asks again with true and code 8 asks again with false.
                if ((grantResults.isEmpty()) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    AchievementLogger.logUnlockAchievement("5.N12nALPNotGranted")
                    NotificationPermissions.requestNotificationPermission(this, true)
                } else {
                    AchievementLogger.logUnlockAchievement("5.N12nALPGranted")
                    // A granted permission can still leave notifications disabled, so the state is
                    // checked again before the header is hidden.
                    if (DelayHelper.areNotificationsEnabled()) {
                        val frag : Fragment? = this.supportFragmentManager.primaryNavigationFragment
                        val fragment: Fragment? = frag?.let { fragmentActivity ->
                            fragmentActivity.childFragmentManager.fragments[0]
                        }
                        if (fragment is AlarmsFragment) {
                            fragment.setAlarmListHeaderVisible(false)
                        }
                    } else {
                        AchievementLogger.logUnlockAchievement("5.N12nGrantedNotEnabledEx2")
                    }
                }
            }
            8 -> {
                if ((grantResults.isEmpty()) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    AchievementLogger.logUnlockAchievement("5.N12nFGPNotGranted")
                    NotificationPermissions.requestNotificationPermission(this, false)
                } else {
                    AchievementLogger.logUnlockAchievement("5.N12nFGPGranted")
                    if (DelayHelper.areNotificationsEnabled()) {
                        this.startFgService()
                    } else {
                        AchievementLogger.logUnlockAchievement("5.N12nGrantedNotEnabledEx")
                    }
                }
            }
        }
        // super runs last, after this activity's handling, so any fragment-level handling sees the
        // same results afterwards.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // This is posted again on every resume, not just the first, with a 500 ms delay.
        this.window.decorView.postDelayed(MainActivityRunnable(this, 0), 500L)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The controller handles up first, using the same configuration as the action bar. super
        // is only consulted when it cannot navigate up.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }
}
