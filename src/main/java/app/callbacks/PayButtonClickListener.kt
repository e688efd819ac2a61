/*
 * Closes the purchase dialog and starts a billing flow for Utils.productDetails. The regional
 * offer token is used when App.status contains "310" or "334" and that token is set. Otherwise the
 * default token is used if it is set. When neither token is usable, nothing is launched.
 */
package app.callbacks

import android.view.View
import app.billing.BillingManager
import app.dialog.PurchaseDialog
import app.util.Utils
import top.draverex.fakegps.App
import top.draverex.fakegps.fragment.MapFragment
import app.startup.AchievementLogger

class PayButtonClickListener(val dialog: PurchaseDialog, val fragment: MapFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Dismissed first, so the dialog closes even when no billing flow follows.
        dialog.dismiss()
        val activity = fragment.activity ?: return
        if (activity.isFinishing) {
            return
        }

        AchievementLogger.logUnlockAchievement("LaunchPay")
        // This is a case-sensitive substring match anywhere in status; for example, "123101" also
        // matches "310".
        val isSaneStatus = App.status.contains("310", false) || App.status.contains("334", false)
        if (isSaneStatus && Utils.regionalOfferToken != null) {
            val productDetails = Utils.productDetails
            BillingManager.getInstance().launchBillingFlow(activity, productDetails, Utils.regionalOfferToken!!)
        } else if (Utils.defaultOfferToken != null) {
            val productDetails = Utils.productDetails
            BillingManager.getInstance().launchBillingFlow(activity, productDetails, Utils.defaultOfferToken!!)
        }
    }
}
