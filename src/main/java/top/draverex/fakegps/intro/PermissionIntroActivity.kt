package top.draverex.fakegps.intro

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro2
import com.github.appintro.AppIntroFragment
import app.intro.IntroSlideFragment
import app.location.MockLocationController
import app.location.TutorialManager
import app.startup.AchievementLogger
import top.draverex.fakegps.R

/**
 * Setup intro with one fixed slide, followed by optional slides chosen by boolean extras on the
 * launching intent.
 */
class PermissionIntroActivity : AppIntro2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showStatusBar(true)

        val slide = AppIntroFragment.createInstance(
            title = getString(R.string.setup)
            , description = getString(R.string.act_intro_desc)
            , backgroundColorRes = R.color.intro_background)

        addSlide(slide)

        // Use the activity's intent to check for conditions
        intent?.let {
            // Step 1: Add Developer Options slide if needed
            if (it.getBooleanExtra(EXTRA_DEV, false)) {
                // Case-insensitive prefix match, so any manufacturer name starting with
                // VALUE_DEV_BRAND gets the brand-specific wording for reaching developer options.
                val brand = if (Build.MANUFACTURER.startsWith(VALUE_DEV_BRAND, true)) {
                    getString(R.string.act_intro_developer_options_xiaomi)
                } else {
                    getString(R.string.act_intro_developer_options)
                }
                // The chosen wording is passed as the format argument of the description string.
                val description = getString(R.string.act_intro_developer_options_desc, brand)
                val developerOptionsSlide = IntroSlideFragment().apply {
                    arguments = Bundle().apply {
                        // Keys "l", "i" and "d" carry layout, image and description; the
                        // mock-location slide uses the same keys and must stay in step.
                        putInt("l", R.layout.include_tutorial_2)
                        putInt("i", R.drawable.tutorial_2)
                        putString("d", description)
                    }
                }
                // Slide order follows the add order: setup, then developer options, then mock
                // location when both extras are true.
                addSlide(developerOptionsSlide)
            }

            // Step 2: Add Mock Location Selection slide if needed
            if (it.getBooleanExtra(EXTRA_MOCK, false)) {
                val mockLocationDescription = getString(R.string.emulation_mode_desc)
                val mockLocationSlide = IntroSlideFragment().apply {
                    arguments = Bundle().apply {
                        putInt("l", R.layout.include_tutorial_3)
                        putInt("i", R.drawable.tutorial_3)
                        putString("d", mockLocationDescription)
                    }
                }
                addSlide(mockLocationSlide)
            }
        }
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)

        // Make sure the tutorial manager instance exists
        TutorialManager.getInstance()

        // The achievement is logged only if mock locations are allowed when Done is pressed; the
        // activity finishes either way.
        if (MockLocationController.isMockLocationAllowed()) {
            AchievementLogger.analytics.logUnlockAchievement(null, "tutorial_complete")
        }

        // Finish the activity after the tutorial is complete.
        finish()
    }

    /**
     * Skipping logs nothing and only closes the intro.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)

        // Finish the activity when the user skips the tutorial.
        finish()
    }

    /**
     * Both extras default to false, so an intent without them shows only the setup slide.
     */
    companion object {
        // Keys for the Intent extras
        /**
         * Tells whether we should show the developer options tutorial slide.
         */
        private const val EXTRA_DEV = "DEV"

        /**
         * Tells whether we should show the mock location selection tutorial slide.
         */
        private const val EXTRA_MOCK = "MOCK"

        private const val VALUE_DEV_BRAND = "xiaomi"
    }
}
