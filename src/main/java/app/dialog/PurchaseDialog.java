package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import top.draverex.fakegps.R;

/**
 * The map screen's offer to subscribe: a dialog whose pay button takes the listener given, which
 * (PayButtonClickListener) closes it and starts the purchase.
 */
public class PurchaseDialog extends AlertDialog {
    private final Button payButton;

    public PurchaseDialog(Context context) {
        super(context);
        payButton = new Button(context);
        setTitle(R.string.subscribe_now);
        payButton.setText(R.string.pay_method_google);
        setView(payButton);
    }

    public void setPayClickListener(View.OnClickListener listener) {
        payButton.setOnClickListener(listener);
    }
}
