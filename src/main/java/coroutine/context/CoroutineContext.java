/*
 * Context keyed by AppHandler that supports fold, single-key lookup, key removal and merging.
 */
package coroutine.context;

import functions.Function2;

public interface CoroutineContext {
    Object fold(Object initial, Function2 operation);
    ContextElement get(AppHandler key);
    CoroutineContext minusKey(AppHandler key);
    CoroutineContext plus(CoroutineContext context);
}
