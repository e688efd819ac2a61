package app.callbacks;

import core.Unit;
import functions.Function0;
import app.location.MockLocationController;

public final class LazyProviderFunction implements Function0 {
    public final int kind;

    public LazyProviderFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 passes TRUE to liveData.k and returns Unit; any other kind returns a new
        // MockLocationController on each call.
        switch (kind) {
            case 0:
                // Throws NullPointerException if instance is null, before liveData is touched.
                SharedStateViewModel.instance.getClass();
                SharedStateViewModel.liveData.k(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                return new MockLocationController();
        }
    }
}
