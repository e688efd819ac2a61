package app.listener

/** Told the joystick's angle (0 north, 90 east) and power (0-100) while it is held. */
interface OnJoystickMoveListener {
    fun onMove(angle: Int, power: Int)
}
