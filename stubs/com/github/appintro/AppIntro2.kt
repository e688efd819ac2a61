// Stand-in for AppIntro's AppIntro2 (com.github.AppIntro:AppIntro), which no Maven registry here serves.
package com.github.appintro

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Intro screen: the added slides one at a time, with skip and next buttons, and done on the last. */
abstract class AppIntro2 : AppCompatActivity() {
    private val slides = ArrayList<Fragment>()
    private var position = 0
    private lateinit var skipButton: Button
    private lateinit var nextButton: Button
    private lateinit var doneButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = savedInstanceState?.getInt(KEY_POSITION) ?: 0
        skipButton = Button(this).apply { text = "Skip"; setOnClickListener { onSkipPressed(currentSlide()) } }
        // Slides change only through Next, and there is no way back, unlike AppIntro, whose pager
        // also lets the user swipe between slides.
        nextButton = Button(this).apply { text = "Next"; setOnClickListener { showSlide(position + 1) } }
        doneButton = Button(this).apply { text = "Done"; setOnClickListener { onDonePressed(currentSlide()) } }
        val buttons = LinearLayout(this).apply {
            gravity = Gravity.END
            addView(skipButton)
            addView(nextButton)
            addView(doneButton)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(FrameLayout(this@AppIntro2).apply { id = SLIDE_CONTAINER_ID },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The subclass has added its slides by now; a recreated activity already shows its restored slide.
        if (currentSlide() == null && slides.isNotEmpty()) {
            showSlide(position)
        } else {
            updateButtons()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_POSITION, position)
    }

    protected fun addSlide(fragment: Fragment) {
        slides.add(fragment)
    }

    protected fun showStatusBar(show: Boolean) {
        if (show) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    protected open fun onDonePressed(currentFragment: Fragment?) {
    }

    protected open fun onSkipPressed(currentFragment: Fragment?) {
    }

    private fun currentSlide(): Fragment? = supportFragmentManager.findFragmentById(SLIDE_CONTAINER_ID)

    private fun showSlide(index: Int) {
        position = index
        supportFragmentManager.beginTransaction().replace(SLIDE_CONTAINER_ID, slides[index]).commitNow()
        updateButtons()
    }

    private fun updateButtons() {
        val last = position >= slides.size - 1
        skipButton.visibility = if (last) View.GONE else View.VISIBLE
        nextButton.visibility = if (last) View.GONE else View.VISIBLE
        doneButton.visibility = if (last) View.VISIBLE else View.GONE
    }

    private companion object {
        // Fixed, so the fragment manager finds the container again when the activity is recreated.
        const val SLIDE_CONTAINER_ID = 0x0a1f0001
        const val KEY_POSITION = "appintro_position"
    }
}
