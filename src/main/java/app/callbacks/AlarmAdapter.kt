package app.callbacks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.alarm.Alarm
import app.startup.AppGlobals
import binding.RowBinding
import java.text.DateFormat
import java.util.ArrayList
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.AlarmsFragment

/**
 * RecyclerView adapter for alarms, with toggle switch, click and long-click listeners.
 */
class AlarmAdapter(var items: ArrayList<Alarm>, val fragment: AlarmsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Short time style of the default locale, created once per adapter and reused for every row.
     */
    val timeFormat: DateFormat

    init {
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ItemViewHolder
        val alarm = items[position]

        viewHolder.titleView.text = timeFormat.format(alarm.time)

        // Repeat codes mean what BootAlarmScheduler.scheduleAlarms makes of them: 0 weekdays,
        // 1 weekends, 2 every day, the picker order of the add and edit dialogs. Any other value
        // shows an empty subtitle.
        val interval = when (alarm.repeat) {
            0 -> AppGlobals.getAppContext().getString(R.string.weekdays)
            1 -> AppGlobals.getAppContext().getString(R.string.weekends)
            2 -> AppGlobals.getAppContext().getString(R.string.everyday)
            else -> ""
        }
        viewHolder.subtitleView.text = interval

        // Set checked state and toggle listener
        // (the listener of the row's previous alarm goes first, or setting the state would
        // switch that alarm)
        viewHolder.toggle.setOnCheckedChangeListener(null)
        viewHolder.toggle.isChecked = alarm.active

        // Rows are recycled, so the toggle, click and long-click listeners are replaced on every
        // bind to point at this position's alarm.
        viewHolder.toggle.setOnCheckedChangeListener(ToggleListener(alarm, 0))

        viewHolder.itemView.setOnClickListener(MultiClickListener2(0, this, alarm))

        viewHolder.itemView.setOnLongClickListener(LongClickToast(0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Not attached here; RecyclerView adds the row to parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.alarmSwitch
        // Each lookup updates missingId first, so the exception names the first view that is
        // absent.
        val toggle = ViewBindings.findChildViewById<SwitchCompat>(view, missingId)
        if (toggle != null) {
            missingId = R.id.alarmTime
            val timeView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (timeView != null) {
                missingId = R.id.alarmType
                val typeView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (typeView != null) {
                    // The root of R.layout.item must be a ConstraintLayout, or this cast throws.
                    val binding = RowBinding(view as ConstraintLayout, toggle, timeView, typeView, 10)
                    return ItemViewHolder(binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
