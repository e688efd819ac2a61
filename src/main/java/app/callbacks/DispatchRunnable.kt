package app.callbacks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.lifecycle.DispatchQueue
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.TransactionExecutor

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.adview.a_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.nativeAd.b_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.google.firebase.perf.metrics.AppStartTrace
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.VungleError
import com.vungle.ads.internal.BannerAdImpl
import com.vungle.ads.internal.`BannerAdImpl$adPlayCallback$1`
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.VungleInternal
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.network.TpatSender
import com.vungle.ads.internal.platform.AndroidPlatform
import com.vungle.ads.internal.session.UnclosedAdDetector
import com.vungle.ads.internal.ui.VungleWebClient

import billing.PricePhase
import billing.SubscriptionOffer
import bidding.BidTokenData
import delivery.Message
import delivery.Receiver
import dispatch.EventHandler
import events.Event
import logging.Logger
import perf.PreferencesCache
import perfmetrics.PerfMetric
import perfmetrics.PerfMetricBuilder
import perfmetrics.PerfProcessState

import top.draverex.fakegps.App
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.VIPFragment

/**
 * Runnable that selects its action by code and casts target and payload to the types that code
 * expects. A pair that does not match the code fails with ClassCastException when run, not when
 * built.
 */
class DispatchRunnable(@JvmField val code: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    override fun run() {
        // Every code not listed below, including negative values and anything above 28, falls to
        // the else branch and is treated as a VungleWebClient and WebView pair.
        when (code) {
            0 -> with(target as VIPFragment) {
                vipMonthlyFee.text = (payload as PricePhase).formattedPrice
            }

            1 -> with(target as VIPFragment) {
                (payload as SubscriptionOffer).also {
                    // A fragment with no context gets no price update at all.
                    val context = this.context ?: return
                    var iy: PricePhase? = null
                    var im: PricePhase? = null
                    // The last phase with recurrenceMode 1 ends up in im and the last with mode 2
                    // in iy. Phases with other modes are ignored.
                    for (x in it.pricingPhases.pricingPhaseList) {
                        when (x.recurrenceMode) {
                            1 -> im = x
                            2 -> iy = x
                        }
                    }
                    val monthly = im
                    val yearly = iy
                    // Both phases are required; an offer missing either one changes nothing on
                    // screen.
                    if (monthly == null || yearly == null) return
                    if (monthly.billingPeriod == "P1M") {
                        monthlyProduct = it.offerId
                        monthlyPeriod = yearly.billingPeriod
                        // Only digits may sit between P and D, optionally split by a single W. Any
                        // other unit letter makes toInt throw NumberFormatException.
                        if (monthlyPeriod!!.startsWith("P") && monthlyPeriod!!.endsWith("D")) {
                            // period such as "P3D" or "P1W2D", counted in days
                            val k =
                                if (monthlyPeriod!!.contains("W"))
                                    // Weeks and days are summed, so "P1W2D" gives 1 * 7 + 2 = 9.
                                    monthlyPeriod!!.substring(1, monthlyPeriod!!.indexOf("W")).toInt() * 7 + monthlyPeriod!!.substring(monthlyPeriod!!.indexOf("W") + 1, monthlyPeriod!!.length - 1).toInt()
                                else
                                    monthlyPeriod!!.substring(1, monthlyPeriod!!.length - 1).toInt()
                            // A zero-price phase shows the monthly price and records the day
                            // count. The retain message tag is set only while App.vipExpired is
                            // false.
                            if (yearly.priceMicros == 0L) {
                                vipMonthlyFee.text = monthly.formattedPrice
                                buy.text = buildTitle(R.string.pay_method_google)
                                monthlyRetainCount = k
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
                        yearlyProduct = it.offerId
                        yearlyPeriod = yearly.billingPeriod
                        // Divides micros by 1,000,000 to get currency units and by 12 to get
                        // months. For example, 35,880,000 micros gives 2.99. String.format uses
                        // the default locale, so the decimal separator can be a comma.
                        val monthlyCheap = String.format("%.2f", monthly.priceMicros / 12000000f)
                        offer = context.getString(R.string.cheap_message, monthly.currencyCode, monthlyCheap)
                        vipYearlyFeePer.text = offer
                        // The price is logged only while App.debugMode is false. Setting the flag
                        // afterwards stops later offers from logging again.
                        if (!App.debugMode) {
                            Logger.log("6.price=${monthly.formattedPrice}, ${monthly.currencyCode}")
                            App.debugMode = true
                        }

                        if (yearlyPeriod!!.startsWith("P") && yearlyPeriod!!.endsWith("D")) {
                            // period such as "P3D" or "P1W2D", counted in days
                            val k =
                                if (yearlyPeriod!!.contains("W"))
                                    // Weeks and days are summed, so "P1W2D" gives 1 * 7 + 2 = 9.
                                    yearlyPeriod!!.substring(1, yearlyPeriod!!.indexOf("W")).toInt() * 7 + yearlyPeriod!!.substring(yearlyPeriod!!.indexOf("W") + 1, yearlyPeriod!!.length - 1).toInt()
                                else
                                    yearlyPeriod!!.substring(1, yearlyPeriod!!.length - 1).toInt()
                            // Same rules as the monthly branch, but the results go into the yearly
                            // fields and buyYearly's tag.
                            if (yearly.priceMicros == 0L) {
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

            2 -> (target as PreferencesCache).apply {
                // The payload may be null, in which case the preferences stay unset until a later
                // run supplies a context.
                val context = payload as Context?
                if (sharedPreferences == null && context != null) {
                    sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }

            // Builds the metric from the payload builder and passes it on with the
            // FOREGROUND_BACKGROUND state.
            3 -> (target as AppStartTrace).b.c((payload as PerfMetricBuilder).build() as PerfMetric, PerfProcessState.FOREGROUND_BACKGROUND)
            4 -> (target as EventHandler).onEvent(payload as Event)
            5 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(payload as Typeface)
            6 -> {
                target as DispatchQueue
                payload as Runnable
                // this path always ends in a NullPointerException
                throw NullPointerException()
            }
            7 -> {
                target as MultiInstanceInvalidationClient
                payload as Array<String>
                // this path always ends in a NullPointerException
                throw NullPointerException()
            }
            8 -> {
                val command = target as Runnable
                val executor = payload as TransactionExecutor
                // The finally block makes sure executor.a() runs even when the command throws. The
                // exception still propagates to the caller of run.
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }

            // The message's first and second values are passed as two separate arguments.
            9 -> (target as Receiver).deliver((payload as Message).first, (payload as Message).second)
            10 -> AppLovinFullscreenActivity.b(target as AppLovinFullscreenActivity, payload as Long)
            11 -> a_2.a(target as a_2, payload as MotionEvent)
            12 -> a_2.t(target as a_2, payload as WebView)
            13 -> a_2.n(target as a_2, payload as AppLovinAd)
            14 -> b_2.e(target as b_2, payload as AppLovinNativeAdImpl)
            15 -> ImageViewUtils.b(target as ImageView, payload as Bitmap)
            16 -> AppLovinAdapterAdViewListener.a(target as AppLovinAdapterAdViewListener, payload as AppLovinAd)
            17 -> UnityAdsImplementation.a(target as IUnityAdsLoadListener, payload as String)
            18 -> BiddingBaseManager.a(target as BiddingBaseManager, payload as BiddingSignals)
            19 -> BiddingBaseManager.b(target as BiddingBaseManager, payload as String)
            20 -> ShowOperationState.b(target as ShowOperationState, payload as String)
            21 -> ShowOperationState.d(target as ShowOperationState, payload as UnityAds.UnityAdsShowCompletionState)
            22 -> `BannerAdImpl$adPlayCallback$1`.e(target as BannerAdImpl, payload as VungleError)
            23 -> VungleInitializer.c(target as VungleInitializer, payload as VungleError)
            24 -> VungleInternal.a(target as BidTokenCallback, payload as BidTokenData)
            25 -> `DefaultAdLoader$fetchAdMetadata$1`.a(target as DefaultAdLoader, payload as Throwable)
            26 -> TpatSender.a(target as TpatSender, payload as String)
            27 -> AndroidPlatform.a(target as AndroidPlatform, payload as Consumer<*>)
            28 -> UnclosedAdDetector.c(target as UnclosedAdDetector, payload as String)
            else -> VungleWebClient.a(target as VungleWebClient, payload as WebView)
        }
    }
}
