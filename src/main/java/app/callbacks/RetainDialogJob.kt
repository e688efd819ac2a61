/*
 * Shows a RetainDialog for the map fragment. Whether App.networkOperator contains "310" or "334"
 * picks its title, texts and count. The dialog's listener is a RetainDialogListener holding the
 * dialog and the fragment.
 */
package app.callbacks

import app.dialogs.RetainDialog
import app.startup.AchievementLogger
import app.util.Utils
import top.draverex.fakegps.App
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.MapFragment

/**
 * Job that shows the retention dialog.
 */
class RetainDialogJob(private val fragment: MapFragment) {

    /**
     * Builds and shows the retention dialog; its texts depend on the network operator code.
     */
    suspend fun run() {
        AchievementLogger.logUnlockAchievement("showRetainDialog")

        // The event is logged before this check, so it is logged even when no dialog appears.
        val ctx = fragment.context ?: return

        val dlg: RetainDialog = RetainDialog(ctx).apply {
            if (App.networkOperator.contains("310") || App.networkOperator.contains("334")) {
                title = ctx.getString(R.string.mobile_modem_detected,
                                      Utils.sSuffix)
                description = Utils.sLabel
                msg2 = ctx.getString(R.string.delete_after_days, Utils.sCountB)
            } else {
                // This branch sets no description, so the dialog keeps whatever RetainDialog holds
                // by default.
                title = ctx.getString(R.string.country_is, Utils.sPrefix)
                msg2 = ctx.getString(R.string.delete_after_days, Utils.sCountA)
            }

            // Set the listener
            listener = RetainDialogListener(this, fragment)
        }

        dlg.show()
    }
}
