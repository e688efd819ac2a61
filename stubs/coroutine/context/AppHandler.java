// Stands in for the Kotlin runtime's CoroutineContext.Key, under the shrunk build's name.
package coroutine.context;

public interface AppHandler {
}
