package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.lifecycle.LifecycleOwnerKt;

import launcher.CoroutineLauncher;
import scheduler.DefaultDispatcher;

import top.draverex.fakegps.fragment.AlarmsFragment;

import app.alarm.Alarm;

/**
 * Confirm handler for editing a stored alarm. The alarm, both pickers and the context are handed
 * to AlarmReplaceAction.
 */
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
		// Runs in the fragment's lifecycle scope on the default dispatcher. The dialog is
		// dismissed without waiting for the work.
		CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(f), DefaultDispatcher.instance, null, new AlarmReplaceAction(this.alarmStore, this.timePicker, this.numberPicker, f, this.context, null), 2);
		dialogInterface.dismiss();
	}
}
