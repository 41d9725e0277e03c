/*
 * Wager states stored as values in game.chipStacks.
 */
package com.brisatix.craps;

public enum BetState {
    AVAILABLE(1),
    STUCK(2),
    WON( 4),
    LOST( 5);

    BetState(int i) {
    }
}
