/*
 * Checks that the analytics consent dialog appears once a session passes an hour and that
 * accepting it stores both preferences. Menus, region taps and rolls are then logged as category
 * and content pairs, except rolls in admin mode and anything while analytics is off.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** The analytics consent after an hour of play, and the events logged while analytics is allowed. */
public class AnalyticsTest extends TableTest {

    @Before
    public void quickRolls() {
        dialog().dismiss();
        game.stationaryDice = true;
        game.winningsInfo = false;
    }

    /** What was logged, as "category/content type". */
    private List<String> logged() {
        List<String> out = new ArrayList<>();
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(main).events)
            out.add(e.second.getString(FirebaseAnalytics.Param.ITEM_CATEGORY) + "/" + e.second.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
        return out;
    }

    @Test
    public void consentAfterAnHourThenMenuRegionAndRollEvents() throws Exception {
        // One millisecond past an hour, so the next check finds the session old enough to ask for
        // consent.
        main.sessionStartTime = System.currentTimeMillis() - 3600001L;
        AlertDialog consent = dialog();
        // The consent dialog can arrive late, so this polls up to 100 times at 20 ms, about two
        // seconds, before the final assert.
        for (int i = 0; i < 100 && !"Craps Trainer uses Google Analytics".equals(String.valueOf(title(consent))); i++) {
            Thread.sleep(20);
            consent = dialog();
        }
        assertEquals("Craps Trainer uses Google Analytics", title(consent).toString());
        press(consent, POSITIVE);
        assertTrue(main.prefs.getBoolean("useGoogleAnalytics", false));
        assertTrue(main.prefs.getBoolean("analyticsChoice", false));

        main.analyticsEnabled = true;
        game.regionInfo = false;
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_stats));
        dialog().dismiss();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        dialog().dismiss();
        bet(3, game.passLineBet);
        // A tap on the placed pass line bet produces the region/Pass Line event.
        tap(game.passLineBet.left + 10, game.passLineBet.top + 10);
        roll(4, 3);
        List<String> events = logged();
        assertTrue(events.toString(), events.contains("menu/statsBasic"));
        assertTrue(events.toString(), events.contains("menu/settings"));
        assertTrue(events.toString(), events.contains("region/Pass Line"));
        // The roll event's category carries the table's rollType and useSeed defaults, 2 and true.
        assertTrue(events.toString(), events.contains("roll_type=2,use_seed=true/comeOutWin"));
    }

    @Test
    public void nothingIsLoggedWhenNotAllowedAndNoRollsInAdminMode() throws Exception {
        main.analyticsEnabled = false;
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        // With analytics off, even a menu leaves nothing logged.
        assertEquals(0, logged().size());

        main.analyticsEnabled = true;
        _CrapsMain.adminMode = true;
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_stats));
        bet(3, game.passLineBet);
        roll(4, 3);
        // In admin mode the stats menu is still logged, but the bet and the roll are not.
        assertEquals("menus only", "[menu/statsBasic]", logged().toString());
    }
}
