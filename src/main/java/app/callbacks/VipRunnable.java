package app.callbacks;

import androidx.navigation.fragment.FragmentKt;

import top.draverex.fakegps.R;
import top.draverex.fakegps.fragment.VIPFragment;

public final class VipRunnable implements Runnable {
	public final int kind;
	public final VIPFragment fragment;

	public VipRunnable(VIPFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	/**
	 * kind 0 navigates up with the fragment's nav controller. Other kinds set the status text, which has
	 * to happen on the main thread.
	 */
	public final void run() {
		switch (kind) {
			case 0:
				FragmentKt.findNavController(fragment).navigateUp();
				break;
			default:
				fragment.getVipStatus().setText(R.string.not_subscribe);
				break;
		}
	}
}
