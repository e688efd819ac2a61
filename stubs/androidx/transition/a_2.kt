// Stands in for a shrunk multi-purpose callback (kind 4 stores a fetched config and returns its task).
package androidx.transition

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task

class a_2(val kind: Int, val first: Any?, val second: Any?) : SuccessContinuation<Any?, Any?> {
    fun b(result: h.BillingResult) {}
    override fun then(value: Any?): Task<Any?> = com.google.android.gms.tasks.Tasks.forResult(null)
}
