/*
 * Guards a delegate continuation through a CAS handshake on one volatile field. If resumeWith runs
 * first, its value is stored for awaitResult to return or throw. If awaitResult runs first, it
 * marks the field suspended and the later resume forwards to the delegate.
 */
package coroutine.context;

import continuations.CoroutineStackFrame;
import core.Failure;
import coroutine.intrinsics.CoroutineSingletons;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Wraps a continuation so that it is resumed at most once; a second resumption throws
 * {@link IllegalStateException}.
 */
public final class SafeContinuation implements Continuation2, CoroutineStackFrame {
    private volatile Object result;

    public final Continuation2 delegate;

    public SafeContinuation(Continuation2 delegate) {
        this.delegate = delegate;
        this.result = CoroutineSingletons.UNDECIDED;
    }

    /**
     * newUpdater needs a volatile Object field named exactly result; renaming or retyping that
     * field fails when the class loads.
     */
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

    public Object awaitResult() {
        Object result = this.result;
        if (result == CoroutineSingletons.UNDECIDED) {
            if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.UNDECIDED, CoroutineSingletons.COROUTINE_SUSPENDED)) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            } else {
                // Resumed concurrently -- read the stored result
                result = this.result; // update result
            }
        }
        if (result == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED; // already called continuation, indicate COROUTINE_SUSPENDED upstream
        }
        // A stored Failure is thrown to the awaiting caller instead of being returned.
        if (result instanceof Failure) {
            throw sneakyRethrow(((Failure) result).exception);
        }
        return result; // either COROUTINE_SUSPENDED or data
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        Continuation2 delegate = this.delegate;
        if (delegate instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) delegate;
        } else {
            return null;
        }
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        while (true) { // lock-free loop
            Object cur = this.result; // atomic read
            if (cur == CoroutineSingletons.UNDECIDED) {
                // Resume before await: the value is kept, awaitResult hands it to the caller, and
                // the delegate is never called.
                if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.UNDECIDED, result)) return;
            } else if (cur == CoroutineSingletons.COROUTINE_SUSPENDED) {
                // Await already returned suspended, so the field moves to RESUMED and the value
                // goes to the delegate; a failed CAS retries the loop.
                if (RESULT_UPDATER.compareAndSet(this, CoroutineSingletons.COROUTINE_SUSPENDED, CoroutineSingletons.RESUMED)) {
                    delegate.resumeWith(result);
                    return;
                }
            } else {
                throw new IllegalStateException("Already resumed");
            }
        }
    }

    @Override
    public String toString() {
        return "SafeContinuation for " + delegate;
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, propagate without a throws
     * clause; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
