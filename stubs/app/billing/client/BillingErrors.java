// Stands in for Play Billing's zzcj result constants, under the shrunk build's name.
package app.billing.client;

public final class BillingErrors {
    public static BillingResult ERROR;
}
