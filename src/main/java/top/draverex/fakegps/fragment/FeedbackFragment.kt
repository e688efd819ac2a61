/*
 * Offers two feedback routes from buttons that onCreateView wires to the fragment's own click
 * handler: opening a community invite link in a viewer, or composing a support email. The email
 * body is prefilled with the manufacturer, device, model, SDK level, app version and the device's
 * locale tags, followed by a localized body text. When an activity fails to launch, the exception
 * is caught and the user sees a toast. Email failures are also logged and recorded with
 * CrashReporter. Each button action and the fragment's creation are recorded through
 * AchievementLogger.
 */
package top.draverex.fakegps.fragment

import app.startup.AchievementLogger
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import com.safedk.android.utils.Logger
import crash.CrashReporter
import helper.toast as toastShort
import top.draverex.fakegps.R

class FeedbackFragment : Fragment(), View.OnClickListener {

    companion object {
        fun startActivityLogged(
            fragment: Fragment,
            intent: Intent?
        ) {
            // The log line is written before the null check, so a null intent is logged and then
            // silently skipped.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            fragment.startActivity(intent)
        }
    }

    override
    fun onClick(v: View?) {
        v ?: return

        when (v.id) {
            R.id.buttonDiscord -> {
                AchievementLogger.logUnlockAchievement("JoinDiscord")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://discord.gg/example")
                // startActivity throws when no installed app can open the link, and the catch
                // shows the not-installed message instead of crashing.
                try {
                    startActivityLogged(
                        this,
                        intent
                    )
                } catch (_: Exception) {
                    context?.toastShort(R.string.not_install)
                }
            }

            R.id.buttonEmail -> {
                AchievementLogger.logUnlockAchievement("SendEmail")
                val model = Build.MODEL
                // On this one device model running Android 10 (API 29), no email intent is sent,
                // and the user is asked to update Google Play Services instead.
                if (model == "SM-G981U1" && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    AchievementLogger.logUnlockAchievement("SamsungGmail")
                    context?.toastShort("Update Google Play Services First")
                } else {
                    // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, and
                    // the recipient, subject and body travel as extras.
                    val intent = Intent(Intent.ACTION_SENDTO) // it's not ACTION_SEND
                    intent.data =
                        Uri.parse("mailto:")
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app-feedback.example"))
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Manufacture:${Build.MANUFACTURER}\nDevice:${Build.DEVICE}\nModel:${model}\nSDK Version:${Build.VERSION.SDK_INT}\nApp Version:105\nLanguage:${LocaleListCompat.getAdjustedDefault().toLanguageTags()}\n${getString(R.string.feedback_body)}"
                    )
                    try {
                        // Wrapping the intent in a chooser lets the user pick the email app each
                        // time instead of using a saved default.
                        startActivityLogged(
                            this,
                            Intent.createChooser(intent, "Send email")
                        )
                    } catch (e: Exception) {
                        AchievementLogger.logUnlockAchievement("EmailCrash:${e.message}")
                        context?.toastShort("Contact support@app-feedback.example")
                        CrashReporter.instance.recordException(e)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AchievementLogger.logUnlockAchievement("ShowFbFg")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.feedback, container, false)
        v.findViewById<Button>(R.id.buttonDiscord).setOnClickListener(this)
        v.findViewById<Button>(R.id.buttonEmail).setOnClickListener(this)
        return v
    }
}
