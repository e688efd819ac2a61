/*
 * Shows or hides a floating joystick window over other apps, driven by the shared
 * SharedStateViewModel.liveData flag. The service acts as its own lifecycle owner, so the LiveData
 * observer registered in onCreate is active from onCreate until onDestroy. A true value calls
 * addOverlay and any other value calls removeOverlay. overlayView is the state the two methods
 * share: non-null means a window has been added and not yet removed.
 */
package top.draverex.fakegps.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.callbacks.MultiClickListener
import app.callbacks.SharedStateViewModel
import app.joystick.JoystickMoveHandler
import top.draverex.fakegps.R
import top.draverex.widget.JoystickView

/** A started service that is its own LifecycleOwner (started from onCreate to onDestroy), as LifecycleService is. */
class WindowService : Service(), LifecycleOwner {
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = registry

    lateinit var windowManager: WindowManager
    var overlayView: View? = null
    var modeIcon: ImageView? = null

    override fun onCreate() {
        super.onCreate()
        // Moves the lifecycle to STARTED before observing, because LiveData delivers values only
        // to owners that are at least STARTED; a value that is already set is then delivered
        // straight away.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        SharedStateViewModel.liveData.observe(this) {
            // Both null and false remove the overlay.
            if (it == true) {
                addOverlay()
            } else {
                removeOverlay()
            }
        }
    }

    /**
     * Adds the joystick window over other apps: the JoystickView moves the mocked location and
     * the mode icon cycles its three drawables. A second call does nothing.
     */
    fun addOverlay() {
        if (overlayView != null) {
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.layout_joystick, null)
        // The !! throws if the inflated layout has no joystick_view.
        view.findViewById<JoystickView>(R.id.joystick_view)!!.setOnJoystickMoveListener(JoystickMoveHandler())
        val icon = view.findViewById<ImageView>(R.id.iv_mode)!!
        icon.tag = 1
        icon.setOnClickListener(MultiClickListener(this, 1))
        modeIcon = icon
        // API 26 and later require TYPE_APPLICATION_OVERLAY for windows over other apps; older
        // versions use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // WRAP_CONTENT sizes the window to the joystick layout. FLAG_NOT_FOCUSABLE lets key input
        // reach the app underneath. TRANSLUCENT keeps the empty areas see-through.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.START or Gravity.BOTTOM
        windowManager.addView(view, params)
        // Set only after addView returns, so if addView throws, overlayView stays null and a later
        // call tries again.
        overlayView = view
    }

    fun removeOverlay() {
        overlayView?.let { view ->
            if (view.windowToken != null) {
                windowManager.removeView(view)
                overlayView = null
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Reaching DESTROYED also detaches LiveData observers tied to this owner.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
        removeOverlay()
        SharedStateViewModel.liveData.removeObservers(this)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
