/*
 * Stand-in for the ad SDK's rewarded video (com.zh.pocket), which the registry does not serve. No
 * network and no video: a load is reported loaded at once, and a shown ad is reported watched to
 * its end, reward included, so the game's reward path runs.
 */
package com.zh.pocket.ads.reward_video;

import android.app.Activity;

public class RewardVideoAD {
    private RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String unitId, boolean volumeOn) {
    }

    public void setRewardVideoADListener(RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onADLoaded();
    }

    public void showAD() {
        listener.onADShow();
        listener.onVideoComplete();
        listener.onReward();
        listener.onADClosed();
    }
}
