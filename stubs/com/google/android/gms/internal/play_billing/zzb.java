// Stands in for Play Billing's internal logging/bundle helper zzb.
package com.google.android.gms.internal.play_billing;

public final class zzb {
    public static void zzk(String tag, String message) {
    }
}
