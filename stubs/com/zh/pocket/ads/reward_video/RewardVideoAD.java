/*
 * Stand-in for the ad SDK's rewarded video (com.zh.pocket), which the registry does not serve. No
 * network and no video: a load is reported loaded at once, and a shown ad is reported watched to
 * its end, reward included, so the game's reward path runs. An ad plays once: shown again, it
 * fails. A test may have the next shown ad closed by the player before its end (no reward).
 */
package com.zh.pocket.ads.reward_video;

import android.app.Activity;

import com.zh.pocket.error.ADError;

public class RewardVideoAD {
    /** Set by a test only: the next shown ad is skipped and closed before its reward. */
    public static boolean closeBeforeReward;
    private RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Activity activity, String unitId, boolean volumeOn) {
    }

    public void setRewardVideoADListener(RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onADLoaded();
    }

    public void showAD() {
        if (shown) {
            listener.onFailed(new ADError());
            return;
        }
        shown = true;
        listener.onADShow();
        if (closeBeforeReward) {
            closeBeforeReward = false;
            listener.onSkippedVideo();
            listener.onADClosed();
            return;
        }
        listener.onVideoComplete();
        listener.onReward();
        listener.onADClosed();
    }
}
