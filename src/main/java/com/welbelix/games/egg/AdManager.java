package com.welbelix.games.egg;

import android.app.Activity;
import android.util.Log;

import com.zh.pocket.ads.reward_video.RewardVideoAD;
import com.zh.pocket.ads.reward_video.RewardVideoADListener;
import com.zh.pocket.error.ADError;

/**
 * Singleton that keeps one rewarded video loaded; _isLoaded is true only between onADLoaded and
 * onReward, or onADClosed for an ad closed before its reward, and a failure never clears it.
 */
public class AdManager {
	private Activity activity;
	private boolean _isLoaded;
	private static final AdManager instance = new AdManager();

	public static AdManager getInstance() {
		return instance;
	}

	private RewardVideoAD _rewardVideoAD;
	private dsWorld world;
	private static int MAXCOUNT = 15;
	private int _playCount;

	/**
	 * Must run before hasAd or playAd, which read the ad and world set here; calling it again
	 * starts another load.
	 */
	public void init(final Activity activity, dsWorld world) {
		this.world = world;
		this.activity = activity;
		_isLoaded = false;

		loadAd();

	}

	private void loadAd() {
		_rewardVideoAD = new RewardVideoAD(activity, "YOUR_AD_UNIT_ID", false);

		_rewardVideoAD.setRewardVideoADListener(new RewardVideoADListener() {
			private boolean rewarded;

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailed(ADError e) {
				Log.e("======", e.toString());
			}

			@Override
			public void onSkippedVideo() {
			}

			@Override
			public void onVideoCached() {
			}

			@Override
			public void onVideoComplete() {

			}

			@Override
			public void onADLoaded() {
				_isLoaded = true;
				System.out.println("ad is loaded...");
			}

			// Grants the reward first, then clears the flag and loads a new ad so the next hasAd
			// reports false until that load finishes.
			@Override
			public void onReward() {
				Log.e("======", "on reward");
				rewarded = true;
				world.onAdReward();
				_isLoaded = false;
				loadAd();

			}

			@Override
			public void onADExposure() {
			}

			// An ad closed or skipped before its reward is used up all the same: a new one loads.
			@Override
			public void onADClosed() {
				if (!rewarded) {
					_isLoaded = false;
					loadAd();
				}
			}

			@Override
			public void onADClicked() {

			}

			@Override
			public void onADShow() {

			}
		});
		_rewardVideoAD.loadAD();

	}

	public void resetPlayCount() {
		_playCount = 0;
	}

	public void setPlayCount(int count) {
		_playCount = count;
	}

	public int getPlayCount() {
		return _playCount;
	}

	/**
	 * Returns false once MAXCOUNT plays have been used, even if an ad is loaded.
	 */
	public boolean hasAd() {
		System.out.println(" check has ad  isloaded " + _isLoaded
				+ " playcount " + _playCount);
		if (_playCount >= MAXCOUNT)
			return false;
		else
			return _isLoaded;

	}

	/**
	 * Does nothing when the cap is reached or no ad is loaded, so the count only rises for an ad
	 * that is shown.
	 */
	public void playAd() {
		System.out.println("play ad " + _playCount + " isload " + _isLoaded);
		if (_playCount < MAXCOUNT && _isLoaded) {
			_playCount++;
			_rewardVideoAD.showAD();
		}

	}

}
