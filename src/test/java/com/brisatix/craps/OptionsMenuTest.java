/*
 * Drives the activity's options menu by handing onOptionsItemSelected a fake menu item, then
 * checks the dialog it opens, the intent it starts or the game state it changes. Each test first
 * closes the dialog open at start. Settings reach the Game fields when a dialog button is pressed,
 * and advanced settings come back through an activity result that makes the game reload
 * preferences. Pro status, set by goPro, decides what the menu holds and where the statistics item
 * leads.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The options menu: statistics, settings, exit, purchases, free chips and rate cards. */
public class OptionsMenuTest extends TableTest {

    @Before
    public void closeGettingStarted() {
        dialog().dismiss();
    }

    private void menu(int id) {
        // Idles after the selection so that work the handler posts is done before the test looks
        // at dialogs or intents.
        main.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    @Test
    public void menuItemsOpenWhatTheyName() {
        menu(R.id.menu_stats);
        assertEquals("Basic Game Statistics", title(dialog()).toString());
        dialog().dismiss();
        menu(R.id.menu_settings);
        assertEquals("Craps Settings", title(dialog()).toString());
        dialog().dismiss();
        menu(R.id.menu_purchases);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.brisatix.craps.pro", store.getDataString());
        menu(R.id.menu_rates);
        // State 6 is the rate-card pane, the same state the purchase tests open through this item.
        assertEquals(6, game.gameState);
        menu(R.id.menu_exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsSaveIntoTheGameAndAdvancedSettingsReloadOnReturn() {
        menu(R.id.menu_settings);
        AlertDialog settings = dialog();
        ((CheckBox) settings.findViewById(R.id.settings_lockDice)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.settings_regionInfo)).setChecked(false);
        press(settings, NEGATIVE);
        assertTrue(game.stationaryDice);
        assertFalse(game.regionInfo);

        menu(R.id.menu_settings);
        ((CheckBox) dialog().findViewById(R.id.settings_lockDice)).setChecked(false);
        // The neutral button saves the checkboxes before it starts AdvancedSettings for a result,
        // so the cleared lock-dice box is already in the game.
        press(dialog(), NEUTRAL);
        assertFalse("Advanced saves first", game.stationaryDice);
        ShadowActivity.IntentForResult advanced = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AdvancedSettings.class.getName(), advanced.intent.getComponent().getClassName());
        // Written into the default preferences before the result arrives, so the reload on
        // RESULT_OK reads 10 and sets all three multipliers to it.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("MaxOddsLimiter", "10").commit();
        shadowOf(main).receiveResult(advanced.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new int[] {10, 10, 10}, game.maxOddsMultipliers);
    }

    @Test
    public void freeChipsNeedALoadedRewardedAd() {
        int balance = game.playerChips.getBalance();
        menu(R.id.menu_setmoney);
        menu(R.id.menu_setmoney);
        // Two requests in a row with no ad offered leave the balance as it was.
        assertEquals("no ad network, no chips", balance, game.playerChips.getBalance());
        RewardedAd.offerForTest(500, "chips");
        menu(R.id.menu_setmoney);
        menu(R.id.menu_setmoney);
        assertEquals(balance + 500, game.playerChips.getBalance());
        // an ad shows once: after a zero reward the next request loads a new one
        RewardedAd.offerForTest(0, "chips");
        menu(R.id.menu_setmoney);
        menu(R.id.menu_setmoney);
        RewardedAd.offerForTest(300, "chips");
        menu(R.id.menu_setmoney);
        menu(R.id.menu_setmoney);
        // 500 from the first ad, nothing from the zero-reward ad and 300 from the last make 800 in
        // all.
        assertEquals(balance + 800, game.playerChips.getBalance());
    }

    @Test
    public void statisticsPageAndMenuSitBehindTheProCheck() {
        RoboMenu free = new RoboMenu(main);
        main.onCreateOptionsMenu(free);
        assertNotNull(free.findItem(R.id.menu_purchases));
        menu(R.id.menu_stats);
        press(dialog(), POSITIVE);
        // Without pro, the statistics dialog's positive button opens the store page of the pro
        // app.
        assertEquals("market://details?id=com.brisatix.craps.pro", shadowOf(main).getNextStartedActivity().getDataString());

        goPro();
        RoboMenu pro = new RoboMenu(main);
        main.onCreateOptionsMenu(pro);
        assertNull(pro.findItem(R.id.menu_purchases));
        menu(R.id.menu_stats);
        ShadowActivity.IntentForResult stats = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StatsPage.class.getName(), stats.intent.getComponent().getClassName());
        // With pro, the statistics item instead starts StatsPage for a result under request code
        // 22.
        assertEquals(22, stats.requestCode);
    }
}
