/*
 * Suspend wrapper that runs queryTrialForToday and returns when it completes.
 */
package app.callbacks

import app.util.queryTrialForToday

suspend fun resume() {
    queryTrialForToday()
}
