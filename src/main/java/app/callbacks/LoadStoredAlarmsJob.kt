package app.callbacks

import app.repository.AlarmRepository
import java.io.Serializable

/**
 * Job that retrieves all stored alarms.
 */
class LoadStoredAlarmsJob {

    /**
     * @return the alarms loaded by the repository
     */
    suspend fun run(): Serializable {
        // Returned as Serializable, so callers must cast to the concrete collection type.
        return AlarmRepository.loadAlarms()
    }
}
