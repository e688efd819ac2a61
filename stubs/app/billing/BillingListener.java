// Stands in for Play Billing's PurchasesResponseListener, under the shrunk build's name.
package app.billing;

import app.billing.client.BillingResult;

public interface BillingListener {
    void onResult(BillingResult result, Object purchases);
}
