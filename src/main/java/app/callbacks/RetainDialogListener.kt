package app.callbacks

import android.view.View
import androidx.navigation.fragment.findNavController
import app.dialogs.RetainDialog
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.MapFragment

/** The retention dialog's button: closes the dialog and opens the VIP screen. */
class RetainDialogListener(private val dialog: RetainDialog, private val fragment: MapFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        fragment.findNavController().navigate(R.id.action_mapFragment_to_billingFrag)
    }
}
