/*
 * Routes PermissionX's explain-reason and forward-to-settings callbacks to MapDialogHelper for the
 * map screen, wrapping each PermissionX scope in PermissionScope.
 */
package app.callbacks

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import maphelper.PermissionScope
import top.draverex.fakegps.fragment.MapFragment

/** The start button's permission request shows its explain and forward dialogs through MapDialogHelper. */
class ClickHandler(private val fragment: MapFragment) : ExplainReasonCallback, ForwardToSettingsCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        MapDialogHelper(fragment).showSelectionDialog(PermissionScope(scope), deniedList)
    }

    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        // The denied permissions are copied into an ArrayList<Any>, the list type
        // showForwardDialog takes, and each callback builds a new helper for the fragment.
        MapDialogHelper(fragment).showForwardDialog(PermissionScope(scope), ArrayList<Any>(deniedList))
    }
}
