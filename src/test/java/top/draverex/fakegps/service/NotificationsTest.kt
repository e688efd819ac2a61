/*
 * Tests the foreground notification shown while mocking and the POST_NOTIFICATIONS permission
 * walk-through. setUp resets FgService's static flags, grants location, enables GPS and allows
 * mock location, so pressing start reaches the notification step; each test then grants or denies
 * that one permission. launch builds MainActivity and idles 6 s. runStartedService takes the next
 * start request recorded by the application shadow and creates and starts FgService as the system
 * would. Request code 8 is the permission request and 9 the settings screen.
 */
package top.draverex.fakegps.service

import android.Manifest
import android.app.AlertDialog
import android.app.AppOpsManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import top.draverex.fakegps.MainActivity
import top.draverex.fakegps.R

/** The foreground notification while mocking and the notification permission walk-through. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Sends the app's log calls to the test output.
        ShadowLog.stream = System.out
        // These flags are static on FgService, so they are reset here to give each test a service
        // that is neither started nor pending.
        FgService.serviceStarted = false
        FgService.pendingStart = false
        FgService.startTime = 0L
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /**
     * idleFor advances simulated time and runs due main-looper tasks; the default is one second.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun launch(intent: Intent) {
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle(6)
    }

    private fun launcher() = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))

    /** The map's start button, as the user presses it. */
    private fun startMocking() {
        activity.findViewById<android.view.View>(R.id.btn_start_mock).performClick()
        idle(2)
    }

    /** Runs the service the app asked to start, as the system would. */
    private fun runStartedService(): FgService {
        // nextStartedService removes the intent from the shadow's queue, so each call consumes one
        // request; null means the app asked for no service.
        val intent = shadowOf(app).nextStartedService
        assertNotNull("FgService not started", intent)
        assertEquals(FgService::class.java.name, intent.component!!.className)
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand after create, so the
        // foreground notification read by the tests exists.
        return Robolectric.buildService(FgService::class.java, intent).create().startCommand(0, 1).get()
    }

    /** Presses OK on the latest dialog; its listener runs from the main looper. */
    private fun pressOk() {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun doneWhen_grantedStartShowsForegroundNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launcher()
        startMocking()
        val service = runStartedService()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("1", notification.channelId)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("1"))
        // The notification's tap intent carries the FG action and targets MainActivity;
        // fgIntentOpensTheMap checks that this action lands on the map.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals("top.draverex.fakegps.FG", open.action)
        assertEquals(MainActivity::class.java.name, open.component!!.className)
    }

    @Test
    fun doneWhen_deniedShowsRationaleAndGrantingStartsService() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With a rationale pending, OK on the dialog leads to a permission request (code 8) rather
        // than the settings screen (code 9) taken in the test below.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        launcher()
        startMocking()
        pressOk()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(8, request.requestCode)
        // The shadow only records the request, so the test grants the permission first and then
        // delivers the result by hand, letting any check inside the callback see it granted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(8, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        runStartedService()
    }

    @Test
    fun deniedAgainAsksThroughTheRationale() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        launcher()
        // A denied result arrives without pressing start; the expected answer is the rationale
        // dialog, whose OK asks again with code 8. peekNextStartedService leaves the queue
        // untouched and finds no service.
        activity.onRequestPermissionsResult(8, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        pressOk()
        assertEquals(8, shadowOf(activity).lastRequestedPermission.requestCode)
        assertEquals(null, shadowOf(app).peekNextStartedService())
    }

    @Test
    fun settingsScreenResultStartsServiceOnceEnabled() {
        // Never asked before: no rationale, so the settings screen is offered (code 9).
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launcher()
        startMocking()
        pressOk()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(9, settings.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Result code 0 is RESULT_CANCELED, yet the service is expected to start, since the
        // permission is granted by then.
        shadowOf(activity).receiveResult(settings.intent, 0, null)
        runStartedService()
    }

    @Test
    fun fgIntentOpensTheMap() {
        launch(Intent(app, MainActivity::class.java).setAction("top.draverex.fakegps.FG"))
        assertEquals(R.id.nav_home, activity.navController.currentDestination!!.id)
    }

    @Test
    fun stoppingMockingStopsTheService() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launcher()
        startMocking()
        runStartedService()
        // A second press turns mocking off; the stop request is recorded by the shadow as the next
        // stopped service.
        startMocking()
        assertEquals(FgService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
