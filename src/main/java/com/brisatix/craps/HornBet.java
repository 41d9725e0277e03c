/*
 * Handles the horn region: placeBet copies the dropped stack's total, returns any amount not
 * divisible by four to the player's balance, and hands four equal wagers to the two, three, eleven
 * and twelve bets, so resolveBet is left empty.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class HornBet extends Bet {

    public HornBet(Game g, int type, float left, float top,
            float right, float bottom) {
        super(g, type, left, top, right, bottom);
    }

    @Override
    public void resolveBet(Wager chipStack) {
        // Settled by the four bets the stake is split into
    }

    @Override
    public void placeBet(Wager chipStack, int xPx, int yPx, _CrapsMain cscreen) {
        Wager half = null;

        synchronized(chipStack) {
            // The copy, not chipStack, is trimmed and split below.
            half = game.createWager(chipStack.getTotal());
        }

        Log.d("CRAPS--BetRegion", "ChipStack added to "+getName());

        // Example: a total of 10 leaves 10 % 4 = 2, which goes back to playerChips, so 8 is split
        // and each of the four bets gets 2.
        if((half.getTotal() % 4) != 0) {//bet has to be in multiples of four...
            if(game.toastNotifications)
                Toast.makeText(cscreen, "Horn bet not divisible by 4 returning: $"+half.getTotal() % 4, Toast.LENGTH_SHORT).show();

            game.playerChips.addBalance(half.getTotal() % 4);
            half.setTotal(half.getTotal() - half.getTotal() % 4);
            
        } 

        int value = half.getTotal()/4;
        // With a total below 4, e.g. 3, the whole amount is returned, value is 0 and no bets are
        // placed.
        if(value>0) {
            half = new Wager(game);
            half = new Wager(game);
            half = new Wager(game);
            half = new Wager(game);

            //Don't need to take chips out of ChipStack
            Wager chip1 = game.createWager(value);
            Wager chip2 = game.createWager(value);
            Wager chip3 = game.createWager(value);
            Wager chip4 = game.createWager(value);

            // Each part is tagged with hornBetType before being handed to its bet along with this
            // region.
            chip1.setBetType(game.hornBetType);
            chip2.setBetType(game.hornBetType);
            chip3.setBetType(game.hornBetType);
            chip4.setBetType(game.hornBetType);

            game.twoBet.moveChipStack(chip1, this);
            game.threeBet.moveChipStack(chip2, this);
            game.elevenBet.moveChipStack(chip3, this);
            game.twelveBet.moveChipStack(chip4, this);

        }

        this.simplifyChipStacks();

        if (game.soundOn) {
            _CrapsMain.soundService.play(GameEvent.BET_PLACED);
        }


    }

    @Override
    public ArrayList<String> getInfoLines() {
        ArrayList<String> infoLines = new ArrayList<String>();
        infoLines.add("Always on");
        infoLines.add("A Hornbet is four independent bets on the least common rolls in Craps.");
        infoLines.add("Payout: \n30:1 for the Two and Twelve \n15:1 for the Three and Eleven.");
        infoLines.add("Low win chance");
        infoLines.add("Horn bet splits the bet into four smaller bets.");
        infoLines.add("For the 2, 3, 11, and 12.");
        infoLines.add("Bets should be made in increments of four, excess is returned.");
        return infoLines;
    }


}
