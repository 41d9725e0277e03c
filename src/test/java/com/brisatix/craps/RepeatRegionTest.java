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

/** Job 7: a tap on a repeat region saves the bets, a second tap places them again; a long press opens it. */
public class RepeatRegionTest extends TableTest {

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
        roll(2, 4);
        roll(3, 4);
        assertEquals(0, game.passLineBet.totalAmount() + game.fieldBet.totalAmount());

        int balance = game.playerChips.getBalance();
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
        roll(2, 3);
        bet(1, game.fieldBet);

        int balance = game.playerChips.getBalance();
        tap(40, 40);
        assertEquals(0, game.passLineBet.totalAmount());
        assertEquals(5, game.fieldBet.totalAmount());
        assertEquals(balance - 4, game.playerChips.getBalance());
    }

    @Test
    public void longPressOpensTheRepeatDialogWhoseClearEmptiesIt() throws Exception {
        bet(3, game.passLineBet);
        tap(40, 40);
        float x = view.toScreenX(40), y = view.toScreenY(40);
        touch(MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_UP, x, y);

        AlertDialog repeat = dialog();
        assertEquals("Repeat Region", title(repeat).toString());
        press(repeat, NEGATIVE);
        assertEquals(0, game.repeatRegionOne.savedBets.size());
        assertFalse(game.repeatRegionOne.pending);
        assertEquals(25, game.passLineBet.totalAmount());
    }
}
