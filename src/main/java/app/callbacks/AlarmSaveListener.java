/*
 * Dialog button handler that hands the picked values to an AlarmReplaceAction for an existing
 * Alarm. On click it builds the action from the stored Alarm, pickers, fragment and context,
 * launches its replace in the fragment's lifecycle scope, and dismisses the dialog.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import top.draverex.fakegps.fragment.AlarmsFragment;

import app.alarm.Alarm;

public final class AlarmSaveListener implements DialogInterface.OnClickListener {
	public final AlarmsFragment fragment;
	public final Alarm alarmStore;
	public final TimePicker timePicker;
	public final NumberPicker numberPicker;
	public final Context context;

	public AlarmSaveListener(AlarmsFragment fragment, Alarm alarmStore, TimePicker timePicker, NumberPicker numberPicker, Context context) {
		this.fragment = fragment;
		this.alarmStore = alarmStore;
		this.timePicker = timePicker;
		this.numberPicker = numberPicker;
		this.context = context;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		AlarmsFragment f = this.fragment;
		AlarmReplaceAction action = new AlarmReplaceAction(this.alarmStore, this.timePicker, this.numberPicker, f, this.context);
		// The lifecycle scope cancels the job if the fragment is destroyed, and the default
		// dispatcher keeps the work off the main thread.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(f), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, completion) -> action.replace(scope, completion));
		// Dismissal happens right after the launch and does not wait for the replace job to
		// finish.
		dialogInterface.dismiss();
	}
}
