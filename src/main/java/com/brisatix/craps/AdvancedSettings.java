/*
 * Builds the game's settings page entirely in code: onCreate calls buildScreen, which creates a
 * root PreferenceScreen, fills it with categories of checkbox, list, switch and edit-text
 * preferences, and returns it for setPreferenceScreen. Each preference key is the name under which
 * PreferenceActivity's default shared preferences store the user's choice, so code reading these
 * settings must use the same strings. The pro category appears only when Game.proVersion is true
 * at build time. The last category holds no preferences and only shows its title.
 */
package com.brisatix.craps;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.InputFilter;
import android.text.InputType;

public class AdvancedSettings extends PreferenceActivity {
    /**
     * Assigned afresh each time buildScreen runs; it holds the table preferences and the
     * roll-randomization sub-screen.
     */
    PreferenceCategory mainCategory; 
    /**
     * The edit field's maximum length is taken from _CrapsMain.rollTimeMaxDigits, so changing that
     * value also changes how many digits the roll-time field accepts.
     */
    InputFilter[] inputFilters = new InputFilter[] { new InputFilter.LengthFilter(_CrapsMain.rollTimeMaxDigits) };

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        PreferenceScreen root = buildScreen();

        // Runs after super.onCreate because PreferenceActivity sets up the PreferenceManager that
        // buildScreen uses there.
        setPreferenceScreen(root);
    }

    public PreferenceScreen buildScreen() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        mainCategory = new PreferenceCategory(this); 
        mainCategory.setTitle("Table Settings"); 
        // The category is attached to root before anything is added to it, because a preference
        // added to a group outside a hierarchy has no PreferenceManager to bind to.
        root.addPreference(mainCategory); 
        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            cbp.setKey("isRoller");
            cbp.setTitle(R.string.setting_is_roller);
            cbp.setSummary(R.string.setting_is_roller_info);
            cbp.setDefaultValue(true);
            mainCategory.addPreference(cbp);
        }
    
            // This nested screen shows as one row that opens its own page holding roll_type and
            // use_seed; it is attached before its children for the same reason.
            PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(this);
            ps.setTitle("Roll Randomization");
            mainCategory.addPreference(ps);
        {
            ListPreference lp = new ListPreference(this);
            lp.setKey("roll_type");
            lp.setTitle(R.string.setting_roll_algorithm);
            lp.setSummary(R.string.setting_roll_algorithm_choices_descriptions);
            lp.setEntries(R.array.setting_roll_algorithm_array);
            lp.setEntryValues(R.array.setting_roll_algorithm_array_values);
            // Defaults are entry values, not labels, so this must match a string in
            // setting_roll_algorithm_array_values; the same holds for MaxOddsLimiter's "4".
            lp.setDefaultValue("2");
            ps.addPreference(lp);
    
            SwitchPreference sp = new SwitchPreference(this);
            sp.setKey("use_seed");
            sp.setTitle(R.string.setting_roll_bio_title);
            sp.setSummary(R.string.setting_roll_bio_summary);
            sp.setDefaultValue(true);
            ps.addPreference(sp);
        }
        
        {
            ListPreference lp = new ListPreference(this);
            lp.setKey("MaxOddsLimiter");
            lp.setTitle(R.string.setting_max_odds);
            lp.setEntries(R.array.setting_max_odds_array);
            lp.setEntryValues(R.array.setting_max_odds_array_values);
            lp.setDefaultValue("4");
            mainCategory.addPreference(lp);
        }
        {
            EditTextPreference editTextPref = new EditTextPreference(this);
            editTextPref.setTitle(R.string.setting_casino_time);
            editTextPref.setSummary(R.string.setting_casino_time_info);
            editTextPref.setKey("realTimePerRoll");
            // The hint only shows while the field is empty and is never saved; with no default
            // set, realTimePerRoll is absent until the user enters something, and it is stored as
            // a String that readers must parse.
            editTextPref.getEditText().setHint("45");
            // Plain number input gives a digit keyboard with no sign or decimal point, and the
            // length filter then caps how many digits fit.
            editTextPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextPref.getEditText().setFilters(inputFilters);
            mainCategory.addPreference(editTextPref);
        }
        // Read only while the screen is built, so a later change to the flag does not alter a page
        // already shown.
        if(Game.proVersion) {
            PreferenceCategory proCategory = new PreferenceCategory(this); 
            proCategory.setTitle("Pro powers"); 
            root.addPreference(proCategory); 
            {
                ListPreference lp = new ListPreference(this);
                lp.setKey("trainerLevel");
                lp.setTitle(R.string.settings_trainer_level);
                lp.setEntries(R.array.settings_trainer_level_array);
                lp.setEntryValues(R.array.settings_trainer_level_array_values);
                // No default is set, so trainerLevel stays unset until the user picks an entry.
                proCategory.addPreference(lp);
            }
        }
        PreferenceCategory feedbackCategory = new PreferenceCategory(this); 
        feedbackCategory.setTitle("Feedback Settings"); 
        root.addPreference(feedbackCategory); 
        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            cbp.setKey("soundDisabled");
            cbp.setTitle(R.string.disable_sound);
            cbp.setSummary(R.string.disable_sound_info);
            cbp.setDefaultValue(false);
            feedbackCategory.addPreference(cbp);
        
            cbp = new CheckBoxPreference(this);
            cbp.setKey("vibrateDisabled");
            cbp.setTitle(R.string.disable_vibrate);
            cbp.setSummary(R.string.disable_vibrate_info);
            // vibrateDisabled and popupHelpDisabled start ticked, while soundDisabled starts
            // unticked.
            cbp.setDefaultValue(true);
            feedbackCategory.addPreference(cbp);
            
            cbp = new CheckBoxPreference(this);
            cbp.setKey("popupHelpDisabled");
            cbp.setTitle(R.string.disable_popup_help);
            cbp.setSummary(R.string.disable_popup_help_info);
            cbp.setDefaultValue(true);
            feedbackCategory.addPreference(cbp);
        }
        PreferenceCategory connectionCategory = new PreferenceCategory(this); 
        connectionCategory.setTitle("Connection Settings"); 
        root.addPreference(connectionCategory); 
        {
            CheckBoxPreference cbp = new CheckBoxPreference(this);
            cbp.setKey("useGoogleAnalytics");
            cbp.setTitle(R.string.setting_google_analytics);
            cbp.setSummary(R.string.setting_google_analytics_info);
            cbp.setDefaultValue(true);
            connectionCategory.addPreference(cbp);
        }

        // A category with no children, used only to show its title at the bottom of the list.
        PreferenceCategory versionCategory = new PreferenceCategory(this); 
        versionCategory.setTitle("Version: 78"); 
        root.addPreference(versionCategory);
        
        return root;
    }
}
