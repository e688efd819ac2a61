/*
 * Alarm record whose time and repeat are fixed, while active can be toggled.
 */
package app.alarm

import java.sql.Time

data class Alarm(val time: Time, val repeat: Int, var active: Boolean)
