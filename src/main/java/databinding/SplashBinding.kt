/*
 * Binds the splash layout: inflate builds the view tree and finds the logo by its id, and the
 * binding then hands out the root and the logo.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import top.draverex.fakegps.R

/** View binding of the splash layout. */
class SplashBinding(private val rootView: View, @JvmField val logo: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SplashBinding {
            val root = inflater.inflate(R.layout.splash, parent, attachToParent)
            return SplashBinding(root, root.findViewById<ImageView>(R.id.logo))
        }
    }
}
