package app.callbacks

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView

import permission.OverlayPermission
import permission.PermissionManager
import textfield.ClearTextDelegate
import textfield.DropdownDelegate
import textfield.PasswordToggleDelegate
import util.AppContext
import util.EventLog

import top.draverex.fakegps.App
import top.draverex.fakegps.fragment.MapFragment
import top.draverex.fakegps.service.WindowService

/**
 * `kind` selects the behaviour, and `target` must be the type that kind casts to.
 */
class MultiClickListener : View.OnClickListener {
    val kind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onClick(view: View) {
        when (kind) {
            // When checked, the joystick starts only if overlay permission is already granted;
            // otherwise permission is requested. When unchecked, the enabled state is cleared and
            // WindowService is stopped.
            0 -> {
                val fragment = target as MapFragment
                val joystickButton = fragment.joystickButton
                if (joystickButton.isChecked) {
                    EventLog.log("2.JstReq")
                    PermissionManager.getInstance()
                    if (OverlayPermission.isGranted()) {
                        EventLog.log("2.JstMoLoGranted:" + App.status)
                        fragment.startJoystick()
                    } else {
                        JoystickPermission.request(fragment)
                    }
                } else {
                    JoystickState.enabled.update(false)
                    AppContext.get().stopService(Intent(AppContext.get(), WindowService::class.java))
                }
                return
            }

            1 -> {
                // The tag must be an Int. Only values 1–3 change the icon, and any other value
                // leaves both the icon and the tag unchanged.
                val tag = view.tag as Int
                val service = target as WindowService
                // Cycles the icon through three states kept in the view's tag.
                if (tag == 1) {
                    service.modeIcon?.setImageResource(2131165708)
                    view.tag = 2
                } else {
                    if ((view.tag as Int) == 2) {
                        service.modeIcon?.setImageResource(2131165711)
                        view.tag = 3
                    } else {
                        if ((view.tag as Int) == 3) {
                            service.modeIcon?.setImageResource(2131165714)
                            view.tag = 1
                        }
                    }
                }
                return
            }

            2 -> {
                val delegate = target as ClearTextDelegate
                val editText = delegate.editText
                if (editText != null) {
                    editText.text?.clear()
                    delegate.refreshIconState()
                }
                return
            }

            3 -> {
                (target as DropdownDelegate).onIconClick()
                return
            }

            4 -> {
                val delegate = target as PasswordToggleDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The selection end is saved before the text's display mode is toggled, then
                    // restored so the cursor stays put. A negative value means there was no
                    // selection, so it is not restored.
                    val selectionEnd = editText.selectionEnd
                    if (delegate.editText != null && delegate.editText.transformationMethod is PasswordTransformationMethod) {
                        delegate.editText.transformationMethod = null
                    } else {
                        delegate.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd)
                    }
                    delegate.refreshIconState()
                }
                return
            }

            5 -> {
                MaxNativeAdView.b(target as MaxNativeAd, view)
                return
            }

            else -> {
                (target as com.google.android.material.datepicker.p_2).g()
                throw NullPointerException()
            }
        }
    }
}
