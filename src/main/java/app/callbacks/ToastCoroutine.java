package app.callbacks;

import android.content.Context;

import coroutine.context.Continuation2;
import coroutineimpl.SuspendBlock;
import functions.TwoArgFunction;
import helpers.DelayHelper;
import launcher.LaunchScope;
import runtime.CoroutineUtils;
import runtime.UnitValue;

/**
 * Coroutine body that shows one fixed toast. A toast needs a thread with a Looper, so the
 * launching dispatcher must provide one.
 */
public final class ToastCoroutine extends SuspendBlock implements TwoArgFunction {
	public final Context context;

	public ToastCoroutine(Context context, Continuation2 completion) {
		super(2, completion);
		this.context = context;
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		// Each start gets a fresh instance that carries over only the context.
		return new ToastCoroutine(context, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((ToastCoroutine) create((LaunchScope) scope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineUtils.checkResult(result);
		DelayHelper.showToast(context, 2131886265);
		return UnitValue.INSTANCE;
	}
}
