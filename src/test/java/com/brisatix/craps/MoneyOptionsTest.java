/*
 * Tests the two dialogs opened by tapping the chip rack at different offsets: Money Options, which
 * moves the winnings region or the bets on the table back to the player's balance, and the
 * reset-session dialog. Before each test, the dialog open at start is dismissed, the dice are
 * locked and winnings info is turned off.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

/** The balance opens Money Options; the rack's left edge opens the reset-session dialog. */
public class MoneyOptionsTest extends TableTest {

    @Before
    public void quickRolls() {
        dialog().dismiss();
        game.stationaryDice = true;
        game.winningsInfo = false;
    }

    @Test
    public void moneyOptionsCollectWinningsAndTableChips() throws Exception {
        bet(3, game.passLineBet);
        // A 7 on the come-out wins the $25 pass line bet, leaving $25 in the winnings region for
        // the dialog to show.
        roll(4, 3);
        int balance = game.playerChips.getBalance();

        tapRack(5.5f);
        AlertDialog options = dialog();
        assertEquals("Money Options", title(options).toString());
        assertEquals("$25", ((TextView) options.findViewById(R.id.money_options_winnings)).getText().toString());
        press(options, POSITIVE);
        assertEquals(balance + 25, game.playerChips.getBalance());
        assertEquals(0, game.winningsRegion.totalAmount());

        bet(2, game.fieldBet);
        int bankroll = game.getBankroll();
        tapRack(5.5f);
        // The negative button takes the field bet back, so the bankroll stays the same and nothing
        // reaches the dealer's box.
        press(dialog(), NEGATIVE);
        assertEquals(0, game.countBets());
        assertEquals("the collected chips are the player's", bankroll, game.getBankroll());
        assertEquals(0, game.dealerBox.totalAmount());
    }

    @Test
    public void collectingLeavesStuckBetsOnTheTable() throws Exception {
        bet(3, game.passLineBet);
        // The 6 sets the point, so the pass line bet stays while the field bet placed after it
        // comes back.
        roll(4, 2);
        bet(2, game.fieldBet);
        tapRack(5.5f);
        press(dialog(), NEGATIVE);
        assertEquals(25, game.passLineBet.totalAmount());
        assertEquals(0, game.fieldBet.totalAmount());
    }

    @Test
    public void resetSessionKeepsTheBalanceAndClearsTheStatistics() throws Exception {
        bet(3, game.passLineBet);
        roll(4, 3);
        int balance = game.playerChips.getBalance();

        tapRack(11);
        AlertDialog reset = dialog();
        assertEquals("Reset current session?", title(reset).toString());
        assertEquals("a full reset is for pro players only", View.GONE, reset.getButton(NEGATIVE).getVisibility());
        press(reset, NEUTRAL);
        assertEquals(balance, game.playerChips.getBalance());
        assertEquals(0, game.countTableChips());
        assertEquals(0, game.currentTotalRolls);
        // The session roll count starts over while the overall count keeps the one roll made.
        assertEquals(1, game.totalRolls);
    }
}
