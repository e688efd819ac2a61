// Stands in for kotlinx.coroutines' EmptyCoroutineContext (used as an exception-handler context), under the shrunk build's name.
package coroutine.context;

public final class CoroutineContexts {
    public static Object exceptionHandler;
}
