/*
 * Coroutine body that navigates the map fragment's NavController to the shop_logo destination when
 * run, with no arguments or navigation options. findNavController throws IllegalStateException
 * when the fragment is not inside a NavHost. Because navigation changes the UI, it should be
 * launched on the main dispatcher while the fragment is attached.
 */
package app.callbacks;

import androidx.navigation.fragment.FragmentKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import top.draverex.fakegps.R;
import top.draverex.fakegps.fragment.MapFragment;

public final class OpenAlarmsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final MapFragment fragment;

	public OpenAlarmsCoroutine(MapFragment fragment, Continuation completion) {
		super(2, completion);
		this.fragment = fragment;
	}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new OpenAlarmsCoroutine(fragment, completion);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((OpenAlarmsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		FragmentKt.findNavController(fragment).navigate(R.id.shop_logo, null, null);
		return Unit.INSTANCE;
	}
}
