// Stands in for the Unity SCAR adapter's ad presenter, under the shrunk build's name.
package app.ads;

import android.app.Activity;

public interface AdPresenter {
    void show(Activity activity);
}
