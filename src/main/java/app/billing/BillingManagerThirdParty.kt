// Play Billing internals that BillingManager inlined (h.*, zz*, the buy-intent and query tasks), kept
// verbatim; they compile against stand-ins in stubs/ and nothing calls them: BillingManager now drives the billing client's public API.
package app.billing
import F3.LaunchTask
import X2.CoroutineLauncher
import X2.CoroutineDispatchers
import E3.VersionDao
import B3.ClientTask
import app.async.SerialTask
import c3.AppScope
import h.BillingClientImpl
import h.BillingClientStateListener
import h.ProductDetailsParams
import h.BillingFlowParams
import h.BillingResult
import h.ProductDetails
import h.ProductDetailsCallback
import h.PurchasesUpdatedListener
import h.QueryPurchasesParamsBuilder
import h.ProductInfo
import h.BuyIntentRunnable
import h.ClientCallable
import h.BillingLoggerEvent
import h.BillingErrors
import h.SubscriptionUpdateOptions
import android.app.PendingIntent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.s_2
import com.android.billingclient.api.ProxyBillingActivity
import com.google.android.gms.internal.play_billing.zzaa
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzan
import com.google.android.gms.internal.play_billing.zzb
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeoutException
import android.app.Activity
import android.content.Context
import android.content.Intent
import java.util.concurrent.TimeUnit
import app.billing.BillingManager.Companion.safedkStartActivity

/**
 * Holds a BillingClientImpl built from the context with this object as its second argument. Some
 * methods use that field and others take a client as a parameter.
 */
