/*
 * Splits a horn bet into four wagers on the two, three, eleven and twelve regions, and the fifth
 * share goes to the number this region names. The region's own resolveBet does nothing. Once
 * placed, only the four moved wagers stay in play.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class HornRegion extends Bet {

	public HornRegion(Game g, int num, float left, float top, float right, float bottom) {
		super(g, num, left, top, right, bottom);
	}

	@Override
	public void resolveBet(Wager ignored) {
	}

	@Override
	public void placeBet(final Wager stack, int x, int y, _CrapsMain context) {
		Log.d("CRAPS--BetRegion", "ChipStack added to "+getName());
		
		// A stake is used in fives. For example, $23 sends $3 back to the player and keeps $20,
		// giving each share $4; on bet type 111 the eleven wager gets $8 and the other three get
		// $4 each.
		if(stack.getTotal()%5 !=0)
		{
			if(game.toastNotifications)
				Toast.makeText(context, "Horn bet not divisible by 5 returning: $"+stack.getTotal()%5, Toast.LENGTH_SHORT).show();
			game.playerChips.addBalance(stack.getTotal()%5);
			stack.setTotal(stack.getTotal()-(stack.getTotal()%5));
		}
		final int each = stack.getTotal()/5;
		// A stake under 5 went back whole above, so nothing is split.
		if(each == 0)
			return;
		
		// The original stack leaves the map, and the four new wagers carry the stake from here on.
		game.chipStacks.remove(stack);
		
		Wager one = game.createWager(each);
		Wager two = game.createWager(each);
		Wager three = game.createWager(each);
		Wager four = game.createWager(each);
		
		// the extra fifth goes onto the number this region is named for
		switch(betType)
		{
		case 102: one.addAmount(each); break;
		case 103: two.addAmount(each); break;
		case 111: three.addAmount(each); break;
		case 112: four.addAmount(each); break;
		}
			
		one.setBetType(game.hornBetType);
		two.setBetType(game.hornBetType);
		three.setBetType(game.hornBetType);
		four.setBetType(game.hornBetType);


		game.twoBet.moveChipStack(one, this);
		game.threeBet.moveChipStack(two, this);
		game.elevenBet.moveChipStack(three, this);
		game.twelveBet.moveChipStack(four, this);
		
		simplifyChipStacks();
		if(game.soundOn)
			_CrapsMain.soundService.play(GameEvent.BET_PLACED);
	}

	@Override
	public ArrayList<String> getInfoLines() 
	{
		String string = "High Horn Eleven splits the bet into five smaller bets. \n" +
					"One bet for the 2, 3, 11, and 12 with an extra on the "+ getHornNumber() + ".";
		
		ArrayList<String> list= new ArrayList<String>();
		list.add("Always on");
		list.add("A Hornbet is four independent bets on the four least common rolls in craps.");
		list.add("Payout: 30:1 for the Two and Twelve  \n15:1 for the Three and Eleven.");
		list.add("Low win chance");
		list.add(string);
		list.add("");
		list.add("");
		return list;
	}

	/**
	 * Maps the bet type to the number that gets the extra share, for the help text; any other bet
	 * type gives an empty string.
	 */
	public String getHornNumber()
	{
		switch(betType)
		{
			case 112: return "12";
			case 111: return "11";
			case 103: return "3";
			case 102: return "2";
		}
		return "";
	}

}
