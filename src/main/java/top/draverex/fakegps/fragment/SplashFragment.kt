/*
 * Runs the splash screen. It blocks back presses, and while resumed it hides the action bar and
 * lays the window out edge to edge, then restores both when paused. Once the view exists, message
 * 1 is posted to SplashHandler, plus message 2 on Android 11 and later. All pending messages are
 * dropped in onDestroy. shouldNavigate starts as null, and only a false value seen in onStart pops
 * this fragment off the navigation back stack.
 */
package top.draverex.fakegps.fragment

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import databinding.SplashBinding
import app.callbacks.NoOpBackCallback
import app.callbacks.SplashHandler

class SplashFragment : Fragment() {

    var shouldNavigate: Boolean? = null
    var binding: SplashBinding? = null
    var logoDrawable: Drawable? = null
    val splashHandler = SplashHandler(this)
    /**
     * Taken with elapsedRealtime when the fragment is constructed, a clock that is monotonic and
     * unaffected by changes to the wall-clock time.
     */
    val startTimeMillis = SystemClock.elapsedRealtime()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the back button from leaving the splash screen
        val callback = NoOpBackCallback(true)
        // Using the fragment as lifecycle owner means the callback is removed automatically when
        // the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return SplashBinding.inflate(inflater, container, false).also {
            binding = it
            logoDrawable = it.logo.drawable
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending message and callback, so none run after the fragment
        // is destroyed.
        splashHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (logoDrawable as? Animatable)?.stop()
        binding = null
        shouldNavigate = null
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        // Resets the system UI flags so the bars show normally again on the screen that follows.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onStart() {
        super.onStart()
        // Only an explicit false pops the fragment, and null (the initial value, and the value
        // reset in onDestroyView) leaves it in place.
        if (shouldNavigate == false) {
            findNavController().popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Message 1 is posted 1000 ms after the view is created, and on API 30 (Android 11) and
        // later message 2 is posted after 333 ms.
        splashHandler.sendEmptyMessageDelayed(1, 1000)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            splashHandler.sendEmptyMessageDelayed(2, 333)
        }
    }
}
