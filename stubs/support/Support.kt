// Stand in for a Guava cache handler and kotlin.time's toDuration, under the shrunk build's names.
package support

import time.DurationScale

class CacheHandler

object DurationConversions {
    @JvmStatic fun toDuration(value: Long, unit: DurationScale): Long = 0L
}
