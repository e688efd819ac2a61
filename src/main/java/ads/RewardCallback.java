package ads;

/**
 * Receives the reward of a rewarded ad shown by RewardedAdListener.showReward.
 */
public interface RewardCallback {
    void onRewarded();
}
