/*
 * Robolectric tests that drive MainActivity's alarms screen from start-up. They cover adding,
 * editing, toggling and swiping away alarms, firing one, rescheduling after boot, the permission
 * headers, and the map's alarm icon. Each outcome is checked where it lands: rows stored through
 * DatabaseHolder.alarmDao, the shadow AlarmManager's scheduled list, the RecyclerView rows, toasts
 * and dialogs. The app does its work off the main thread, so waitFor alternates looper idles with
 * short real sleeps until a condition holds. The alarm table and the static exact-alarm setting
 * outlive a test, so clean resets both first. The repeat codes 0, 1 and 2 show as weekdays,
 * weekends and every day.
 */
package top.draverex.fakegps.fragment

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.app.Activity
import android.app.AppOpsManager
import android.location.LocationManager
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import android.view.View
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.alarm.Alarm
import app.db.DatabaseHolder
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import top.draverex.fakegps.App
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLog
import java.sql.Time
import java.time.Duration
import java.util.Calendar
import top.draverex.fakegps.MainActivity
import top.draverex.fakegps.R

/** The alarms screen reached from the app's start, its scheduling, firing and boot. */
@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the service from the current application.
     */
    private val alarmManager get() = app.getSystemService(AlarmManager::class.java)
    private lateinit var activity: MainActivity

    @Before
    fun clean() {
        // Sends Robolectric's log output to the console so failing runs show the app's logs.
        ShadowLog.stream = System.out
        // This setting is static. permissionHeadersFollowRequestCodes and
        // mapAlarmIconFollowsAlarmsAndExactAlarmPermission turn it off, so it is turned back on
        // before each test.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Deletes each stored alarm, so every test starts with an empty table.
        runBlocking { DatabaseHolder.alarmDao.getAll().forEach { DatabaseHolder.alarmDao.delete(it) } }
    }

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Idles the main looper until [done] holds, as the IO/Default work runs on other threads. */
    private fun waitFor(done: () -> Boolean) {
        // At most 100 rounds, each one simulated second of looper time plus 50 ms of real time for
        // the other threads. After that it fails with an AssertionError.
        for (i in 0 until 100) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun launch() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Six simulated seconds let timed start-up work finish before the screen is used.
        idle(6)
    }

    private fun openAlarms(): AlarmsFragment {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.alarmsFragment, 0)
        idle()
        // The alarms screen is the first child fragment of the nav host, found as the primary
        // navigation fragment. The cast throws if another screen is showing.
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as AlarmsFragment
        // The list gets its adapter only after the stored alarms are loaded, so the test waits for
        // it.
        waitFor { list().adapter != null }
        return fragment
    }

    private fun list() = activity.findViewById<RecyclerView>(R.id.recyclerAlarm)

    private fun stored() = runBlocking { DatabaseHolder.alarmDao.getAll() }

    private fun scheduled() = shadowOf(alarmManager).scheduledAlarms

    /** The latest dialog's OK button (platform or AppCompat dialog). */
    private fun ok(dialog: android.app.Dialog = ShadowDialog.getLatestDialog()) =
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)
            ?: (dialog as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)

    /**
     * The alarms screen's dialog uses timePicker1 and npMode, and the map's stop dialog uses
     * time_picker and np_week. The picker's value is the repeat code, an index into its displayed
     * labels.
     */
    private fun fillDialog(hour: Int, minute: Int, repeat: Int, timeId: Int, pickerId: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TimePicker>(timeId).apply { this.hour = hour; this.minute = minute }
        val picker = dialog.findViewById<NumberPicker>(pickerId)
        // Every add/edit dialog offers the codes in the scheduler's meaning.
        assertEquals(listOf(R.string.weekdays, R.string.weekends, R.string.everyday).map { app.getString(it) }, picker.displayedValues.toList())
        picker.value = repeat
        ok(dialog).performClick()
    }

    private fun addFromMenu(hour: Int, minute: Int, repeat: Int) {
        // The toolbar's menu_tab item opens the add dialog.
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_tab, 0)
        idle()
        fillDialog(hour, minute, repeat, R.id.timePicker1, R.id.npMode)
    }

    private fun row(i: Int): View {
        // Idles first so the row is laid out. findViewHolderForAdapterPosition gives null for a
        // position that is not bound, and the !! then fails.
        idle()
        return list().findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Next hour:minute from now (the scheduler's rule). */
    private fun next(hour: Int, minute: Int): Calendar {
        val c = Calendar.getInstance()
        val now = c.timeInMillis
        c.set(Calendar.HOUR_OF_DAY, hour); c.set(Calendar.MINUTE, minute); c.set(Calendar.SECOND, 0)
        // For example, at 09:00, next(7, 30) gives tomorrow at 07:30 and next(10, 0) gives today
        // at 10:00. Milliseconds keep their current value, so comparisons divide by 1000.
        if (c.timeInMillis <= now) c.add(Calendar.DAY_OF_MONTH, 1)
        return c
    }

    private fun assertScheduledAt(hour: Int, minute: Int) =
        assertEquals(listOf(next(hour, minute).timeInMillis / 1000), scheduled().map { it.triggerAtMs / 1000 })

    private fun store(vararg alarms: Alarm) = runBlocking { alarms.forEach { DatabaseHolder.alarmDao.insert(it) } }

    /**
     * The deprecated Time constructor takes hour, minute and second in local time.
     */
    private fun at(hour: Int, minute: Int) = Time(hour, minute, 0)

    private fun visible(view: View) = view.visibility == View.VISIBLE

    /** The settings screen the app opened for a result, answered back with [code] checked. */
    private fun answerScreen(code: Int) {
        idle()
        // The next started activity is removed from the queue as it is read. Its request code
        // shows which settings screen was opened.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(code, started.requestCode)
        // Feeds RESULT_OK back through the activity's result handling. The idle after it lets the
        // headers refresh.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        idle()
    }

    private fun swipe(row: View) {
        val rv = list()
        // The vertical centre of the row in list coordinates, since the row is a child of the
        // list.
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        // A DOWN at x = 5, then ten MOVEs 20 ms apart of a tenth of the width each, then an UP
        // past the right edge at 220 ms. This makes a full rightward swipe.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5f, y, 0))
        for (i in 1..10) {
            rv.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 5f + i * rv.width / 10f, y, 0))
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 5f + rv.width, y, 0))
        idle()
    }

    private fun grantMocking() {
        // Location permissions, an enabled GPS provider and an allowed mock-location app-op for
        // this app's uid let the map's start button run.
        shadowOf(app as android.app.Application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    @Test
    fun doneWhen_addEditToggleFireBoot() {
        launch()
        openAlarms()
        // Adds 07:30 with repeat code 2, every day.
        addFromMenu(7, 30, 2)
        waitFor { list().adapter!!.itemCount == 1 && scheduled().size == 1 }
        assertScheduledAt(7, 30)
        // edit: tap the row, change the time
        row(0).performClick()
        idle()
        fillDialog(8, 15, 2, R.id.timePicker1, R.id.npMode)
        // The edit cancels the old time and sets the new one off the main thread. The test waits
        // until the new trigger is present, and assertScheduledAt then checks it is the only one.
        waitFor { scheduled().any { it.triggerAtMs / 1000 == next(8, 15).timeInMillis / 1000 } }
        assertScheduledAt(8, 15)
        // toggle off and on
        val switch = row(0).findViewById<SwitchCompat>(R.id.alarmSwitch)
        switch.performClick()
        // Switching off must both mark the stored row inactive and remove its schedule.
        waitFor { !stored().single().active && scheduled().isEmpty() }
        switch.performClick()
        waitFor { stored().single().active && scheduled().size == 1 }
        assertScheduledAt(8, 15)
        // fire
        shadowOf(app as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val alarm = scheduled().single()
        // Sending the scheduled PendingIntent stands for the trigger time being reached.
        alarm.operation!!.send()
        idle()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        val notification = nm.allNotifications.single()
        assertEquals("1", notification.channelId)
        val open = shadowOf(notification.contentIntent).savedIntent
        // The notification's tap intent targets MainActivity.
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // boot
        shadowOf(alarmManager).scheduledAlarms.toList().forEach { alarmManager.cancel(it.operation) }
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        waitFor { scheduled().size == 1 }
        assertScheduledAt(8, 15)
    }

    @Test
    fun listShowsStoredAlarmsWithTheSchedulersRepeatLabels() {
        // Stored before launch, so the list loads all three rows on opening.
        store(Alarm(at(6, 0), 0, true), Alarm(at(7, 0), 1, false), Alarm(at(8, 0), 2, true))
        launch()
        openAlarms()
        val labels = (0..2).map { row(it).findViewById<TextView>(R.id.alarmType).text.toString() }
        assertEquals(listOf(R.string.weekdays, R.string.weekends, R.string.everyday).map { app.getString(it) }, labels)
        // Row 1 is the inactive 07:00 alarm, so its switch shows off.
        assertFalse(row(1).findViewById<SwitchCompat>(R.id.alarmSwitch).isChecked)
    }

    @Test
    fun disabledAlarmIsNotScheduled() {
        store(Alarm(at(6, 0), 2, false), Alarm(at(8, 0), 2, true))
        launch()
        openAlarms()
        // Only the active 08:00 alarm is scheduled; the inactive 06:00 one is not.
        assertScheduledAt(8, 0)
    }

    @Test
    fun addingTheSameTimeTwiceShowsAlreadyExist() {
        launch()
        openAlarms()
        addFromMenu(7, 30, 2)
        waitFor { stored().size == 1 }
        // Same time as the first alarm, but repeat code 0.
        addFromMenu(7, 30, 0)
        waitFor { ShadowToast.getTextOfLatestToast() == "Already exist" }
        // The duplicate is refused and the stored alarm keeps repeat code 2.
        assertEquals(2, stored().single().repeat)
        // Editing another alarm to that time is refused too, and that alarm is kept.
        ShadowToast.reset()
        addFromMenu(9, 0, 2)
        waitFor { list().adapter!!.itemCount == 2 }
        row(1).performClick()
        fillDialog(7, 30, 0, R.id.timePicker1, R.id.npMode)
        waitFor { ShadowToast.getTextOfLatestToast() == "Already exist" }
        // Editing the 09:00 alarm to 07:30 is refused, so both hours remain.
        assertEquals(listOf(7, 9), stored().map { it.time.hours })
    }

    @Test
    fun repeatChosenInTheDialogIsTheOneScheduled() {
        launch()
        openAlarms()
        addFromMenu(7, 30, 1)
        waitFor { scheduled().size == 1 }
        // Repeat code 1, weekends, must trigger on a Saturday or a Sunday.
        val day = Calendar.getInstance().apply { timeInMillis = scheduled().single().triggerAtMs }.get(Calendar.DAY_OF_WEEK)
        assertTrue(day == Calendar.SATURDAY || day == Calendar.SUNDAY)
        assertEquals(app.getString(R.string.weekends), row(0).findViewById<TextView>(R.id.alarmType).text.toString())
    }

    @Test
    fun swipeDeletesThatRowsAlarm() {
        store(Alarm(at(6, 0), 2, true), Alarm(at(8, 0), 2, true))
        launch()
        openAlarms()
        // Swipes the 08:00 row, then confirms the deletion dialog.
        swipe(row(1))
        ok().performClick()
        waitFor { stored().size == 1 }
        assertEquals(6, stored().single().time.hours)
        // Only the 06:00 alarm stays stored, scheduled and listed.
        assertScheduledAt(6, 0)
        assertEquals(1, list().adapter!!.itemCount)
    }

    @Test
    fun editingOneAlarmLeavesTheOthersSwitchesAlone() {
        store(Alarm(at(6, 0), 2, true), Alarm(at(8, 0), 2, false))
        launch()
        openAlarms()
        row(0).performClick()
        fillDialog(9, 0, 2, R.id.timePicker1, R.id.npMode)
        // The old time is cancelled and the new one set off the main thread: wait for both.
        waitFor { stored().any { it.time.hours == 9 } && list().findViewHolderForAdapterPosition(1) != null &&
            next(9, 0).timeInMillis / 1000 in scheduled().map { it.triggerAtMs / 1000 } }
        // Extra idle, so any late switch update lands before the states are compared.
        idle(2)
        // The edited alarm stays on, and the other one stays off.
        assertEquals(listOf(false, true), stored().map { it.active })
        assertScheduledAt(9, 0)
    }

    @Test
    fun mapStopDialogAddsAnAlarm() {
        grantMocking()
        shadowOf(app as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        launch()
        App.lastStatus = "51001"
        val start = activity.findViewById<View>(R.id.btn_start_mock)
        // The first click starts mocking. The second, after two seconds, stops it and opens the
        // stop dialog with its own picker ids.
        start.performClick()
        idle(2)
        start.performClick()
        idle()
        fillDialog(7, 30, 1, R.id.time_picker, R.id.np_week)
        waitFor { activity.navController.currentDestination!!.id == R.id.alarmsFragment }
        // The dialog stores one active 07:30 alarm with repeat code 1 and moves to the alarms
        // screen.
        assertEquals(listOf(Alarm(at(7, 30), 1, true)), stored())
    }

    @Test
    fun permissionHeadersFollowRequestCodes() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Notifications off and exact alarms refused make both headers appear.
        notifications.setNotificationsEnabled(false)
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        store(Alarm(at(6, 0), 2, true))
        launch()
        val fragment = openAlarms()
        assertTrue(visible(fragment.alarmListHeader) && visible(fragment.alarmListHeader2))
        // Code 7: the settings offer made with the header; notifications are on when the user returns.
        notifications.setNotificationsEnabled(true)
        // Among all shown dialogs, exactly one OK button must read go_settings. single fails if
        // none or several do.
        ShadowDialog.getShownDialogs().map { ok(it) }.single { it.text == app.getString(R.string.go_settings) }.performClick()
        // Request code 7 is checked. Notifications are now on, so the first header hides.
        answerScreen(7)
        assertFalse(visible(fragment.alarmListHeader))
        // Code 6: the header's own settings screen; notifications were switched off again.
        notifications.setNotificationsEnabled(false)
        fragment.alarmListHeader.performClick()
        // The header's own screen uses request code 6. Notifications are off again, so the header
        // shows.
        answerScreen(6)
        assertTrue(visible(fragment.alarmListHeader))
        // Code 10: exact alarms allowed on the way back.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        fragment.alarmListHeader2.performClick()
        // The second header's screen uses request code 10. Exact alarms are now allowed, so that
        // header hides.
        answerScreen(10)
        assertFalse(visible(fragment.alarmListHeader2))
    }

    @Test
    fun mapAlarmIconFollowsAlarmsAndExactAlarmPermission() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        launch()
        val icon = activity.findViewById<View>(R.id.alarm_permission)
        openAlarms()
        // Each trip to the alarms screen and back returns to the map, where the icon is checked
        // again.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.navController.currentDestination!!.id == R.id.nav_home }
        // With no alarms stored, the icon stays hidden even though exact alarms are refused.
        assertFalse(visible(icon))
        store(Alarm(at(6, 0), 2, true))
        openAlarms()
        activity.onBackPressedDispatcher.onBackPressed()
        // With an active alarm stored and exact alarms refused, the icon shows.
        waitFor { visible(icon) }
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        openAlarms()
        activity.onBackPressedDispatcher.onBackPressed()
        // Once exact alarms are allowed, the icon hides again.
        waitFor { !visible(icon) }
    }
}
