// Stand-in for Google Mobile Ads' RewardedAd (stubs/): with no ad network a load fails, unless a
// test's own offerForTest(amount, type) call makes the next load find an ad with that reward.
// Showing it is watching it through: the reward is earned.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static RewardItem offered;
    private final RewardItem reward;

    private RewardedAd(RewardItem reward) {
        this.reward = reward;
    }

    /** Test hook: the next load finds an ad that rewards amount of type. */
    public static void offerForTest(final int amount, final String type) {
        offered = new RewardItem() {
            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public String getType() {
                return type;
            }
        };
    }

    /**
     * The callback runs before load returns, unlike the library, whose load reports later.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (offered != null) {
            callback.onAdLoaded(new RewardedAd(offered));
            offered = null;
        } else {
            callback.onAdFailedToLoad(new LoadAdError("no ad network"));
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward(reward);
    }
}
