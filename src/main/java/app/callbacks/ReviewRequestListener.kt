package app.callbacks

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import review.ReviewManager
import top.draverex.fakegps.fragment.MapFragment

/**
 * Takes the review request's outcome: on success, while the activity is not finishing, the review
 * flow is launched on the main dispatcher in the fragment's lifecycle scope, so it ends with the
 * fragment. A failure is printed and its status code read.
 */
class ReviewRequestListener(
    private val activity: FragmentActivity,
    private val fragment: MapFragment,
    private val manager: ReviewManager,
    kind: Int
) : OnCompleteListener<Y.b_2> {
    override fun onComplete(task: Task<Y.b_2>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result
            if (!activity.isFinishing) {
                fragment.lifecycleScope.launch(Dispatchers.Main) { LaunchReviewJob(manager, activity, reviewInfo).run() }
            }
        } else {
            val exception = task.exception
            if (exception != null) {
                exception.printStackTrace()
                if (exception is Y.a_2) {
                    exception.statusCode
                }
            }
        }
    }
}
