package maphelper

import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

/**
 * The scope PermissionX hands to an explain (ExplainScope) or forward-to-settings (ForwardScope)
 * callback, as MapDialogHelper uses it: b is the scope, and a shows its dialog through f.
 */
class PermissionScope(@JvmField val b: Any) {
    @JvmField val a: PermissionScope = this

    /** showReason true: the explain dialog of scope; false: the dialog sending to the settings. */
    fun f(scope: Any, showReason: Boolean, items: List<Any>, message: String, positive: String, negative: String) {
        val permissions = items.map { it as String }
        if (showReason) {
            (scope as ExplainScope).showRequestReasonDialog(permissions, message, positive, negative)
        } else {
            (scope as ForwardScope).showForwardToSettingsDialog(permissions, message, positive, negative)
        }
    }
}
