/*
 * Tests chip and money arithmetic on a Game outside a table test: wagers built from an amount,
 * stacks merging, the player's balance paying out and taking chips back, and the MoneyFormat
 * labels. Game.unlockedChips is static and shared by every Game, so a test that sets it relies on
 * the reset after each test.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chip arithmetic of stacks and the player's chips, and the money and time labels. */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndChipsTest {
    /**
     * JUnit makes a new test instance for each test method, so each test starts with its own Game.
     */
    private final Game game = new Game(null);

    @After
    public void lockChips() {
        // Left set, the static flag would change the chips every later test gets.
        Game.unlockedChips = false;
    }

    /**
     * Keeps the order getChips returns, so the list assertions check both the denominations and
     * their order.
     */
    private List<Integer> chips(Wager wager) {
        List<Integer> values = new ArrayList<>();
        for (Chip chip : wager.getChips()) values.add(chip.denomination.getValue());
        return values;
    }

    @Test
    public void stacksUseTheFewestUnlockedChips() {
        // Largest chips first: 1776 takes three 500s, then two 100s leave 76, then three 25s and a
        // 1; with chips unlocked, one 1000 and one 500 replace the three 500s.
        assertEquals(List.of(500, 500, 500, 100, 100, 25, 25, 25, 1), chips(game.createWager(1776)));
        Game.unlockedChips = true;
        assertEquals(List.of(1000, 500, 100, 100, 25, 25, 25, 1), chips(game.createWager(1776)));
    }

    @Test
    public void absorbedChipsAreConsolidated() {
        Wager stack = game.createWager(3);
        stack.absorbChips(game.createWager(2));
        assertEquals(List.of(5), chips(stack));
        assertEquals(5, stack.getTotal());
        // three $25 chips are not yet a $100 chip
        Wager quarters = game.createWager(50);
        quarters.absorbChips(game.createWager(25));
        assertEquals(List.of(25, 25, 25), chips(quarters));
    }

    @Test
    public void playerChipsPayOnlyWhatTheBalanceCovers() {
        PlayerChips player = game.playerChips;
        player.setBalance(30);
        // 31 is more than the balance of 30, so no stack is made and the balance stays 30 for the
        // next call.
        assertNull(player.createStack(game, 31));
        Wager stack = player.createStack(game, 30);
        assertEquals(30, stack.getTotal());
        assertEquals(0, player.getBalance());
        player.collectWinnings(stack);
        assertEquals(30, player.getBalance());
    }

    @Test
    public void moneyAndTimeLabels() {
        // Amounts of a thousand or more get a k or m suffix with one decimal, which is dropped
        // when it is zero and from $100k up; durations are milliseconds shown as hours:minutes,
        // with hours allowed past two digits.
        assertEquals("$250", MoneyFormat.formatMoney(250));
        assertEquals("-$250", MoneyFormat.formatMoney(-250));
        assertEquals("$15.3k", MoneyFormat.formatMoney(15300));
        assertEquals("$15k", MoneyFormat.formatMoney(15050));
        assertEquals("$150k", MoneyFormat.formatMoney(150300));
        assertEquals("$12.5m", MoneyFormat.formatMoney(12500000));
        assertEquals("$20m", MoneyFormat.formatMoney(20000000));
        assertEquals("00:00", MoneyFormat.formatDuration(999));
        assertEquals("01:01", MoneyFormat.formatDuration(3660000));
        assertEquals("123:00", MoneyFormat.formatDuration(123 * 3600000L));
        assertEquals(200, MoneyFormat.getProfitPerHour(100, 30 * 60000));
    }
}
