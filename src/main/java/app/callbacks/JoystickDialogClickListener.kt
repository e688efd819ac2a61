package app.callbacks

import android.content.DialogInterface
import androidx.navigation.fragment.findNavController
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.MapFragment

/**
 * Negative buttons of the map's dialogs. 0 declines the floating window, 1 buys VIP from the
 * joystick dialog, 2 leaves GPS off and 3 buys VIP from the search dialog.
 */
class JoystickDialogClickListener(private val fragment: MapFragment, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        when (kind) {
            // Without the window the joystick is not on, so its check is taken back.
            0 -> fragment.joystickButton.isChecked = false
            1 -> {
                fragment.joystickButton.isChecked = false
                fragment.findNavController().navigate(R.id.action_mapFragment_to_billingFrag)
            }
            3 -> fragment.findNavController().navigate(R.id.action_mapFragment_to_billingFrag)
        }
    }
}
