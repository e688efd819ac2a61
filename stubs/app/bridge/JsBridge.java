// Stands in for the Open Measurement SDK's JavaScript bridge, under the shrunk build's name.
package app.bridge;

public final class JsBridge {
    public static void callMethod(Object target, String method, Object... args) {
    }
}
