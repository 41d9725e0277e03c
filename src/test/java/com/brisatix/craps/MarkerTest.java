package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The ON/OFF marker turns place, come odds and buy bets on or off for the come-out roll. */
public class MarkerTest extends TableTest {

    @Test
    public void tapOnTheMarkerTogglesPlaceBetsForTheComeOut() throws Exception {
        game.stationaryDice = true;
        bet(2, game.passLineBet);
        bet(2, game.sixBet);
        bet(1, game.sixBet);
        // A 4-3 on the come-out is a seven. The place bet on 6 holds $5 + $1.
        roll(4, 3);
        // off by default: the come-out 7 leaves the place bet on 6 alone
        assertEquals(6, game.sixBet.totalForBetType(1));
        assertEquals(0, game.dealerBox.totalAmount());

        // (880, 60) is the marker's spot on the table.
        tap(880, 60);
        assertEquals("Place, Come Odds, and Buy bets are ON", ShadowToast.getTextOfLatestToast());
        assertTrue(game.marker.isPressed());
        roll(4, 3);
        assertEquals(0, game.sixBet.totalAmount());
        // With the marker on, the same seven takes the $6 into the dealer's box.
        assertEquals(6, game.dealerBox.totalAmount());
        assertEquals(-6, game.roundLosses);

        tap(880, 60);
        assertEquals("Place, Come Odds, and Buy bets are OFF", ShadowToast.getTextOfLatestToast());
    }
}
