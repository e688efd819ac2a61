// Stands in for Play Billing's internal iterables helper zzan.
package com.google.android.gms.internal.play_billing;

public final class zzan {
    public static Object zza(Iterable<?> items, Object defaultValue) {
        return defaultValue;
    }
}
