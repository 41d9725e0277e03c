/*
 * Handles a one-roll bet. Placing merges the wager into the region's chip stacks, shows an
 * optional toast and plays a sound. Resolving pays the wager when the roll total is 2, 3, 4, 9,
 * 10, 11 or 12 and records a loss otherwise.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class PassLineBet extends Bet{

	public PassLineBet(Game g, int t, float l, float o, float r, float b){
		super(g,t,l,o,r,b); 	
	}

	@Override
	public void resolveBet(Wager w){
		
		// Totals 5, 6, 7 and 8 fall to the else branch, so a roll of 7 calls recordLoss.
		if(game.rollTotal==2||game.rollTotal==3||game.rollTotal==4||game.rollTotal==9||game.rollTotal==10||game.rollTotal==11||game.rollTotal==12){
			payOut(w,false);
		}else{
			recordLoss(w);
		}

	}

	@Override
	public void placeBet(Wager w, int x, int y, _CrapsMain ac){
		Log.d("CRAPS--BetRegion", "ChipStack added to " + getName());
		 // The merge runs before the toast, so totalAmount() already includes the new wager;
		 // simplifyChipStacks then regroups the merged chips.
		 mergeOrAddStack(w);		
		 if(game.toastNotifications) Toast.makeText(ac, "Betting: " + totalAmount() + " on the " + getName(), Toast.LENGTH_SHORT).show();
		 simplifyChipStacks();
		 if(game.soundOn) 
		 _CrapsMain.soundService.play(GameEvent.BET_PLACED);
		 
	 }
	
	@Override
	public ArrayList<String> getInfoLines(){
		ArrayList<String>lines = new ArrayList<String>();
		lines.add("Always on");
		lines.add("Wins when a 2, 3, 4, 9, 10, 11 or 12 are rolled.");
		lines.add("Payout: 1:1 odds for 3, 4, 9, 10, and 11\n2:1 odds for the 2 and 12");
		lines.add("Good win chance");
		lines.add("One time bet, if the next roll does not win, the bet is lost.");
		lines.add("This bet can be moved once placed");
		lines.add("");
		return lines;
	}
	
	@Override
	public void payOut(Wager w, boolean keepChips){
		Log.d("CRAPS--BetRegion","***Payout for " + this.name );
		int amount=0;
		int profit=0;
	
		if(w.getTotal()>0){
			// The multiplier comes from the roll total, so a multiplier of 2 on a wager of 10
			// gives amt 20, which is both the profit and the amount passed to returnBet.
			int amt = (int)(w.getPayout(game.rollTotal)*w.getTotal());
			profit = amt;
			amount += w.getTotal();
			logPayoutEntry(this.name, w.getTotal(), w.getBetType(), w.getPayoutRatio(), amt);
			returnBet(amt);

			// resolveBet passes false, so on that path the chips are not handed to the dealer box.
			if(keepChips){
				w.setBetType(12);
				game.totalWinnings += w.getTotal();
				game.dealerBox.receiveChips(w,this);
			}
		}
		// Earnings are recorded even for an empty wager, with amount and profit both 0.
		this.addEarnings(amount,profit);
	}
}
