/*
 * Handles a come bet region. placeBet accepts chips only once a point is set. resolveBet settles
 * each wager on the roll total: it pays on 2 or 3, loses on 7 or 11, and hands the wager to the
 * matching number region on 4, 5, 6, 8, 9 or 10. payOut returns the winnings and, when working is
 * set, sends the stake to the winnings region as bet type 12.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class ComeBet extends Bet
{
	/**
	 * Passed to payOut as hadOdds; while this is true, the stake of a winning wager goes on to the
	 * winnings region.
	 */
	public boolean	working	= true;

	public ComeBet(Game game,int region_id,float leftPos,float topPos,float rightPos,float bottomPos)
	{
		super(game,region_id,leftPos,topPos,rightPos,bottomPos);
	}
	@Override
	public void resolveBet(Wager wager)
	{
		// bet type 5: moved come bet
		wager.setBetType(5);

		switch(game.rollTotal)
		{
		case 2:
		case 3:
			payOut(wager,working);
			break;
		case 4:
			// A roll of 6, for example, calls sixBet.addNewChipStack(wager, this), so the six
			// region takes the wager with this region as its source.
			game.fourBet.addNewChipStack(wager,this);
			break;
		case 5:
			game.fiveBet.addNewChipStack(wager,this);
			break;
		case 6:
			game.sixBet.addNewChipStack(wager,this);
			break;
		case 7:
		case 11:
			recordLoss(wager);
			break;
		case 8:
			game.eightBet.addNewChipStack(wager,this);
			break;
		case 9:
			game.nineBet.addNewChipStack(wager,this);
			break;
		case 10:
			game.tenBet.addNewChipStack(wager,this);
			break;
		case 12:
			// bet type 1: line bet
			wager.setBetType(1);
			break;
		}




	}



	@Override
	public void placeBet(Wager wager,int carry_x,int carry_y,_CrapsMain activity)
	{
		// With no point set, the chips are removed through the chip rack instead of being merged
		// into this region.
		if (game.point==0)
		{

			highlightWrongBet(wager.getBetType());
			if (game.toastNotifications)
				Toast.makeText(activity,"Must establish point first",Toast.LENGTH_SHORT).show();
			game.chipRack.removeChip(wager);
		}
		else
		{
			Log.d("CRAPS--BetRegion","ChipStack added to "+getName());
			wager.setBet(this);
			mergeOrAddStack(wager);
			if (game.toastNotifications)
				Toast.makeText(activity,"Betting: "+totalAmount()+" on the "+getName(),Toast.LENGTH_SHORT).show();

			lockChipStacks();


			if (game.soundOn)
				_CrapsMain.soundService.play(GameEvent.BET_PLACED);


		}

	}

	@Override
	public ArrayList<String> getInfoLines()
	{
		ArrayList<String> member = new ArrayList<String>();

		member.add("Must establish point before placing a bet here.");
		member.add("Wins on a 2 or 3, loses on 7 and 11.  \nWhen a 4, 5, 6, 8, 9, 10 is rolled the bet moves to the rolled number.");
		member.add("Payout 1:1");
		member.add("Good win chance");
		member.add("");
		member.add("Once the bet is moved it will win if a seven is rolled before the number.");
		member.add("");

		return member;
	}

	@Override
	public void payOut(Wager wager,boolean hadOdds)
	{
		// this is a come bet.
		Log.d("CRAPS--BetRegion","***Payout for "+name);
		int total = 0;

		int totalToReturn = 0;


			if (wager.getTotal() > 0)
			{
				// The int cast drops any fraction, so a payout factor of 1.5 on a stake of 5 gives
				// 7.
				total = (int) (wager.getPayout(game.rollTotal) * wager.getTotal());

				totalToReturn += wager.getTotal();
				game.totalWinnings += wager.getTotal();

				logPayoutEntry(name,wager.getTotal(),wager.getBetType(),wager.getRatioFor(game.rollTotal),total);
				returnBet(total);
				// With odds the original stake goes back to the winnings pile as type 12 after the
				// winnings are returned.
				if (hadOdds==true)
				{
					game.comeOddsWinnings += wager.getTotal();
					// bet type 12: come bet that had odds
					wager.setBetType(12);
					game.winningsRegion.receiveChip(wager,this);
				}
			}


		// totalToReturn is the stake and total is the winnings; both stay 0 when the wager is
		// empty.
		addEarnings(totalToReturn,total);
	}

}
