// Stands in for kotlin.coroutines.jvm.internal.CoroutineStackFrame, under the shrunk build's name.
package continuations;

public interface CoroutineStackFrame {
    CoroutineStackFrame getCallerFrame();
}
