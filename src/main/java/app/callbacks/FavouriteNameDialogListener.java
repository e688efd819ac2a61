/*
 * Dialog button handler that saves the captured coordinates as a favourite under the name typed
 * into the dialog's et_fav_name field. A blank name shows favourite_name_empty and stops. A
 * non-blank name dismisses the dialog and then calls MapFragment.saveFavourite with the latitude,
 * the longitude and the text.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import helper.DelayHelper;
import kotlin.text.StringsKt;

import top.draverex.fakegps.R;
import top.draverex.fakegps.fragment.MapFragment;

public final class FavouriteNameDialogListener implements DialogInterface.OnClickListener {
	public final View dialogView;
	public final Context context;
	public final MapFragment fragment;
	public final double latitude;
	public final double longitude;

	public FavouriteNameDialogListener(View dialogView, Context context, MapFragment fragment, double latitude, double longitude) {
		this.dialogView = dialogView;
		this.context = context;
		this.fragment = fragment;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		EditText coordinateInput = this.dialogView.findViewById(R.id.et_fav_name);
		String text = coordinateInput.getText().toString();
		// isBlank is true for empty and whitespace-only input such as "   ". Any other text is
		// passed as typed, without trimming.
		if (StringsKt.isBlank(text)) {
			DelayHelper.showMessage(this.context, R.string.favourite_name_empty);
			// Returns without dismissing or saving anything.
			return;
		}
		dialogInterface.dismiss();
		this.fragment.saveFavourite(this.latitude, this.longitude, text);
	}
}
