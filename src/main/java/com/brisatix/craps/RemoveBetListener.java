package com.brisatix.craps;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Carries out the advisor's Remove choice. It sets the bet's chips of the advised type using
 * removeAmount, returns that same amount to the chip slots, and then tells the player.
 */
class RemoveBetListener implements DialogInterface.OnClickListener {
	final BettingAdvisor advisor;

	RemoveBetListener(BettingAdvisor _advisor) {
		advisor = _advisor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		advisor.bet.setChipsOfType(advisor.betType,
				advisor.bet.removeAmount);
		// Return these chips to the rack
		advisor.dialogs.game.chipSlots.refundMoney(advisor.bet.removeAmount);

		// The confirmation message is shown only when advice display is turned on.
		if (advisor.dialogs.game.showAdvice){
			advisor.dialogs.activity.showToast(
					"Removed $" + advisor.bet.removeAmount + " from " + GameState.betTypeLabel(advisor.betType)
					+ " from the " + advisor.bet.getDescription(), Toast.LENGTH_LONG);
		}
		dialog.dismiss();

	}
}
