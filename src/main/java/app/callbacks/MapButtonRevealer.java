package app.callbacks;

import android.view.View;

import coroutine.context.Continuation2;
import coroutineimpl.SuspendBlock;
import functions.TwoArgFunction;
import launcher.LaunchScope;
import runtime.CoroutineUtils;
import runtime.UnitValue;

import top.draverex.fakegps.fragment.MapFragment;

/**
 * Coroutine body that wires a button and shows it. create copies the captured view and fragment
 * into a fresh instance for each start.
 */
public final class MapButtonRevealer extends SuspendBlock implements TwoArgFunction {
	public final View inflatedView;
	public final MapFragment fragment;

	public MapButtonRevealer(Continuation2 completion, View inflatedView, MapFragment fragment) {
		super(2, completion);
		this.inflatedView = inflatedView;
		this.fragment = fragment;
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		return new MapButtonRevealer(completion, inflatedView, fragment);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((MapButtonRevealer) create((LaunchScope) scope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineUtils.checkResult(result);
		// findViewById returns null if the inflated layout lacks this id, and the next line would
		// then throw.
		final View revealButton = inflatedView.findViewById(2131231341);
		// The fragment itself handles the click.
		revealButton.setOnClickListener(fragment);
		revealButton.setVisibility(View.VISIBLE);
		return UnitValue.INSTANCE;
	}
}
