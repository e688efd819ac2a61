/*
 * Suspends on AlarmRepository.load() and returns its result to the caller as a Serializable.
 */
package app.callbacks

import app.repository.AlarmRepository
import java.io.Serializable

class DataLoadCoroutine {

    suspend fun run(): Serializable {
        return AlarmRepository.load()
    }
}
