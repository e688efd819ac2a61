/*
 * Long-click handler that shows the alarm_row_hint toast through the application context for every
 * kind. It returns true, so the long press is consumed and no click follows.
 */
package app.callbacks;

import android.view.View;

import app.startup.AppGlobals;
import helper.DelayHelper;
import top.draverex.fakegps.R;

public final class LongClickToast implements View.OnLongClickListener {
	public final int kind;

	public LongClickToast(int kind) {
		this.kind = kind;
	}

	public final boolean onLongClick(View view) {
		switch (kind) {
			case 0:
				DelayHelper.showToast(AppGlobals.getAppContext(), R.string.alarm_row_hint);
				return true;
			default:
				DelayHelper.showToast(AppGlobals.getAppContext(), R.string.alarm_row_hint);
				return true;
		}
	}
}
