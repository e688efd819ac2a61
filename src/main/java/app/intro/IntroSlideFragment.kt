package app.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import top.draverex.fakegps.R

/**
 * One slide of the setup intro: inflates the layout in argument "l" and shows the image "i" and
 * the description "d" in it.
 */
class IntroSlideFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val view = inflater.inflate(args.getInt("l"), container, false)
        view.findViewById<ImageView>(R.id.tutorial_image)!!.setImageResource(args.getInt("i"))
        view.findViewById<TextView>(R.id.tutorial_description)!!.text = args.getString("d")
        return view
    }
}
