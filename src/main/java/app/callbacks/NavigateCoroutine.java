package app.callbacks;

import androidx.navigation.fragment.FragmentKt;

import coroutine.context.Continuation2;
import coroutineimpl.SuspendBlock;
import functions.TwoArgFunction;
import launcher.LaunchScope;
import runtime.CoroutineUtils;
import runtime.UnitValue;

import top.draverex.fakegps.R;
import top.draverex.fakegps.fragment.MapFragment;

/**
 * Coroutine body that navigates from the captured fragment. create carries only the fragment into
 * each fresh instance.
 */
public final class NavigateCoroutine extends SuspendBlock implements TwoArgFunction {
	public final MapFragment fragment;

	public NavigateCoroutine(MapFragment fragment, Continuation2 completion) {
		super(2, completion);
		this.fragment = fragment;
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		return new NavigateCoroutine(fragment, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((NavigateCoroutine) create((LaunchScope) scope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineUtils.checkResult(result);
		// findNavController throws when the fragment is not inside a navigation host, so this must
		// run while the fragment is attached there.
		FragmentKt.findNavController(fragment).navigate(R.id.shop_logo, null, null);
		return UnitValue.INSTANCE;
	}
}
