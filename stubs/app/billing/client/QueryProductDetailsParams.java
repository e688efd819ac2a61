// Stands in for Play Billing's ProductDetailsResponseListener, under the shrunk build's name.
package app.billing.client;

import java.util.List;

public interface QueryProductDetailsParams {
    void queryProductDetails(BillingResult result, List details);
}
