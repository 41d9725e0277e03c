package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A chip picked from the rack and dropped on a region is bet; refused drops give the chips back. */
public class BetPlacementTest extends TableTest {

    @Test
    public void chipDroppedOnARegionIsBet() {
        // Slot 3 hands out a $25 chip: 1500 - 25 = 1475.
        bet(3, game.passLineBet);

        assertEquals("Betting: $25 on the Pass Line", ShadowToast.getTextOfLatestToast());
        assertEquals(25, game.passLineBet.totalAmount());
        assertEquals(1475, game.playerChips.getBalance());
        // Slot 2 is a $5 chip: 1475 - 5 = 1470. The Field toast has no dollar sign.
        bet(2, game.fieldBet);
        assertEquals("Betting: 5 on the Field Bet", ShadowToast.getTextOfLatestToast());
        assertEquals(1470, game.playerChips.getBalance());
    }

    @Test
    public void refusedDropsGiveTheChipsBack() throws Exception {
        // Locked dice and no point yet, so a Come drop is refused.
        game.stationaryDice = true;
        bet(2, game.comeBet);
        assertRefunded("Must establish point first", 1500);
        assertEquals(0, game.comeBet.totalAmount());

        // the Pass Line (-1) and Don't Pass (-2) of the player to the right
        bet(3, 500, 45);
        assertRefunded("This Pass Line is for the player to your right.  Please use the Pass Line in front of you.", 1500);
        bet(3, 615, 45);
        assertRefunded("This Don't Pass Line is for the player to your right.  Please use the Don't Pass Line in front of you.", 1500);

        // the text in the middle of the hop region's second row
        bet(2, 20 + 140, 84 + 60);
        assertRefunded("Not a Hop bet, returning chips.", 1500);

        // A drop that lands on no bet leaves no stack behind and gives the chip back.
        bet(2, 10, 250);
        assertEquals(1500, game.playerChips.getBalance());
        assertTrue(game.chipStacks.isEmpty());

        bet(2, game.passLineBet);
        roll(2, 2);
        assertEquals(4, game.point);
        // With the point on 4, this chip would be odds, but there is no Don't Pass bet under it.
        // The $5 pass line explains 1495.
        bet(2, game.dontPassLineBet);
        assertRefunded("No original bet, can't add odds", 1495);
        assertEquals(0, game.dontPassLineBet.totalAmount());
    }

    /**
     * Every refusal must also leave the bankroll at the starting 1500, so no chip is lost in
     * flight.
     */
    private void assertRefunded(String toast, int balance) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(balance, game.playerChips.getBalance());
        assertEquals(1500, game.getBankroll());
    }
}
