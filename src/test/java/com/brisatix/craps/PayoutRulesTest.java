package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The payout rules of each bet class, played with real rolls of the locked dice. */
public class PayoutRulesTest extends TableTest {

    @Before
    public void lockDice() {
        game.stationaryDice = true;
        // Advisor off, so odds go straight on without a dialog.
        game.bettingAdvisor = false;
    }

    @Test
    public void passLineAndDontPass() throws Exception {
        bet(2, game.passLineBet);
        bet(2, game.dontPassLineBet);
        // Come-out 7: pass wins $5, don't pass loses $5.
        roll(4, 3, 5, 5);
        bet(2, game.dontPassLineBet);
        // Come-out 2: don't pass wins $5, and the $5 still on the pass line loses.
        roll(1, 1, 5, 5);
        bet(2, game.passLineBet);
        // Come-out 12: pass loses, don't pass stays with its $5.
        roll(6, 6, 0, 5);
        assertEquals("12 is barred for the don't pass", 5, game.dontPassLineBet.totalAmount());
        bet(2, game.passLineBet);
        roll(2, 2, 0, 0);
        // Point 4, then seven-out: pass loses $5 and don't pass wins $5.
        roll(5, 2, 5, 5);
        bet(2, game.passLineBet);
        // Point 6. The don't pass $5 is still up and loses when the 6 is made.
        roll(3, 3, 0, 0);
        bet(2, game.passLineBet);
        // the point made pays $5 on the line and $6 on the $5 of odds at 6:5
        roll(3, 3, 11, 5);
    }

    @Test
    public void fieldPaysDoubleOnTwoAndTwelve() throws Exception {
        bet(2, game.passLineBet);
        bet(2, game.fieldBet);
        // Come-out 2: field pays double, $10, and pass loses $5. The 12 below is the same.
        roll(1, 1, 10, 5);
        bet(2, game.passLineBet);
        roll(6, 6, 10, 5);
        bet(2, game.passLineBet);
        // 5 is not a field number. The field loses and the point is 5.
        roll(3, 2, 0, 5);
        bet(2, game.fieldBet);
        // The field's $5 stays up after each win: 3, 4, 9, 10 and 11 each pay $5 with no new bet.
        for (int[] dice : new int[][]{{1, 2}, {1, 3}, {4, 5}, {4, 6}, {5, 6}}) {
            roll(dice[0], dice[1], 5, 0);
        }
        assertEquals(5, game.fieldBet.totalAmount());
        // Seven-out: field and pass line lose $5 each.
        roll(3, 4, 0, 10);
    }

    @Test
    public void comeMovesToItsNumber() throws Exception {
        bet(2, game.passLineBet);
        roll(2, 2, 0, 0);
        bet(2, game.comeBet);
        // The Come bet moves to the six as bet type 3.
        roll(3, 3, 0, 0);
        assertEquals(5, game.sixBet.totalForBetType(3));
        // Six repeats: the come bet wins $5, and the winnings region holds the win plus the stake.
        roll(3, 3, 5, 0);
        assertEquals("won and stake returned", 10, game.winningsRegion.totalAmount());
        bet(2, game.comeBet);
        roll(4, 4, 0, 0);
        bet(2, game.comeBet);
        // Craps 3: the new Come bet loses. The one on 8 stays.
        roll(1, 2, 0, 5);
        bet(2, game.comeBet);
        // the seven wins on the Come and loses the Come bet on 8 and the pass line
        roll(3, 4, 5, 10);
    }

    @Test
    public void dontComeMovesToItsNumber() throws Exception {
        bet(2, game.passLineBet);
        roll(2, 2, 0, 0);
        bet(2, game.dontComeBet);
        roll(3, 3, 0, 0);
        // The Don't Come bet sits on the six as bet type 5.
        assertEquals(5, game.sixBet.totalForBetType(5));
        bet(2, game.dontComeBet);
        roll(6, 6, 0, 0);
        assertEquals("12 is barred", 5, game.dontComeBet.totalAmount());
        // Seven: the don't come on 6 wins $5. The pending don't come and the pass line lose $5
        // each.
        roll(3, 4, 5, 10);
        assertEquals("won and stake returned", 10, game.winningsRegion.totalAmount());
        bet(2, game.passLineBet);
        roll(2, 2, 0, 0);
        bet(2, game.dontComeBet);
        roll(4, 4, 0, 0);
        // Eight repeats: the don't come on 8 loses $5.
        roll(4, 4, 0, 5);
        bet(2, game.dontComeBet);
        // Craps 3 wins the new Don't Come bet $5.
        roll(1, 2, 5, 0);
    }

