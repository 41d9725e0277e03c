/*
 * Serves as the house box on the table. receiveChips marks a losing wager LOST in game.chipStacks,
 * subtracts its total from currentHouseWinnings, re-parents it here and sends it to the box
 * centre. returnLosses later drops from chipStacks every wager whose bet has this box's type. Tips
 * dropped on it only trigger a toast and stack simplification, and rolls resolve nothing here.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class DealerBox extends Bet {

    public DealerBox(Game game, int betType, float left, float top, float right, float bottom) {
        super(game, betType, left, top, right, bottom);
    }

    @Override
    public void resolveBet(Wager wager) {
    }

    @Override
    public void placeBet(Wager wager, int x, int y, _CrapsMain mainInstance) {
        if(game.toastNotifications){
            Toast.makeText(mainInstance, "Dealer's Box, thanks for the tip!", Toast.LENGTH_SHORT).show();
        }
        simplifyChipStacks();
    }

    @Override
    public ArrayList<String> getInfoLines() {
        // The box's own chips are subtracted from both winnings figures before display, so chips
        // sitting here are left out of those totals.
        String currentWinningsLine = ("Current house winnings = " + (game.currentHouseWinnings - this.totalAmount()));
        String totalWinningsLine = ("Total house winnings = " + (game.totalHouseWinnings - this.totalAmount()));
        String collectedLine = "Chips collected last roll = " + (this.totalAmount());

        ArrayList<String> infoList = new ArrayList<>();
        infoList.add("Dealers Chips");
        infoList.add("Collects losses");
        infoList.add(currentWinningsLine);
        infoList.add(totalWinningsLine);
        infoList.add(collectedLine);
        infoList.add("  ");
        infoList.add("Accepts tips");

        return infoList;
    }

    public void receiveChips(Wager wager, Bet betRef) {
        Log.d("CRAPS--ChipBox","Receiving Chipstack from "+betRef.getName());
        // replace returns null when the wager is not yet a key, so that case falls back to put;
        // either way the wager ends up marked LOST.
        if (game.chipStacks.replace(wager, BetState.LOST) == null){
            Log.d("CRAPS--ChipBox","Chipstack Not in GameStacks, Adding");
            game.chipStacks.put(wager, BetState.LOST);
        }

        // A zero-total wager is marked LOST but is not counted, re-parented or moved.
        if (wager.getTotal() == 0) {
            Log.d("CRAPS--ChipBox","CS.amount = 0 ");
            return;
        }
        game.currentHouseWinnings -= wager.getTotal();

        wager.setBet(this);
        for (Chip chip : wager.getChips()) {
            // Chips lose their region link before setTarget sends the stack to the box centre.
            chip.setRegion(null);
        }
        wager.setTarget(centerX,centerY,250f);

    }

    public void returnLosses() {
        for (Wager wager : game.chipStacks.keySet()) {
            // Wagers are matched on their bet's type, not on identity, so any region sharing this
            // betType is cleared as well.
            if (wager.getBet() != null && wager.getBet().getBetType() == betType) {
                game.chipStacks.remove(wager);
            }
        }
        Log.d("CRAPS--ChipBox","$$All Losses returned$$");
    }

}
