/*
 * Runs the same Add flow for the advisor dialog that has no Remove button. It reports through the
 * activity's shared toast object by setting its text and calling show, rather than through
 * showToast with a duration. Reusing that one toast replaces its text instead of queuing a new
 * toast.
 */
package com.brisatix.craps;

import android.content.DialogInterface;

class AddBetToastListener implements DialogInterface.OnClickListener{
	final BettingAdvisor advisor;

	AddBetToastListener(BettingAdvisor _advisor) {
		advisor = _advisor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (advisor.dialogs.game.playerChips.getBalance() >= advisor.bet.extraNeededChips) {
			advisor.dialogs.game.playerChips.deductBalance(advisor.bet.extraNeededChips);
			Wager wager = advisor.dialogs.game.createWager(advisor.bet.extraNeededChips);

			wager.setBetType(advisor.betType );
			advisor.bet.addBet(wager);
			if (advisor.dialogs.game.toastNotifications){
				advisor.dialogs.activity.toast.setText("Adding $" + wager.getTotal()
						+ " to " + Game.betTypeLabel(advisor.betType) + " on the " + advisor.bet.getName());
				advisor.dialogs.activity.toast.show();
			}
		} else {
			advisor.dialogs.activity.toast.setText("You do not have enough money.");
			advisor.dialogs.activity.toast.show();
		}
		// Dismissal follows both branches, so the dialog closes even when funds are short.
		dialog.dismiss();
	}
}
