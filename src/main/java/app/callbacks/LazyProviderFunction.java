package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.location.MockLocationProvider;

public final class LazyProviderFunction implements Function0<Object> {
    public final int kind;

    public LazyProviderFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 0 passes TRUE to liveData.setValue and returns Unit; any other kind returns a new
        // MockLocationProvider on each call.
        switch (kind) {
            case 0:
                // Throws NullPointerException if instance is null, before liveData is touched.
                SharedStateViewModel.instance.getClass();
                SharedStateViewModel.liveData.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                return new MockLocationProvider();
        }
    }
}
