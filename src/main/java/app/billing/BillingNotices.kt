package app.billing

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import top.draverex.fakegps.R

// The notices BillingManager shows when the billing setup fails for good.

/** Play on this device offers no billing. */
fun BillingNotSupportedNotice(activity: Activity) = showNotice(activity, R.string.billing_not_supported)

/** The billing service rejected the app's request. */
fun BillingDevErrorNotice(activity: Activity) = showNotice(activity, R.string.billing_developer_error)

/** The user cancelled the billing setup. */
fun BillingUserCancelNotice(activity: Activity) = showNotice(activity, R.string.billing_user_canceled)

private fun showNotice(activity: Activity, message: Int) {
    if (activity.isFinishing) return
    AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(R.string.ok, null)
        .show()
}
