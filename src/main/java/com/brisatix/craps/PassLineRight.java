/*
 * Marks a table area that takes no bets. Placing a wager shows a notice pointing to the player's
 * own Pass Line and hands the chips back; resolving does nothing.
 */
package com.brisatix.craps;

import android.widget.Toast;

import java.util.ArrayList;

public class PassLineRight extends Bet{

	public PassLineRight(Game g, int t, float l, float o, float r, float b){
		super(g,t,l,o,r,b); 	
	}
	
	@Override
	public void resolveBet(Wager w){
		// nothing to resolve on this region
	}

	@Override
	public void placeBet(Wager w, int x, int y, _CrapsMain ac){
		 if(game.toastNotifications) Toast.makeText(ac, "This Pass Line is for the player to your right.  Please use the Pass Line in front of you.", Toast.LENGTH_LONG).show();
		 // The chips return through collectWinnings, so no wager is left on this region for
		 // resolveBet to act on.
		 game.playerChips.collectWinnings(w);
	 }
	
	@Override
	public ArrayList<String> getInfoLines(){
		ArrayList<String>lines = new ArrayList<String>();
		lines.add("This is the Pass Line for the player to your right.");
		lines.add("");
		lines.add("");
		lines.add("");
		lines.add("Instead, please use the Pass Line directly in front of you.");
		lines.add("");
		lines.add("");
		return lines;
	}

}
