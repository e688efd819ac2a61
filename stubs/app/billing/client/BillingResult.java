// Stands in for Play Billing's BillingResult, under the shrunk build's name.
package app.billing.client;

public class BillingResult {
}
