package binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one alarms-list row (layout item): the switch alarmSwitch, the time alarmTime and the
 * repeat label alarmType.
 */
public final class RowBinding implements ViewBinding {
	public final ConstraintLayout root;
	public final SwitchCompat toggle;
	public final AppCompatTextView title;
	public final AppCompatTextView summary;
	public final int kind;

	public RowBinding(ConstraintLayout root, SwitchCompat toggle, AppCompatTextView title, AppCompatTextView summary, int kind) {
		this.root = root;
		this.toggle = toggle;
		this.title = title;
		this.summary = summary;
		this.kind = kind;
	}

	@Override
	public View getRoot() {
		return root;
	}
}
