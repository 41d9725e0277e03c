/*
 * One-roll bet on seven: resolveBet pays the wager when the roll totals 7 and records a loss on
 * any other total, so every wager is settled by the next roll it sees. placeBet stores a new wager
 * of the same total, tied to this region, instead of the one passed in.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class SevenPayoutBet extends Bet {
	
    /**
     * Passed to payOut on a win; true unless changed elsewhere.
     */
    public boolean returnOnWin = true;
	
	@Override
	public void resolveBet(Wager w) {
        if (game.rollTotal  == 7) {
            payOut(w, returnOnWin);
        } else {
            recordLoss(w);
        }
    }

	public SevenPayoutBet(Game game, int id, float left, float top, float right, float bottom) {
        super(game, id, left, top, right, bottom);
    }


	@Override
	public void placeBet(Wager w, int game_x, int game_y, _CrapsMain activity) {

        // split wager
        Wager newBet;
        // Reads the total while holding the wager's lock, the same monitor GameView holds while it
        // takes a held wager back to the rack.
        synchronized(w) {
            newBet = game.createWager(w.getTotal());
        }

        Log.d("CRAPS--BetRegion", "ChipStack added to "+getName());

        // The new wager is tied to this region before it joins the stacks.
        newBet.setBet(this);
        mergeOrAddStack(newBet);

        if (game.toastNotifications) {
            Toast.makeText(activity, "Betting: "+totalAmount()+" on the "+getName(), Toast.LENGTH_SHORT).show();
        }

        lockChipStacks();
        if (game.soundOn) {
            _CrapsMain.soundService.play(GameEvent.BET_PLACED);
        }
    }

	@Override
	public ArrayList<String> getInfoLines() {

        ArrayList<String> a = new ArrayList<>();
        a.add("Always on");
        a. add("Wins when a 7 is rolled.");
        a.add("Payout: 4:1");
        a.add("Good win chance");
        a.add("One time bet, if the next roll does not win, the bet is lost.");
        a.add("This bet can be moved once placed");
        a.add("");

        return a;
    }
}
