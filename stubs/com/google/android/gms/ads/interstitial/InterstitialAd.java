// Stand-in for Google Mobile Ads' InterstitialAd (stubs/): with no ad network a load fails, unless
// a test's own offerForTest() call makes the next load find an ad. Showing it closes it at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static boolean offered;

    /** Test hook: the next load finds an ad. */
    public static void offerForTest() {
        offered = true;
    }

    /**
     * The callback runs before load returns. The library's load answers later.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (offered) {
            offered = false;
            callback.onAdLoaded(new InterstitialAd());
        } else {
            callback.onAdFailedToLoad(new LoadAdError("no ad network"));
        }
    }

    public void show(Activity activity) {
    }
}
