package billing;

import callbacks.BillingUpdateListener;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * The VIP screen's product-details listener for the queries it starts itself (kind 1).
 */
public final class BillingQueryTask extends BillingUpdateListener {
    public BillingQueryTask(VIPFragment fragment, int kind) {
        super(fragment, kind);
    }
}
