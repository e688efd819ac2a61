package androidx.fragment.app;

/** A string the build kept out of the code (the purchase server's base address); read from the setting fakegps.purchase.server, unset by default. */
public final class s_2 {
    public static String a() {
        return System.getProperty("fakegps.purchase.server");
    }
}
