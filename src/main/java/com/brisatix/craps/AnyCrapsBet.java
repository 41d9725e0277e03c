/*
 * Handles a one-roll bet on 2, 3 or 12: placeBet merges incoming chips into this region and tidies
 * its stacks, and resolveBet later pays out or records a loss for each stack according to
 * game.rollTotal.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class AnyCrapsBet extends Bet {
    public boolean returnOnWin;

    public AnyCrapsBet(Game g, int type, float left,
            float top, float right, float bottom) {
        super(g, type, left, top, right, bottom);

        // Passed to payOut on every win, so the stake goes back with the winnings.
        returnOnWin = true;
    }

    @Override
    public void resolveBet(Wager chipStack) {

        // Every other total, including 7 and 11, is recorded as a loss, so the bet never carries
        // over: a total of 3 pays, a total of 4 loses.
        if (game.rollTotal == 2 || game.rollTotal == 3 || game.rollTotal == 12) {
            payOut(chipStack, returnOnWin);

        } else {
            recordLoss(chipStack);
        }

    }

    @Override
    public void placeBet(Wager chipStack, int xPx, int yPx, _CrapsMain cscreen) {
        Log.d("CRAPS--BetRegion", "ChipStack added to AnyCraps");
        mergeOrAddStack(chipStack);

        if(game.toastNotifications) {
            // The toast reports totalAmount after the merge, so it shows the region's whole stake,
            // not only the chips just dropped.
            Toast.makeText(cscreen, "Betting: "+ this.totalAmount() + " on the " + this.getName(), Toast.LENGTH_SHORT).show();
        }
        /**
         * Reset the betRegion to take the next stack of chips
         */
        this.simplifyChipStacks();

        // sound related
        if (game.soundOn) {
            _CrapsMain.soundService.play(GameEvent.BET_PLACED);
        }
    }

    @Override
    public ArrayList<String> getInfoLines() {
        ArrayList<String> infoLines = new ArrayList<String>();
        infoLines.add("Always on");
        infoLines.add("Wins when a 2, 3, or 12 is rolled.");
        infoLines.add("Payout 7:1 when any craps number is rolled");
        infoLines.add("Low % chance");
        infoLines.add("One time bet, if the next roll does not win, the bet is lost.");
        infoLines.add("This bet can be moved once placed");
        infoLines.add("One time bet, if the next roll does not win, the bet is lost.");
        return infoLines;
    }


}
