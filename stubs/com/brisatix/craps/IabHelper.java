// Stand-in for the in-app billing helper that talks to the app store (stubs/). There is no store
// here: setup succeeds, the inventory holds no purchase and every purchase flow ends unpaid. Only
// a test's own recordOwnedForTest call puts an owned item in the inventory, from the next query on.
package com.brisatix.craps;

import android.app.Activity;
import android.content.Context;
import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_UNPAID = 1;
    static final int RESPONSE_NOT_OWNED = 8;

    private static final Set<String> recorded = new HashSet<>();
    private final Set<String> owned = new HashSet<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(ErrorInfo result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(ErrorInfo error, BettingRegistry inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(ErrorInfo error, BetSpot purchase);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(BetSpot purchase, ErrorInfo result);
    }

    public IabHelper(Context context, String publicKey) {
    }

    /** Test hook: the store holds sku as bought; the next inventory query finds it. */
    public static void recordOwnedForTest(String sku) {
        recorded.add(sku);
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new ErrorInfo(RESPONSE_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        owned.addAll(recorded);
        recorded.clear();
        BettingRegistry inventory = new BettingRegistry();
        for (String sku : owned)
            inventory.addRegion(new BetSpot("inapp", sku, ""));
        listener.onQueryInventoryFinished(new ErrorInfo(RESPONSE_OK, "Inventory refresh successful."), inventory);
    }

    public void consumeAsync(BetSpot purchase, ConsumeFinishedListener listener) {
        if (owned.remove(purchase.getSku()))
            listener.onConsumeFinished(purchase, new ErrorInfo(RESPONSE_OK, "Consumed " + purchase.getSku()));
        else
            listener.onConsumeFinished(purchase, new ErrorInfo(RESPONSE_NOT_OWNED, "Not owned: " + purchase.getSku()));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        listener.onPurchaseFinished(new ErrorInfo(RESPONSE_UNPAID, "Not paid: no store on this device"), null);
    }

    public void endAsync() {
    }

    public void dispose() {
    }
}
