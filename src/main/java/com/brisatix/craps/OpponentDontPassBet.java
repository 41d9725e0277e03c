/*
 * Guards the opponent's don't pass line. Any chips dropped here are turned away with an optional
 * toast, their chip values go back to the player's balance, and resolveBet leaves wagers alone.
 */
package com.brisatix.craps;

import android.widget.Toast;

import java.util.ArrayList;

public class OpponentDontPassBet extends Bet
{


	public OpponentDontPassBet(Game game,int region_id,float leftPos,float topPos,float rightPos,float bottomPos)
	{
		super(game,region_id,leftPos,topPos,rightPos,bottomPos);


	}

	@Override
	public void resolveBet(Wager wager)
	{
	}



	@Override
	public void placeBet(Wager wager,int carry_x,int carry_y,_CrapsMain activity)
	{
		if (game.toastNotifications)
			Toast.makeText(activity,"This Don't Pass Line is for the player to your right.  Please use the Don't Pass Line in front of you.",Toast.LENGTH_LONG).show();

		// collectWinnings adds each chip's denomination to the balance, so the dropped amount is
		// restored in full.
		game.playerChips.collectWinnings(wager);
	}

	@Override
	public ArrayList<String> getInfoLines()
	{
		ArrayList<String> member = new ArrayList<String>();

		member.add("This is the Don't Pass Line for the player to your right.");
		member.add("");
		member.add("");
		member.add("");

		member.add("Instead, please use the Don't Pass Line directly in front of you.");
		member.add("");
		member.add("");

		return member;
	}

}
