/*
 * Snapshot of a view for tracking: a ViewReference to it, its class's canonical name (null for
 * anonymous or local classes) and a purpose fixed at OTHER.
 */
package app.monitor;

import android.view.View;

import app.ref.ViewReference;
import app.session.ViewPurpose;

public final class ViewInfo {
   public final ViewReference tracker;
   public final ViewPurpose viewType;
   public final String className;

   public ViewInfo(View view) {
      this.viewType = ViewPurpose.OTHER;

      this.tracker = new ViewReference(view);
      Class<?> viewClass = view.getClass();
      this.className = viewClass.getCanonicalName();
   }
}
