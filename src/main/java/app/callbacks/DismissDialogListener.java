/*
 * Dialog button handler that dismisses the dialog for every kind. Kinds 0 through 8 do only that,
 * while any other kind also logs the "3.DevOpsIgnore" achievement key.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.startup.AchievementLogger;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
	public final int kind;

	public DismissDialogListener(int kind) {
		this.kind = kind;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				dialog.dismiss();
				break;
			case 1:
				dialog.dismiss();
				break;
			case 2:
				dialog.dismiss();
				break;
			case 3:
				dialog.dismiss();
				break;
			case 4:
				dialog.dismiss();
				break;
			case 5:
				dialog.dismiss();
				break;
			case 6:
				dialog.dismiss();
				break;
			case 7:
				dialog.dismiss();
				break;
			case 8:
				dialog.dismiss();
				break;
			// For example, kind 9 or -1 reaches this branch and logs the key after dismissing.
			default:
				dialog.dismiss();
				AchievementLogger.logUnlockAchievement("3.DevOpsIgnore");
				break;
		}
	}
}
