// Stands in for Play Billing's internal immutable list zzai.
package com.google.android.gms.internal.play_billing;

public class zzai {
    public static Object zzj(java.util.List<?> list) {
        return list;
    }
    public static zzai zzk() {
        return null;
    }
}
