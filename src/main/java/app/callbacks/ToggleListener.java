package app.callbacks;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import app.alarm.Alarm;
import launcher.CoroutineLauncher;
import scheduler.DefaultDispatcher;

/**
 * kind 0 expects an Alarm target. Any other kind expects a Chip.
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
		switch (kind) {
			case 0:
				Alarm alarm = (Alarm) alarmInstance;
				// The flag changes before the launch, so AlarmToggleCoroutine receives the alarm
				// already updated.
				alarm.active = isChecked;
				CoroutineLauncher.launch(CoroutineLauncher.scopeOf(DefaultDispatcher.instance), null, null, new AlarmToggleCoroutine(alarm, null), 3);
				break;
			default:
				// Forwards to the chip's own listener when one is set. Otherwise the change goes
				// nowhere.
				CompoundButton.OnCheckedChangeListener listener = ((Chip) alarmInstance).i;
				if (listener != null) {
					listener.onCheckedChanged(button, isChecked);
				}
				break;
		}
	}
}
