package top.draverex.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import top.draverex.fakegps.R;

/**
 * The dialog that asks a user leaving the VIP screen to take the free trial: the plan's fee, the
 * trial's day count, the yearly offer when there is one, and a button that buys.
 */
public class VipRetainDialog extends AlertDialog {
    private final TextView feeView;
    private final TextView countView;
    private final TextView offerView;
    private final Button payButton;
    private String offer = "";

    public VipRetainDialog(Context context) {
        super(context);
        feeView = new TextView(context);
        countView = new TextView(context);
        offerView = new TextView(context);
        payButton = new Button(context);
        setTitle(R.string.retain_dialog_title);
        payButton.setText(R.string.start_subscribe_now);
        // The offer line stays hidden until an offer text is set.
        offerView.setVisibility(View.GONE);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);
        layout.addView(feeView);
        layout.addView(countView);
        layout.addView(offerView);
        layout.addView(payButton);
        setView(layout);
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
        offerView.setText(offer);
        offerView.setVisibility(offer.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setFeeText(String text) {
        feeView.setText(text);
    }

    public void setCountText(String text) {
        countView.setText(text);
    }

    public void setClickListener(View.OnClickListener listener) {
        payButton.setOnClickListener(listener);
    }
}
