/*
 * Handles hop bets laid on a grid of 22-by-43-pixel cells, each cell standing for one pair of dice
 * faces. A dropped or moved stack becomes an offset from the region's corner. hopTo picks the cell
 * and its pair, and placeChip stores the pair, snaps the stack to the cell centre and folds in any
 * stack already there. On a roll, a stack whose pair matches the dice in either order is settled,
 * and any other stack goes to the dealer box.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public class HopRegion extends Bet {

	
	
	public HopRegion(Game g, int num, float left, float top, float right, float bottom) {
		super(g, num, left, top, right, bottom);
		
		
	}
	
	@Override
	public void resolveBet(Wager stack) {
		if((stack.getDie1() == game.dice[0].value && stack.getDie2() == game.dice[1].value) ||
				stack.getDie1() == game.dice[1].value && stack.getDie2() == game.dice[0].value)
			settle(stack, game.dice[0].value, game.dice[1].value);
		else
		{
			onLoss(stack);
		}
		
	}

	@Override
	public void placeBet(Wager stack, int x, int y, _CrapsMain context) {
		Log.d("CRAPS--Hopping Bets","x1="+left+" y1="+top); 
		Log.d("CRAPS--Hopping Bets","X="+x+" Y="+y); 
		
		// The stack and each of its chips are bound to this region first, whether or not a cell is
		// found later.
		stack.setBet(this);
		Iterator<Chip> chips = stack.getChips().iterator();
		while(chips.hasNext())
		{
			chips.next().setRegion(this);
		}
		
		
		// From here on x and y are offsets from the region's top-left corner, the frame that hopTo
		// works in.
		x = x - (int)left ;
		y = y - (int) top;
		
		Log.d("CRAPS--Hopping Bets","BasicX="+x+" basicY="+y);
		
		// Offsets x 88..197 in the second row fall inside the label between the pairs, so those
		// chips go back to the bank.
		if(y >= 43 && x >= 88 && x < 198)
		{//the text area in the second row takes no bets
			Log.d("CRAPS--Hopping Bets","Hopping Nowhere");
			if(game.toastNotifications)
				Toast.makeText(context, "Not a Hop bet, returning chips.", Toast.LENGTH_LONG).show();
			game.chipRack.removeChip(stack);
			return;
		}
		
		
		// The notice, tidy-up and sound follow only when a cell accepted the stack.
		if(hopTo(stack,x,y))
		{
			Log.d("CRAPS--Hopping Bets", "ChipStack added to "+getName());
			
			
			if(game.toastNotifications)
				Toast.makeText(context, "Betting: "+stack.getTotal()+" on the "+stack.getDie1()+", "+stack.getDie2(), Toast.LENGTH_SHORT).show();
			
			simplifyChipStacks();
			if(game.soundOn)
				_CrapsMain.soundService.play(GameEvent.BET_PLACED);
		}
		
	}

	@Override
	public ArrayList<String> getInfoLines() {
		ArrayList<String> list= new ArrayList<String>();
		list.add("Always on");
		list.add("Wins when the dice roll exactly what is bet.");
		list.add("Payout: 30:1 for Hardways \n15:1 for all other bets.");
		list.add("Low win chance");
		list.add("One time bet, if the next roll does not win, the bet is lost.");
		list.add("This bet can be moved once placed");
		list.add("");
		return list;
	}
	
	@Override
	public void clearChipStack(Wager stack, int x, int y)
	{
		// Clearing zeroes the stored dice pair and ignores the touch point.
		stack.setDice(0, 0);
	}
	
	@Override
	public void mergeOrAddStack(Wager stack) 
	{
		Log.d("CRAPS--Hopping Bets", "addChipStack");
		
		stack.setBet(this);
		Iterator<Chip> chips = stack.getChips().iterator();
		while(chips.hasNext())
		{
			chips.next().setRegion(this);
		}
		// A moved stack keeps its current position, so its cell is found from that position rather
		// than from a touch.
		int x = (int)stack.getPosX() - (int)left;
		int y = (int)stack.getPosY() - (int)top;		
		
		hopTo(stack, x, y);
	}
	
	public void settle(Wager stack, int d1, int d2) {
		
		// Doubles pay 30 times the stake and other pairs 15 times, so a $10 stake on 2-2 wins 300
		// and on 1-3 wins 150.
		if(d1 == d2)
		{
			Iterator<Chip> chips = stack.getChips().iterator();
			while(chips.hasNext())
			{
				chips.next().setRegion(null); //win chips no longer hop
			}
			
			Log.d("CRAPS--Hopping Bets", "Hopping Bets won, betAmount="+stack.getTotal());
			
			int winnings = stack.getTotal()*30;
			
			addEarnings(stack.getTotal(), winnings);
	        logPayoutEntry(name+" "+ d1+","+d2, stack.getTotal(), 1, "30:1", winnings);
			
			returnBet(winnings);
		}
		else
		{
			Iterator<Chip> chips = stack.getChips().iterator();
			while(chips.hasNext())
			{
				chips.next().setRegion(null); //win chips no longer hop
			}
			Log.d("CRAPS--Hopping Bets", "Hopping Bets won, betAmount="+stack.getTotal());
			
			int winnings = stack.getTotal()*15;
			
			addEarnings(stack.getTotal(), winnings);
	        logPayoutEntry(name+" "+ stack.getDie1()+","+stack.getDie2()+"\n",
	        		stack.getTotal(), 1, "15:1", winnings);
	        
			returnBet(winnings);
		}
		
		// The stake's own chips go back after the winnings, and the stake is added to the game's
		// won stakes.
		returnChipsOriginal(stack);
		
		game.wonStakes += stack.getTotal();
	}

	public void onLoss(Wager stack) {
		Log.d("CRAPS--Hopping Bets", "Loss for "+name+" amount="+stack.getTotal());
        Log.d("CRAPS--Hopping Bets", "HOP_BETS dice: "+stack.getDie1()+","+stack.getDie2());
        
        stack.getPayout(game.lastPoint);
        logLossEntry(name+" "+stack.getDie1()+","+stack.getDie2()
        		,stack.getTotal(), stack.getBetType(), stack.getPayoutRatio(), stack.getTotal());
        // The loss is taken off the stake tally before the dealer box takes the chips.
        subtractStake(stack.getTotal());
        game.dealerBox.receiveChips(stack, this);
	}
	
	public boolean hopTo(Wager stack, int x ,int y)
	{
		boolean placed = true;
		
		// Example: offset (50, 60) gives column 2, row 1, the 3-3 cell, with the chip at left+55,
		// top+59.
		int dX = x / 22;
		// Java division truncates toward zero, so offsets of -21 to -1 across, or -42 to -1 down,
		// still land in the first column or row.
		int dY = y / 43;
		
		Log.d("CRAPS--Hopping Bets","modX="+dX+" modY="+dY);
		
		int cellX = dX*(22)+11 + (int)left;
		int cellY = dY*(43)+16 + (int)top;
		Log.d("CRAPS--Hopping Bets","ChipStack moved to x"+cellX);
		Log.d("CRAPS--Hopping Bets","ChipStack moved to y"+cellY);
		
		int one = 0;
		int two = 0;
		
		// Row 0 holds the thirteen pairs of different faces with sums from 4 to 10. Row 1 holds
		// the doubles 2-2 to 5-5, each spanning two columns, with columns 4 to 8 left for the
		// label. Every other cell is refused.
		switch(dY)
		{
		case 0: //first row: pairs of different dice
			switch(dX)
			{ 
			case 0: one = 1; two = 3; break;
			case 1: one = 1; two = 4; break;
			case 2: one = 2; two = 3; break;
			case 3: one = 2; two = 4; break;
			case 4: one = 1; two = 5; break;
			case 5: one = 3; two = 4; break;
			case 6: one = 2; two = 5; break;
			case 7: one = 1; two = 6; break;
			case 8: one = 3; two = 5; break;
			case 9: one = 2; two = 6; break;
			case 10: one = 4; two = 5; break;
			case 11: one = 3; two = 6; break;
			case 12: one = 4; two = 6; break;
			default: placed = false;
			}
		break;
		
		case 1:	//second row: pairs of equal dice around the text area
			switch(dX)
			{
			case 0:
			case 1: one = 2; two = 2; break;
			case 2:
			case 3: one = 3; two = 3; break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8: Log.d("CRAPS--Hopping Bets","Hopping Bets Text area"); placed = false; break;
			case 9:
			case 10: one = 4; two = 4; break;
			case 11:
			case 12: one = 5; two = 5; break;
			default: placed = false;
			}
		break;
		
		default: placed = false;
		}
		// Only a cell with a pair reaches placeChip, so a refused offset leaves the stack's dice
		// unchanged.
		if(placed)
			placed = placeChip(one, two, stack, cellX, cellY);

		return placed; 
	}

	public boolean placeChip(int one,int two, Wager stack, int cellX, int cellY) {
		boolean placed = true;
		stack.setBet(this);
		stack.setDice(one, two);
		stack.setTarget(cellX, cellY, 200);
		// Another stack of this region that already holds the same pair is absorbed into the
		// incoming stack and removed from the map.
		java.util.Iterator<Wager> iter = game.chipStacks.keySet().iterator();
		while(iter.hasNext())
		{
			Wager stackLoop = iter.next();
			if(stackLoop.getBet() == this && stackLoop.getDie1() == one && stackLoop.getDie2()== two)//yup we found a hop bet theyre making
			{
				Log.d("CRAPS--Hopping Bets", "ChipStack found in region");
				
				stack.absorbChips(stackLoop);
				game.chipStacks.remove(stackLoop); //the moved stack replaces this chipstack
			}
			else
			{
				Log.d("CRAPS--Hopping Bets", "No ChipStack in region");
			}
		}
		// Map.replace returns null when the stack has no entry yet, and only then is it put, so an
		// existing entry is just reset to AVAILABLE.
		if( game.chipStacks.replace(stack, BetState.AVAILABLE) == null)
		{
			game.chipStacks.put(stack, BetState.AVAILABLE);
		}
		return placed;
	}
	
	
}
