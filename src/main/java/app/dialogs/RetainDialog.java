/*
 * Builds the retention dialog's content in code when it is created: a vertical layout with an
 * optional description, a second message and a subscribe button, installed as the AlertDialog's
 * view.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import top.draverex.fakegps.R;

/**
 * The map screen's retention dialog: a title, an optional description, a second message and a
 * button that runs listener. The texts are read when the dialog is first shown.
 */
public class RetainDialog extends AlertDialog {
    /**
     * Defaults of empty text keep setTitle and setText from getting null when a caller sets
     * nothing. Only description stays null, and then its view is left out.
     */
    public String title = "";
    public String description;
    public String msg2 = "";
    public View.OnClickListener listener;

    public RetainDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        // This is 24 dp in pixels. For example, density 2.0 gives 48 px on the sides, 24 px on top
        // and none at the bottom.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);
        if (description != null) {
            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            layout.addView(descriptionView);
        }
        TextView msg2View = new TextView(context);
        msg2View.setText(msg2);
        layout.addView(msg2View);
        Button button = new Button(context);
        button.setText(R.string.subscribe_now);
        button.setOnClickListener(listener);
        layout.addView(button);
        setTitle(title);
        // setView must come before super.onCreate, which installs the content from the view that
        // was set.
        setView(layout);
        super.onCreate(savedInstanceState);
    }
}
