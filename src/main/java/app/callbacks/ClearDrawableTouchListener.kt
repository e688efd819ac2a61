package app.callbacks

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import top.draverex.fakegps.fragment.MapFragment

/**
 * Handles touches on the search bar's compound drawables.
 *
 * <p>Tapping the end drawable wipes the search field when it is the clear
 * icon, otherwise it shows the search info dialog. Tapping the other end hides
 * the keyboard and runs the search. Layout direction (LTR vs RTL) decides
 * which side of the edit text each region is on.
 */
internal class ClearDrawableTouchListener(
    private val fragment: MapFragment,
    private val clearDrawable: Drawable?
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // Only a finished tap counts. Returning false on down and move leaves cursor placement and
        // selection to the edit text.
        if (event.action != MotionEvent.ACTION_UP) {
            return false
        }
        // Index 2 is the end drawable. With none set, the touch is passed back to the view.
        val drawable = fragment.editText.compoundDrawablesRelative[2] ?: return false
        val isRtl = fragment.editText.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // In RTL the end drawable sits on the left. In LTR with width 1000, paddingEnd 20 and a 48
        // px icon, the region is x > 932.
        val isClearRegion = if (isRtl) {
            event.x < (fragment.editText.paddingEnd + drawable.bounds.width())
        } else {
            event.x > (fragment.editText.width - fragment.editText.paddingEnd - drawable.bounds.width())
        }
        if (!isClearRegion) {
            // The opposite edge is measured with the end drawable's width and paddingEnd, not the
            // start drawable's.
            if (isRtl) {
                if (event.x > (fragment.editText.width - fragment.editText.paddingEnd - drawable.bounds.width())) {
                    fragment.hideKeyboard()
                    fragment.searchAddress()
                    return true
                }
            } else if (event.x < (fragment.editText.paddingEnd + drawable.bounds.width())) {
                fragment.hideKeyboard()
                fragment.searchAddress()
                return true
            }
            return false
        }
        // This is a reference comparison: only the clear icon passed in wipes the field, and any
        // other end icon opens the info dialog.
        if (drawable == clearDrawable) {
            fragment.editText.clearFocus()
            fragment.editText.setText("")
            fragment.hideKeyboard()
            return true
        }
        MapDialogs.showSearchInfoDialog(fragment)
        return true
    }
}
