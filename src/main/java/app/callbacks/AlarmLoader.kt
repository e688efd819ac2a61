/*
 * Hands loading to AlarmRepository and returns its result typed as Serializable.
 */
package app.callbacks

import app.repository.AlarmRepository
import java.io.Serializable

class AlarmLoader {
    suspend fun load(): Serializable {
        return AlarmRepository.load()
    }
}
