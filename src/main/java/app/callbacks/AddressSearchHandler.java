/*
 * Coroutine body that applies an address search result to a MapFragment when run. A null list and
 * an empty list each show a short message, or the search info dialog while
 * MapDialogs.searchInfoShown is false, and each logs its own achievement key. A non-empty list
 * moves the camera to the first Address and makes that point the selected location. create binds
 * the captured list and fragment to a new completion, and invoke runs that copy straight away with
 * Unit.
 */
package app.callbacks;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import top.draverex.fakegps.R;
import top.draverex.fakegps.fragment.MapFragment;

import app.startup.AchievementLogger;
import app.startup.AppGlobals;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import helper.DelayHelper;

public final class AddressSearchHandler extends SuspendLambda implements Function2<Object, Object, Object> {
	public final List addresses;
	public final MapFragment fragment;

	public AddressSearchHandler(List addresses, MapFragment fragment, Continuation completion) {
		super(2, completion);
		this.addresses = addresses;
		this.fragment = fragment;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new AddressSearchHandler(addresses, fragment, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((AddressSearchHandler) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		MapFragment mapFragment = fragment;
		List addressList = addresses;
		// Null is tested before isEmpty, which would throw NullPointerException on a null list.
		if (addressList == null) {
			// The dialog takes the place of the message until the flag turns true, and nothing in
			// this handler sets it.
			if (MapDialogs.searchInfoShown) {
				DelayHelper.showMessage(AppGlobals.getAppContext(), R.string.search_failed);
			} else {
				MapDialogs.showSearchInfoDialog(mapFragment);
			}
			AchievementLogger.logUnlockAchievement("6.searchNull");
		} else if (addressList.isEmpty()) {
			if (MapDialogs.searchInfoShown) {
				DelayHelper.showMessage(AppGlobals.getAppContext(), R.string.search_no_result);
			} else {
				MapDialogs.showSearchInfoDialog(mapFragment);
			}
			AchievementLogger.logUnlockAchievement("6.searchEmpty");
		} else {
			// Only the first address is used. The camera moves to its coordinates, and any further
			// matches are ignored. It becomes the selected point, labelled with its first address
			// line (or the search text), as a click on the map would make it.
			mapFragment.moveCamera(new LatLng(((Address) addressList.get(0)).getLatitude(), ((Address) addressList.get(0)).getLongitude()));
			Address first = (Address) addressList.get(0);
			LatLng latLng = new LatLng(first.getLatitude(), first.getLongitude());
			// getMaxAddressLineIndex is -1 for an Address with no lines, so a match with only
			// coordinates is labelled with the typed search text instead.
			String label = first.getMaxAddressLineIndex() >= 0 ? first.getAddressLine(0) : mapFragment.editText.getText().toString();
			mapFragment.mapLocation.setText(label);
			// The start button's current checked state is passed on unchanged together with the
			// new point and label.
			mapFragment.setLocation(latLng, label, mapFragment.mapStartButton.isChecked());
			mapFragment.setSelectedLatitude(latLng.latitude);
			mapFragment.setSelectedLongitude(latLng.longitude);
			AchievementLogger.logUnlockAchievement("6.searchSuccess");
		}
		return Unit.INSTANCE;
	}
}
