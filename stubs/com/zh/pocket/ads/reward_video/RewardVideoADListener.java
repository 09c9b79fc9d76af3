/*
 * Stand-in for the ad SDK's rewarded video callbacks (com.zh.pocket), which the registry does not
 * serve.
 */
package com.zh.pocket.ads.reward_video;

import com.zh.pocket.error.ADError;

public interface RewardVideoADListener {
    void onSuccess();

    void onFailed(ADError e);

    void onSkippedVideo();

    void onVideoCached();

    void onVideoComplete();

    void onADLoaded();

    void onReward();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADShow();
}
