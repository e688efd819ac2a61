package app.callbacks

import ads.RewardCallback
import app.startup.AchievementLogger
import top.draverex.fakegps.fragment.MapFragment

/** The joystick trial's reward: the window opens as it does for VIP users. */
class JoystickRewardAction(private val fragment: MapFragment) : RewardCallback {
    override fun onRewarded() {
        AchievementLogger.logUnlockAchievement("2.JstRewarded")
        SharedStateViewModel.liveData.setValue(true)
    }
}
