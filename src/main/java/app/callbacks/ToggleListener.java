/*
 * Switch listener that records the new checked state on its Alarm and then hands that Alarm to
 * AlarmToggleCoroutine. setActive runs first on the calling thread, so the Alarm already holds the
 * new state when the coroutine runs on the default dispatcher.
 */
package app.callbacks;

import android.widget.CompoundButton;

import app.alarm.Alarm;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * kind 0 expects an Alarm target; it is the only kind.
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final Object target;

	public ToggleListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		Object alarmInstance = this.target;
		// Any kind other than 0 does nothing, not even setActive.
		switch (kind) {
			case 0:
				Alarm alarm = (Alarm) alarmInstance;
				alarm.setActive(isChecked);
				// A new CoroutineScope is built for each toggle and tied to no lifecycle, so the
				// job outlives the screen. Rapid toggles launch separate jobs.
				BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new AlarmToggleCoroutine(alarm).run(completion));
				break;
		}
	}
}