    @Test
    public void placeBetsPayTheirOdds() throws Exception {
        bet(2, game.passLineBet);
        roll(5, 5, 0, 0);
        bet(2, game.fourBet);
        bet(2, game.fiveBet);
        bet(2, game.sixBet);
        bet(1, game.sixBet);
        // $5 on 4 at 9:5 pays $9, $5 on 5 at 7:5 pays $7, $6 on 6 at 7:6 pays $7.
        roll(1, 3, 9, 0);
        roll(2, 3, 7, 0);
        roll(3, 3, 7, 0);
        assertEquals("place bets stay up", 16, game.getBetAmount(1, 0));
        // Seven-out: $16 of place bets and $5 on the line, 21.
        roll(3, 4, 0, 21);
    }

    @Test
    public void buyAndLayPayLessCommission() throws Exception {
        goPro();
        main.sessionHelper.loadAllSettings();
        // Settings were reloaded after going pro, so the dice are locked again.
        lockDice();
        assertTrue(game.buyBetsEnabled && game.layBetsEnabled);

        bet(2, game.passLineBet);
        roll(2, 2, 0, 0);
        // buy on the lower right of a number, lay on the upper right
        bet(4, game.sixBet.centerX + 25, game.sixBet.centerY + 30);
        // $25 + $5 below, $30 laid on the nine.
        bet(3, game.nineBet.centerX + 25, game.nineBet.centerY - 30);
        bet(2, game.nineBet.centerX + 25, game.nineBet.centerY - 30);
        // $100 bought on 6 at 6:5 wins $120, less $6 (5% of the win) = $114.
        roll(3, 3, 114, 0);
        assertEquals(6, game.commissionTaken);
        assertEquals(100, game.sixBet.totalForBetType(8));
        // The $30 lay at 2:3 wins $20, less $1 = $19. The $100 buy and $5 line lose, 105.
        roll(3, 4, 19, 105);
        assertEquals(1, game.commissionTaken);
        assertEquals(30, game.nineBet.totalForBetType(9));
        bet(2, game.passLineBet);
        // The come-out 9 loses the $30 lay, which works on the come-out.
        roll(4, 5, 0, 30);
    }

    @Test
    public void hardwaysWinOnlyOnThePair() throws Exception {
        bet(2, game.passLineBet);
        roll(3, 2, 0, 0);
        bet(2, game.hardFourBet);
        bet(2, game.hardSixBet);
        bet(2, game.hardEightBet);
        // Hard six at 9:1 on $5 pays $45.
        roll(3, 3, 45, 0);
        assertEquals("won and stake returned", 50, game.winningsRegion.totalAmount());
        // Hard four at 7:1 pays $35.
        roll(2, 2, 35, 0);
        // 2-6 is an easy eight: the hard eight loses.
        roll(2, 6, 0, 5);
        bet(2, game.hardTenBet);
        // Seven-out: hard ten and pass line lose $5 each.
        roll(3, 4, 0, 10);
        // off on the come-out roll, though this one sets the point
        bet(2, game.passLineBet);
        bet(2, game.hardSixBet);
        roll(2, 4, 0, 0);
    }

    @Test
    public void oneRollBetsPayTheirOdds() throws Exception {
        bet(2, game.passLineBet);
        oneRollBets();
        // Two at 30:1 plus any craps at 7:1 is 37. Three, eleven, twelve, any seven and the $5
        // line lose 9.
        roll(1, 1, 37, 9);
        assertEquals("won and stakes returned", 39, game.winningsRegion.totalAmount());
        bet(2, game.passLineBet);
        oneRollBets();
        // Three at 15:1 plus any craps at 7:1 is 22.
        roll(2, 1, 22, 9);
        bet(2, game.passLineBet);
        oneRollBets();
        // Eleven at 15:1 and the line's $5 is 20. The other five one-roll bets lose.
        roll(6, 5, 20, 5);
        oneRollBets();
        // 37 as on the two. The line's stake stayed up after its win and loses here.
        roll(6, 6, 37, 9);
        bet(2, game.passLineBet);
        oneRollBets();
        // Any seven at 4:1 plus the line's $5 is 9.
        roll(4, 3, 9, 5);
    }

