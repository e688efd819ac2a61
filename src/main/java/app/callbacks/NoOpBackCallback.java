/*
 * While enabled, it consumes back presses and does nothing, so default back handling is skipped.
 */
package app.callbacks;

import androidx.activity.OnBackPressedCallback;

public final class NoOpBackCallback extends OnBackPressedCallback {
	public final void handleOnBackPressed() {}

	public NoOpBackCallback(boolean enabled) {
		super(enabled);
	}
}
