// Stands in for Play Billing's internal logging/bundle helper zzb.
package com.google.android.gms.internal.play_billing;

public final class zzb {
    public static void zzk(String tag, String message) {
    }
    public static void zzl(String tag, String message, Throwable e) {
    }
    public static int zzb(android.os.Bundle bundle, String tag) {
        return 0;
    }
    public static String zzg(android.os.Bundle bundle, String tag) {
        return null;
    }
}
