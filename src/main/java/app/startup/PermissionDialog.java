package app.startup;

import A2.y_2;

import X2.A_2;

import N2.p_2;

import androidx.appcompat.app.AlertDialog;

import top.draverex.fakegps.MainActivity;

public final class PermissionDialog extends G2.i implements p_2 {
    public final MainActivity activity;

    public PermissionDialog(MainActivity mainActivity, E2.d completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final E2.d create(Object value, E2.d completion) {
        // A fresh task is built per run around the same activity, and the value argument is
        // unused.
        return new PermissionDialog(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PermissionDialog task = (PermissionDialog) create((A_2) scope, (E2.d) completion);
        y_2 unit = y_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        A2.a_2.e(result);
        MainActivity mainActivity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.a.k = false;
        builder.b(2131886207);
        // The single button gets a DialogClickListener bound to this activity with argument 3.
        builder.d(2131886266, new DialogClickListener(mainActivity, 3));
        // The activity must still be alive here, because a dialog shown on a finished activity
        // throws BadTokenException.
        builder.a().show();
        return y_2.a;
    }
}