    @Test
    public void hopBetsPayByPair() throws Exception {
        // cell 3-3 of the hop region's second row, dropped on an empty table
        bet(2, 20 + 2 * 22 + 11, 84 + 43 + 20);
        bet(2, game.passLineBet);
        // cell 2-5 of the first row
        bet(2, 20 + 6 * 22 + 11, 84 + 20);
        // Hop 3-3 on $5 pays $150. The 2-5 hop loses.
        roll(3, 3, 150, 5);
        assertEquals("won and stake returned", 155, game.winningsRegion.totalAmount());
        bet(2, 20 + 6 * 22 + 11, 84 + 20);
        // 2-5 at 15:1 pays $75. The same seven loses the $5 line on point 6.
        roll(5, 2, 75, 5);
    }

    @Test
    public void hornAndHighHornSplitTheStake() throws Exception {
        bet(2, game.passLineBet);
        bet(2, 705, 400);
        // $4 stays, $1 each on two, three, eleven and twelve.
        assertEquals("Horn bet not divisible by 4 returning: $1", ShadowToast.getTextOfLatestToast());
        // the High Horn Eleven splits $25 in five, two shares on the eleven
        bet(3, 865, 400);
        // $1 from the first Horn bet plus 5 each, and 10 on the eleven.
        assertEquals(6, game.twoBet.totalAmount());
        assertEquals(6, game.threeBet.totalAmount());
        assertEquals(11, game.elevenBet.totalAmount());
        assertEquals(6, game.twelveBet.totalAmount());
        assertEquals(1500, game.getBankroll());
        // Eleven at 15:1 on $11 is 165, plus $5 on the line. Two, three and twelve lose 18.
        roll(5, 6, 170, 18);
    }

    @Test
    public void layOddsOnTheDontPassStayWithinMaxOdds() throws Exception {
        bet(2, game.passLineBet);
        bet(2, game.dontPassLineBet);
        roll(3, 2, 0, 0);
        // on a 5 the odds may win 4x the bet: $30 laid at 2:3 wins $20
        bet(4, game.dontPassLineBet);
        // Slot 4 is $100: $70 over the $30 cap.
        assertEquals("You have over bet odds by $70. Max odds of $30 added.", ShadowToast.getTextOfLatestToast());
        assertEquals(30, game.dontPassLineBet.totalForBetType(2));
        // Seven: $5 line plus $20 odds win 25. The pass line loses $5.
        roll(3, 4, 25, 5);
    }

    /** $1 on each of Two, Three, Eleven, Twelve, Any Seven and Any Craps. */
    private void oneRollBets() {
        for (Region region : new Region[]{game.twoBet, game.threeBet, game.elevenBet, game.twelveBet, game.sevenBet, game.anyCrapsBet}) {
            bet(1, region);
        }
    }

    /** Rolls; the round wins and loses what is given, the dealer's box holds the losses, the bankroll moves by the net. */
    private void roll(int d1, int d2, int won, int lost) throws InterruptedException {
        int bankroll = game.getBankroll();
        roll(d1, d2);
        String roll = "roll " + d1 + "," + d2;
        assertEquals(roll + " won", won, game.roundWinnings);
        assertEquals(roll + " lost", -lost, game.roundLosses);
        assertEquals(roll + " dealer's box", lost, game.dealerBox.totalAmount());
        assertEquals(roll + " bankroll", bankroll + won - lost, game.getBankroll());
    }

    /** Waits while a stack flying over the drop point would take the chip. */
    @Override
    void bet(int slot, float x, float y) {
        // At most 250 waits of 20 ms, five seconds in all.
        for (int i = 0; i < 250 && game.chipStacks.keySet().stream().anyMatch(w -> w.moving && w.containsPoint(x, y)); i++) {
            LockSupport.parkNanos(20_000_000);
        }
        super.bet(slot, x, y);
    }
}
