/*
 * Coroutine body that shows a non-cancelable dialog on the VIP fragment, titled with
 * R.string.buy_success and with an OK button wired to VipDialogClickListener. create gives a new
 * instance per launch, bound to the same fragment. invoke runs the body at once; it never suspends
 * and always yields Unit.
 */
package app.callbacks;

import kotlin.ResultKt;
import kotlin.Unit;
import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import callbacks.VipDialogClickListener;
import top.draverex.fakegps.R;
import top.draverex.fakegps.fragment.VIPFragment;

public final class VipAlertDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VIPFragment fragment;

    public VipAlertDialogCoroutine(VIPFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new VipAlertDialogCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipAlertDialogCoroutine continuation = (VipAlertDialogCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        VIPFragment fragment = this.fragment;
        Context context = fragment.getContext();
        // getContext is null while the fragment is detached; then no dialog is built and the body
        // just returns Unit.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so back presses and outside touches do not dismiss it.
            builder.setCancelable(false);
            builder.setTitle(R.string.buy_success);
            builder.setPositiveButton(R.string.ok, new VipDialogClickListener(fragment, 1));
            AlertDialog dialog = builder.create();
            // Stored on the fragment before show, so the fragment holds a handle to the live
            // dialog.
            fragment.dialog = dialog;
            dialog.show();
        }
        return Unit.INSTANCE;
    }
}
