/*
 * Tracks the player's cash balance and the five chip stacks shown in slots along the bottom right
 * of the screen. setWidth, setHeight and setFullHeight must be called before setupSlots, because
 * slotBounds uses them to place the stacks and to size the Chip class's shared dimensions. Each
 * balance change calls updateAvailableChips, which resets the stack totals from the game's chip
 * slot values once setupSlots has created the stacks. drawSlots then shows a stack only if the
 * balance covers it.
 */
package com.brisatix.craps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerChips
{
	private int						balance				= 3000;
	private int						height;
	private int						fullHeight;
	private int						width;
	private Game					gameTable;
	private int						slotCount			= 12;

	/**
	 * Index 0 is null and indexes 1 to 5 hold the stacks, so slot numbers map straight to array
	 * positions.
	 */
	public Wager[]				slots;
	Wager								oneStack;
	Wager								twoStack;
	Wager								threeStack;
	Wager								fourStack;
	Wager								fiveStack;

	public PlayerChips(Game game,ChipRack chipRack)
	{
		this.gameTable = game;
		attach(chipRack);
	}

	public void addBalance(int money)
	{
		balance += money;
		updateAvailableChips();
	}

	public void drawSlots(GameView drawContext,Canvas canvas)
	{
		Paint paint = drawContext.paint;
		for (int i = 1; i <= slotCount; i++)
		{
			// only the first five slots hold chip stacks
			if (i <= 5)
				drawSlot(drawContext,canvas,paint,i);
		}
	}

	public void drawSlot(GameView drawContext,Canvas canvas,Paint paint,int slot)
	{
		// A stack the balance cannot cover is drawn as a dark placeholder: an oval for totals
		// under 1000 and a rectangle for 1000 or more.
		if (balance >= slots[slot].getTotal())
			slots[slot].draw(drawContext,canvas);
		else
		{
			paint.setColor(Color.rgb(50,25,25));
			if (slots[slot].getTotal() < 1000)
				canvas.drawOval(slotBounds(slot),paint);
			else
				canvas.drawRect(slotBounds(slot),paint);
		}

	}

	public int getBalance()
	{
		return balance;
	}

	public RectF slotBounds(int slot)
	{
		// Each slot takes a twelfth of the width, laid out right to left: with width 1200, slot 1
		// spans x 1100 to 1180 and slot 2 spans 1000 to 1080. height / 2 is integer division done
		// before the float factors, so height 200 puts the top 84 above fullHeight and the bottom
		// 10 above it.
		return new RectF(width - slot * width / 12,fullHeight - height / 2 * 1.2f / 1.4285715f,width - (slot - 0.8f) * width / 12f,fullHeight - height / 2 * .1f);
	}

	public void collectWinnings(Wager wager)
	{
		CopyOnWriteArrayList<Chip> chipStack = wager.getChips();
		// Sums the chip denominations rather than reading the wager total.
		for (int i = 0; i < chipStack.size(); i++)
		{
			balance += chipStack.get(i).denomination.getValue();
		}
		updateAvailableChips();
	}

	public Wager createStack(Game game,int stackTotal)
	{
		// A stack equal to the balance is allowed and leaves the balance at 0; a larger one
		// returns null and changes nothing.
		if (stackTotal > balance)
			return null;
		else
		{
			// The balance is taken before the stack is built.
			deductBalance(stackTotal);
			Wager stack = new Wager(game);
			stack.setTotal(stackTotal);
			stack.simplifyChips();
			stack.setBetType(game.defaultStackType);
			return stack;
		}
	}

	public void applyChipValues()
	{
		Log.d("CRAPS--PlayerChips","setAndSimplify");

		oneStack.setTotal(gameTable.chipSlotOne);
		twoStack.setTotal(gameTable.chipSlotTwo);
		threeStack.setTotal(gameTable.chipSlotThree);
		fourStack.setTotal(gameTable.chipSlotFour);
		fiveStack.setTotal(gameTable.chipSlotFive);


		refreshStacks();
	}

	public void setBalance(int bal)
	{
		balance = bal;
		updateAvailableChips();
	}

	public void setupSlots()
	{
		Log.d("CRAPS--PlayerChips","setChipSlots");




		oneStack = new Wager(gameTable);
		twoStack = new Wager(gameTable);
		threeStack = new Wager(gameTable);
		fourStack = new Wager(gameTable);
		fiveStack = new Wager(gameTable);


		applyChipValues();


		oneStack.setBet(gameTable.chipBet);
		twoStack.setBet(gameTable.chipBet);
		threeStack.setBet(gameTable.chipBet);
		fourStack.setBet(gameTable.chipBet);
		fiveStack.setBet(gameTable.chipBet);



		// Chip sizes are static and are taken from slot 1's bounds, so every chip follows the
		// layout of the latest setupSlots call.
		Chip.SMALL_WIDTH = 0.80f * slotBounds(1).height();
		Chip.SMALL_HEIGHT = 0.80f * slotBounds(1).width();
		Chip.LARGE_WIDTH = 1.2f * slotBounds(1).height();
		Chip.LARGE_HEIGHT = 0.90f * slotBounds(1).width();

		oneStack.setPosition((int) slotBounds(1).centerX(),(int) slotBounds(1).centerY());
		twoStack.setPosition((int) slotBounds(2).centerX(),(int) slotBounds(2).centerY());
		threeStack.setPosition((int) slotBounds(3).centerX(),(int) slotBounds(3).centerY());
		fourStack.setPosition((int) slotBounds(4).centerX(),(int) slotBounds(4).centerY());
		fiveStack.setPosition((int) slotBounds(5).centerX(),(int) slotBounds(5).centerY());

		slots = new Wager[] { null,oneStack,twoStack,threeStack,fourStack,fiveStack };
	}

	public void setFullHeight(int height)
	{
		Log.d("CRAPS--PlayerChips","**fullHeight="+height);
		this.fullHeight = height;
	}

	public void setHeight(int height)
	{
		Log.d("CRAPS--PlayerChips","**setHeight="+height);
		this.height = height;
	}

	public void attach(ChipRack chipRack)
	{

		chipRack.setChipManager(this);
	}

	public void setWidth(int width)
	{


		this.width = width;
		Log.d("CRAPS--PlayerChips","**setWidth="+width);
	}

	/**
	 * Runs after the totals are set, so each stack's chips are rebuilt from its new total.
	 */
	public void refreshStacks()
	{
		fiveStack.simplifyChips();
		fourStack.simplifyChips();
		threeStack.simplifyChips();
		twoStack.simplifyChips();
		oneStack.simplifyChips();
	}

	public void updateAvailableChips()
	{

		Log.d("CRAPS--PlayerChips","updateAvailableChips, balance: $"+balance);


		// Before setupSlots the stacks are null, and a balance change does nothing but log.
		if (oneStack != null)
		{
			if (gameTable.chipSlotOne > 0)
			{

				Log.d("CRAPS--PlayerChips","changedChips, five:"+gameTable.chipSlotFive);
				// Rebuilding the array keeps slots pointing at the current stack objects.
				slots = new Wager[] { null,oneStack,twoStack,threeStack,fourStack,fiveStack };
			}
			applyChipValues();
		}

	}

	public void deductBalance(int bet)
	{
		balance = balance - bet;
		updateAvailableChips();
	}

}
