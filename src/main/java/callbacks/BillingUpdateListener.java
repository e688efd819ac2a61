package callbacks;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import app.callbacks.DispatchRunnable;
import app.callbacks.LaunchTask;
import app.callbacks.VipFragmentRefreshCoroutine;
import app.callbacks.VipFragmentReloadCoroutine;
import app.callbacks.VipFragmentStateCoroutine;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Receives the VIP subscription's product details for the VIP screen. kind 0 is the screen's
 * registered listener, kind 1 a query the screen starts itself; they differ only in the coroutine
 * that shows a failed query. The work runs on the main thread in this order: the offers' prices,
 * then the plan choice, then the status refresh.
 */
public class BillingUpdateListener implements ProductDetailsResponseListener {
    public final VIPFragment fragment;
    public final int kind;
    /** Refreshes the screen's VIP status; BillingManager runs it with its other callbacks. */
    public final LaunchTask task;

    public BillingUpdateListener(VIPFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
        this.task = new LaunchTask(fragment, 0);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);
        // A failed or empty answer offers nothing to buy, so the purchase-failed dialog is shown.
        if (billingResult.getResponseCode() != 0 || productDetailsList.isEmpty()) {
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    kind == 0 ? new VipFragmentRefreshCoroutine(fragment, null) : new VipFragmentReloadCoroutine(fragment, null));
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        for (ProductDetails details : productDetailsList) {
            handler.post(() -> fragment.setProductDetails(details));
            List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
            if (offers == null) continue;
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                // A monthly base plan without a trial has only its price to show (code 0); every
                // other offer goes through code 1, which needs a trial phase and a base phase.
                if (phases.size() == 1 && "P1M".equals(phases.get(0).getBillingPeriod())) {
                    handler.post(new DispatchRunnable(0, fragment, phases.get(0)));
                } else {
                    handler.post(new DispatchRunnable(1, fragment, offer));
                }
            }
        }
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new VipFragmentStateCoroutine(fragment, null));
        task.launch();
    }
}
