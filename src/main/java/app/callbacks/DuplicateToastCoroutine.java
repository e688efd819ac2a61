/*
 * Coroutine body that shows a short "Already exist" toast with the captured context when run, then
 * completes with Unit. Toast needs a thread with a Looper, so the launcher must use the main
 * dispatcher or another Looper thread. create rebinds the context to a new completion, and invoke
 * runs it immediately.
 */
package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DuplicateToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final Context context;

	public DuplicateToastCoroutine(Context context, Continuation completion) {
		super(2, completion);
		this.context = context;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new DuplicateToastCoroutine(context, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((DuplicateToastCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		Toast.makeText(context, "Already exist", Toast.LENGTH_SHORT).show();
		return Unit.INSTANCE;
	}
}
