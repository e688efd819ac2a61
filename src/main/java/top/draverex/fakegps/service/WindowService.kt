package top.draverex.fakegps.service

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.LifecycleService
import app.callbacks.SharedStateViewModel

class WindowService : LifecycleService() {

    /**
     * Must be set before any overlay is assigned, otherwise removeOverlay throws on this lateinit
     * field.
     */
    lateinit var windowManager: WindowManager
    var overlayView: View? = null
    var floatingIcon: ImageView? = null

    override fun onCreate() {
        super.onCreate()
        SharedStateViewModel.state.observe(this) {
        }
    }

    /**
     * Removes the overlay only while it is attached (has a window token); a detached view stays
     * referenced. A second call does nothing.
     */
    fun removeOverlay() {
        overlayView?.let { view ->
            if (view.windowToken != null) {
                windowManager.removeView(view)
                overlayView = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeOverlay()
        SharedStateViewModel.state.removeObservers(this)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
