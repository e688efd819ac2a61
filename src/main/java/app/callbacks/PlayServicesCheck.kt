/*
 * Checks Play services availability when the VIP screen runs this coroutine block. For a
 * user-resolvable error that has a dialog, it shows a non-cancelable error dialog and stops there.
 * In every other case, including unresolvable errors, it goes on to show the loading bar for
 * non-VIP users.
 */
package app.callbacks

import android.app.Dialog

import androidx.core.widget.ContentLoadingProgressBar

import com.google.android.gms.common.GoogleApiAvailability
import dialogs.PlayServicesDismissListener
import kotlinx.coroutines.CoroutineScope
import app.startup.AchievementLogger

import top.draverex.fakegps.App
import top.draverex.fakegps.fragment.VIPFragment

class PlayServicesCheck(private val fragment: VIPFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = fragment.activity
        val instance = GoogleApiAvailability.getInstance()
        // Throws if the fragment has no activity. A result of 0 is ConnectionResult.SUCCESS.
        val isGooglePlayServicesAvailable = instance.isGooglePlayServicesAvailable(activity!!)
        if (isGooglePlayServicesAvailable != 0) {
            AchievementLogger.log("GPInvalid:$isGooglePlayServicesAvailable")
            if (instance.isUserResolvableError(isGooglePlayServicesAvailable)) {
                // 2404 is the request code passed with the resolution dialog. The dismiss listener
                // receives the same error code and activity.
                val errorDialog: Dialog? = instance.getErrorDialog(activity, isGooglePlayServicesAvailable, 2404)
                if (errorDialog != null) {
                    errorDialog.setCancelable(false)
                    errorDialog.setOnDismissListener(PlayServicesDismissListener(isGooglePlayServicesAvailable, activity))
                    errorDialog.show()
                    return
                }
            }
        }
        if (!App.isVip) {
            val progressBar: ContentLoadingProgressBar? = fragment.loading
            if (progressBar != null) {
                // Posted so that show runs from the view's message queue rather than directly from
                // this coroutine.
                progressBar.post { progressBar.show() }
            }
        }
    }
}
