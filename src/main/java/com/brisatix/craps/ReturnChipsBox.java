/*
 * A table area where dropping a wager hands it to playerChips.collectWinnings, with a long toast
 * when notifications are on. placeBet neither merges the wager into this region nor simplifies
 * stacks, and resolveBet does nothing on a roll.
 */
package com.brisatix.craps;

import android.widget.Toast;

import java.util.ArrayList;

public class ReturnChipsBox extends Bet {

    public ReturnChipsBox(Game game, int betType, float left, float top, float right, float bottom) {
        super(game, betType, left, top, right, bottom);
    }

    @Override
    public void resolveBet(Wager wager) {
    }

    @Override
    public void placeBet(Wager wager, int x, int y, _CrapsMain mainInstance) {
        if(game.toastNotifications){
            Toast.makeText(mainInstance, "Chips returned", Toast.LENGTH_LONG).show();
        }
        game.playerChips.collectWinnings(wager);
    }

    @Override
    public ArrayList<String> getInfoLines() {
        ArrayList<String> infoList = new ArrayList<>();
        infoList.add("Your Chips.");
        infoList.add("");
        infoList.add("");
        infoList.add("");
        infoList.add("");
        infoList.add("");
        infoList.add("");
        return infoList;
    }

}
