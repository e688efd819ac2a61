package app.callbacks

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import top.draverex.fakegps.fragment.MapFragment

/**
 * Switches the trailing drawable of the search field depending on whether it
 * currently has text; the leading drawable is always [startDrawable].
 */
internal class SearchTextWatcher(
    private val fragment: MapFragment,
    private val startDrawable: Drawable?,
    private val noDrawable: Drawable?,
    private val clearDrawable: Drawable?
) : TextWatcher {
    /**
     * Null or empty text puts noDrawable at the end, and any text puts clearDrawable there. The
     * touch listener compares the end drawable by reference to decide whether a tap wipes the
     * field.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s == null || s.length == 0) {
            fragment.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, null, noDrawable, null)
        } else {
            fragment.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, null, clearDrawable, null)
        }
    }
    /**
     * Only afterTextChanged reacts to edits.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
