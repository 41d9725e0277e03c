/*
 * Drives the admin set-next-roll dialog opened by tapping the rack. It checks that the chosen
 * faces become the next throw only once, and that cancelling or zeroing a slider never leaves a
 * die at 0.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;

/** In admin mode the rack's left edge opens "Set the next roll", which fixes the next roll. */
public class AdminTest extends TableTest {

    /**
     * The opening dialog is dismissed first, and stationary dice with no winnings window keep each
     * roll quick and free of extra dialogs.
     */
    @Before
    public void enterAdminMode() {
        dialog().dismiss();
        _CrapsMain.adminMode = true;
        game.stationaryDice = true;
        game.winningsInfo = false;
    }

    @Test
    public void setNextRollFixesTheDice() throws Exception {
        tapRack(11);
        AlertDialog setRoll = dialog();
        assertEquals("Set the next roll", title(setRoll).toString());
        ((SeekBar) setRoll.findViewById(R.id.dieseeker1)).setProgress(5);
        ((SeekBar) setRoll.findViewById(R.id.dieseeker2)).setProgress(6);
        press(setRoll, NEUTRAL);

        bet(2, game.passLineBet);
        throwDice();
        assertEquals(5, game.dice[0].value);
        assertEquals(6, game.dice[1].value);
        assertEquals(11, game.rollTotal);
        assertFalse("used once", game.nextRollSet);
    }

    @Test
    public void cancelKeepsTheDiceRandomAndNoDieIsZero() {
        tapRack(11);
        press(dialog(), NEUTRAL);
        assertTrue(game.nextRollSet);
        tapRack(11);
        // The negative button drops a roll that was set earlier.
        press(dialog(), NEGATIVE);
        assertFalse(game.nextRollSet);

        tapRack(11);
        AlertDialog setRoll = dialog();
        SeekBar die1 = setRoll.findViewById(R.id.dieseeker1);
        die1.setProgress(3);
        // Dragging the slider to 0 is pushed back to 1, so no die face can be 0.
        die1.setProgress(0);
        assertEquals(1, die1.getProgress());
        press(setRoll, NEUTRAL);
        assertEquals(1, game.nextDie1);
        assertTrue("die 2, left as it opened, is a face: " + game.nextDie2, game.nextDie2 >= 1 && game.nextDie2 <= 6);
    }
}
