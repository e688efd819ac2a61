package app.callbacks;

import androidx.lifecycle.LifecycleOwnerKt;

import top.draverex.fakegps.MainActivity;
import top.draverex.fakegps.fragment.VIPFragment;

import app.startup.MenuTitleUpdater;
import dispatch.MainDispatcherHolder;
import launcher.CoroutineLauncher;

/**
 * kind 0 needs a VIPFragment target. Any other kind needs a MainActivity.
 */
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
				// Both branches launch on the main dispatcher in the target's lifecycle scope, so
				// the work stops when the target is destroyed.
				CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(fragment), MainDispatcherHolder.main, null, new VipFragmentSyncCoroutine(fragment, null), 2);
				break;
			default:
				int val = MainActivity.NO_VALUE;
				MainActivity activity = (MainActivity) targetObject;
				CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(activity), MainDispatcherHolder.main, null, new MenuTitleUpdater(activity, null), 2);
				break;
		}
	}
}
