// Stands in for Play Billing's shrunk internals (client implementation, params, results, logger, tasks).
package h

import android.content.Context
import java.util.concurrent.Future
import org.json.JSONObject

class BillingResult
interface PurchasesUpdatedListener
interface BillingClientStateListener
interface ProductDetailsCallback { fun onResult(result: BillingResult, list: List<*>) }
class Purchase(@JvmField val c: JSONObject)
class PurchasesResultListener(val owner: Any?, val kind: Int) { fun onPurchasesResult(result: BillingResult, list: Any?) {} }
class BillingLoggerEvent { companion object { fun create(reason: Int, operation: Int, result: BillingResult) = BillingLoggerEvent() } }
class BillingLogger { fun log(event: BillingLoggerEvent) {} }
class BroadcastManager { val purchasesListener: PurchasesUpdatedListener? = null }
object BillingErrors {
    /**
     * Every result here is a bare BillingResult with no response code or message, so these
     * constants cannot be told apart, unlike Play Billing's, which each carry their own code.
     */
    val OK = BillingResult()
    val SERVICE_DISCONNECTED = BillingResult()
    val SERVICE_TIMEOUT = BillingResult()
    val INVALID_PURCHASE_TOKEN = BillingResult()
    val INVALID_PRODUCT_TYPE = BillingResult()
    val API_NOT_SUPPORTED = BillingResult()
    val NO_PURCHASES_LISTENER = BillingResult()
    val SUBSCRIPTIONS_NOT_SUPPORTED = BillingResult()
    val EXTRA_PARAMS_NOT_SUPPORTED = BillingResult()
    val MULTI_ITEM_NOT_SUPPORTED = BillingResult()
    val PRODUCT_DETAILS_NOT_SUPPORTED = BillingResult()
    val OFFER_TOKEN_NOT_SUPPORTED = BillingResult()
    fun create(responseCode: Int, debugMessage: String?) = BillingResult()
}
class BillingClientImpl(val context: Context, val listener: Any?) {
    val logger = BillingLogger()
    val broadcastManager: BroadcastManager? = null
    val uiHandler: Any? = null
    val libraryVersion: String = ""
    val apiV9Supported = false
    val apiV15Supported = false
    val subscriptionsSupported = false
    val extraParamsSupported = false
    val multiItemSupported = false
    val productDetailsSupported = false
    val offerTokenSupported = false
    val alternativeBillingEnabled = false
    /**
     * Always false here, whereas Play Billing reports true once connected to its service.
     */
    fun isReady() = false
    fun taskHandler(): Any? = null
    fun currentStateResult() = BillingResult()
    fun notifyPurchasesUpdated(result: BillingResult) {}
    /**
     * Never runs the task and gives null, where Play Billing submits it and returns its Future.
     */
    fun submitTask(task: Any?, timeoutMs: Int, onTimeout: Any?, handler: Any?): Future<*>? = null
}
class OneTimeOffer { val offerToken: String? = null }
class ProductDetails {
    val productId: String = ""
    val productType: String = ""
    val json = JSONObject()
    val skuDetailsToken: String = ""
    val serializedDocid: String = ""
    val subscriptionOfferDetails: Any? = null
    fun oneTimeOfferDetails() = OneTimeOffer()
}
class ProductDetailsParams(val builder: E3.VersionDao) {
    val productDetails = ProductDetails()
    val offerToken: String? = null
}
class ProductInfo
class SubscriptionUpdateOptions
class BillingFlowParams {
    var hasExtraParams = false
    var subscriptionUpdateParams: Any? = null
    var skuDetailsList: Any? = null
    var productDetailsParamsList: Any? = null
}
class QueryPurchasesParamsBuilder { var productList: Any? = null }
class BuyIntentRunnable(val client: Any?, val apiVersion: Int, val productId: String?, val skuType: String?, val params: Any?, val extras: Any?)
class ClientCallable(val client: Any?, val first: Any?, val second: Any?, val kind: Int)
