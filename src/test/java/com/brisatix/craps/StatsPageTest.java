/*
 * Plays known rolls, opens StatsPage the way the game starts it, and reads its rows by index.
 * openStats builds the page from the intent the menu started, and reset sends the page's result
 * back into the game's onActivityResult, since Robolectric only records started activities. The
 * two tests compare a session reset, which keeps lifetime totals, with the admin's reset, which
 * clears them as well.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The pro statistics page, its per-number popups and its reset; the admin's lifetime reset. */
public class StatsPageTest extends TableTest {

    private StatsPage openStats() {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_stats));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // 22 is the request code the game starts this page with; reset hands the result back under
        // the same code.
        assertEquals(22, started.requestCode);
        ActivityController<StatsPage> page = Robolectric.buildActivity(StatsPage.class, started.intent).setup();
        return page.get();
    }

    private String text(StatsPage page, int layout, int row) {
        return ((TextView) ((LinearLayout) page.findViewById(layout)).getChildAt(row)).getText().toString();
    }

    /** Presses a button of the page's reset dialog and hands the page's result back to the game. */
    private void reset(StatsPage page, int button) {
        page.resetButton.performClick();
        press(dialog(), button);
        main.onActivityResult(22, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /**
     * Pass line at $5, point 4, then $6 on the six: the 4 + 2 roll wins it, which shows as a $7
     * net.
     */
    private void placeSixAndWinIt() throws Exception {
        game.stationaryDice = true;
        bet(2, game.passLineBet);
        roll(2, 2);
        bet(2, game.sixBet);
        bet(1, game.sixBet);
        roll(4, 2);
    }

    @Test
    public void statisticsPageShowsTheSessionAndResetsIt() throws Exception {
        dialog().dismiss();
        goPro();
        game.stationaryDice = true;
        // a point made and a seven out: two hands
        bet(2, game.passLineBet);
        roll(2, 2);
        roll(2, 2);
        bet(2, game.passLineBet);
        roll(2, 2);
        roll(3, 4);
        placeSixAndWinIt();

        StatsPage page = openStats();
        assertEquals("Hands", text(page, R.id.basic_stats_current_name, 1));
        assertEquals("2", text(page, R.id.basic_stats_current_value, 1));
        assertEquals("Rolls", text(page, R.id.basic_stats_current_name, 2));
        // Six rolls: two in each of the first two hands and two more in placeSixAndWinIt.
        assertEquals("6", text(page, R.id.basic_stats_current_value, 2));
        assertEquals("Six*", text(page, R.id.stats_page_place_regions, 2));
        assertEquals("$7", text(page, R.id.stats_page_place_net, 2));
        // the popup of a place number counts its wins by bet type, place first
        ((LinearLayout) page.findViewById(R.id.stats_page_place_regions)).getChildAt(2).performClick();
        AlertDialog popup = dialog();
        assertEquals("Six*", title(popup).toString());
        assertEquals("1", ((TextView) ((LinearLayout) popup.findViewById(R.id.stats_ad_win)).getChildAt(0)).getText().toString());

        reset(page, POSITIVE);
        assertEquals(0, game.currentTotalRolls);
        assertEquals(6, game.totalRolls);
        // The session reset zeroes the session roll count, keeps the lifetime total at 6 and puts
        // the balance back at proRollLimit.
        assertEquals(_CrapsMain.proRollLimit, game.playerChips.getBalance());
    }

    @Test
    public void adminLifetimeResetClearsTheTotalsToo() throws Exception {
        dialog().dismiss();
        _CrapsMain.adminMode = true;
        goPro();
        placeSixAndWinIt();

        // The neutral button is the lifetime reset; it also zeroes the six's place win counters in
        // its JSON.
        reset(openStats(), NEUTRAL);
        assertEquals(0, game.currentTotalRolls);
        assertEquals(0, game.totalRolls);
        assertEquals(0, game.sixBet.toJson().getInt("placeWinCount"));
        assertEquals(0, game.sixBet.toJson().getInt("currentPlaceWinCount"));
    }
}
