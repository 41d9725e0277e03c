// Stand-in for Firebase Analytics (stubs/): nothing is sent; the logged events, user properties
// and current screen are kept in memory while collection is on.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    public static class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private static FirebaseAnalytics instance;
    private final Context app;
    private boolean enabled = true;
    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public String currentScreen;

    private FirebaseAnalytics(Context app) {
        this.app = app;
    }

    /** One instance per application. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app)
            instance = new FirebaseAnalytics(app);
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        // Held only in this object, unlike Firebase, which persists the setting across app
        // launches.
        this.enabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled)
            events.add(new Pair<>(name, params));
    }

    public void setUserProperty(String name, String value) {
        if (enabled)
            userProperties.put(name, value);
    }

    /**
     * The activity and class override are ignored in this stub; only the name is kept.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (enabled)
            currentScreen = screenName;
    }
}
