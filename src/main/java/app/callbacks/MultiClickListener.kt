/*
 * Handles several buttons through one click listener, chosen by kind. Kind 0 turns the map's
 * joystick overlay on or off, kind 1 steps the overlay service's mode icon through three images,
 * and higher kinds close the VIP dialog and click its buy button. The VIPFragment constructor adds
 * 2 to its kind, so those listeners always land in the default branch.
 */
package app.callbacks

import android.content.Intent
import android.view.View

import app.startup.AchievementLogger
import app.startup.AppGlobals
import overlay.WindowPermissionHelper

import top.draverex.fakegps.App
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.MapFragment
import top.draverex.fakegps.fragment.VIPFragment
import top.draverex.fakegps.service.WindowService

class MultiClickListener : View.OnClickListener {
    val kind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /** The VIP retain dialog's pay button (kind 0 of the VIP screen's listener), kept as kind 2. */
    constructor(fragment: VIPFragment, kind: Int) : this(fragment as Any?, 2 + kind)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as MapFragment
                val joystickButton = fragment.joystickButton
                // When checked, the joystick starts only if overlay permission is granted.
                // Otherwise the map's permission callback is run.
                if (joystickButton.isChecked) {
                    AchievementLogger.log("2.JstReq")
                    if (WindowPermissionHelper.isGranted()) {
                        AchievementLogger.log("2.JstMoLoGranted:" + App.status)
                        fragment.startJoystick()
                    } else {
                        MapPermissionCallback(fragment, 0).invoke()
                    }
                } else {
                    // Unchecking publishes false to the shared live data and stops WindowService.
                    SharedStateViewModel.liveData.setValue(false)
                    AppGlobals.getAppContext().stopService(Intent(AppGlobals.getAppContext(), WindowService::class.java))
                }
                return
            }

            1 -> {
                // The tag must be a non-null Int. Any value other than 1, 2 or 3 leaves both the
                // icon and the tag unchanged.
                val tag = view.tag as Int
                val service = target as WindowService
                // Cycles the icon through three states kept in the view's tag.
                if (tag == 1) {
                    // Each state sets the image matching its current tag, then moves on: 1 → 2 → 3
                    // → 1.
                    service.modeIcon?.setImageResource(R.drawable.ic_mode_1)
                    view.tag = 2
                } else {
                    if ((view.tag as Int) == 2) {
                        service.modeIcon?.setImageResource(R.drawable.ic_mode_2)
                        view.tag = 3
                    } else {
                        if ((view.tag as Int) == 3) {
                            service.modeIcon?.setImageResource(R.drawable.ic_mode_3)
                            view.tag = 1
                        }
                    }
                }
                return
            }

            // The VIP retain dialog's pay button: the dialog closes and the buy button is clicked.
            else -> {
                val fragment = target as VIPFragment
                fragment.dialog?.dismiss()
                fragment.buy.performClick()
            }
        }
    }
}
