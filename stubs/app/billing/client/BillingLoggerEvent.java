// Stands in for Play Billing's logged billing event factory, under the shrunk build's name.
package app.billing.client;

public final class BillingLoggerEvent {
    public static Object create(int reason, int operation, BillingResult result) {
        return null;
    }
}
