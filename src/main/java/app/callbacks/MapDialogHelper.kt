/*
 * Builds the title, positive and negative labels from fragment string resources. It passes them,
 * together with the items and the scope's b member, to the f of the scope's a member. The two
 * methods differ only in the title, the boolean given to f, and the achievement logged for the
 * forward dialog.
 */
package app.callbacks

import app.startup.AchievementLogger
import maphelper.PermissionScope
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.MapFragment

class MapDialogHelper(val fragment: MapFragment) {

    fun showSelectionDialog(scope: PermissionScope, items: List<Any>) {
        // Fragment.getString needs an attached context and throws otherwise, so call these only
        // while the fragment is attached.
        val titleRes = fragment.getString(R.string.map_fragment_selection_title_one)
        val subtitleRes = fragment.getString(R.string.ok)
        val negativeRes = fragment.getString(R.string.cancel)
        val handler = scope.a
        val factory = scope.b
        handler.f(factory, true, items, titleRes, subtitleRes, negativeRes)
    }

    fun showForwardDialog(scope: PermissionScope, items: ArrayList<Any>) {
        AchievementLogger.logUnlockAchievement("1.FiLoPmsForward")
        val titleRes = fragment.getString(R.string.forward_popup_title)
        val subtitleRes = fragment.getString(R.string.ok)
        val negativeRes = fragment.getString(R.string.cancel)
        val handler = scope.a
        val factory = scope.b
        handler.f(factory, false, items, titleRes, subtitleRes, negativeRes)
    }
}
