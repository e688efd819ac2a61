// Stand-in for Google Play Billing's ProductDetails and Purchase (com.android.billingclient:billing), which no Maven registry here serves.
package com.android.billingclient.api

import org.json.JSONObject

/** A product as the catalogue describes it, read from its JSON form. */
class ProductDetails(jsonString: String) {
    private val json = JSONObject(jsonString)
    val productId: String = json.getString("productId")
    val productType: String = json.getString("type")
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? =
        json.optJSONArray("subscriptionOfferDetails")?.let { a -> List(a.length()) { SubscriptionOfferDetails(a.getJSONObject(it)) } }

    /** One offer of a base plan: its token buys it, its phases say what it costs and for how long. */
    class SubscriptionOfferDetails(json: JSONObject) {
        val basePlanId: String = json.getString("basePlanId")
        val offerId: String? = if (json.has("offerId")) json.getString("offerId") else null
        val offerToken: String = json.getString("offerToken")
        val pricingPhases = PricingPhases(json.getJSONArray("pricingPhases").let { a -> List(a.length()) { PricingPhase(a.getJSONObject(it)) } })
    }

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(json: JSONObject) {
        val formattedPrice: String = json.getString("formattedPrice")
        val priceAmountMicros: Long = json.getLong("priceAmountMicros")
        val priceCurrencyCode: String = json.getString("priceCurrencyCode")
        val billingPeriod: String = json.getString("billingPeriod")
        val billingCycleCount: Int = json.optInt("billingCycleCount")
        /** 1 infinite recurring, 2 finite recurring, 3 non recurring. */
        val recurrenceMode: Int = json.getInt("recurrenceMode")
    }
}

/** A purchase in the JSON form the billing service hands out. */
class Purchase(val originalJson: String, val signature: String) {
    val purchaseToken: String = JSONObject(originalJson).optString("purchaseToken")
    val isAcknowledged: Boolean get() = JSONObject(originalJson).optBoolean("acknowledged", true)
}
