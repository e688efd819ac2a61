package app.util

/**
 * Starts FgService as a foreground service. The start time is kept so that a stop asked for before
 * the service posted its notification can wait for it (see stopOrWaitService).
 */
fun android.content.Context.startFgService() {
    top.draverex.fakegps.service.FgService.pendingStart = false
    top.draverex.fakegps.service.FgService.startTime = System.currentTimeMillis()
    androidx.core.content.ContextCompat.startForegroundService(
        this,
        android.content.Intent(this, top.draverex.fakegps.service.FgService::class.java)
    )
}

/**
 * Stops FgService once it is in the foreground. A service that was asked to start but has not yet
 * called startForeground must not be stopped, so pendingStart is set instead and onStartCommand
 * calls back here right after its notification step.
 */
fun stopOrWaitService() {
    val service = top.draverex.fakegps.service.FgService::class.java
    if (top.draverex.fakegps.service.FgService.serviceStarted) {
        top.draverex.fakegps.service.FgService.serviceStarted = false
        top.draverex.fakegps.service.FgService.pendingStart = false
        top.draverex.fakegps.service.FgService.startTime = 0L
        val context = app.startup.AppGlobals.getAppContext()
        context.stopService(android.content.Intent(context, service))
    } else if (top.draverex.fakegps.service.FgService.startTime != 0L) {
        top.draverex.fakegps.service.FgService.pendingStart = true
    }
}

/**
 * Today's Trial row with one more map click counted; the first of a day creates the row. Today is
 * java.sql.Date's yyyy-mm-dd in the default time zone.
 */
suspend fun queryTrialForToday(): app.trial.Trial {
    val today = java.sql.Date(System.currentTimeMillis()).toString()
    val trialDao = app.db.DatabaseHolder.trialDao
    trialDao.insert(app.trial.Trial(today, 0, 0, 0))
    val trial = trialDao.findByDate(today)!!
    trial.mapClickCount++
    trialDao.update(trial)
    return trial
}

/**
 * Counts one more rewarded ad today in Trial, creating today's row first when there is none.
 */
suspend fun insertOrIncrementTrial() {
    val today = java.sql.Date(System.currentTimeMillis()).toString()
    val trialDao = app.db.DatabaseHolder.trialDao
    trialDao.insert(app.trial.Trial(today, 0, 0, 0))
    val trial = trialDao.findByDate(today)!!
    trial.rewardCount++
    trialDao.update(trial)
}
