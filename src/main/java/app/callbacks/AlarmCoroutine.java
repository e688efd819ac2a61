package app.callbacks;

import top.draverex.fakegps.fragment.AlarmsFragment;

import alarmui.AlarmListRefresher;
import coroutine.context.Continuation2;
import coroutineimpl.SuspendBlock;
import functions.TwoArgFunction;
import launcher.LaunchScope;
import runtime.CoroutineUtils;
import runtime.UnitValue;

/**
 * Coroutine body that refreshes the captured fragment's alarm list. The fragment stays referenced
 * until the coroutine completes.
 */
public final class AlarmCoroutine extends SuspendBlock implements TwoArgFunction {
	public final AlarmsFragment fragment;

	public AlarmCoroutine(AlarmsFragment fragment, Continuation2 completion) {
		super(2, completion);
		this.fragment = fragment;
	}

	@Override
	public final Continuation2 create(Object value, Continuation2 completion) {
		// Each start gets a fresh instance that carries over only the fragment.
		return new AlarmCoroutine(fragment, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((AlarmCoroutine) create((LaunchScope) scope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineUtils.checkResult(result);
		AlarmListRefresher.refresh(fragment);
		return UnitValue.INSTANCE;
	}
}
