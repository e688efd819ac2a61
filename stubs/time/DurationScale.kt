// Stand in for kotlin.time's DurationUnit and Duration helpers, under the shrunk build's names.
package time

enum class DurationScale { NANOSECONDS, MICROSECONDS, MILLISECONDS }

object DurationUtils {
    const val MIN_VALUE_MILLIS: Long = Long.MIN_VALUE
    const val MAX_VALUE_MILLIS: Long = Long.MAX_VALUE
    @JvmStatic fun plus(first: Long, second: Long): Long = 0L
    @JvmStatic fun negate(value: Long): Long = 0L
}
