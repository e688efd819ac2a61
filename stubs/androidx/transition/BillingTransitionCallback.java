// Stands in for Play Billing's acknowledge-purchase response listener, under the shrunk build's name.
package androidx.transition;

import app.billing.client.BillingResult;

public interface BillingTransitionCallback {
    void handle(BillingResult result);
}
