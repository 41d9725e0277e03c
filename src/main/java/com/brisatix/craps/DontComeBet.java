/*
 * Handles a don't come bet region. It pays when the shooter sevens out, or on a 2 or 3 with no
 * point set. With no point set it loses on 7, 11 or a just-made point. In game state 2 a drop here
 * adds odds to an existing stake; otherwise it places a new stake. betPlaced tracks whether a
 * stake stands, and it is cleared on a loss or on removal in state 1. payOut prices wagers by the
 * last point and sends odds stakes to the winnings region as type 12.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class DontComeBet extends Bet
{
	public boolean	working	= false;
	boolean betPlaced = false;

	public DontComeBet(Game game,int region_id,float leftPos,float topPos,float rightPos,float bottomPos)
	{
		super(game,region_id,leftPos,topPos,rightPos,bottomPos);
	}
	@Override
	public void resolveBet(Wager wager)
	{
		if (game.sevenOut)
		{
			payOut(wager,working);
			freeChipStacks();
		}
		else
		{




			// While a point is set and no seven-out has happened, the wager stays on the table
			// unchanged.
			if (game.point == 0)
			{
				if (game.rollTotal == 2 || game.rollTotal == 3)
				{
					payOut(wager,working);
					freeChipStacks();
				}
				else if (game.rollTotal == 7 || game.rollTotal == 11 || game.justMadePoint)
				{

					recordLoss(wager);
					betPlaced = false;
				}

			}

		}



	}


	@Override
	public void placeBet(Wager wager,int carry_x,int carry_y,_CrapsMain activity)
	{
		Log.d("CRAPS--BetRegion","ChipStack added to "+getName());
		wager.setBet(this);

		if (game.gameState == 2)
		{
			// An odds drop with nothing already here is refused, and its amount is added back to
			// the player's balance.
			if (totalAmount() > 0)
			{
				addOdds(wager, activity);


			}
			else
			{
				highlightWrongBet(wager.getBetType());

				if (game.toastNotifications)
					Toast.makeText(activity,"No original bet, can't add odds",Toast.LENGTH_SHORT).show();

				game.playerChips.addBalance(wager.getTotal());// readd wager balance since its going back into players hands
			}
		}
		else
		{
			betPlaced = true;
			mergeOrAddStack(wager);


			if (game.toastNotifications)
				Toast.makeText(activity,"Betting: $"+totalAmount()+" on the "+getName(),Toast.LENGTH_SHORT).show();
		}
		// Runs on every path, including a refused odds drop.
		lockChipStacks();

		if (game.soundOn)
			_CrapsMain.soundService.play(GameEvent.BET_PLACED);



	}

	@Override
	public ArrayList<String> getInfoLines()
	{
		ArrayList<String> member = new ArrayList<String>();

		member.add("A bet must be here or on Passline by Shooter before rolling the dice.  Can be removed after point is set and still roll as Shooter.");
		member.add("Before the come out roll: \nWins on a 2 or 3, and loses on 7 or 11.  \nAfter the come out roll, \nWins on 7, and loses if the point is rolled");
		member.add("Payout 1:1");
		member.add("Good win chance");
		member.add("Placing a bet here is seen as a bet against the roller.");
		member.add("");
		member.add("");

		return member;
	}

	@Override
	public void clearChipStack(Wager chipStack,int x,int y)
	{

		// bet type 2: don't come odds
		if (chipStack.getBetType() == 2)
		{
			// Removing an odds stack frees every stack in this region, not only the one removed.
			freeChipStacks();
		}
		else if (game.gameState == 1)
		{
			betPlaced = false;

		}

		if (game.gameState == 2)
		{
			chipStack.added = true;
		}
		chipStack.setBet(null);
	}

	@Override
	public void payOut(Wager wager,boolean hadOdds)
	{
		// this is a dont come bet.
		Log.d("CRAPS--DontPass","***Payout for "+name);
		int total = 0;
		int totalToReturn = 0;

			if (wager.getTotal() > 0)
			{
				// Uses lastPoint rather than rollTotal, so the ratio follows the point that was
				// set before this roll.
				total = (int) (wager.getPayout(game.lastPoint) * wager.getTotal());
				logPayoutEntry(name,wager.getTotal(),wager.getBetType(),wager.getRatioFor(game.lastPoint),total);
				returnBet(total);
				// bet type 2: don't come odds
				if (wager.getBetType() == 2)
				{
					Log.d("CRAPS--DontPass","Odds on "+name);
					// Only odds stakes count toward totalToReturn; a plain stake passes 0 to
					// addEarnings.
					totalToReturn += wager.getTotal();
					// bet type 12: bet that had odds
					wager.setBetType(12);
					game.dontOddsWinnings += wager.getTotal();
					game.winningsRegion.receiveChip(wager,this);
				}

			}



		addEarnings(totalToReturn,total);
	}

}
