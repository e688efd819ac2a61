/*
 * Continuation contract: it reports its coroutine context and accepts resumption results.
 */
package coroutine.context;

public interface Continuation2 {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
