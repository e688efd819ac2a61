/*
 * Asks for review info only when hasBootsWithinDays(7, 3) holds and the fragment's activity exists
 * and is not finishing. With no client connection it builds a failed task with Status code -1.
 * Otherwise it posts the request to the connection and waits on a TaskCompletionSource. Both paths
 * end in a ReviewRequestListener of kind 0.
 */
package app.callbacks

import android.util.Log
import app.boot.BootAlarmScheduler
import review.ReviewManager
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.Locale
import top.draverex.fakegps.fragment.MapFragment

/**
 * Job that decides whether to request the in-app review flow.
 */
class RequestReviewJob(private val fragment: MapFragment) {

    suspend fun run() {
        if (BootAlarmScheduler(1).hasBootsWithinDays(7, 3)) {
            val activity = fragment.activity
            if (activity != null && !activity.isFinishing) {
                val applicationContext = activity.applicationContext
                // Falls back to the activity itself when there is no application context.
                val context = applicationContext ?: activity
                val reviewManager = ReviewManager(Y.g(context))
                val reviewClient = reviewManager.reviewClient as Y.g
                val logger = Y.g.c
                logger.c("requestInAppReview (%s)", reviewClient.b)
                val connection = reviewClient.a
                val task: Task<Y.b_2>
                if (connection == null) {
                    // No usable Play Store: fail with error code -1
                    if (Log.isLoggable("PlayCore", 6)) {
                        Z.f.e(logger.b, "Play Store app is either not installed or not the official version")
                    }
                    val errorMessages = a0.a_2.a
                    // The text reads "Review Error(-1): " plus the mapped message and a reference
                    // link with the anchor from a0.a_2.b. When the map has no key -1, the text
                    // after the colon is empty.
                    val message = String.format(Locale.getDefault(), "Review Error(%d): %s", -1,
                        if (!errorMessages.containsKey(-1)) ""
                        else errorMessages[-1] as String +
                            " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" +
                            a0.a_2.b[-1] as String + ")")
                    task = Tasks.forException(Y.a_2(Status(-1, message)))
                } else {
                    val source = TaskCompletionSource<Y.b_2>()
                    // The same source is passed in both slots of Z.i and twice to Y.e.
                    connection.a().post(Z.i(connection, source, source, Y.e(reviewClient, source, source)))
                    task = source.task
                }
                // One listener handles both the failed task and the posted request.
                task.addOnCompleteListener(ReviewRequestListener(activity, fragment, reviewManager, 0))
            }
        }
    }
}
