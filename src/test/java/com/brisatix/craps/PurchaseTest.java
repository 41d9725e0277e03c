/*
 * Tests purchases from the rate-card pane, which each test opens through the rates menu item after
 * closing the dialog shown at start. Buttons are hit by screen position, and the return button
 * goes back to state 1, where what is owned gets credited.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** The inventory at start and the rate-card pane's buy and return buttons. */
public class PurchaseTest extends TableTest {

    @Before
    public void openRateCards() {
        dialog().dismiss();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_rates));
    }

    private void tapBuy(int button) {
        // Buttons sit 180 apart from x 120, so item 71 is tapped at 120 and item 75 at 840.
        tap(120 + (button - 71) * 180, 380);
    }

    private void tapReturn() {
        tap(475, 475);
    }

    @Test
    public void buyButtonsRunThePurchaseFlowWhichEndsUnpaid() {
        assertTrue(main.purchases.setupDone);
        assertFalse("nothing owned at start", Game.proVersion || Game.adless || Game.unlockedChips);
        assertEquals(6, game.gameState);
        int balance = game.playerChips.getBalance();
        tapBuy(71);
        // A tap starts a purchase flow for that item; with no payment completed, nothing is
        // granted and the pane stays in state 6.
        assertEquals("add_big_stack", main.purchases.purchaseId);
        tapBuy(75);
        assertEquals("lifetime_pro", main.purchases.purchaseId);
        assertEquals(balance, game.playerChips.getBalance());
        assertFalse(Game.proVersion);
        assertEquals(6, game.gameState);
        tapReturn();
        assertEquals(1, game.gameState);
        assertFalse(Game.unlockedChips);
    }

    @Test
    public void ownedItemsAreCreditedOnTheNextRefresh() {
        int balance = game.playerChips.getBalance();
        // Marks the item as owned so that the return credits it: $15,000 and unlocked chips, but
        // not adless.
        IabHelper.recordOwnedForTest("add_big_stack");
        tapReturn();
        assertEquals("$15,000 in Chips added!", title(dialog()).toString());
        assertEquals(balance + 15000, game.playerChips.getBalance());
        assertTrue(Game.unlockedChips);
        assertFalse(Game.adless);
        // a consumed stack is paid once
        main.purchases.purchase(70);
        assertEquals(balance + 15000, game.playerChips.getBalance());

        goPro();
        assertTrue(Game.proVersion && Game.adless);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_rates));
        tapBuy(75);
        assertEquals("You are a Pro!", title(dialog()).toString());
    }
}
