/*
 * Coroutine body that shows the alarm_add_failed toast through DelayHelper.showToast and completes
 * with Unit. It can be launched through invoke with a scope and a completion. It can also be
 * called directly with run, which bypasses the coroutine machinery and runs invokeSuspend on the
 * caller's thread.
 */
package app.callbacks;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import helper.DelayHelper;
import top.draverex.fakegps.R;

public final class ToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final Context context;

	public ToastCoroutine(Context context, Continuation completion) {
		super(2, completion);
		this.context = context;
	}

	/** Shows the toast at once; the caller's thread must have a Looper. */
	public ToastCoroutine(Context context) {
		this(context, null);
	}

	/**
	 * Unit.INSTANCE is not a failure result, so throwOnFailure lets it through. Any exception from
	 * the toast call goes straight to run's caller.
	 */
	public final void run() {
		invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		// The context is kept and the new completion replaces the old one.
		return new ToastCoroutine(context, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((ToastCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		DelayHelper.showToast(context, R.string.alarm_add_failed);
		return Unit.INSTANCE;
	}
}
