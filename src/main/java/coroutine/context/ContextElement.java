/*
 * A CoroutineContext entry that reports its own AppHandler key.
 */
package coroutine.context;

public interface ContextElement extends CoroutineContext {
    AppHandler getKey();
}
