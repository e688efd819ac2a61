package app.trial

/**
 * One row of the Trial table: the day's counters, keyed by date (yyyy-mm-dd).
 */
data class Trial(val date: String, var mapClickCount: Int, var joystickStart: Int, var rewardCount: Int)
