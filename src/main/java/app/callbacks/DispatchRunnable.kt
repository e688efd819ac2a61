/*
 * Applies billing price data to a VIPFragment's views, choosing what to do by an integer code.
 * Code 0 copies one phase's formatted price into the monthly fee label. Code 1 scans a
 * subscription offer's pricing phases and keeps one phase with recurrence mode 1 and one with mode
 * 2. The billing period of the mode-1 phase then routes the offer to the month or the year fields.
 * For either product it stores the offer id, the mode-2 phase's period, a day count and a retain
 * message on the fragment.
 */
package app.callbacks

import app.startup.AchievementLogger
import com.android.billingclient.api.ProductDetails.PricingPhase as PricePhase
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as SubscriptionOffer

import top.draverex.fakegps.App
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.VIPFragment

// The phase's price and currency under the names the code below reads.
private val PricePhase.priceMicros get() = priceAmountMicros
private val PricePhase.currencyCode get() = priceCurrencyCode

/**
 * Nothing is checked before the casts in run, so the caller must pair each code with a VIPFragment
 * target and the matching payload type, or a ClassCastException is thrown.
 */
class DispatchRunnable(@JvmField val code: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    override fun run() {
        // Codes other than 0 and 1 do nothing.
        when (code) {
            // Code 0 expects a single PricingPhase as payload.
            0 -> with(target as VIPFragment) {
                vipMonthlyFee.text = (payload as PricePhase).formattedPrice
            }

            1 -> with(target as VIPFragment) {
                (payload as SubscriptionOffer).also {
                    // A fragment with no context returns here before any view or field is changed.
                    val context = this.context ?: return
                    var iy: PricePhase? = null
                    var im: PricePhase? = null
                    // A later phase with the same mode overwrites an earlier one, and phases in
                    // other modes are ignored.
                    for (x in it.pricingPhases.pricingPhaseList) {
                        when (x.recurrenceMode) {
                            1 -> im = x
                            2 -> iy = x
                        }
                    }
                    val monthly = im
                    val yearly = iy
                    // An offer that lacks either mode leaves the fragment unchanged.
                    if (monthly == null || yearly == null) return
                    // Only periods "P1M" and "P1Y" on the mode-1 phase are handled. Any other
                    // period does nothing.
                    if (monthly.billingPeriod == "P1M") {
                        productMonthId = it.offerId
                        // The stored period comes from the mode-2 phase, which is the one whose
                        // zero price is tested below.
                        monthlyPeriod = yearly.billingPeriod
                        // "P1W" and "P1M" do not end in D, so they fall through to the fixed-count
                        // branches. The text between P, W and D must be digits, or toInt throws.
                        if (monthlyPeriod!!.startsWith("P") && monthlyPeriod!!.endsWith("D")) {
                            // period such as "P3D" or "P1W2D", counted in days
                            val k =
                                if (monthlyPeriod!!.contains("W"))
                                    // For "P1W2D", indexOf("W") is 2, so "1"*7 plus "2" gives 9
                                    // days. For "P3D", the else branch gives 3.
                                    monthlyPeriod!!.substring(1, monthlyPeriod!!.indexOf("W")).toInt() * 7 + monthlyPeriod!!.substring(monthlyPeriod!!.indexOf("W") + 1, monthlyPeriod!!.length - 1).toInt()
                                else
                                    monthlyPeriod!!.substring(1, monthlyPeriod!!.length - 1).toInt()
                            // A zero-priced mode-2 phase shows the mode-1 price and records the
                            // day count. Otherwise the mode-2 price is shown and no retain count
                            // is set.
                            if (yearly.priceMicros == 0L) {
                                vipMonthlyFee.text = monthly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                                monthlyRetainCount = k
                                // The retain message is stored as the button's tag only while
                                // App.vipExpired is false.
                                if (!App.vipExpired) {
                                    buyMonthly.tag = context.getString(R.string.retain_message_month, k, monthly.formattedPrice)
                                }
                            } else {
                                vipMonthlyFee.text = yearly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                            }
                        } else if (monthlyPeriod == "P1W") {
                            if (yearly.priceMicros == 0L) {
                                vipMonthlyFee.text = monthly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                                monthlyRetainCount = 7
                                if (!App.vipExpired) {
                                    buyMonthly.tag = context.getString(R.string.retain_message_month, 7, monthly.formattedPrice)
                                }
                            } else {
                                vipMonthlyFee.text = yearly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                            }
                        } else if (monthlyPeriod == "P1M") {
                            if (yearly.priceMicros == 0L) {
                                vipMonthlyFee.text = monthly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                                monthlyRetainCount = 30
                                if (!App.vipExpired) {
                                    buyMonthly.tag = context.getString(R.string.retain_message_month, 30, monthly.formattedPrice)
                                }
                            } else {
                                vipMonthlyFee.text = yearly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                            }
                        }
                    } else if (monthly.billingPeriod == "P1Y") {
                        productYearId = it.offerId
                        yearlyPeriod = yearly.billingPeriod
                        // Micros divided by 12,000,000 give the price per month: 59,990,000 micros
                        // gives 4.999…, which formats to "5.00". String.format uses the default
                        // locale, so the decimal separator can differ.
                        val monthlyCheap = String.format("%.2f", monthly.priceMicros / 12000000f)
                        offer = context.getString(R.string.cheap_message, monthly.currencyCode, monthlyCheap)
                        vipYearTips.text = offer
                        // The price is logged only while App.debugMode is false. Setting it to
                        // true keeps later runs from logging again.
                        if (!App.debugMode) {
                            AchievementLogger.log("6.price=${monthly.formattedPrice}, ${monthly.currencyCode}")
                            App.debugMode = true
                        }

                        // Day counting here works as in the month branch, but reads yearlyPeriod.
                        if (yearlyPeriod!!.startsWith("P") && yearlyPeriod!!.endsWith("D")) {
                            // period such as "P3D" or "P1W2D", counted in days
                            val k =
                                if (yearlyPeriod!!.contains("W"))
                                    yearlyPeriod!!.substring(1, yearlyPeriod!!.indexOf("W")).toInt() * 7 + yearlyPeriod!!.substring(yearlyPeriod!!.indexOf("W") + 1, yearlyPeriod!!.length - 1).toInt()
                                else
                                    yearlyPeriod!!.substring(1, yearlyPeriod!!.length - 1).toInt()
                            if (yearly.priceMicros == 0L) {
                                // In the year product, monthly is the mode-1 phase, so its price
                                // is the full yearly price shown after the free lead-in.
                                vipYearlyFee.text = monthly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                                yearlyRetainCount = k
                                if (!App.vipExpired) {
                                    buyYearly.tag = context.getString(R.string.retain_message_year, k, monthly.formattedPrice)
                                }
                            } else {
                                vipYearlyFee.text = yearly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                            }
                        } else if (yearlyPeriod == "P1W") {
                            if (yearly.priceMicros == 0L) {
                                vipYearlyFee.text = monthly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                                yearlyRetainCount = 7
                                if (!App.vipExpired) {
                                    buyYearly.tag = context.getString(R.string.retain_message_year, 7, monthly.formattedPrice)
                                }
                            } else {
                                vipYearlyFee.text = yearly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                            }
                        } else if (yearlyPeriod == "P1M") {
                            if (yearly.priceMicros == 0L) {
                                vipYearlyFee.text = monthly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                                yearlyRetainCount = 30
                                if (!App.vipExpired) {
                                    buyYearly.tag = context.getString(R.string.retain_message_year, 30, monthly.formattedPrice)
                                }
                            } else {
                                vipYearlyFee.text = yearly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                            }
                        }
                    }
                }
            }
        }
    }
}
