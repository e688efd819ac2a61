package androidx.fragment.app;

/** A string the build kept out of the code; read from the setting of the same name, unset by default. */
public final class o_2 {
    public static String a() {
        return System.getProperty("androidx.fragment.app.o_2");
    }
}
