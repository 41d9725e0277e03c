package com.brisatix.craps;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Chips dropped on the pass line once a point is set are odds, up to the max-odds setting, with the betting advisor. */
public class OddsTest extends TableTest {

    @Test
    public void oddsOnThePassLineStayWithinMaxOdds() throws Exception {
        game.stationaryDice = true;
        bet(2, game.passLineBet);
        roll(2, 2);
        // on a 4 the default 3-4-5x setting allows $15 of odds on a $5 bet
        bet(2, game.passLineBet);
        assertEquals("Adding Correct Odds: $5 on the Pass Line", ShadowToast.getTextOfLatestToast());
        assertEquals(5, game.passLineBet.totalForBetType(2));

        // $25 offered, but only $10 more fits under the $15 cap. The other $15 goes back.
        bet(3, game.passLineBet);
        assertEquals("You have over bet odds by $15. Max odds of $10 added.", ShadowToast.getTextOfLatestToast());
        assertEquals(15, game.passLineBet.totalForBetType(2));
        assertEquals(5, game.passLineBet.totalForBetType(1));
        // 1500 - 5 on the line - 15 odds = 1480.
        assertEquals(1480, game.playerChips.getBalance());
    }

    @Test
    public void advisorAddsOrRemovesChipsForAWholePayout() throws Exception {
        dialog().dismiss();
        game.stationaryDice = true;
        bet(2, game.passLineBet);
        roll(3, 2);
        // odds on a 5 pay 3:2, so $5 would pay $7.50
        bet(2, game.passLineBet);
        AlertDialog advisor = dialog();
        assertEquals("Betting Advisor", title(advisor).toString());
        // $6 pays $9 and $4 pays $6, so both whole payouts are offered.
        assertEquals("Add $1 to bet", advisor.getButton(POSITIVE).getText().toString());
        assertEquals("Remove $1 from bet", advisor.getButton(NEGATIVE).getText().toString());
        press(advisor, POSITIVE);
        assertEquals(6, game.passLineBet.totalForBetType(2));
        // 1500 - 5 - 6 = 1489.
        assertEquals(1489, game.playerChips.getBalance());

        // A $1 chip would make $7 of odds, paying $10.50. NEGATIVE takes it back off.
        bet(1, game.passLineBet);
        press(dialog(), NEGATIVE);
        assertEquals(6, game.passLineBet.totalForBetType(2));
        assertEquals(1489, game.playerChips.getBalance());
    }
}
