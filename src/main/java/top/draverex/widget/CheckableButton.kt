/*
 * A button that implements Checkable and shows its state by swapping background and label. When
 * checked it uses btn_gradient_2 with emulation_mode_enable; otherwise it uses btn_gradient with
 * emulation_mode_disable.
 */
package top.draverex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatButton
import top.draverex.fakegps.R

class CheckableButton(context: Context, attrs: AttributeSet?)
    : AppCompatButton(context, attrs), Checkable {

    /**
     * This is exposed as a plain Java field. Writing it directly changes isChecked without
     * updating the background or text.
     */
    @JvmField
    var checked = false

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(b: Boolean) {
        checked = b
        if (checked) {
            setBackgroundResource(R.drawable.btn_gradient_2)
            setText(R.string.emulation_mode_enable)
        } else {
            setBackgroundResource(R.drawable.btn_gradient)
            setText(R.string.emulation_mode_disable)
        }
    }

    /**
     * Flips the state, then applies the same visuals as setChecked.
     */
    override fun toggle() {
        checked = !checked
        if (checked) {
            setBackgroundResource(R.drawable.btn_gradient_2)
            setText(R.string.emulation_mode_enable)
        } else {
            setBackgroundResource(R.drawable.btn_gradient)
            setText(R.string.emulation_mode_disable)
        }
    }
}
