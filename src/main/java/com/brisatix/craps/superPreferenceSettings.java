package com.brisatix.craps;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen of the game; loads the pro or the free preferences.
 */

@SuppressWarnings("deprecation")
public class superPreferenceSettings extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Preferences load on every creation; on recreation the activity restores their state
        // onto the rebuilt screen.
        Bundle extras = getIntent().getExtras();
        // This requires the launching intent to carry extras; with none, getExtras returns
        // null and the call fails.
        boolean pro = extras.getBoolean("proVersion");
        if(pro)
            addPreferencesFromResource(R.xml.super_settings);
        else
            addPreferencesFromResource(R.xml.super_settings_free);
    }
}
