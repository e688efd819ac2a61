package top.draverex.fakegps.fragment

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.sql.Time
import java.time.Duration
import java.util.Calendar
import top.draverex.fakegps.MainActivity
import top.draverex.fakegps.R

/** Issue 8: the alarms screen reached from the app's start, its scheduling, firing and boot. */
@RunWith(RobolectricTestRunner::class)
class AlarmsTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val alarmManager get() = app.getSystemService(AlarmManager::class.java)
    private lateinit var activity: MainActivity

    @Before
    fun clean() {
        ShadowLog.stream = System.out
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        runBlocking { DatabaseHolder.alarmDao.getAll().forEach { DatabaseHolder.alarmDao.delete(it) } }
    }

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Idles the main looper until [done] holds, as the IO/Default work runs on other threads. */
    private fun waitFor(done: () -> Boolean) {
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
        idle(6)
    }

    private fun openAlarms(): AlarmsFragment {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.alarmsFragment, 0)
        idle()
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as AlarmsFragment
        waitFor { list().adapter != null }
        return fragment
    }

    private fun list() = activity.findViewById<RecyclerView>(R.id.recyclerAlarm)

    private fun stored() = runBlocking { DatabaseHolder.alarmDao.getAll() }

    private fun scheduled() = shadowOf(alarmManager).scheduledAlarms

    private fun fillDialog(hour: Int, minute: Int, repeat: Int, timeId: Int, pickerId: Int) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<TimePicker>(timeId).apply { this.hour = hour; this.minute = minute }
        dialog.findViewById<NumberPicker>(pickerId).value = repeat
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun addFromMenu(hour: Int, minute: Int, repeat: Int) {
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_tab, 0)
        idle()
        fillDialog(hour, minute, repeat, R.id.timePicker1, R.id.npMode)
    }

    private fun row(i: Int): View {
        idle()
        return list().findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Next hour:minute from now (the scheduler's rule). */
    private fun next(hour: Int, minute: Int): Calendar {
        val c = Calendar.getInstance()
        val now = c.timeInMillis
        c.set(Calendar.HOUR_OF_DAY, hour); c.set(Calendar.MINUTE, minute); c.set(Calendar.SECOND, 0)
        if (c.timeInMillis <= now) c.add(Calendar.DAY_OF_MONTH, 1)
        return c
    }

    private fun assertScheduledAt(hour: Int, minute: Int) =
        assertEquals(listOf(next(hour, minute).timeInMillis / 1000), scheduled().map { it.triggerAtMs / 1000 })

    @Test
    fun doneWhen_addEditToggleFireBoot() {
        launch()
        openAlarms()
        addFromMenu(7, 30, 2)
        waitFor { list().adapter!!.itemCount == 1 && scheduled().size == 1 }
        assertScheduledAt(7, 30)
        // edit: tap the row, change the time
        row(0).performClick()
        idle()
        fillDialog(8, 15, 2, R.id.timePicker1, R.id.npMode)
        waitFor { scheduled().any { it.triggerAtMs / 1000 == next(8, 15).timeInMillis / 1000 } }
        assertScheduledAt(8, 15)
        // toggle off and on
        val switch = row(0).findViewById<SwitchCompat>(R.id.alarmSwitch)
        switch.performClick()
        waitFor { !stored().single().active && scheduled().isEmpty() }
        switch.performClick()
        waitFor { stored().single().active && scheduled().size == 1 }
        assertScheduledAt(8, 15)
        // fire
        shadowOf(app as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val alarm = scheduled().single()
        alarm.operation!!.send()
        idle()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        val notification = nm.allNotifications.single()
        assertEquals("1", notification.channelId)
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // boot
        shadowOf(alarmManager).scheduledAlarms.toList().forEach { alarmManager.cancel(it.operation) }
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        waitFor { scheduled().size == 1 }
        assertScheduledAt(8, 15)
    }
}
