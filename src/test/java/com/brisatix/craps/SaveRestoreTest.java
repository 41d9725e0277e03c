/*
 * Checks that the state written when the activity stops comes back in a freshly built one.
 * stopSavesAndStartRestores plays a point, a place bet and a repeat save, destroys the activity
 * and calls startApp again, then compares field by field. aStackWithoutARegionIsPaidBackOnce shows
 * that a chip stack with no region is refunded to the rack when state is saved, and not a second
 * time.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;

/** The table, repeat bets, point, dice, statistics and settings saved on stop come back on start. */
public class SaveRestoreTest extends TableTest {

    @Test
    public void stopSavesAndStartRestores() throws Exception {
        dialog().dismiss();
        game.stationaryDice = true;
        bet(3, game.passLineBet);
        roll(3, 1);
        bet(2, game.fiveBet);
        tap(game.repeatRegionOne.centerX, game.repeatRegionOne.centerY);
        game.regionInfo = false;
        int balance = game.playerChips.getBalance();

        // startApp rebuilds controller, main, game and view, so every assertion below reads the
        // new instances.
        controller.pause().stop().destroy();
        startApp();

        assertEquals(4, game.point);
        assertEquals(2, game.gameState);
        assertEquals(3, game.dice[0].getValue());
        assertEquals(1, game.dice[1].getValue());
        assertEquals(25, game.passLineBet.totalAmount());
        // The pass-line stack is found by scanning the chipStacks keys for the wager on that bet.
        assertEquals(BetState.STUCK, game.chipStacks.get(game.chipStacks.keySet().stream()
                .filter(w -> w.getBet() == game.passLineBet).findFirst().get()));
        assertEquals(5, game.fiveBet.totalForBetType(1));
        assertEquals(1, game.repeatRegionOne.savedBets.size());
        assertEquals(balance, game.playerChips.getBalance());
        assertEquals(1, game.currentTotalRolls);
        assertEquals(1, game.rollCounts[4]);
        assertEquals(1, game.currentComeOutHands);
        assertFalse(game.regionInfo);
    }

    @Test
    public void aStackWithoutARegionIsPaidBackOnce() {
        dialog().dismiss();
        int balance = game.playerChips.getBalance();
        game.addLooseStack(game.createWager(10));
        controller.saveInstanceState(new Bundle());
        // The second save finds no stack left, so the balance rises by 10 only once.
        controller.saveInstanceState(new Bundle());
        assertEquals(balance + 10, game.playerChips.getBalance());
        assertTrue(game.chipStacks.isEmpty());
    }
}
