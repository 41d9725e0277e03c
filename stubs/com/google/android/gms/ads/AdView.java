// Stand-in for Google Mobile Ads' banner AdView (stubs/): a view that draws nothing; with no ad
// network every load fails, and the listener hears so.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Reported later on the UI thread, as a real load would, so a listener set just after
        // loadAd hears it.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdFailedToLoad(new LoadAdError("no ad network"));
            }
        });
    }

    /** Releases the banner. */
    public void a() {
        listener = null;
    }
}
