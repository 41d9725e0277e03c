package com.brisatix.craps;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Carries out the advisor's Remove choice. It reduces the bet's chips of the advised type by
 * reduceNeededChips, returns that same amount to the chip slots, and then tells the player.
 */
class RemoveBetListener implements DialogInterface.OnClickListener {
	final BettingAdvisor advisor;

	RemoveBetListener(BettingAdvisor _advisor) {
		advisor = _advisor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		advisor.bet.reduceChipsOfType(advisor.betType,
				advisor.bet.reduceNeededChips);
		// Return these chips to the rack
		advisor.dialogs.game.playerChips.addBalance(advisor.bet.reduceNeededChips);

		// The confirmation message is shown only when advice display is turned on.
		if (advisor.dialogs.game.toastNotifications){
			advisor.dialogs.activity.showToast(
					"Removed $" + advisor.bet.reduceNeededChips + " from " + Game.betTypeLabel(advisor.betType)
					+ " from the " + advisor.bet.getName(), Toast.LENGTH_LONG);
		}
		dialog.dismiss();

	}
}
