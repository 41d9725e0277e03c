/*
 * Collects winning chip stacks in a grid beside the table and returns them to the player's
 * balance. Regions hand over wins through receiveChip, which marks the stack WON, adds it to the
 * round's winnings and places it in the next free slot. clearWinnings later pays back every stack
 * bound to this region and resets the slot counter. Chips a player drops here are passed to the
 * chip rack's removeChip.
 */
package com.brisatix.craps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public class WinningsRegion extends Bet {

	/**
	 * stackSize is the number of slots per row, and stackCount counts the stacks laid out since
	 * the last clear.
	 */
	public int stackSize = 10;
	public int stackCount = 0;
	
	public WinningsRegion(Game g, int num, float left, float top, float right, float bottom) {
		super(g, num, left, top, right, bottom);
	}

	@Override
	public void resolveBet(Wager stack) {
	}

	@Override
	public void placeBet(Wager stack, int x, int y, _CrapsMain context) {
		Log.d("CRAPS--WinningsRegion", "ChipStack returned to bank from "+getName());
		
		if(game.toastNotifications)
			Toast.makeText(context, "Winnings pile: Chips left here will be returned on next roll.", Toast.LENGTH_LONG).show();
		
		game.chipRack.removeChip(stack);
		
		simplifyChipStacks();
	}

	@Override
	public ArrayList<String> getInfoLines() {
		String winningsLine = "Last rounds total winnings were "+game.roundWinnings;
		ArrayList<String> list= new ArrayList<String>();
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add(winningsLine);
		list.add("");
		return list;
	}
	
	public void receiveChip(Wager chipStack, Bet origin)
	{
		// The stack is marked WON even when empty, but only non-empty stacks are laid out and
		// counted.
		if(game.chipStacks.replace(chipStack, BetState.WON) == null)
		{
			game.chipStacks.put(chipStack, BetState.WON);
		}
		
		Log.d("CRAPS--WinningsRegion", "Receiving ChipStack from "+origin.getName()+" value:"+chipStack.getTotal());
		if(chipStack.getTotal() == 0)
		{
			Log.d("CRAPS--WinningsRegion", "CS.amount = 0 ");
			return;
		}
		
		// Stacks with bet type 12 are laid out without adding to the round's winnings.
		if(chipStack.getBetType() != 12)
			game.roundWinnings += chipStack.getTotal();
		
		chipStack.setBet(this);
		chipStack.setPosition((int)origin.centerX, (int)origin.centerY);
		chipStack.setTarget(left, top, 250);
		
		//offset the position by row and column
		int row = 0;
		// Slots fill row by row. With stackSize 10, the fourteenth stack (stackCount 13) goes to
		// row 1, column 3, aiming at left+180, top+40.
		if(stackCount >= stackSize )
		{
			row = stackCount / stackSize;//round down to hit the quotient
		}
		chipStack.targetY += (row * 40);
		chipStack.targetX += (stackCount-row*stackSize)*60 ;
		stackCount++;
		
		simplifyChipStacks();
	}

	private synchronized void returnChip(final Wager chipStack)
	{
		game.playerChips.addBalance(chipStack.getTotal());
		
		game.chipStacks.remove(chipStack);
	}
	
	public synchronized void clearWinnings()
	{
		// Every stack whose region has this region's bet type is paid into the balance and removed
		// from the map.
		Iterator<Wager> chipStacks = game.chipStacks.keySet().iterator();
		while (chipStacks.hasNext()) {
			final Wager loop = chipStacks.next();
			
			if( loop.getBet() != null)
				if (loop.getBet().getBetType() == betType)
				{
						Log.d("CRAPS--WinningsRegion", "Send Chips to bank, amount="+loop.getTotal());
						returnChip(loop);
				}
		}
		stackCount = 0;
	}

	

	@Override
	public void draw(GameView dc, Canvas canvas) {
		if (winHighlighted) {
			// The highlight fills the region at the fixed alpha, as the other highlights do, and
			// switches off after two seconds.
			int alpha = (int) (255 - Math.min((System.currentTimeMillis() - highlightStart) / 4, 255L));
			dc.paint.setColor(Color.argb(alpha, 222, 222, 25));
			dc.paint.setStyle(Paint.Style.FILL);
			dc.paint.setAlpha(100);
			dc.paint.setTextSize(20f);
			canvas.drawRect(dc.toScreenX(left),dc.toScreenY(top),dc.toScreenX(right),dc.toScreenY(bottom),dc.paint);
			if (System.currentTimeMillis() - highlightStart > 2000)
				winHighlighted = false;
		
		} else {
			dc.paint.setColor(Color.YELLOW);
			dc.paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(dc.toScreenX(left),dc.toScreenY(top),dc.toScreenX(right),dc.toScreenY(bottom),dc.paint);
		}
	}

	@Override
	public void mergeOrAddStack(Wager stack) {
		Log.d("CRAPS--WinningsRegion", "ChipStack added to Winnings");
		
		// A stack moved here is marked WON but is not laid out or counted, unlike one received
		// through receiveChip.
		if(game.chipStacks.replace(stack, BetState.WON) == null)
		{
			game.chipStacks.put(stack, BetState.WON);
		}

		stack.setBet(this);
	}
	
}
