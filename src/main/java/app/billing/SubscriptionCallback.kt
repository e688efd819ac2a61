/*
 * Handles the HTTP reply to a purchase-token request, sharing BillingManager as mutable state. A
 * failed call increments the manager's failure counter; below three failures it calls
 * sendPurchaseToken again with the same tag after two seconds, and from the third on it stops
 * retrying. A successful JSON reply stores expiryTimeMillis on the manager and writes 0 or 1 under
 * key "p" from the "expiry" field. Every path except a null body or a missing content type ends by
 * launching each of the manager's callbacks.
 */
package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import top.draverex.fakegps.App
import app.startup.logUnlockAchievement

class SubscriptionCallback(
    private val state: BillingManager,
    private val requestTag: String,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        logUnlockAchievement("0.fail:" + e.message)
        // lastState is not reset in this class, so starting from 0 the third failure (1, 2, 3)
        // stops the retries.
        state.lastState++
        if (state.lastState >= 3) {
            logUnlockAchievement("0.alreadyRetry")
            for (w in state.callbacks) w.launch()
        } else {
            logUnlockAchievement("0.retry")
            // resend the request after a two-second pause
            CoroutineScope(Dispatchers.IO).launch {
                delay(2000L)
                state.sendPurchaseToken(requestTag)
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            if (response.body != null) {
                // With no content type this returns before the callbacks run.
                val ct = response.body!!.contentType() ?: return
                // MediaType equality includes parameters, so "application/json; charset=utf-8"
                // takes the else branch and is only logged.
                if (ct == "application/json".toMediaType()) {
                    val jsonstr = response.body!!.string()
                    try {
                        val j1 = JSONObject(jsonstr)
                        val acknowledgementState= j1.optInt("acknowledgementState")
                        val autoRenewing= j1.optBoolean("autoRenewing")
                        // getInt throws on a missing key, so an absent field becomes null rather
                        // than 0.
                        val cancelReason= try { j1.getInt("cancelReason") } catch (e: JSONException) { null }
                        val countryCode= j1.optString("countryCode")
                        val developerPayload= j1.optString("developerPayload")
                        state.lastUpdateTime = j1.optLong("expiryTimeMillis")
                        val kind= j1.optString("kind")
                        val orderId= j1.optString("orderId")
                        val priceAmountMicros= j1.optLong("priceAmountMicros")
                        val priceCurrencyCode= j1.optString("priceCurrencyCode")
                        val purchaseType= try { j1.getInt("purchaseType") } catch (e: JSONException) { null }
                        val startTimeMillis= j1.optLong("startTimeMillis")
                        // A missing or non-numeric expiry gives 0 and stores 0 under "p"; any
                        // positive value stores 1.
                        val expiry = j1.optLong("expiry")
                        App.vipExpired = expiry > 0
                        if (App.vipExpired) {
                            App.editor.putInt("p", 1).apply()
                        } else {
                            App.editor.putInt("p", 0).apply()
                        }
                    } catch (ignored: JSONException) {
                        ignored.printStackTrace()
                    }
                } else {
                    logUnlockAchievement("0.resp=" + response.body!!.string())
                }
            } else {
                logUnlockAchievement("0.respBodyNull")
                return
            }
        } else {
            logUnlockAchievement("0.respCode=" + response.code)
        }
        // This is reached after parsing, a parse error, a logged non-JSON body or a non-2xx code,
        // so waiting callbacks run whatever the outcome.
        for (w in state.callbacks) w.launch()
    }

}
