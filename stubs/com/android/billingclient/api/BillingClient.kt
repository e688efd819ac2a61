// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), which no Maven registry here serves.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject

/**
 * A billing client without Play: it serves the products of the catalogue file billing-catalogue.json
 * (a class path resource) and answers every purchase with USER_CANCELED. Only a test's own call to
 * setTestPurchase makes purchases and the purchase query return that purchase. Answers come on the
 * main thread, as Play's client gives them.
 */
class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    private val handler = Handler(Looper.getMainLooper())
    private var ready = false

    class Builder(context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Pending purchases need no switch in this stub, so the call changes nothing.
         */
        fun enablePendingPurchases() = this
        /**
         * A builder with no listener still builds here, where Play's builder throws;
         * launchBillingFlow's answers then reach no one.
         */
        fun build() = BillingClient(listener)
    }

    fun isReady() = ready

    fun startConnection(listener: BillingClientStateListener) {
        handler.post {
            ready = true
            listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
        }
    }

    /**
     * Support comes from the fixed FEATURES set, not from asking Play.
     */
    fun isFeatureSupported(feature: String): BillingResult =
        if (feature in FEATURES) BillingResult(BillingResponseCode.OK, "")
        else BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature $feature is not supported.")

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!ready) return listener.onProductDetailsResponse(disconnected(), ArrayList())
        val ids = params.productList.map { it.productId to it.productType }
        val found = catalogue().filter { (it.productId to it.productType) in ids }
        handler.post { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK, ""), found) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (!ready) return listener.onQueryPurchasesResponse(disconnected(), ArrayList())
        val owned = listOfNotNull(testPurchase).filter { JSONObject(it.originalJson).optString("productType", ProductType.SUBS) == params.productType }
        handler.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK, ""), owned) }
    }

    /** Opens no purchase screen: the answer goes to the purchases listener. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!ready) return disconnected().also { r -> handler.post { listener?.onPurchasesUpdated(r, null) } }
        val purchase = testPurchase
        handler.post {
            if (purchase == null) listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null)
            else listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK, ""), mutableListOf(purchase))
        }
        return BillingResult(BillingResponseCode.OK, "")
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        if (!ready) return listener.onAcknowledgePurchaseResponse(disconnected())
        val purchase = testPurchase
        // Only the token of testPurchase counts as owned. An acknowledged purchase is replaced by
        // one whose JSON holds acknowledged true, so later queries see it as acknowledged.
        val result = if (purchase == null || purchase.purchaseToken != params.purchaseToken) {
            BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.")
        } else {
            testPurchase = Purchase(JSONObject(purchase.originalJson).put("acknowledged", true).toString(), purchase.signature)
            BillingResult(BillingResponseCode.OK, "")
        }
        handler.post { listener.onAcknowledgePurchaseResponse(result) }
    }

    private fun disconnected() = BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.")

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val FEATURE_NOT_SUPPORTED = -2
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val SUBS = "subs"
    }

    companion object {
        private val FEATURES = setOf("subscriptions", "subscriptionsUpdate", "priceChangeConfirmation", "bbb", "fff")

        /** The purchase the client hands out; null (the default) means the user buys nothing. */
        @JvmStatic
        var testPurchase: Purchase? = null

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        /** The products of billing-catalogue.json, read on each query. */
        private fun catalogue(): List<ProductDetails> {
            // The catalogue must be on the class path, since a missing resource throws at the !!
            // on every query.
            val text = BillingClient::class.java.getResourceAsStream("/billing-catalogue.json")!!.bufferedReader().use { it.readText() }
            val array = JSONArray(text)
            return List(array.length()) { ProductDetails(array.getJSONObject(it).toString()) }
        }
    }
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var productId = ""
            private var productType = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productList: List<Product> = emptyList()
        fun setProductList(productList: List<Product>) = apply { this.productList = productList }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var productType = ""
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String?) {
        class Builder {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }
            fun build() = ProductDetailsParams(productDetails!!, offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list: List<ProductDetailsParams> = emptyList()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
