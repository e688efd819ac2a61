// Stands in for Material's SwipeDismissBehavior, whose viewDragHelper field is package-private in the real library.
package app.async;

import androidx.customview.widget.ViewDragHelper;

public class SwipeDismissBehavior {
    public ViewDragHelper viewDragHelper;
}
