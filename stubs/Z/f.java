// Stands in for Play Core's logging helper, under the shrunk build's name.
package Z;

public final class f {
    public static void e(String tag, String message) {
    }
}
