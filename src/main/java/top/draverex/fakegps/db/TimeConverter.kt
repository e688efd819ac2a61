package top.draverex.fakegps.db

import androidx.room.TypeConverter
import java.sql.Time

/**
 * Stores a java.sql.Time as its milliseconds in an INTEGER column (Alarm.time).
 */
class TimeConverter {
    @TypeConverter
    fun fromTime(time: Time): Long = time.time

    @TypeConverter
    fun toTime(value: Long): Time = Time(value)
}
