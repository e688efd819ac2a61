package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import coroutine.context.Continuation2;
import coroutineimpl.SuspendBlock;
import functions.TwoArgFunction;
import launcher.LaunchScope;
import runtime.CoroutineUtils;
import runtime.UnitValue;

/**
 * Shows a literal message rather than a string resource, so the text is not localised. The
 * launching thread needs a Looper for the toast.
 */
public final class DuplicateToastCoroutine extends SuspendBlock implements TwoArgFunction {
	public final Context context;

	public DuplicateToastCoroutine(Context context, Continuation2 completion) {
		super(2, completion);
		this.context = context;
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		return new DuplicateToastCoroutine(context, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((DuplicateToastCoroutine) create((LaunchScope) scope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineUtils.checkResult(result);
		Toast.makeText(context, "Already exist", Toast.LENGTH_SHORT).show();
		return UnitValue.INSTANCE;
	}
}
