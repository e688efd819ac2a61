/*
 * Coroutine body that shows an alert on the held MainActivity saying the mock permission was lost.
 * The alert has one setup button, whose clicks go to a DialogClickListener built with the activity
 * and 3. invoke makes a fresh instance through create, runs it once with Unit and returns Unit.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import androidx.appcompat.app.AlertDialog;

import top.draverex.fakegps.MainActivity;
import top.draverex.fakegps.R;

public final class PermissionDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public PermissionDialog(MainActivity mainActivity, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PermissionDialog(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PermissionDialog task = (PermissionDialog) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        // Not cancelable, so the back key and outside taps leave it open, and only the positive
        // button closes it.
        builder.setCancelable(false);
        builder.setMessage(R.string.mock_permission_lost);
        builder.setPositiveButton(R.string.setup_now, new DialogClickListener(mainActivity, 3));
        // An AlertDialog needs an activity context and the main thread, so this coroutine should
        // run on a main dispatcher.
        builder.create().show();
        return Unit.INSTANCE;
    }
}
