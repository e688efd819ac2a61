/*
 * When the dialog is cancelled, inverts the joystick button's checked state, as the offline path
 * of PermissionDialogClickListener also does.
 */
package app.callbacks

import android.content.DialogInterface
import top.draverex.fakegps.fragment.MapFragment

internal class JoystickCancelListener(private val fragment: MapFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        fragment.joystickButton.isChecked = !fragment.joystickButton.isChecked
    }
}
