/*
 * Taps just inside a region's top-left corner and checks which dialog comes up and what it shows:
 * help for the pass line and, for free players, the numbers; the hardways dialog for hard bets;
 * and, for pros, the place-bets dialog or, once a bet is on the number, the winnings dialog. Each
 * test closes the dialog open at start and turns off the betting advisor so that placing bets
 * opens no other dialog.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

/** A tap on a region opens its information: help, hardways, place bets, pro winnings. */
public class RegionInfoTest extends TableTest {

    @Before
    public void closeGettingStarted() {
        dialog().dismiss();
        game.bettingAdvisor = false;
    }

    @Test
    public void tapOnThePassLineShowsItsHelp() throws Exception {
        bet(3, game.passLineBet);
        tap(game.passLineBet.left + 10, game.passLineBet.top + 10);
        AlertDialog help = dialog();
        assertSame(main.helpDialog, help);
        assertEquals("Pass Line", title(help).toString());
        assertEquals(game.passLineBet.getInfoLines().get(0), text(help, R.id.helpDialog_intro));
        // The extra line sums the bets on the tapped region, here the one $25 chip.
        assertEquals("Total bets on this region are $25", text(help, R.id.helpDialog_extra));
    }

    @Test
    public void hardwaysButtonsSetAlwaysOnAndKeepUp() throws Exception {
        game.stationaryDice = true;
        game.winningsInfo = false;
        tap(game.hardSixBet.left + 8, game.hardSixBet.top + 8);
        AlertDialog hardways = dialog();
        assertSame(main.hardwaysDialog, hardways);
        assertEquals("Hard Six", title(hardways).toString());
        // Always on makes the hard six work on come-out rolls; keep up leaves the hard eight's
        // stake on the table after a win.
        hardways.findViewById(R.id.hw_always).performClick();
        assertTrue(game.hardSixBet.alwaysOn);
        assertEquals("Always on", text(hardways, R.id.helpDialog_intro));
        hardways.dismiss();
        tap(game.hardEightBet.left + 8, game.hardEightBet.top + 8);
        dialog().findViewById(R.id.hw_keep).performClick();
        assertTrue(game.hardEightBet.keepBetUp);
        dialog().dismiss();

        bet(2, game.passLineBet);
        bet(2, game.hardFourBet);
        bet(2, game.hardSixBet);
        bet(2, game.hardEightBet);
        // on the come-out only the hard six is working
        roll(3, 4);
        // The come-out 7 passes over the hard four, which is off, and takes the always-on hard
        // six.
        assertEquals(5, game.hardFourBet.totalAmount());
        assertEquals(0, game.hardSixBet.totalAmount());
        // with the point on the six, a hard eight pays 9:1 and its stake stays up
        roll(2, 4);
        roll(4, 4);
        assertEquals(5, game.hardEightBet.totalAmount());
        // $5 at 9:1 is $45 of winnings, while the $5 stake stays on the hard eight.
        assertEquals(45, game.winningsRegion.totalAmount());
    }

    @Test
    public void placeNumbersShowHelpToFreePlayersAndPlaceBetsToPros() throws Exception {
        tap(game.sixBet.left + 8, game.sixBet.top + 8);
        assertSame(main.helpDialog, dialog());
        assertEquals("Six", title(dialog()).toString());
        dialog().dismiss();

        goPro();
        tap(game.sixBet.left + 8, game.sixBet.top + 8);
        AlertDialog place = dialog();
        assertSame(main.placeBetsDialog, place);
        assertEquals("Place Six", title(place).toString());
        Spinner spinner = place.findViewById(R.id.betype_spinner);
        // Entry 6 of the bet-type spinner switches the dialog to the lay bet, with a new title and
        // its own win condition.
        spinner.setSelection(6);
        idle();
        assertEquals("Lay Six", title(place).toString());
        assertEquals("Wins when a 7 is rolled", text(place, R.id.winsWhenTextView));
        press(place, POSITIVE);
        // After the positive press, the next tap on a number that has a bet opens the winnings
        // dialog instead of the place-bets dialog.
        assertTrue(game.proPlaceDialogs);

        bet(2, game.sixBet);
        tap(game.sixBet.left + 8, game.sixBet.top + 8);
        AlertDialog pro = dialog();
        assertSame(main.proWinningDialog, pro);
        assertEquals("Six", title(pro).toString());
        // $5 placed on the six pays 7:6, in whole dollars
        assertEquals("$5", text(pro, R.id.winDialog_Winnings));
    }

    private String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
