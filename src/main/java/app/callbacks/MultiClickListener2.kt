package app.callbacks

import android.app.AlertDialog
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.navigation.fragment.findNavController
import app.alarm.Alarm
import app.favourites.FavouritePlace
import app.startup.AchievementLogger
import top.draverex.fakegps.R

/**
 * Click listener shared by several views; [kind] selects the action.
 *
 * **Kind Values:**
 * - 0 = Alarm click → shows a dialog to edit the alarm's time and repeat mode
 * - 1 = Favourite click → logs the event, navigates to the map with the place as arguments
 *
 * @param kind Operation type (0=alarm, 1=favourite)
 * @param view First parameter (varies by kind: AlarmAdapter or FavouritePlace)
 * @param parent Second parameter (varies by kind: Alarm or FavouritesAdapter)
 */
class MultiClickListener2(val kind: Int, val view: Any?, val parent: Any?) : View.OnClickListener {

    override fun onClick(p0: View) {
        when (kind) {
            0 -> {
                // Kind 0 expects an AlarmAdapter in view and an Alarm in parent; any other types
                // throw ClassCastException when the row is clicked.
                val fragment = (view as AlarmAdapter).fragment
                val alarm = parent as Alarm
                // A detached fragment has no context, so the click then does nothing.
                fragment.context?.let { ctx ->
                    // Step 1: Inflate and configure time picker dialog
                    val dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_alarm, null, false)
                    val timePicker = dialogView.findViewById<TimePicker>(R.id.timePicker1)

                    // Throws if the alarm has no time; the picker starts at the alarm's own hour
                    // and minute.
                    val time = alarm.time!!

                    timePicker.currentHour = time.hours
                    timePicker.currentMinute = time.minutes
                    // Uses the 24-hour view only when the system setting is exactly "24"; null or
                    // any other value gives the 12-hour view.
                    timePicker.setIs24HourView(Settings.System.getString(ctx.contentResolver,
                        Settings.System.TIME_12_24) == "24")

                    // Step 2: Configure number picker for repeat mode
                    val npInterval = dialogView.findViewById<NumberPicker>(R.id.npMode)

                    // Picker index equals alarm.repeat: 0 weekdays, 1 weekends, 2 every day, the same order
                    // AlarmAdapter uses for its subtitle.
                    npInterval.minValue = 0
                    npInterval.maxValue = 2
                    npInterval.displayedValues = arrayOf(ctx.getString(R.string.weekdays), ctx.getString(R.string.weekends), ctx.getString(R.string.everyday))
                    npInterval.value = alarm.repeat

                    // Step 3: Show dialog; the positive button saves the alarm
                    val dlg = AlertDialog.Builder(ctx)
                        .setView(dialogView)
                        .setTitle(R.string.schedule)
                        .setPositiveButton(R.string.ok, AlarmSaveListener(fragment, alarm, timePicker, npInterval, ctx))
                        .setNegativeButton(R.string.cancel, DismissDialogListener(3))
                        .create()
                    // The alarm is not changed here; the pickers are handed to the OK listener,
                    // and Cancel leaves the alarm as it was.
                    dlg.show()
                }
            }
            1 -> {
                // Step 1: Log the event
                AchievementLogger.logUnlockAchievement("FavClick")

                // Step 2: Build arguments bundle
                val args = Bundle()
                // Kind 1 expects a FavouritePlace in view and a FavouritesAdapter in parent.
                val place = view as FavouritePlace
                // Renaming the keys "lat", "lng" or "name" needs the same change wherever frmMap
                // reads its arguments.
                args.putDouble("lat", place.latitude)
                args.putDouble("lng", place.longitude)
                args.putString("name", place.name)

                // Step 3: Navigate to map fragment with arguments
                (parent as FavouritesAdapter).fragment.findNavController().navigate(R.id.frmMap, args, null)

            }
        }
    }
}
