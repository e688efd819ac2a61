/*
 * Dialog confirm handler that turns the time and number pickers into an alarm job chosen by kind.
 * The job is launched in the owner fragment's lifecycle scope on the default dispatcher. Kind 0
 * treats owner as an AlarmsFragment and runs AlarmSaveAction.save, and any other kind treats it as
 * a MapFragment and runs AlarmAddCoroutine.run. The dialog is dismissed right after the launch in
 * both cases, without waiting for the job.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import top.draverex.fakegps.fragment.AlarmsFragment;
import top.draverex.fakegps.fragment.MapFragment;

public final class TimePickerConfirmListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final Fragment owner;
	public final TimePicker timePicker;
	public final NumberPicker numberPicker;
	public final Context context;

	public TimePickerConfirmListener(Fragment owner, TimePicker timePicker, NumberPicker numberPicker, Context context, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.timePicker = timePicker;
		this.numberPicker = numberPicker;
		this.context = context;
	}

	public final void onClick(DialogInterface di, int which) {
		Fragment currentFragment = this.owner;
		switch (this.kind) {
			case 0:
				// owner must be an AlarmsFragment when kind is 0 and a MapFragment for any other
				// kind, or the cast throws ClassCastException.
				AlarmsFragment fragment = (AlarmsFragment) currentFragment;
				AlarmSaveAction saveAction = new AlarmSaveAction(this.timePicker, this.numberPicker, fragment, this.context);
				// The job is cancelled with the fragment's lifecycle. It runs off the main thread,
				// so any UI update from it has to switch threads.
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, completion) -> saveAction.save(scope, completion));
				break;
			default:
				MapFragment fragment1 = (MapFragment) currentFragment;
				AlarmAddCoroutine addCoroutine = new AlarmAddCoroutine(this.timePicker, this.numberPicker, fragment1, this.context);
				// The lambda ignores scope, and run receives only the completion.
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment1), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, completion) -> addCoroutine.run(completion));
				break;
		}
		di.dismiss();
	}
}