class BillingManagerThirdParty(val context: Context) {
    /**
     * Shares BillingManager's delay table. retry indexes it directly with the retry count, so a
     * count outside its range throws.
     */
    companion object { val retryDelaysMs = BillingManager.retryDelaysMs }
    val billingClient: BillingClientImpl = BillingClientImpl(context, this)
    /**
     * Declared as an extension on BillingManager, so inside it this is the BillingManager passed
     * to SubscriptionCallback.
     */
    fun BillingManager.uploadToken(client: okhttp3.OkHttpClient, token: String) {
        // The address is the base from s_2.a() (the fakegps.purchase.server property) with "/s"
        // appended. The builder sets no method or body, so OkHttp sends a GET. The token is not
        // part of the request; only the callback receives it.
        val request = okhttp3.Request.Builder()
            .url(s_2.a() + "/s")
            .build()
        // The call runs asynchronously; TokenUploadCallback receives the outcome along with the
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), SubscriptionCallback(this, token))
    }
    /**
     * Acknowledges a purchase after checks in a fixed order: the client is ready, the token is
     * non-empty, then apiV9Supported. After that it queues the work. The second argument of every
     * BillingLoggerEvent here is 3, against 2 in launchBillingFlow, 7 in queryProductDetails and 9
     * in queryPurchases.
     */
    fun acknowledge(client: BillingClientImpl, iter: h.Purchase, token: String?) {
                iter.c.optInt("purchaseState", 1)
                val jo =  iter.c
                        // The holder carries the token. Its value is what the empty-token check
                        // below tests and what the queued ClientCallable kind 2 receives.
                        val ackParams = Z.ParamHolder(2)
                        ackParams.value = token
                        // Every outcome in this method, success or failure, is reported through b
                        // on this object.
                        val obj = androidx.transition.a_2(13, this, iter)
                        val code: BillingResult
                        // Each failure before the task is queued reports its result to obj
                        // directly. When the task is queued, obj gets its result from that task
                        // instead.
                        if (!client.isReady()) {
                            code = BillingErrors.SERVICE_DISCONNECTED
                            client.logger.log(BillingLoggerEvent.create(2, 3, code))
                            obj.b(code)
                        } else if (TextUtils.isEmpty(ackParams.value)) {
                            zzb.zzk("BillingClient", "Please provide a valid purchase token.")
                            code = BillingErrors.INVALID_PURCHASE_TOKEN
                            client.logger.log(BillingLoggerEvent.create(26, 3, code))
                            obj.b(code)
                        } else if (!client.apiV9Supported) {
                            code = BillingErrors.API_NOT_SUPPORTED
                            client.logger.log(BillingLoggerEvent.create(27, 3, code))
                            obj.b(code)
                        } else if (client.submitTask(ClientCallable(client, ackParams, obj, 2), 30000, SerialTask(8, client, obj), client.taskHandler()) == null) {
                            val f = client.currentStateResult()
                            client.logger.log(BillingLoggerEvent.create(25, 3, f))
                            obj.b(f)
                        }
    }
    /**
     * Builds the purchase parameters for one product with offer token str, validates them, then
     * asks the client for a buy intent. Every failure after the listener check is logged and also
     * sent to notifyPurchasesUpdated. On success the pending intent is handed to
     * ProxyBillingActivity.
     */
    fun launchBillingFlow(client: BillingClientImpl, activity: Activity, productDetails: ProductDetails, str: String?) {
        // VersionDao serves as a two-slot builder here: first holds the product details and second
        // holds the offer token.
        val paramsBuilder = VersionDao(20, false)
        paramsBuilder.first = productDetails
        if (productDetails.oneTimeOfferDetails() != null) {
            val offerToken: String? = productDetails.oneTimeOfferDetails().offerToken
            if (offerToken != null) {
                paramsBuilder.second = offerToken
            }
        }
        // str is always the offer token that goes into the params, whatever the one-time offer
        // held. For subscription products it must be non-null, per the check below.
        paramsBuilder.second = str
        zzaa.zzc(paramsBuilder.first, "ProductDetails is required for constructing ProductDetailsParams.")
        val pd = paramsBuilder.first as ProductDetails
        if(pd.subscriptionOfferDetails!=null) {
            zzaa.zzc(paramsBuilder.second, "offerToken is required for constructing ProductDetailsParams for subscriptions.")
        }
        // The list is always built with exactly one entry. The empty check therefore never throws,
        // and both loops below only compare that product with itself.
        val want = ProductDetailsParams(paramsBuilder)
        val list: MutableList<ProductDetailsParams> = mutableListOf(want)
        if (list.isEmpty()) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        val productDetailsParamsList = list
        val productDetailsParams = productDetailsParamsList.get(0)
        for (i in productDetailsParamsList.indices) {
            val pd2 = productDetailsParamsList.get(i)
            if (pd2 == null) {
                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
        }
            if (i != 0) {
                // Every product after the first must share the first one's type, unless it is
                // play_pass_subs.
                if ((pd2.productDetails.productType != productDetailsParams.productDetails.productType) &&
                    ( pd2.productDetails.productType != "play_pass_subs")) {
                    throw IllegalArgumentException("All products should have same ProductType.")
                }
            }
        }
        // Every other product's packageName is compared against this one, except when
        // play_pass_subs is involved.
        val packageNameFromParams = productDetailsParams.productDetails.json.optString("packageName")
        for (productDetailsParams2 in productDetailsParamsList) {
            if (productDetailsParams.productDetails.productType != "play_pass_subs" &&
                productDetailsParams2.productDetails.productType != "play_pass_subs" &&
                (packageNameFromParams != productDetailsParams2.productDetails.json.optString("packageName"))) {
                throw IllegalArgumentException("All products must have the same package name.")
            }
        }
        val billingBuilder = BillingFlowParams()
        // Extra params are flagged when the first product's JSON carries a non-empty packageName;
        // clients without that support fail further down.
        billingBuilder.hasExtraParams = !list.isEmpty() && !list[0].productDetails.json.optString("packageName").isEmpty()
        // The old purchase token, old purchase id and external transaction id are all null, so z
        // is true and the exception below is never thrown.
        val oldSkuPurchaseToken: CharSequence? = null
        val oldSkuPurchaseId: CharSequence? = null
        val z: Boolean =
            TextUtils.isEmpty(oldSkuPurchaseToken) && TextUtils.isEmpty(oldSkuPurchaseId)
        val originalExternalTransactionId: String? = null
        if (!z && (!TextUtils.isEmpty(originalExternalTransactionId))) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            }
        // skuDetailsList starts empty, so the legacy SkuDetails branches further down have nothing
        // to process.
        billingBuilder.subscriptionUpdateParams = SubscriptionUpdateOptions()
        billingBuilder.skuDetailsList = ArrayList<Any>()
        billingBuilder.productDetailsParamsList = zzai.zzj(list)
        // This loop runs at most once. Every path ends in a break, so each failure can exit early
        // with its own result in j.
        while(true) {
            var j: BillingResult
            // Without a purchases listener the failure is only logged; the other failures below
            // also call notifyPurchasesUpdated.
            if (client.broadcastManager == null || client.broadcastManager.purchasesListener == null) {
                j = BillingErrors.NO_PURCHASES_LISTENER
                client.logger.log(BillingLoggerEvent.create(12, 2, j))
                break
            }
            if (!client.isReady()) {
                j = BillingErrors.SERVICE_DISCONNECTED
                client.logger.log(BillingLoggerEvent.create(2, 2, j))
                client.notifyPurchasesUpdated(j)
                break
            }
            val arrayList = ArrayList<Any?>()
            // arrayList copies the empty skuDetailsList, so its size is 0 and the multi-item check
            // below cannot fire.
            arrayList.addAll(billingBuilder.skuDetailsList as Collection<Any?>)
            val list = billingBuilder.productDetailsParamsList as List<ProductDetailsParams?>
            if (zzan.zza(arrayList, null) != null) {
                throw ClassCastException()
            }
            // The first product gives the productId and product type sent with the buy intent
            // request.
            val productDetailsParams: ProductDetailsParams = zzan.zza(list, null) as ProductDetailsParams
            val productId: String? = productDetailsParams.productDetails.productId
            val skuType = productDetailsParams.productDetails.productType
            // A "subs" product needs subscription support. Any other type skips this check.
            if (Objects.equals(skuType, "subs") && !client.subscriptionsSupported) {
                zzb.zzk("BillingClient", "Current client doesn't support subscriptions.")
                j = BillingErrors.SUBSCRIPTIONS_NOT_SUPPORTED
                client.logger.log(BillingLoggerEvent.create(9, 2, j))
                client.notifyPurchasesUpdated(j)
                break
            }
            if (billingBuilder.hasExtraParams && !client.extraParamsSupported) {
                zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.")
                j = BillingErrors.EXTRA_PARAMS_NOT_SUPPORTED
                client.logger.log(BillingLoggerEvent.create(18, 2, j))
                client.notifyPurchasesUpdated(j)
                break
            }
            if (arrayList.size > 1 && !client.multiItemSupported) {
                zzb.zzk(
                    "BillingClient",
                    "Current client doesn't support multi-item purchases."
                )
                j = BillingErrors.MULTI_ITEM_NOT_SUPPORTED
                client.logger.log(BillingLoggerEvent.create(19, 2, j))
                client.notifyPurchasesUpdated(j)
                break
            }
            // The product list always has one entry, so this check fails whenever
            // productDetailsSupported is false.
            if ((!list.isEmpty()) && !client.productDetailsSupported) {
                zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                j = BillingErrors.PRODUCT_DETAILS_NOT_SUPPORTED
                client.logger.log(BillingLoggerEvent.create(20, 2, j))
                client.notifyPurchasesUpdated(j)
                break
            }
            val logReason: Int
            val future: Future<*>?
            if (client.extraParamsSupported) {
                val pendingEnabled = client.apiV9Supported
                val alternativeEnabled = client.alternativeBillingEnabled
                val libraryVersion: String = client.libraryVersion
                val bundle = Bundle()
                bundle.putString("playBillingLibraryVersion", libraryVersion)
                // TextUtils.isEmpty(null) is true, so this branch and the six like it below never
                // add their keys.
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("accountId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("obfuscatedProfileId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putStringArrayList("skusToReplace", ArrayList<String?>(Arrays.asList(*arrayOf<String?>(null))))
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("oldSkuPurchaseToken", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("oldSkuPurchaseId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("originalExternalTransactionId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("paymentsPurchaseParams", null)
                }
                // Pending purchases are flagged only when the client reports apiV9Supported.
                if (pendingEnabled) {
                    bundle.putBoolean("enablePendingPurchases", true)
                }
                if (alternativeEnabled) {
                    bundle.putBoolean("enableAlternativeBilling", true)
                }
                // arrayList is always empty here, so the else branch runs every time and builds
                // the bundle from ProductDetails.
                if (arrayList.isNotEmpty()) {
                    val arrayList2 = ArrayList<String>()
                    ArrayList<Any>()
                    ArrayList<Any>()
                    ArrayList<Any>()
                    ArrayList<Any>()
                    // 旧版 SkuDetails 元素不被支持
                    val iterator = arrayList.iterator()
                    if (iterator.hasNext()) {
                        iterator.next()
                        throw ClassCastException()
                    }
                    if (!arrayList2.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", arrayList2)
                    }
                    if (arrayList.size > 1) {
                        val arrayList3 = ArrayList<String>(arrayList.size - 1)
                        val arrayList4 = ArrayList<String>(arrayList.size - 1)
                        if (1 < arrayList.size) {
                            arrayList[1]
                            throw ClassCastException()
                    }
                        bundle.putStringArrayList("additionalSkus", arrayList3)
                        bundle.putStringArrayList("additionalSkuTypes", arrayList4)
                    }
                } else {
                    val arrayList2 = ArrayList<String>(list.size - 1)
                    val arrayList3 = ArrayList<String>(list.size - 1)
                    val arrayList4 = ArrayList<String>()
                    val arrayList5 = ArrayList<String?>()
                    val arrayList6 = ArrayList<String>()
                    // For each product, the skuDetailsToken and serialized docid are added only
                    // when non-empty. The offer token, which may be null, is always added. Only
                    // products after the first go into the additional lists, so with one product
                    // additionalSkus is never put.
                    for (i3 in list.indices) {
                        val productDetailsParams4 = list.get(i3)!!
                        val productDetails = productDetailsParams4.productDetails
                        val productDetailsToken = productDetails.skuDetailsToken
                        if(productDetailsToken.isNotEmpty()) {
                            arrayList4.add(productDetailsToken)
                        }
                        arrayList5.add(productDetailsParams4.offerToken)
                        val serializedDocumentId = productDetails.serializedDocid
                        if (!TextUtils.isEmpty(serializedDocumentId)) {
                            arrayList6.add(serializedDocumentId)
                        }
                        if (i3 > 0) {
                            arrayList2.add(list.get(i3)!!.productDetails.productId)
                            arrayList3.add(list.get(i3)!!.productDetails.productType)
                        }
                    }
                    // Added on every ProductDetails pass, so the offerTokenSupported check below
                    // applies to every request that reaches it.
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", arrayList5)
                    if(!arrayList4.isEmpty())  {
                        bundle.putStringArrayList("skuDetailsTokens", arrayList4)
                    }
                    if(!arrayList6.isEmpty() ) {
                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", arrayList6)
                    }
                    if(!arrayList2.isEmpty()) {
                        bundle.putStringArrayList("additionalSkus", arrayList2)
                        bundle.putStringArrayList("additionalSkuTypes", arrayList3)
                    }
                }
                // The offer token list is added on the ProductDetails path, so a client without
                // offer token support fails here before anything is queued.
                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokenSupported) {
                    j = BillingErrors.OFFER_TOKEN_NOT_SUPPORTED
                    client.logger.log(BillingLoggerEvent.create(21, 2, j))
                    client.notifyPurchasesUpdated(j)
                    break
                }
                // The package name comes from the first product only; the check near the top of
                // this method requires the others to match it unless play_pass_subs is involved.
                val packageName = productDetailsParams.productDetails.json.optString("packageName")
                val hasPackageName = !TextUtils.isEmpty(packageName)
                if (hasPackageName) {
                    bundle.putString("skuPackageName", packageName)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("accountName", null)
                }
                // The proxy package comes from the calling activity's own intent extra, not from
                // the billing parameters.
                val intent = activity.intent
                if (intent == null) {
                    zzb.zzk("BillingClient", "Activity's intent is null.")
                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                    val stringExtra = intent.getStringExtra("PROXY_PACKAGE")
                    bundle.putString("proxyPackage", stringExtra)
                    try {
                        // A proxy package that is not installed still gets a version entry, set to
                        // "package not found".
                        bundle.putString("proxyPackageVersion", client.context.packageManager.getPackageInfo(stringExtra!!, 0).versionName)
                    } catch (e: PackageManager.NameNotFoundException) {
                        bundle.putString("proxyPackageVersion", "package not found")
                    }
                }
                // Checks run from newest to oldest: ProductDetails support with a non-empty list
                // gives 17, then package name support with a package name gives 15, then 9, and 6
                // as the fallback.
                val apiVersion = if (client.productDetailsSupported && list.isNotEmpty()) {
                    17
                } else if (client.apiV15Supported && hasPackageName) {
                    15
                } else if (client.apiV9Supported) {
                    9
                } else {
                    6
                }
                // The buy intent request is queued on the UI handler with a 5000 ms limit,
                // matching the wait in future.get below.
                future = client.submitTask(BuyIntentRunnable(client, apiVersion, productId, skuType, billingBuilder, bundle), 5000, null, client.uiHandler)
                logReason = 78
            } else {
                // This path has no bundle, so none of the extras built above are sent.
                future = client.submitTask(ClientCallable(client, productId, skuType, 1), 5000, null, client.uiHandler)
                logReason = 80
            }
            try {
                // A null future means submitTask queued nothing. That is reported as a disconnect
                // with reason 25.
                if (future == null) {
                    j = BillingErrors.SERVICE_DISCONNECTED
                    client.logger.log(BillingLoggerEvent.create(25, 2, j))
                    client.notifyPurchasesUpdated(j)
                    break
                }
                // A timeout or cancellation while waiting becomes SERVICE_TIMEOUT in the catch
                // below; any other exception becomes SERVICE_DISCONNECTED.
                val bundle2 = future.get(5000, TimeUnit.MILLISECONDS) as Bundle?
                val responseCode = zzb.zzb(bundle2, "BillingClient")
                val debugMessage = zzb.zzg(bundle2, "BillingClient")
                // Any non-zero code is a failure. It is turned into a BillingResult that carries
                // the bundle's debug message.
                if (responseCode != 0) {
                    zzb.zzk("BillingClient", "Unable to buy item, Error response code: $responseCode")
                    j = BillingErrors.create(responseCode, debugMessage)
                    // The log reason is 23 when a bundle came back, and the path-specific reason
                    // set above when it did not.
                    client.logger.log(BillingLoggerEvent.create(if (bundle2 != null) 23 else logReason, 2, j))
                    client.notifyPurchasesUpdated(j)
                    break
                }
                // The pending buy intent is forwarded to ProxyBillingActivity, which starts it;
                // the purchase result comes back through onPurchasesUpdated.
                val intent2 = Intent(activity, ProxyBillingActivity::class.java)
                intent2.putExtra("BUY_INTENT", bundle2!!.getParcelable<PendingIntent>("BUY_INTENT"))
                // Started through BillingManager's safedkStartActivity helper, from the calling
                // activity.
                safedkStartActivity(activity, intent2)
            } catch (e: Exception) {
                if (e is TimeoutException || e is CancellationException) {
                    zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                    j = BillingErrors.SERVICE_TIMEOUT
                    client.logger.log(BillingLoggerEvent.create(4, 2, j))
                } else {
                    zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                    j = BillingErrors.SERVICE_DISCONNECTED
                    client.logger.log(BillingLoggerEvent.create(5, 2, j))
                }
                client.notifyPurchasesUpdated(j)
                break
            }
            // Success is not sent to notifyPurchasesUpdated. The purchase result arrives later
            // through the purchases listener.
            j = BillingErrors.OK
            break
        }
    }
    /**
     * Launches three coroutines on a scope over AppScope.dispatcher, in order:
     * BillingNotSupportedNotice, BillingDevErrorNotice, then BillingUserCancelNotice. Each launch
     * is unconditional. Both branches on setupOk are empty, so the flag does not change what runs.
     */
    fun onBillingSetup(activity: Activity, setupOk: Boolean) {
                val client = billingClient
            run {
            }
            run {
                run {
                    CoroutineDispatchers.main
                    CoroutineLauncher.launch(CoroutineLauncher.createScope(AppScope.dispatcher), null, null,
                        BillingNotSupportedNotice(activity), 3)
                }
            }
            run {
                run {
                    CoroutineDispatchers.main
                    CoroutineLauncher.launch(CoroutineLauncher.createScope(AppScope.dispatcher), null, null,
                        BillingDevErrorNotice(activity), 3)
                }
            }
            run {
            }
        run {
        run {
        run {
        run {
        run {
                run {
                    CoroutineDispatchers.main
                    CoroutineLauncher.launch(CoroutineLauncher.createScope(AppScope.dispatcher), null, null,
                        BillingUserCancelNotice(activity), 3)
                }
            }
            }
            }
        }
    }
        run {
        if (setupOk) {
            run {
            }
        } else {
        }
    }
    }
    /**
     * Queries details for a single ProductInfo of type "subs". The readiness check at the top has
     * an empty body, so the query is always built. The product list is copied into a second
     * builder, which the queued ClientCallable kind 0 receives.
     */
    fun queryProductDetails(listener: ProductDetailsCallback) {
        val client = billingClient
        if (!client.isReady()) {
        }
        val builder = QueryPurchasesParamsBuilder()
        val productInfo = ProductInfo()
        // The query always holds exactly one ProductInfo, so the empty-list check never throws.
        val list: MutableList<ProductInfo>? = mutableListOf(productInfo)
        if (list.isNullOrEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes: HashSet<String> = HashSet<String>()
        // The type is always "subs", so the set never holds more than one entry and the type check
        // below cannot throw.
        for (product in list) {
            productTypes.add("subs")
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        builder.productList = zzai.zzj(list)
        val paramsBuilder = QueryPurchasesParamsBuilder()
        paramsBuilder.productList = builder.productList
        // The client can disconnect after the check at the top, so readiness is tested again.
        // Every failure here hands the listener an empty list.
        if (!client.isReady()) {
            val a2 = BillingErrors.SERVICE_DISCONNECTED
            client.logger.log(BillingLoggerEvent.create(2, 7, a2))
            listener.onResult(a2, ArrayList<Any>())
        } else if (!client.productDetailsSupported) {
            zzb.zzk("BillingClient", "Querying product details is not supported.")
            val b = BillingErrors.PRODUCT_DETAILS_NOT_SUPPORTED
            client.logger.log(BillingLoggerEvent.create(20, 7, b))
            listener.onResult(b, ArrayList<Any>())
        } else if (client.submitTask(ClientCallable(client, paramsBuilder, listener, 0), 30000, SerialTask(6, client, listener), client.taskHandler()) == null) {
            val stateResult = client.currentStateResult()
            client.logger.log(BillingLoggerEvent.create(25, 7, stateResult))
            listener.onResult(stateResult, ArrayList<Any>())
        }
    }
        // Returns true whenever a query was attempted, even if the failure was reported through
        // the callback. Returns false only when the client is not ready or "bbb" does not report
        // 0.
    fun queryPurchases(client: BillingClientImpl) {
        run {
            val callback = h.PurchasesResultListener(this, 0)
            if (!client.isReady()) {
                val it2 = BillingErrors.SERVICE_DISCONNECTED
                client.logger.log(BillingLoggerEvent.create(2, 9, it2))
                callback.onPurchasesResult(it2, zzai.zzk())
            } else if (TextUtils.isEmpty("subs")) {
                zzb.zzk("BillingClient", "Please provide a valid product type.")
                val it2 = BillingErrors.INVALID_PRODUCT_TYPE
                client.logger.log(BillingLoggerEvent.create(50, 9, it2))
                callback.onPurchasesResult(it2, zzai.zzk())
            } else if (client.submitTask(ClientTask(5, client, callback), 30000, SerialTask(5, client, callback), client.taskHandler()) == null) {
                val it = client.currentStateResult()
                client.logger.log(BillingLoggerEvent.create(25, 9, it))
                callback.onPurchasesResult(it, zzai.zzk())
            }
        }
    }
    /**
     * Posts message 4 to AppHandler.handler after the delay at index retryCount. For example, a
     * count of 0 waits the first delay in the table.
     */
    fun retry(retryCount: Int) {
        run {
            run {
            handlers.AppHandler.handler.sendEmptyMessageDelayed(4, Companion.retryDelaysMs[retryCount].toLong())
        }
        }
    }
}
