// Stands in for kotlinx.coroutines' handleCoroutineException, under the shrunk build's name.
package coroutine.launch;

public final class CoroutineLauncher {
    public static void logException(Object context, Throwable throwable) {
    }
}
