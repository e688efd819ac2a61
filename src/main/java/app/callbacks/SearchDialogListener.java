/*
 * Dialog button handler that places an address search behind a rewarded ad. After dismissing the
 * dialog, it stops with no_network when offline. Otherwise it asks the shared Utils.sEngine to
 * show the "search" reward, passing a SearchRewardAction that holds the fragment and the query.
 * When sEngine is null, nothing further happens and no message is shown.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;

import top.draverex.fakegps.R;
import top.draverex.fakegps.fragment.MapFragment;

import ads.RewardedAdListener;
import app.util.Utils;
import helper.DelayHelper;
import network.NetworkUtils;

public final class SearchDialogListener implements DialogInterface.OnClickListener {
	public final Context context;
	public final MapFragment fragment;
	public final String query;

	public SearchDialogListener(Context context, MapFragment fragment, String query) {
		this.context = context;
		this.fragment = fragment;
		this.query = query;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		boolean networkAvailable = NetworkUtils.isConnected();
		Context context = this.context;
		if (!networkAvailable) {
			DelayHelper.showMessage(context, R.string.no_network);
			return;
		}
		RewardedAdListener engine = Utils.sEngine;
		// The ad_not_ready message does not return, so the showReward call below still runs.
		if (engine != null && !engine.getRewardedAd().isReady()) {
			DelayHelper.showMessage(context, R.string.ad_not_ready);
		}
		RewardedAdListener engine2 = Utils.sEngine;
		if (engine2 != null) {
			String query = this.query;
			MapFragment mapFragment = this.fragment;
			engine2.showReward("search", new SearchRewardAction(mapFragment, query), mapFragment.getActivity());
		}
	}
}
