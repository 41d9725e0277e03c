package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Hold and release the dice; the bets resolve and the outcome is shown and counted. */
public class RollTest extends TableTest {

    @Test
    public void rollResolvesBetsAndShowsTheOutcome() throws Exception {
        dialog().dismiss();
        bet(3, game.passLineBet);
        bet(2, game.fieldBet);
        // A come-out 7: the $25 pass line wins and the $5 field loses.
        roll(4, 3);

        assertEquals(7, game.rollTotal);
        assertEquals(1, game.currentTotalRolls);
        // rollCounts is indexed by the roll total.
        assertEquals(1, game.rollCounts[7]);
        // pass line pays $25 to the winnings pile, the $5 field bet goes to the dealer's box
        assertEquals(25, game.winningsRegion.totalAmount());
        assertEquals(5, game.dealerBox.totalAmount());
        assertEquals(25, game.roundWinnings);
        assertEquals(-5, game.roundLosses);
        // a tap on the dice shows the outcome at once
        tap(game.dice[0].posX, game.dice[0].posY);
        assertEquals("Natural 7", title(dialog()).toString());
    }
}
