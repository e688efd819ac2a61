/*
 * Coroutine body that refreshes the alarms list of an AlarmsFragment. When run it builds an
 * AlarmListRefresh for the captured fragment, calls refresh and completes with Unit. create makes
 * a fresh instance bound to the same fragment for each completion, and invoke runs it at once.
 */
package app.callbacks;

import top.draverex.fakegps.fragment.AlarmsFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AlarmCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final AlarmsFragment fragment;

	public AlarmCoroutine(AlarmsFragment fragment, Continuation completion) {
		super(2, completion);
		this.fragment = fragment;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new AlarmCoroutine(fragment, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((AlarmCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		// A new AlarmListRefresh is built on each run, so this body keeps no refresh state between
		// runs.
		new AlarmListRefresh(fragment).refresh();
		return Unit.INSTANCE;
	}
}
