/*
 * Coroutine body that, when run, finds btn_alarm in the inflated view, sets the map fragment as
 * its click listener and makes it visible. The fragment itself implements View.OnClickListener, so
 * taps go to its onClick. These are view changes, so the body belongs on the main dispatcher.
 */
package app.callbacks;

import android.view.View;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import top.draverex.fakegps.R;
import top.draverex.fakegps.fragment.MapFragment;

public final class MapButtonRevealer extends SuspendLambda implements Function2<Object, Object, Object> {
	public final View inflatedView;
	public final MapFragment fragment;

	public MapButtonRevealer(Continuation completion, View inflatedView, MapFragment fragment) {
		super(2, completion);
		this.inflatedView = inflatedView;
		this.fragment = fragment;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new MapButtonRevealer(completion, inflatedView, fragment);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((MapButtonRevealer) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		// findViewById returns null when btn_alarm is not inside inflatedView, and the next line
		// would then throw NullPointerException.
		final View revealButton = inflatedView.findViewById(R.id.btn_alarm);
		// The listener is attached before the button becomes visible, so the first possible tap
		// already has a handler.
		revealButton.setOnClickListener(fragment);
		revealButton.setVisibility(View.VISIBLE);
		return Unit.INSTANCE;
	}
}
