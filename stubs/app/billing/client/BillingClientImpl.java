// Stands in for Play Billing's BillingClientImpl (logger and broadcast manager), under the shrunk build's name.
package app.billing.client;

import app.async.BootDao;

import java.util.List;

public class BillingClientImpl {
    public BootDao bootDao;
    public BroadcastManager broadcastManager;

    public static class BroadcastManager {
        public PurchasesListener listener;
    }

    public interface PurchasesListener {
        void onPurchasesUpdated(BillingResult result, List purchases);
    }
}
