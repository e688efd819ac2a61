package app.startup

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import top.draverex.fakegps.MainActivity
import top.draverex.fakegps.intro.PermissionIntroActivity

/** MainActivity's dialog buttons: 0 exit OK, 1 cancel, 2 a language row, 3 the permission dialog's setup button. */
class DialogClickListener(private val activity: MainActivity, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                activity.lifecycleScope.launch(block = CloseActivityTask(activity, null) as suspend CoroutineScope.() -> Unit)
            }
            1 -> dialog.dismiss()
            // Rows follow MainActivity's label order; row 0 is the system default (an empty list).
            2 -> AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languageTags[which]))
            else -> activity.startActivity(Intent(activity, PermissionIntroActivity::class.java))
        }
    }

    companion object {
        val languageTags = arrayOf("", "en", "fr", "de", "es", "pt", "it", "in", "zh-TW", "ja", "ko", "th", "hi", "ar")
    }
}
