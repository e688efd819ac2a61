package top.draverex.fakegps.db

import android.app.Activity
import app.db.DatabaseHolder
import app.version.Version
import top.draverex.fakegps.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object InstallRecorder {
    /**
     * Records the running version (105) with the time it was installed, unless an earlier start
     * of this version did. App.checkNewInstall reads these rows to tell a new install, an upgrade
     * and a repeated start apart. The row is written only once App's start has set appInitialized,
     * after that check has read, so a first start is still told apart from the next.
     */
    @JvmStatic
    fun record(activity: Activity) {
        val installTime = activity.packageManager.getPackageInfo(activity.packageName, 0).lastUpdateTime
        CoroutineScope(Dispatchers.IO).launch {
            while (!App.appInitialized) delay(100L)
            DatabaseHolder.versionDao.insert(Version(105, installTime))
        }
    }
}
