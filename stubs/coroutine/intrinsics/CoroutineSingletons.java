// Stands in for kotlin.coroutines.intrinsics.CoroutineSingletons, under the shrunk build's name.
package coroutine.intrinsics;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED, UNDECIDED, RESUMED
}
