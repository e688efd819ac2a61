/*
 * Handles dialog button presses according to an action code fixed at construction, and every
 * branch dismisses the dialog first. The code picks between a rewarded ad, the overlay permission
 * screen, location source settings and the battery-optimization exemption request. Settings
 * screens open through the startActivityForResultLogged helper with request codes 4, 3 and 6, so
 * results can be told apart.
 */
package app.callbacks

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import crash.CrashReporter
import network.NetworkUtils
import helper.DelayHelper
import app.util.Utils
import com.safedk.android.utils.Logger
import top.draverex.fakegps.R
import top.draverex.fakegps.fragment.MapFragment

/**
 * Handles dialog button clicks; the `action` flag picks what happens.
 *
 * <p>0 shows the joystick reward ad, 1 opens the overlay permission screen,
 * 2 opens the location source settings and any other value requests that the
 * app be excluded from battery optimizations.
 */
internal class PermissionDialogClickListener(
    private val fragment: MapFragment,
    private val context: Context,
    private val action: Int
) : DialogInterface.OnClickListener {
    /**
     * Convenience constructor that fixes action 3, which falls to the else branch; it takes a
     * FragmentActivity because that branch casts context to one.
     */
    constructor(context: FragmentActivity, fragment: MapFragment) : this(
        fragment,
        context,
        3
    )

    override fun onClick(di: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                di.dismiss()
                if (NetworkUtils.isConnected()) {
                    val engine = Utils.sEngine
                    // Warns the user only when the ad is not loaded yet; showReward is still
                    // called afterwards either way.
                    if (engine != null && !engine.rewardedAd.isReady()) {
                        DelayHelper.showMessage(context, R.string.please_wait_advertisement)
                    }
                    Utils.sEngine?.showReward("Jst", JoystickRewardAction(fragment), fragment.activity)
                } else {
                    // When offline, the joystick button's checked state is inverted and a
                    // no-connection message is shown instead of the ad.
                    fragment.joystickButton.isChecked = !fragment.joystickButton.isChecked
                    DelayHelper.showMessage(context, R.string.no_internet_connection)
                }
            }
            1 -> {
                di.dismiss()
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                    // The package: URI opens the overlay setting for this app rather than the full
                    // list.
                    data = Uri.parse("package:${context.packageName}")
                }
                startActivityForResultLogged(fragment, intent, 4)
            }
            2 -> {
                di.dismiss()
                try {
                    startActivityForResultLogged(fragment, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 3)
                } catch (exception: Exception) {
                    CrashReporter.instance.logException(exception)
                    if (!context.packageManager.hasSystemFeature("android.hardware.location.gps")) {
                        DelayHelper.showMessage(context, "GPS is not available on your device.")
                    }
                }
            }
            else -> {
                di.dismiss()
                // Precondition: context must be a FragmentActivity, as the secondary constructor
                // ensures; otherwise this cast throws.
                val fragmentActivity = context as FragmentActivity
                if ((fragmentActivity.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(fragmentActivity.packageName)) {
                    // If the app is already exempt, the battery-optimization view is hidden, when
                    // present, instead of asking again.
                    fragmentActivity.findViewById<View>(R.id.optimize_battery)?.visibility = View.GONE
                } else {
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                        data = Uri.parse("package:${fragmentActivity.packageName}")
                    }
                    startActivityForResultLogged(fragment, intent, 6)
                }
            }
        }
    }
    companion object {
        @JvmStatic
        fun startActivityForResultLogged(fragment: Fragment, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent is logged but nothing is started.
            if (intent == null) {
                return
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
