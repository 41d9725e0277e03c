package com.brisatix.craps;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the advice for one bet region and bet type. When reduceNeededChips is positive the dialog also
 * offers a Remove button; otherwise it shows only Add, with a listener that reuses the activity's
 * shared toast.
 */
class BettingAdvisor implements Runnable {
	final Bet bet;
	final String message;
	final int betType;
	final CrapsDialogs dialogs;

	BettingAdvisor(CrapsDialogs _dialogs, Bet _bet, String _message, int _betType) {
		dialogs = _dialogs;
		bet = _bet;
		message = _message;
		betType = _betType;
	}

	@Override
	public void run() {
		AlertDialog.Builder alertDialog;
		// reduceNeededChips decides which of the two dialog layouts is built.
		if (bet.reduceNeededChips > 0) {
			alertDialog = new AlertDialog.Builder(dialogs.activity)
			.setTitle("Betting Advisor").setTitle("Betting Advisor")
			.setMessage(message)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setPositiveButton("Add $" + bet.extraNeededChips + " to bet",
					new AddBetListener(this))
			.setNegativeButton("Remove $" + bet.reduceNeededChips + " from bet",
					new RemoveBetListener(this));
		} else {
			alertDialog = new AlertDialog.Builder(dialogs.activity)
			.setTitle("Betting Advisor").setTitle("Betting Advisor")
			.setMessage(message)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setPositiveButton("Add $" + bet.extraNeededChips + " to bet",
					new AddBetToastListener(this));
		}
		alertDialog.show();
	}

}
