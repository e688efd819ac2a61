/*
 * Wraps a Google Play BillingClient for the single subscription product "vip", and connects as
 * soon as the singleton is built. A successful setup queries active subscriptions, and the results
 * go down the same path as purchases from launchBillingFlow: onPurchasesUpdated, then
 * handlePurchases. There, unacknowledged purchases are acknowledged first, and each token is then
 * posted to a purchase server with OkHttp. Registered LaunchTask callbacks run whenever handling
 * ends without an upload. Setup failures either set retryCount to 3, which stops reconnects, or
 * post delayed reconnect messages through AppHandler.
 */
package app.billing

import ads.AdCallback
import app.callbacks.LaunchTask
import app.startup.AchievementLogger
import app.startup.AppGlobals
import callbacks.BillingUpdateListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.s_2

import com.android.billingclient.api.Purchase
import com.safedk.android.utils.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import java.util.HashSet
import java.util.concurrent.TimeUnit

/**
 * In-App Billing 封装
 * 管理 Google Play 月订阅
 */
class BillingManager(context: Context) :
    PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * The singleton is created eagerly from the application context, so the first access to the
     * companion opens the billing connection.
     */
    companion object {
        /** 获取 BillingManager 单例 */
        @JvmField
        val instance: BillingManager = BillingManager(AppGlobals.getAppContext())

        /**
         * Returns the same object as the instance field, for callers that use a getter.
         */
        @JvmStatic
        fun getInstance() = instance

        /** The product id of the VIP subscription. */
        const val PRODUCT_ID = "vip"

        /**
         * scheduleReconnect indexes these delays by retryCount: 0 gives 1000 ms, 1 gives 2000 ms
         * and 2 gives 4000 ms. The three entries match its retryCount < 3 bound.
         */
        @JvmField
        val retryDelaysMs = intArrayOf(1000, 2000, 4000)

        /**
         * The call is logged even when the intent is null, and then nothing is started.
         */
        @JvmStatic
        fun safedkStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Passing this as the listener routes the result of every launched purchase flow to
     * onPurchasesUpdated.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    /**
     * Set to true only when setup returns 0, and read by isConnected and scheduleReconnect.
     */
    var ready = false

    /**
     * These tasks run when purchase handling ends without an upload. Because this is a set, adding
     * the same task twice keeps only one copy.
     */
    val callbacks = HashSet<LaunchTask>(2)

    /** The VIP screens waiting for the subscription's product details. */
    val updateListeners = HashSet<BillingUpdateListener>(2)

    // 重连状态
    var retryCount = 0
    var lastState = 0
    var lastUpdateTime = 0L
    var lastDebugMessage: String? = null

    /**
     * Reports the last setup outcome stored in ready rather than asking billingClient.isReady().
     */
    val isConnected: Boolean
        get() = ready

    /** The debug message of the last billing setup result. */
    val statusMessage: String
        get() = lastDebugMessage ?: ""

    init {
        // The result of this first connection arrives in onBillingSetupFinished.
        billingClient.startConnection(this)
    }

    /** Connects again; AppHandler calls it for each reconnect message (what 4). */
    fun startConnection() {
        // Its setup result also arrives in onBillingSetupFinished, so failures can schedule
        // reconnects again while retryCount is below 3.
        billingClient.startConnection(this)
    }

    // ==================== 后端同步 ====================

    fun addListener(task: LaunchTask) {
        callbacks.add(task)
    }

    fun removeListener(task: LaunchTask) {
        callbacks.remove(task)
    }

    /** The listener also gets the screen's refresh task, which runs with the other callbacks. */
    fun registerBillingClientUpdateListener(listener: BillingUpdateListener) {
        // Both the listener and its task are added, and unregistering removes both, so the two
        // sets stay in step.
        updateListeners.add(listener)
        callbacks.add(listener.task)
    }

    fun unregisterBillingClientUpdateListener(listener: BillingUpdateListener) {
        updateListeners.remove(listener)
        callbacks.remove(listener.task)
    }

    /** 将 purchaseToken 发送到后端 */
    fun sendPurchaseToken(token: String) {
        // Without a configured purchase server nothing is uploaded, and the waiting callbacks
        // run with the state already stored.
        val server = s_2.a()
        // A null or empty server value counts as no server.
        if (server.isNullOrEmpty()) {
            AchievementLogger.logUnlockAchievement("0.noServer")
            for (w in callbacks) w.launch()
            return
        }
        // A new client with 8-second connect and read timeouts is built for each upload.
        val client = OkHttpClient().newBuilder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build()

        // Produces for example v=1&t=<token>&p=<package name>&s=monthly, with the token inserted
        // as it is.
        val formBody = """v=1&t=$token&p=${AppGlobals.getAppContext().packageName}&s=monthly"""

        // The form is posted to the server value with "/s" appended.
        val request: Request = Request.Builder()
            .url(server + "/s")
            .post(formBody.toRequestBody("application/x-www-form-urlencoded;charset=utf-8".toMediaType()))
            .build()

        // The call runs asynchronously; SubscriptionCallback receives the outcome along with the
        // token.
        client.newCall(request).enqueue(SubscriptionCallback(this, token))
    }

    /** 处理查询或更新得到的购买记录 */
    fun handlePurchases(result: BillingResult, purchases: MutableList<Purchase>) {
        purchases.size

        result.toString()
        val responseCode = result.responseCode

        // saves refers to the same set, not a copy, so the acknowledgement lambda later iterates
        // whatever tasks are registered when it runs.
        val saves = callbacks
        if (responseCode == 0) {
            for (iter in purchases) {
                JSONObject(iter.originalJson).optInt("purchaseState", 1)

                val jo =  JSONObject(iter.originalJson)
                // A missing "acknowledged" field counts as acknowledged, so such a purchase skips
                // acknowledgement and goes straight to upload.
                val flag = jo.optBoolean("acknowledged", true)

                // A missing purchaseState defaults to 1. Only a value of 4 skips the upload and
                // runs the callbacks, once per such purchase, so two such purchases run each task
                // twice.
                if (jo.optInt("purchaseState", 1) != 4) {
                    if (!flag) {

                        // A null token throws here before any acknowledgement is attempted.
                        val token = iter.purchaseToken ?:
                        throw IllegalArgumentException("Purchase token must be set")
                        val ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                        // Once acknowledged, the token goes to the purchase server; a failed
                        // acknowledgement runs the callbacks instead.
                        billingClient.acknowledgePurchase(ackParams) { code ->
                            if (code.responseCode == 0) {
                                sendPurchaseToken(token)
                            } else {
                                for (w in saves) {
                                    w.launch()
                                }
                            }
                        }
                    }
                    else {
                        // Purchases that are already acknowledged are uploaded right away.
                        sendPurchaseToken(iter.purchaseToken)
                    }
                } else {
                    for (w in saves) {
                        w.launch()
                    }
                }
            }
        }
        else {
            // A non-zero response code runs the callbacks without looking at the purchases.
            for (w in saves) {
                w.launch()
            }
        }
    }

    /**
     * Builds a flow for exactly one product and one offer token.
     */
    fun launchBillingFlow(activity: FragmentActivity, productDetails: ProductDetails, str: String) {

        // str is always the offer token that goes into the params. For subscription products it
        // must be non-null.
        val want = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(str)
            .build()


        val list: MutableList<BillingFlowParams.ProductDetailsParams> = mutableListOf(want)

        val billingBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(list)

        // The purchase result comes back through onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, billingBuilder.build())
    }

    /** Buys the offer whose id is offerId; an id the product does not offer launches nothing. */
    fun launchBillingFlow2(activity: FragmentActivity, productDetails: ProductDetails, offerId: String) {
        // Returns without launching when the product has no subscription offers or none matches
        // offerId.
        val offer = productDetails.subscriptionOfferDetails?.firstOrNull { it.offerId == offerId } ?: return
        launchBillingFlow(activity, productDetails, offer.offerToken)
    }



    /**
     * Codes that set retryCount to 3 stop any later scheduleReconnect, because its loop needs
     * retryCount < 3. Codes 7 and 8 return without changing any state.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val code = billingResult.responseCode

        this.lastDebugMessage = billingResult.debugMessage
        when  (code) {
            7, 8 -> return
            0 -> {
                ready = true

                val client = billingClient
                client.isFeatureSupported("bbb")
                client.isFeatureSupported("priceChangeConfirmation")
                client.isFeatureSupported("fff")
                client.isFeatureSupported("subscriptions")
                client.isFeatureSupported("subscriptionsUpdate")

                // Purchases already held go through handlePurchases right after the connection is
                // ready.
                queryActiveSubscriptions()
                return
            }
            -2 -> {
                AchievementLogger.logUnlockAchievement("0.BillingNotSupport")
                val activity = AppGlobals.getCurrentActivity()
                if(null != activity) {
                    // The notice is created on the main dispatcher; with no current activity no
                    // notice is shown, but retryCount is still set.
                    CoroutineScope(Dispatchers.Main).launch {
                        BillingNotSupportedNotice(activity)
                    }
                }
                retryCount = 3
                return
            }
            5 -> {
                AchievementLogger.logUnlockAchievement("0.BillingDevErr")
                val activity = AppGlobals.getCurrentActivity()
                if(null != activity) {
                    CoroutineScope(Dispatchers.Main).launch {
                        BillingDevErrorNotice(activity)
                    }
                }
                retryCount = 3
                return
            }
            3 -> {
                AchievementLogger.logUnlockAchievement("0.BillingInvalid")
                retryCount = 3
                return
            }
            1 -> {
                val activity = AppGlobals.getCurrentActivity()
                if(null != activity) {
                    AchievementLogger.logUnlockAchievement("0.BillingUserCancel")
                    CoroutineScope(Dispatchers.Main).launch {
                        BillingUserCancelNotice(activity)
                    }
                }
                retryCount = 3
                return
            }
            4 -> {
                retryCount = 3
                return
            }
            else -> {
                // Any unlisted code reconnects. For example, with retryCount at 0 it posts three
                // messages, at 1000, 2000 and 4000 ms.
                scheduleReconnect()
                return
            }
        }
    }

    /** 购买更新回调 */
    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        list.toString()
        // A null or empty list runs the callbacks whatever the result code is.
        if (list.isNullOrEmpty()) {
            val saves = callbacks
            for(w in saves) {
                w.launch()
            }
        } else {
            handlePurchases(result, list)
        }
    }

    /**
     * 查询订阅商品详情，结果交给每个已注册的 listener
     */
    fun queryProductDetails() {
        // Iterates over a snapshot, so the set may change while the queries are being started.
        for (listener in updateListeners.toList()) {
            queryProductDetails(listener)
        }
    }

    /** Runs the step the caller hands over. */
    fun execute(callback: AdCallback) {
        // The callback runs at once, on the calling thread.
        callback.onComplete()
    }

    /**
     * 查询订阅商品详情，结果交给 listener
     */
    fun queryProductDetails(listener: ProductDetailsResponseListener) {
        val client = billingClient

        // When the client is not ready, only an event is logged and the listener is never called.
        if (!client.isReady()) {
            AchievementLogger.logUnlockAchievement("0.QueryPDNotReady")
            return
        }

        val productInfo = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PRODUCT_ID)
            .setProductType("subs")
            .build()
        // The query always holds exactly one product.
        val list: MutableList<QueryProductDetailsParams.Product> = mutableListOf(productInfo)

        val paramsBuilder = QueryProductDetailsParams.newBuilder()
        paramsBuilder.setProductList(list)

        // The listener receives the details asynchronously from the billing client.
        client.queryProductDetailsAsync(paramsBuilder.build(), listener)
    }

    /** 查询已有订阅，已发起查询时返回 true */
    fun queryActiveSubscriptions(): Boolean {
        val client = this.billingClient
        // Returns true whenever a query was attempted. Returns false only when the client is not
        // ready or "bbb" does not report 0.
        if (client.isReady() && client.isFeatureSupported("bbb").responseCode == 0) {
            // The active subscriptions take the same path as updated purchases.
            val callback = PurchasesResponseListener { result, list -> onPurchasesUpdated(result, list.toMutableList()) }

            // The listener copies the list into a MutableList so that onPurchasesUpdated can take
            // it.
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), callback)

            return true
        }
        return false
    }

    /** 恢复购买: 重新查询已有订阅 */
    fun restorePurchase(activity: Activity): Boolean {
        // The activity is not used; the result says whether the query was started.
        return queryActiveSubscriptions()
    }

    /** 重连: 依次延迟 1s、2s、4s 发送重连消息，仍未就绪则记录事件 */
    fun scheduleReconnect() {
        // All remaining messages are posted in one pass, each with its own delay. For example,
        // with retryCount at 1 it posts messages at 2000 and 4000 ms and leaves the count at 3.
        while (retryCount < 3 && !ready) {
            handlers.AppHandler.handler.sendEmptyMessageDelayed(4, Companion.retryDelaysMs[retryCount].toLong())
            retryCount += 1
        }
        // Checked right after posting, before any reconnect has run, so the event is logged
        // whenever the client is not yet ready at call time.
        if (!ready) {
            AchievementLogger.logUnlockAchievement("0.BillingServiceConnFail")
        }
    }
}
