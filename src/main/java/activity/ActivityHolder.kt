package activity

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity an ad was shown over; App finishes it once when it starts again. */
object ActivityHolder {
    @JvmField
    var activityRef: WeakReference<Activity>? = null

    var clickedActivity: WeakReference<Activity>?
        get() = activityRef
        set(value) {
            activityRef = value
        }

    /**
     * The alarms screen's add dialog: a time (now, to start with) and a repeat code in the order
     * BootAlarmScheduler.scheduleAlarms reads it (0 weekdays, 1 weekends, 2 every day). OK saves
     * through TimePickerConfirmListener kind 0.
     */
    fun insertAlarm(fragment: top.draverex.fakegps.fragment.AlarmsFragment) {
        val ctx = fragment.context ?: return
        val dialogView = android.view.LayoutInflater.from(ctx).inflate(top.draverex.fakegps.R.layout.dialog_alarm, null, false)
        val timePicker = dialogView.findViewById<android.widget.TimePicker>(top.draverex.fakegps.R.id.timePicker1)!!
        val now = java.sql.Time(System.currentTimeMillis())
        timePicker.currentHour = now.hours
        timePicker.currentMinute = now.minutes
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(ctx))
        val npInterval = dialogView.findViewById<android.widget.NumberPicker>(top.draverex.fakegps.R.id.npMode)!!
        npInterval.minValue = 0
        npInterval.maxValue = 2
        npInterval.displayedValues = arrayOf(ctx.getString(top.draverex.fakegps.R.string.weekdays), ctx.getString(top.draverex.fakegps.R.string.weekends), ctx.getString(top.draverex.fakegps.R.string.everyday))
        android.app.AlertDialog.Builder(ctx)
            .setView(dialogView)
            .setTitle(top.draverex.fakegps.R.string.schedule)
            .setPositiveButton(top.draverex.fakegps.R.string.ok, app.callbacks.TimePickerConfirmListener(fragment, timePicker, npInterval, ctx, 0))
            .setNegativeButton(top.draverex.fakegps.R.string.cancel, app.callbacks.DismissDialogListener(3))
            .create().show()
    }

    /** With no alarms left, points the alarms list at the (empty) repository list and redraws it. */
    fun resetAlarmList(fragment: top.draverex.fakegps.fragment.AlarmsFragment) {
        fragment.alarmAdapter.items = app.repository.AlarmRepository.items
        fragment.alarmAdapter.notifyDataSetChanged()
    }

    /**
     * The prompt that goes with the notification header: asks for notifications on the alarm path
     * (request codes 6 and 7, which MainActivity answers by showing or hiding the header).
     */
    fun showPermissionHeader(fragment: top.draverex.fakegps.fragment.AlarmsFragment) {
        val mainActivity = fragment.activity as? top.draverex.fakegps.MainActivity ?: return
        app.startup.NotificationPermissions.requestNotificationPermission(mainActivity, true)
    }

    /**
     * The mock-location guide: the setup intro with its developer-options slide when those are off
     * and its mock-location-app slide when asked. With forResult the fragment gets request code 3
     * back (MapFragment then runs its setup again).
     */
    @JvmStatic
    fun setMockLocation(fragment: androidx.fragment.app.Fragment, devOptionsEnabled: Boolean, forResult: Boolean, showMock: Boolean) {
        val ctx = fragment.context ?: return
        val intent = android.content.Intent(ctx, top.draverex.fakegps.intro.PermissionIntroActivity::class.java)
            .putExtra("DEV", !devOptionsEnabled)
            .putExtra("MOCK", showMock)
        if (forResult) {
            fragment.startActivityForResult(intent, 3)
        } else {
            fragment.startActivity(intent)
        }
    }
}
