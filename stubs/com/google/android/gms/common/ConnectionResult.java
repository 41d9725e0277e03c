// Stand-in for Play services' ConnectionResult (stubs/): a failed sign-in with Play services
// missing and nothing that can resolve it. Nothing in the app reaches it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    public boolean hasResolution() {
        // Always false in this stub, unlike Play services, where it depends on the result.
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }

    /** The status code. */
    public int n() {
        return 1;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=SERVICE_MISSING, resolution=null}";
    }
}
