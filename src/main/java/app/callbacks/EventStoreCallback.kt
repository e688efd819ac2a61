package app.callbacks

import ads.AdCallback
import app.dialog.PurchaseDialog
import app.startup.NotificationPermissions
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import top.draverex.fakegps.MainActivity
import top.draverex.fakegps.fragment.MapFragment
import top.draverex.widget.CheckableButton

/**
 * Kind 5 finishes a start click once the location permissions are settled: when setup succeeds the
 * start button (target) turns checked and the foreground service is started through the
 * notification permission. Kind 6 answers the product details query of the fifth stop: with
 * products found, the map offers the subscription (PurchaseDialog); target is the AdCallback the
 * stop path built alongside.
 */
class EventStoreCallback(private val kind: Int, private val fragment: MapFragment, private val target: Any?) :
    AdCallback, ProductDetailsResponseListener {
    override fun onComplete() {
        when (kind) {
            5 -> {
                if (fragment.startLocationSetup()) {
                    (target as CheckableButton).isChecked = true
                    val activity = fragment.activity
                    if (activity is MainActivity) {
                        NotificationPermissions.requestNotificationPermission(activity, false)
                    }
                }
            }
            else -> (target as AdCallback).onComplete()
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
            return
        }
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            if (!activity.isFinishing) {
                val dialog = PurchaseDialog(activity)
                dialog.setPayClickListener(PayButtonClickListener(dialog, fragment))
                dialog.show()
            }
        }
    }
}
