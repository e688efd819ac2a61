/*
 * Starts a main-thread coroutine in a lifecycle scope chosen by kind. Kind 0 casts target to
 * VIPFragment and runs VipFragmentSyncCoroutine, and any other kind casts it to MainActivity and
 * runs MenuTitleUpdater. target must match the kind, or the cast throws ClassCastException. Each
 * job is cancelled with its owner's lifecycle.
 */
package app.callbacks;

import androidx.lifecycle.LifecycleOwnerKt;

import top.draverex.fakegps.MainActivity;
import top.draverex.fakegps.fragment.VIPFragment;

import app.startup.MenuTitleUpdater;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class LaunchTask {
	public final int kind;
	public final Object target;

	public LaunchTask(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	public final void launch() {
		Object targetObject = this.target;
		switch (this.kind) {
			case 0:
				VIPFragment fragment = (VIPFragment) targetObject;
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getMain(), CoroutineStart.DEFAULT, new VipFragmentSyncCoroutine(fragment, null));
				break;
			default:
				int val = MainActivity.NO_VALUE;
				MainActivity activity = (MainActivity) targetObject;
				BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getMain(), CoroutineStart.DEFAULT, new MenuTitleUpdater(activity, null));
				break;
		}
	}
}
