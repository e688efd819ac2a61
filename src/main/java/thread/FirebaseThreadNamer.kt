package thread

import android.os.Looper

// Kinds 0 and 1 test the current thread's name against a Firebase pool name; any other kind tests for a non-main thread.
internal class FirebaseThreadNamer(private val kind: Int, private val receiver: Any) : () -> Any
{
    override fun invoke(): Any
    {
        // kind is fixed at construction, so each instance always runs the same check.
        when (this.kind)
        {
            0 ->
            {
                val name = Thread.currentThread().name;
                return name.startsWith("Firebase Background Thread #");
            }
            1 ->
            {
                val name = Thread.currentThread().name;
                return name.startsWith("Firebase Blocking Thread #");
            }
            else ->
            {
                // Returns true on any thread other than the main looper's, boxed as Any.
                return !Looper.getMainLooper().isCurrentThread
            }
        }
    }
}
