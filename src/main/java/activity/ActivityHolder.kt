package activity

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity an ad was shown over; App finishes it once when it starts again. */
object ActivityHolder {
    @JvmField
    var activityRef: WeakReference<Activity>? = null

    var clickedActivity: WeakReference<Activity>?
        get() = activityRef
        set(value) {
            activityRef = value
        }
}
