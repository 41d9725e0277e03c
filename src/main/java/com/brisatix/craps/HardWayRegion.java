/*
 * Models a one-roll bet on one exact pair of dice faces, with the pair read from the two decimal
 * digits of the bet type. Placing copies the dropped stack's total into a fresh wager and merges
 * that wager into the region. Resolving pays out when the dice show the pair in either order and
 * records a loss otherwise.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class HardWayRegion extends Bet {

	private int die1Face;
	private int die2Face;
	
	public boolean oneRoll = true;

	public HardWayRegion(Game g, int num, float left, float top, float right, float bottom) {
		super(g, num, left, top, right, bottom);
		
		setFaces();
	}
	
	/**
	 * The ones digit gives die1Face and the tens digit gives die2Face, so bet type 56 yields 6 and
	 * 5; any higher digits are ignored.
	 */
	public void setFaces() {
		die1Face = betType % 10;
		die2Face = (betType/10) % 10;
	}

	@Override
	public void resolveBet(Wager stack) {
		// Either die may show either face, so a roll of 5 then 6 and a roll of 6 then 5 both win
		// bet type 56.
		if(game.dice[0].value == die1Face && game.dice[1].value == die2Face ||
				game.dice[1].value == die1Face && game.dice[0].value == die2Face)
		{
			payOut(stack, oneRoll);
			if(game.winOverlay)
				;
		}
		else 
		{
			recordLoss(stack);
		}
		
	}

	@Override
	public void placeBet(Wager stack, int x, int y, _CrapsMain context) {
		Wager copy;
		// The lock makes the total a single read of the dropped stack, and only the copy is merged
		// into the region.
		synchronized(stack)
		{	//grab value while synchronized
			copy = game.createWager(stack.getTotal());
		}
	
		Log.d("CRAPS--BetRegion", "ChipStack added to "+getName());
		
		mergeOrAddStack(copy);
		
		if(game.toastNotifications)
			Toast.makeText(context, "Betting: "+totalAmount()+" on the "+getName(), Toast.LENGTH_SHORT).show();
		simplifyChipStacks();
		if(game.soundOn)
			_CrapsMain.soundService.play(GameEvent.BET_PLACED);
	}

	@Override
	public ArrayList<String> getInfoLines() {
		String longLine = "Wins when the dice roll a "+faceName(die1Face)+" and a "+faceName(die2Face)+".";
		String payOut;
		switch(betType)
		{
		case 11: payOut = "Payout: 30:1"; break;
		case 12: payOut = "Payout: 15:1"; break;
		case 56: payOut = "Payout: 15:1"; break;
		case 66: payOut = "Payout: 30:1"; break;
		default: payOut ="Payout: 30:1 for the Two and Twelve  \n15:1 for the Three and Eleven.";
		}
		ArrayList<String> list= new ArrayList<String>();
		list.add("Always on");
		list.add(longLine);
		list.add(payOut);
		list.add("Low win chance");
		list.add("One time bet, if the next roll does not win, the bet is lost.");
		list.add("This bet can be moved once placed");
		list.add("");
		return list;
	}
	
	public String faceName(int i)
	{
		switch(i)
		{
		case 1: return "one";
		case 2: return "two";
		case 3: return "three";
		case 4: return "four";
		case 5: return "five";
		case 6: return "six";
		}
		return "";
	}
	

}
