/*
 * Keyboard action listener that reacts only to the search action. It hides the keyboard, runs
 * MapFragment.searchAddress and returns true to consume the event. Any other action id returns
 * false, so default handling continues.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import top.draverex.fakegps.fragment.MapFragment;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	public final MapFragment fragment;

	public SearchEditorActionListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			MapFragment mapFragment = this.fragment;
			mapFragment.hideKeyboard();
			mapFragment.searchAddress();
			return true;
		}
		return false;
	}
}
