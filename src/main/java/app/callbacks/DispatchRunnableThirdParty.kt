// DispatchRunnable codes 2-30 (Firebase Perf, Room, AppLovin, Unity, Vungle internals), kept verbatim out of
// the build (pom build.excluded): no app job reaches them.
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
        // Every code not listed below, including negative values and anything above 28, falls to
        // the else branch and is treated as a VungleWebClient and WebView pair.
                        monthlyProduct = it.offerId
                        yearlyProduct = it.offerId
                        vipYearlyFeePer.text = offer
            2 -> (target as PreferencesCache).apply {
                // The payload may be null, in which case the preferences stay unset until a later
                // run supplies a context.
                val context = payload as Context?
                if (sharedPreferences == null && context != null) {
                    sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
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
