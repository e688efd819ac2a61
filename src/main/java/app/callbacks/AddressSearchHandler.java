package app.callbacks;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import top.draverex.fakegps.fragment.MapFragment;

import app.startup.AchievementLogger;
import app.startup.AppGlobals;
import coroutine.context.Continuation2;
import coroutineimpl.SuspendBlock;
import functions.TwoArgFunction;
import helpers.DelayHelper;
import launcher.LaunchScope;
import runtime.CoroutineUtils;
import runtime.UnitValue;

/**
 * Reacts to a geocoder result list. Null, empty and non-empty lists each get their own message and
 * achievement tag.
 */
public final class AddressSearchHandler extends SuspendBlock implements TwoArgFunction {
	public final List addresses;
	public final MapFragment fragment;

	public AddressSearchHandler(List addresses, MapFragment fragment, Continuation2 completion) {
		super(2, completion);
		this.addresses = addresses;
		this.fragment = fragment;
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		return new AddressSearchHandler(addresses, fragment, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((AddressSearchHandler) create((LaunchScope) scope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineUtils.checkResult(result);
		MapFragment mapFragment = fragment;
		List addressList = addresses;
		// Null and empty results get different messages. Both show the info dialog instead while
		// searchInfoShown is false.
		if (addressList == null) {
			if (MapDialogs.searchInfoShown) {
				DelayHelper.showMessage(AppGlobals.getAppContext(), 2131886528);
			} else {
				MapDialogs.showSearchInfoDialog(mapFragment);
			}
			AchievementLogger.logUnlockAchievement("6.searchNull");
		} else if (addressList.isEmpty()) {
			if (MapDialogs.searchInfoShown) {
				DelayHelper.showMessage(AppGlobals.getAppContext(), 2131886473);
			} else {
				MapDialogs.showSearchInfoDialog(mapFragment);
			}
			AchievementLogger.logUnlockAchievement("6.searchEmpty");
		} else {
			// Only the first address is used. The camera moves to its coordinates, and any further
			// matches are ignored.
			mapFragment.moveCamera(new LatLng(((Address) addressList.get(0)).getLatitude(), ((Address) addressList.get(0)).getLongitude()));
			AchievementLogger.logUnlockAchievement("6.searchSuccess");
		}
		return UnitValue.INSTANCE;
	}
}
