/*
 * Dialog button handler whose kind selects one of three actions on the stored activity, each
 * followed by dismissing the dialog. Kind 0 requests the exact-alarm permission, kind 1 opens
 * screen 6, and any other kind opens screen 8.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import helper.DelayHelper;

import top.draverex.fakegps.fragment.AlarmsFragment;

public final class AlarmsDialogListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final FragmentActivity activity;

	public AlarmsDialogListener(int kind, FragmentActivity activity) {
		this.kind = kind;
		this.activity = activity;
	}

	/**
	 * Only the activity is kept from this constructor, and kind is fixed at 0, the permission
	 * request.
	 */
	public AlarmsDialogListener(AlarmsFragment alarmsFragment, FragmentActivity activity) {
		this.kind = 0;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (kind) {
			case 0:
				AlarmsFragment.requestExactAlarmPermission(this.activity);
				dialogInterface.dismiss();
				break;
			case 1:
				DelayHelper.openScreen(this.activity, 6);
				dialogInterface.dismiss();
				break;
			default:
				DelayHelper.openScreen(this.activity, 8);
				dialogInterface.dismiss();
				break;
		}
	}
}
