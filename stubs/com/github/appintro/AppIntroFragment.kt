// Stand-in for AppIntro's AppIntroFragment (com.github.AppIntro:AppIntro), which no Maven registry here serves.
package com.github.appintro

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** A slide with a title and a description over a background colour. */
class AppIntroFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val backgroundColorRes = args.getInt(ARG_BG_COLOR)
            if (backgroundColorRes != 0) {
                setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))
            }
            addView(TextView(context).apply {
                text = args.getCharSequence(ARG_TITLE)
                textSize = 24f
                gravity = Gravity.CENTER
            })
            addView(TextView(context).apply {
                text = args.getCharSequence(ARG_DESC)
                gravity = Gravity.CENTER
            })
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"
        private const val ARG_BG_COLOR = "bg_color"

        /**
         * Takes only a title, description and background colour, and the slide shows no image,
         * unlike AppIntro's createInstance, which also takes an image and colours for the texts.
         */
        @JvmStatic
        fun createInstance(title: CharSequence? = null, description: CharSequence? = null, backgroundColorRes: Int = 0): AppIntroFragment =
            AppIntroFragment().apply {
                arguments = Bundle().apply {
                    putCharSequence(ARG_TITLE, title)
                    putCharSequence(ARG_DESC, description)
                    putInt(ARG_BG_COLOR, backgroundColorRes)
                }
            }
    }
}
