/*
 * Ad-completion callback that starts WindowService through the application context and then checks
 * the window permission. The check uses a LazyProviderFunction of kind 0 and a
 * MapPermissionCallback bound to the fragment.
 */
package app.callbacks;

import android.content.Intent;

import top.draverex.fakegps.App;
import top.draverex.fakegps.fragment.MapFragment;
import top.draverex.fakegps.service.WindowService;

import app.startup.AchievementLogger;
import app.startup.AppGlobals;

import ads.AdCallback;
import overlay.WindowPermissionHelper;

public final class ServiceStartCallback implements AdCallback {
	public final MapFragment fragment;

	public ServiceStartCallback(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		MapFragment f = this.fragment;
		// With the app in the background, only the achievement is logged. Neither the service nor
		// the permission request starts.
		if (!App.Companion.isForeground()) {
			AchievementLogger.logUnlockAchievement("2.JstShowInBg");
			return;
		}
		int val = WindowService.INITIAL_STATE;
		AppGlobals.getAppContext().startService(new Intent(AppGlobals.getAppContext(), WindowService.class));
		// startService has already been called before this check, whatever the check's outcome.
		WindowPermissionHelper.check(
			new LazyProviderFunction( 0),
			new MapPermissionCallback(f, 0));
	}
}
