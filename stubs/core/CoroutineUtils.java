// Stands in for the Kotlin runtime's ResultKt (throwOnFailure), under the shrunk build's name.
package core;

public final class CoroutineUtils {
    public static void throwOnFailure(Object result) {
    }
}
