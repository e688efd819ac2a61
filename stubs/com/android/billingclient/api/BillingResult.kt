// Stand-in for Google Play Billing's BillingResult (com.android.billingclient:billing), which no Maven registry here serves.
package com.android.billingclient.api

/** A response code of the billing service with its debug message. */
class BillingResult(val responseCode: Int, val debugMessage: String) {
    override fun toString() = "Response Code: $responseCode, Debug Message: $debugMessage"
}
