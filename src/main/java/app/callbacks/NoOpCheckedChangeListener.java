/*
 * Checked-change listener whose callback ignores both the button and its new checked state.
 */
package app.callbacks;

import android.widget.CompoundButton;

public final class NoOpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Intentionally does nothing.
    }
}
