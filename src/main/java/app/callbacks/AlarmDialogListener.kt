package app.callbacks

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import app.repository.AlarmRepository
import app.repository.DeleteAlarmJob
import app.startup.AppGlobals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.draverex.alarm.AlarmReceiver
import top.draverex.fakegps.fragment.AlarmsFragment

/**
 * Button listener of the delete-alarm confirmation dialog.
 * Mode 0 deletes the alarm, mode 1 restores the swiped row.
 */
class AlarmDialogListener : DialogInterface.OnClickListener {
    /**
     * Which constructor was used fixes mode; both take the same two values in swapped order.
     */
    val mode: Int
    val position: Int
    val fragment: AlarmsFragment

    /**
     * Constructor for alarm deletion.
     *
     * @param position The index in AlarmRepository.alarms to delete
     * @param fragment The AlarmsFragment managing the alarm UI
     */
    constructor(position: Int, fragment: AlarmsFragment) {
        // Position-first order means delete.
        this.mode = 0
        this.position = position
        this.fragment = fragment
    }

    /**
     * Constructor for cancelling the deletion.
     *
     * @param fragment The AlarmsFragment managing the alarm UI
     * @param position The row to restore
     */
    constructor(fragment: AlarmsFragment, position: Int) {
        // Fragment-first order means restore the row.
        this.mode = 1
        this.fragment = fragment
        this.position = position
    }

    override fun onClick(di: DialogInterface, i: Int) {
        val index = position
        val host = fragment

        when (mode) {
            0 -> executeOperationDelete(index, host)
            else -> executeOperationCancel(index, host, di)
        }
    }

    /**
     * Cancels the system alarm, deletes the alarm in the background and removes its row.
     *
     * @param position Position of alarm in repository
     * @param fragment Fragment reference for UI updates
     */
    private fun executeOperationDelete(position: Int, fragment: AlarmsFragment) {
        // position must still be a valid index in AlarmRepository.alarms, or this throws.
        val alarm = AlarmRepository.alarms[position]
        val context = AppGlobals.getAppContext()
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra("t", alarm.time)
        // Step 1: Cancel the scheduled alarm; its request code is the minute of the day
        PendingIntent.getBroadcast(AppGlobals.getAppContext(),
            alarm.time!!.hours * 60 + alarm.time!!.minutes,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)?.let { pi ->
            val manager = AppGlobals.getAppContext().getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            manager?.cancel(pi)
        }

        // Step 2: Remove the alarm from the list right away, then delete it from the database
        CoroutineScope(Dispatchers.Main.immediate).launch { DeleteAlarmJob(position).run() }

        // Step 3: Update UI
        fragment.alarmAdapter.notifyItemRemoved(position)
    }

    /**
     * Restores the swiped row and closes the dialog.
     *
     * @param position Position to refresh in RecyclerView
     * @param fragment Fragment reference
     * @param di Dialog interface for dismissal
     */
    private fun executeOperationCancel(position: Int, fragment: AlarmsFragment, di: DialogInterface) {
        // Rebinding the row brings back the view that was swiped away.
        fragment.alarmAdapter.notifyItemChanged(position)
        di.dismiss()
    }

}
