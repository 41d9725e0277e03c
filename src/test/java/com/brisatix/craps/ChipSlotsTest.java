package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;

/** A long press on the rack opens "Update chipslots"; the new values are what the slots hand out. */
public class ChipSlotsTest extends TableTest {

    @Test
    public void longPressOnTheRackEditsTheChipSlots() throws Exception {
        dialog().dismiss();
        int balance = game.playerChips.getBalance();
        // Near the rack's right edge, a quarter of the rack's height above the bottom.
        float x = view.getWidth() - view.getWidth() / 24f, y = view.getHeight() - game.chipRack.height / 4;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Idling the main looper for a second lets the long-press timeout fire between down and
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_UP, x, y);

        AlertDialog slots = dialog();
        assertEquals("Update chipslots", title(slots).toString());
        assertEquals("the chip held by the press went back", balance, game.playerChips.getBalance());
        int[] ids = {R.id.slot1, R.id.slot2, R.id.slot3, R.id.slot4, R.id.slot5};
        // an emptied field keeps its slot's value
        String[] values = {"", "10", "50", "200", "5000"};
        for (int i = 0; i < 5; i++) {
            EditText field = slots.findViewById(ids[i]);
            field.setText(values[i]);
        }
        // NEUTRAL applies the values. Slot 1 keeps its old $1, as the next drop shows.
        press(slots, NEUTRAL);

        bet(1, game.fieldBet);
        assertEquals(1, game.fieldBet.totalAmount());
        // Slot 2 now gives $10: 1 + 10 = 11.
        bet(2, game.fieldBet);
        assertEquals(11, game.fieldBet.totalAmount());
        // a slot worth more than the balance hands out nothing
        bet(5, game.fieldBet);
        assertEquals(11, game.fieldBet.totalAmount());
        // Only the $11 left the balance, so the $5000 slot took nothing.
        assertEquals(balance - 11, game.playerChips.getBalance());
    }
}
