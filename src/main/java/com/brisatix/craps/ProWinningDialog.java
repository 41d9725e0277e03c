/*
 * Shows a placed region's results in a dialog built from the windialog layout. The constructor
 * finds the text views once and needs a _CrapsMain context. showResults reads strings from the
 * region's results map, parses the totals as integers and hides rows whose amounts are zero. The
 * Advanced View button turns off the game's proPlaceDialogs flag before closing.
 * showResultsFromMain logs and then calls showResults.
 */
package com.brisatix.craps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public class ProWinningDialog extends AlertDialog {
	
	private	_CrapsMain main;
	private View contentView;
	
	private TextView betTypeText;
	private TextView winningsText;
	private	TextView	winningsLabel;
	private	TextView	totalText;
	private	TextView	totalLabel;
	private TextView wonText;
	
	private	TextView	oddsText;
	private TextView originalBetText;
	private	TextView	extraText;
	
	protected ProWinningDialog(Context context) {
		super(context);
		// The cast throws ClassCastException for any context that is not a _CrapsMain.
		main = (_CrapsMain) context;
		
		Log.d("CRAPS--ProWinningDialog","Creating");
		contentView = getLayoutInflater().inflate(R.layout.windialog, null);
		
		setView(contentView);
		
		LinearLayout regionFromLayout = (LinearLayout)contentView.findViewById(R.id.winDialog_regionFromLayout);
		// The region-from row is always hidden in this dialog.
		regionFromLayout.setVisibility(View.GONE);
		
		originalBetText = (TextView)contentView.findViewById(R.id.winDialog_originalBet);
		betTypeText = (TextView)contentView.findViewById(R.id.winDialog_betType);
		oddsText = (TextView)contentView.findViewById(R.id.winDialog_odds);
		wonText = (TextView)contentView.findViewById(R.id.winDialog_won);
		
		winningsText = (TextView)contentView.findViewById(R.id.winDialog_Winnings);
		winningsLabel = (TextView)contentView.findViewById(R.id.winDialog_WinningsText);
		
		totalText = (TextView)contentView.findViewById(R.id.winDialog_Total);
		totalLabel = (TextView)contentView.findViewById(R.id.winDialog_TotalText);
	
		extraText = (TextView)contentView.findViewById(R.id.winDialog_extra);
		

	
	
	setTitle("42");

	setButton(BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	});
	
	setButton(BUTTON_NEGATIVE, "Advanced View", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The Advanced View button turns proPlaceDialogs off before closing.
			main.game.proPlaceDialogs=false;
			dismiss();
		}
	});
	
	// Pressing back or touching outside the dialog also closes it.
	this.setCancelable(true);
	this.setCanceledOnTouchOutside(true);
	
	}
	public void showResults(PlaceRegion region)
	{
		Log.d("CRAPS--ProWinningDialog","set Text");
		HashMap<String, String> results = region.getResults();
		
		// Integer.parseInt throws NumberFormatException if a key is absent or its value is not a
		// whole number, so getResults must supply both total keys.
		int totalPayout = Integer.parseInt(results.get("proTotalPayout"));
		int totalSeven = Integer.parseInt(results.get("proTotalPayoutSeven"));
		
		// When both totals are zero, the content view is hidden and only the title shows.
		if (totalPayout == 0 && totalSeven == 0)
		{
			contentView.setVisibility(View.GONE);
			
			setTitle("No bets on the "+region.getRegionName());
		}
		else
		{
			contentView.setVisibility(View.VISIBLE);
			setTitle(region.getRegionName());
			
			betTypeText.setText(results.get("proBetTypePayout"));
			originalBetText.setText(results.get("proBetPayout"));
			oddsText.setText(results.get("proOddsPayout"));
			wonText.setText(results.get("proWinPayout"));
			
			// The winnings and seven rows are shown or hidden independently, so either can appear
			// alone.
			if (totalPayout > 0)
			{
				winningsLabel.setVisibility(View.VISIBLE);
				winningsText.setVisibility(View.VISIBLE);
				winningsLabel.setText("Winnings on "+region.getBetLabel()+": ");
				winningsText.setText("$"+totalPayout);
			}
			else
			{
				winningsLabel.setVisibility(View.GONE);
				winningsText.setVisibility(View.GONE);
			}
			if (totalSeven > 0)
			{
				totalLabel.setVisibility(View.VISIBLE);
				totalText.setVisibility(View.VISIBLE);
				totalLabel.setText("Winnings on 7: ");
				totalText.setText("$"+totalSeven);
				
			}
			else
			{
				totalLabel.setVisibility(View.GONE);
				totalText.setVisibility(View.GONE);
			}
			
			// Commission is parsed only when a total is nonzero, so this key may be absent for a
			// region with no bets.
			int totalCommission = Integer.parseInt(results.get("proTotalCommision"));
			
			if (totalCommission > 0)
			{
				extraText.setVisibility(View.VISIBLE);
				extraText.setText("$"+totalCommission+" in commission fees taken by house");
			}
			else
				extraText.setVisibility(View.GONE);
			
			
		}
	}
	public void showResultsFromMain(PlaceRegion region)
	{
		Log.d("CRAPS--ProWinningDialog","set text from main");
		showResults(region);
	}

}
