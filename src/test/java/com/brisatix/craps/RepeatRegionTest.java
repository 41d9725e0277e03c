/*
 * Exercises the repeat region at world point (40, 40). A tap with chips down stores them in
 * repeatRegionOne.savedBets, a later tap buys them back from the rack balance, and a held press
 * opens its dialog. Slot 1 places a $1 chip, slot 2 $5 and slot 3 $25, and fixed dice put the
 * table in a known state before the second tap.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A tap on a repeat region saves the bets, a second tap places them again; a long press opens it. */
public class RepeatRegionTest extends TableTest {

    /**
     * Runs after TableTest.startApp, so the dialog dismissed here is the one shown at start.
     */
    @Before
    public void quickRolls() {
        dialog().dismiss();
        game.stationaryDice = true;
        game.winningsInfo = false;
    }

    @Test
    public void tapSavesTheBetsAndTapAgainPlacesThem() throws Exception {
        bet(3, game.passLineBet);
        bet(2, game.fieldBet);
        tap(40, 40);
        assertEquals(2, game.repeatRegionOne.savedBets.size());
        // 6 sets the point and 7 sevens out, clearing both bets before the repeat.
        roll(2, 4);
        roll(3, 4);
        assertEquals(0, game.passLineBet.totalAmount() + game.fieldBet.totalAmount());

        int balance = game.playerChips.getBalance();
        // The point is off again, so both saved bets return in full: $25 + $5 = $30 from the rack.
        tap(40, 40);
        assertEquals(25, game.passLineBet.totalAmount());
        assertEquals(5, game.fieldBet.totalAmount());
        assertEquals(balance - 30, game.playerChips.getBalance());
    }

    @Test
    public void repeatTopsUpAndSkipsTheLineOncePointIsSet() throws Exception {
        bet(3, game.passLineBet);
        bet(2, game.fieldBet);
        tap(40, 40);
        roll(2, 4);
        roll(3, 4);
        bet(2, game.dontPassLineBet);
        // 2 + 3 sets the point at 5, so the pass line is skipped on repeat.
        roll(2, 3);
        bet(1, game.fieldBet);

        int balance = game.playerChips.getBalance();
        // The field holds the $1 from slot 1, so only the $4 up to its saved $5 is taken.
        tap(40, 40);
        assertEquals(0, game.passLineBet.totalAmount());
        assertEquals(5, game.fieldBet.totalAmount());
        assertEquals(balance - 4, game.playerChips.getBalance());
    }

    @Test
    public void saveSkipsOddsAndKeepsTheOtherBets() throws Exception {
        game.byRules = true;
        bet(3, game.passLineBet);
        roll(2, 2);
        bet(2, game.passLineBet);
        bet(2, game.fieldBet);
        // Point 4 is set before the $5 goes on the line; the save keeps only the field bet.
        tap(40, 40);
        assertEquals("Bets saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, game.repeatRegionOne.savedBets.size());
        assertEquals(game.fieldBet, game.repeatRegionOne.savedBets.get(0).getBet());
    }

    @Test
    public void repeatTopsUpEachBetTypeOnItsOwnStack() throws Exception {
        goPro();
        main.sessionHelper.loadAllSettings();
        quickRolls();
        game.bettingAdvisor = false;
        bet(3, game.passLineBet);
        roll(2, 2);
        // place in the middle of a number, buy on its lower right, lay on its upper right
        PlaceRegion[] numbers = {game.fiveBet, game.sixBet, game.eightBet, game.nineBet};
        for (PlaceRegion number : numbers) {
            bet(2, number);
            bet(3, number.centerX + 25, number.centerY + 30);
            bet(3, number.centerX + 25, number.centerY - 30);
        }
        tap(40, 40);
        roll(3, 4);
        // the lays won: their winnings are collected before they fly over the numbers
        tapRack(5.5f);
        press(dialog(), POSITIVE);
        for (PlaceRegion number : numbers) {
            bet(1, number);
            bet(3, number.centerX + 25, number.centerY + 30);
        }
        // Place goes from $1 up to $5, buy already holds its saved $25, and the lay returns to
        // $25.
        tap(40, 40);
        for (PlaceRegion number : numbers) {
            assertEquals(5, number.totalForBetType(1));
            assertEquals(25, number.totalForBetType(8));
            assertEquals(25, number.totalForBetType(9));
        }
    }

    @Test
    public void longPressOpensTheRepeatDialogWhoseClearEmptiesIt() throws Exception {
        bet(3, game.passLineBet);
        tap(40, 40);
        float x = view.toScreenX(40), y = view.toScreenY(40);
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Advancing the looper clock while the finger is down lets the long press fire before
        // ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_UP, x, y);

        AlertDialog repeat = dialog();
        assertEquals("Repeat Region", title(repeat).toString());
        // Clear empties the region but leaves the $25 already on the line.
        press(repeat, NEGATIVE);
        assertEquals(0, game.repeatRegionOne.savedBets.size());
        assertFalse(game.repeatRegionOne.pending);
        assertEquals(25, game.passLineBet.totalAmount());
    }
}
