/*
 * Shows a region's help text in a dialog built from an inflated layout with six text fields. A
 * caller constructs it, then calls showRegion with a bet region. That call spreads the region's
 * info lines over the fields, adds the total bet on the region and sets the title to the region's
 * name.
 */
package com.brisatix.craps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class HelpDialog extends AlertDialog {

	private TextView intro;
	private TextView winsWhen;
	private TextView payout;
	private TextView movable;
	private TextView extra;
	private TextView extraTwo;

	protected HelpDialog(Context context) {
		super(context);
		
		LayoutInflater inflater = getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.infodialog, null);
		this.setView(dialoglayout);
		intro = (TextView) dialoglayout.findViewById(R.id.helpDialog_intro);
		winsWhen = (TextView) dialoglayout.findViewById(R.id.helpDialog_winsWhen);
		payout = (TextView) dialoglayout.findViewById(R.id.helpDialog_payout);
		movable = (TextView) dialoglayout.findViewById(R.id.helpDialog_movable);
		extra = (TextView) dialoglayout.findViewById(R.id.helpDialog_extra);
		extraTwo = (TextView) dialoglayout.findViewById(R.id.helpDialog_extra2);
		
		// The neutral OK button, a tap outside the dialog and a back press all close the dialog.
		this.setButton(BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				
			}
		});
		
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		this.setTitle("none");
	}

	
	public void showRegion(Bet region)
	{
		// Index 3 of the info lines is never shown, so a region's fourth line is skipped
		// and index 4 lands in the movable field.
		ArrayList<String> lines = region.getInfoLines();
		String introLine = "";
		String winsWhenLine = "";
		String payoutLine = "";
		String movableLine = "";
		String extraLine = "";
		String extraTwoLine = "";
		
		// Lines past index 6 are dropped, and a shorter list leaves the remaining fields empty.
		for(int i = 0; i < lines.size() ; i++)
		{
			switch(i)
			{
					case 0: introLine = lines.get(0); break;
					case 1: winsWhenLine = lines.get(1); break;
					case 2: payoutLine = lines.get(2); break;
					case 3: break;
					case 4: movableLine = lines.get(4); break;
					case 5: extraLine = lines.get(5); break;
					case 6: extraTwoLine = lines.get(6); break;
					default: break;
			}
		}
		intro.setText(introLine);
		winsWhen.setText(winsWhenLine);
		payout.setText(payoutLine);
		movable.setText(movableLine);
		
		// The total goes into the first empty extra field. A hard way region's list fills index 5
		// and leaves index 6 empty, so its total shows in the second field. Bet type 18 gets no
		// total line, and no total is shown when both extra fields are already filled.
		if(extraLine.length()<1 && region.betType != 18 )
		{
			extraLine = "Total bets on this region are $" + region.totalAmount();
		}
		else if(extraTwoLine.length()<1 && region.betType != 18)
		{
			extraTwoLine = "Total bets on this region are $" + region.totalAmount();
		}
		
		extra.setText(extraLine);
		extraTwo.setText(extraTwoLine);
		this.setTitle(region.getName());
	}


}
