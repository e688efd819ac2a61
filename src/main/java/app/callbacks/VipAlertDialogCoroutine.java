package app.callbacks;

import core.CoroutineUtils;
import core.Unit;
import android.content.Context;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import continuations.ContinuationImpl;
import functions.Function2;
import scope.CoroutineScope;
import coroutine.context.Continuation2;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Two-argument coroutine body that builds and shows a dialog on the fragment.
 */
public final class VipAlertDialogCoroutine extends ContinuationImpl implements Function2 {
    public final VIPFragment fragment;

    public VipAlertDialogCoroutine(VIPFragment fragment, Continuation2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new VipAlertDialogCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        VipAlertDialogCoroutine continuation = (VipAlertDialogCoroutine) create((CoroutineScope) p1, (Continuation2) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);

        VIPFragment fragment = this.fragment;
        Context context = fragment.getContext();
        // A detached fragment has a null context; then no dialog is built and Unit is still
        // returned.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertController.AlertParams p = builder.P;
            p.k = false;
            p.d = p.mContext.getText(2131886275);
            builder.d(2131886510, new VipDialogClickListener(fragment, 1));
            AlertDialog dialog = builder.a();
            // Stored on the fragment before show(); each run overwrites the previous reference.
            fragment.dialog = dialog;
            dialog.show();
        }
        return Unit.INSTANCE;
    }
}
