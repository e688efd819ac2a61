/*
 * View click handler whose kind picks the action: kind 0 opens screen 6 through
 * DelayHelper.openScreen, and any other kind requests the exact-alarm permission. Both read the
 * fragment's activity at click time and do nothing when getActivity returns null because the
 * fragment is detached.
 */
package app.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import helper.DelayHelper;

import top.draverex.fakegps.fragment.AlarmsFragment;

public final class AlarmsClickListener implements View.OnClickListener {
	public final int kind;
	public final AlarmsFragment fragment;

	public AlarmsClickListener(AlarmsFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		switch (kind) {
			case 0:
				AlarmsFragment alarmsFragment = fragment;
				FragmentActivity alarmActivity = alarmsFragment.getActivity();
				if (alarmActivity != null) {
					DelayHelper.openScreen(alarmActivity, 6);
				}
				break;
			default:
				AlarmsFragment alarmsFragment2 = fragment;
				FragmentActivity alarmActivity2 = alarmsFragment2.getActivity();
				if (alarmActivity2 != null) {
					AlarmsFragment.requestExactAlarmPermission(alarmActivity2);
				}
				break;
		}
	}
}
