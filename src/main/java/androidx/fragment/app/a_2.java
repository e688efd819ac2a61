package androidx.fragment.app;

/** A string the build kept out of the code; read from the setting of the same name, unset by default (then empty, a name no setting has). */
public final class a_2 {
    public static String a() {
        return System.getProperty("androidx.fragment.app.a_2", "");
    }
}
