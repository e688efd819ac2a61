/*
 * Starts an in-app review flow for the given review info. When the info's flag b is set, the
 * result is an already-finished task. Otherwise PlayCoreDialogWrapperActivity is started with the
 * info's confirmation intent, the window's system UI flags and a receiver tied to a
 * TaskCompletionSource. Either task gets a TaskCompleteListener of kind 3.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.safedk.android.utils.Logger
import app.startup.AchievementLogger
import app.tasks.TaskCompleteListener
import review.ReviewManager

/**
 * Job that starts the in-app review flow for [reviewInfo].
 */
class LaunchReviewJob(private val manager: ReviewManager, private val activity: FragmentActivity, private val reviewInfo: Y.b_2) {

    suspend fun run() {
        AchievementLogger.logUnlockAchievement("LaunchReviewFlow")
        // The cast throws ClassCastException when reviewInfo is not a Y.c_2.
        val info = reviewInfo as Y.c_2
        val task: Task<Void>
        if (info.b) {
            // The task is already successful, so no activity is started.
            task = Tasks.forResult(null)
        } else {
            val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
            intent.putExtra("confirmation_intent", info.a)
            intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
            val source = TaskCompletionSource<Void>()
            // Throws ClassCastException if the manager's handler is not a Handler.
            val handler = manager.handler as Handler
            intent.putExtra("result_receiver", Y.d(handler, source))
            startActivityLogged(activity, intent)
            // Stays pending until source is completed; only the result_receiver extra holds
            // source.
            task = source.task
        }
        task.addOnCompleteListener(TaskCompleteListener(3))
    }

    companion object {
        /** Logs the call, then starts [intent] unless it is null. */
        @JvmStatic
        fun startActivityLogged(activity: Activity, intent: Intent?) {
            // Logs even when intent is null.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

}
