// Stands in for the Open Measurement SDK's weak view reference, under the shrunk build's name.
package app.ref;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewReference extends WeakReference<View> {
    public ViewReference(View view) {
        super(view);
    }
}
