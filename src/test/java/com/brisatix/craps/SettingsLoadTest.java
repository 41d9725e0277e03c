/*
 * Writes preference strings, reloads them with sessionHelper.loadAllSettings and checks the game
 * fields set from them. A requested trainer level holds only when its unlocks are present, through
 * a flag in the Purchases preferences or the pro purchase; otherwise the game drops to LEVEL_1.
 * The last case goes through the settings menu, a started activity's result and a restart to show
 * the level persists.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The settings the app loads on start: the trainer level's unlocks and the advanced settings. */
public class SettingsLoadTest extends TableTest {

    /**
     * commit writes synchronously, so loadAllSettings reads the new value straight away.
     */
    private void load(String key, String value) {
        main.prefs.edit().putString(key, value).commit();
        main.sessionHelper.loadAllSettings();
    }

    @Test
    public void trainerLevelFallsBackToLevelOneUnlessUnlocked() {
        load("trainerLevel", "LEVEL_2");
        assertEquals("LEVEL_1", game.trainerLevel);
        assertEquals("You have not unlocked Buy bets (level 2)", ShadowToast.getTextOfLatestToast());
        assertFalse(game.buyBetsEnabled || game.layBetsEnabled);

        // Without pro, LEVEL_11 falls back as well.
        load("trainerLevel", "LEVEL_11");
        assertEquals("LEVEL_1", game.trainerLevel);

        SharedPreferences unlocks = main.getSharedPreferences("Purchases", Activity.MODE_PRIVATE);
        unlocks.edit().putBoolean("unlockedLayBet", true).commit();
        load("trainerLevel", "LEVEL_3");
        assertEquals("LEVEL_3", game.trainerLevel);
        assertTrue(game.layBetsEnabled);
        assertFalse(game.buyBetsEnabled);

        // With the trainerLevel key removed, the pro default is LEVEL_11 with buy and lay both on.
        goPro();
        main.prefs.edit().remove("trainerLevel").commit();
        main.sessionHelper.loadAllSettings();
        assertEquals("LEVEL_11", game.trainerLevel);
        assertTrue(game.buyBetsEnabled && game.layBetsEnabled);
    }

    @Test
    public void advancedSettingsMapCasinoTimeAndMaxOdds() {
        // An empty value leaves casinoSecondsPerRoll at 45.
        load("realTimePerRoll", "");
        assertEquals(45, main.casinoSecondsPerRoll);
        load("realTimePerRoll", "30");
        assertEquals(30, main.casinoSecondsPerRoll);

        // Before any MaxOddsLimiter value is written the multipliers differ per slot; one limiter
        // value then fills all three.
        assertArrayEquals(new int[]{3, 4, 5}, game.maxOddsMultipliers);
        load("MaxOddsLimiter", "0");
        assertArrayEquals(new int[]{0, 0, 0}, game.maxOddsMultipliers);
        load("MaxOddsLimiter", "10");
        assertArrayEquals(new int[]{10, 10, 10}, game.maxOddsMultipliers);
    }

    @Test
    public void advancedTrainerLevelHoldsOnReturnAndRestart() throws Exception {
        dialog().dismiss();
        goPro();
        load("trainerLevel", "LEVEL_1");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        press(dialog(), NEUTRAL);
        ShadowActivity.IntentForResult advanced = shadowOf(main).getNextStartedActivityForResult();
        // The new level is written before the result arrives, so handling the result has to reread
        // the preferences to reach LEVEL_11.
        main.prefs.edit().putString("trainerLevel", "LEVEL_11").commit();
        shadowOf(main).receiveResult(advanced.intent, Activity.RESULT_OK, null);
        assertEquals("LEVEL_11", game.trainerLevel);

        controller.pause().stop().destroy();
        startApp();
        assertEquals("LEVEL_11", game.trainerLevel);
        // A $25 chip at the four's lower right lands as bet type 8, which LEVEL_1 would not allow.
        bet(3, game.fourBet.centerX + 25, game.fourBet.centerY + 30);
        assertEquals("a buy bet", 25, game.fourBet.totalForBetType(8));
    }
}
