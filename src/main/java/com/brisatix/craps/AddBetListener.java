/*
 * Handles the Add button of the advisor dialog that also offers Remove. If the player's balance
 * covers extraNeededChips, it deducts that amount, builds a wager of that size with the advised
 * bet type, adds it to the bet and optionally shows a long toast. Otherwise it shows a short toast
 * saying funds are too low.
 */
package com.brisatix.craps;

import android.content.DialogInterface;
import android.widget.Toast;

class AddBetListener implements DialogInterface.OnClickListener {
	final BettingAdvisor advisor;

	AddBetListener(BettingAdvisor _advisor) {
		advisor = _advisor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The test uses >=, so a balance of exactly 10 with extraNeededChips of 10 is accepted.
		if (advisor.dialogs.game.playerChips.getBalance() >= advisor.bet.extraNeededChips) {
			// Use funds to place bet when this button is pressed
			advisor.dialogs.game.playerChips.deductBalance(advisor.bet.extraNeededChips);
			Wager wager = advisor.dialogs.game.createWager(advisor.bet.extraNeededChips);

			wager.setBetType( advisor.betType );
			advisor.bet.addBet(wager);
			if (advisor.dialogs.game.toastNotifications){

				advisor.dialogs.activity.showToast("Adding $" + wager.getTotal()
						+ " to " + Game.betTypeLabel(advisor.betType) + " on the " + advisor.bet.getName(), Toast.LENGTH_LONG);
			}
		} else {

			advisor.dialogs.activity.showToast("You do not have enough money.", Toast.LENGTH_SHORT);
		}
		dialog.dismiss();
	}
}
