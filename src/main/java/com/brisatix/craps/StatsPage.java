/*
 * Shows craps statistics handed in through the launching Intent's extras and returns the player's
 * choice (go back, reset the session, or reset everything) to the caller. onCreate sets the
 * layout, bindViews caches the column containers, populateStats reads each extras key and appends
 * rows, and setupButtons adds the return, reset and toggle buttons. Per-bet figures arrive as JSON
 * text. addBetRow and addDetailedBetRow parse it into shared int fields and build the row's views
 * from those fields in the same call. Toggling lifetimeMode rebuilds the whole screen from
 * scratch. Every exit sets result code 22 with three boolean extras.
 */
package com.brisatix.craps;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's NewApi check is silenced for the whole class; getActionBar, for one, is reached only
 * behind the SDK version check in onCreate.
 */
@SuppressLint("NewApi")
public class StatsPage extends Activity {

	/**
	 * Per-type tallies for whichever place row addDetailedBetRow built last. Each call overwrites
	 * them, so they never hold a total across rows, and they are read only inside that same call
	 * right after being set.
	 */
	public int placeWins;

	public int comeWins;

	public int comeOddsWins;

	public int dontComeWins;

	public int dontComeOddsWinCount;

	public int buyWinCount;

	public int layWinCount;

	public int placeLossCount;

	public int comeLossCount;

	public int comeOddsLossCount;

	public int dontComeLossCount;

	public int dontComeOddsLossCount;

	public int buyLossCount;

	public int layLossCount;

	/**
	 * Extras of the Intent that started this activity, stored in onCreate before populateStats
	 * runs. Summary stats are ints or strings; per-bet stats are JSON text.
	 */
	public Bundle sessionExtras;
	
	/**
	 * Each bet group is drawn as four vertical columns: name, win, lose and net. Every row method
	 * appends exactly one view to each of the four, so a row's cells line up only while all four
	 * columns get the same number of children.
	 */
	LinearLayout adRegions;
    LinearLayout adWin;
    LinearLayout adLose;
    LinearLayout adNet;
    
    LinearLayout placeRegions;
    LinearLayout placeWin;
    LinearLayout placeLose;
    LinearLayout placeNet;
    
    LinearLayout oneTimeBets;
    LinearLayout oneTimeWin;
    LinearLayout oneTimeLose;
    LinearLayout oneTimeNet;
    
    LinearLayout hardwaysNames;
    LinearLayout hardwaysWin;
    LinearLayout hardwaysLose;
    LinearLayout hardwaysNet;
    
    /**
     * Label column and session value column of the summary block; lifetimeValues is the third
     * column beside them, filled by addLifetimeRow.
     */
    LinearLayout currentNames;
    LinearLayout currentValues;
    LinearLayout lifetimeValues;
    
    TextView adTitle;
    
    /**
     * Created anew on every setupButtons call, so after a toggle these point at the buttons of the
     * rebuilt layout.
     */
    Button resetButton;
    Button returnButton;
    Button toggleButton;
    
    /**
     * Shared by addBetRow and addDetailedBetRow; each call overwrites both before drawing its row,
     * so they only ever hold the latest row's counts.
     */
    public int wonCount = 0;
	public int lostCount = 0;
	
	public int placeMoney;
	public int comeMoney;
	public int comeOddsMoney;
	public int dontComeMoney;
	public int dontComeOddsMoney;
	public int buyMoney;
	public int layMoney;
	/**
	 * Written and read only by addBetRow, for the row it is building.
	 */
	public int moneyWon = 0;
	public int moneyLost = 0;

	/**
	 * Same object as this, kept so the anonymous listeners can use it as the dialog context and
	 * call setContentView on it.
	 */
	private StatsPage activity;

	/**
	 * When false, only the session (current*) figures are shown. When true, the stored lifetime
	 * figures are added to the session ones. Only the toggle button flips it.
	 */
	boolean lifetimeMode = false;
	
	/**
	 * Setup the views to show the first column's stats in the "Current" group
	 */
	private void addCurrentRow (String statKey, String statName, boolean valueAsTime, boolean valueAsMoney) {
		
		TextView statNameText = new TextView(this);
		// The label sits in the names column, and its value is added to currentValues in the same
		// call, which keeps the two columns paired by index.
		styleText(statNameText, Gravity.START, Color.WHITE, statName, 16);
		
		TextView statNumberText = new TextView(this);
		String stringValue;
		int color;
		// Time rows are drawn white with no sign colouring. With valueAsMoney also set, the int is
		// printed raw without MoneyFormat; otherwise the extra is expected to be a ready-made
		// string.
		if (valueAsTime ) {
			if (valueAsMoney) {
				stringValue = "" + sessionExtras.getInt(statKey);
			} else {
				stringValue = sessionExtras.getString(statKey);
			}
			
			color = Color.WHITE;
		} else {
			// Bundle.getInt yields 0 for an absent key, so a missing stat shows as a green zero
			// rather than failing.
			int val = sessionExtras.getInt(statKey);	
			stringValue = "" + val;
			if (valueAsMoney)
				stringValue = MoneyFormat.formatMoney(val);
			
			// Zero counts as non-negative: -5 is drawn red, while 0 and 12 are green.
			if (val > 0 || val == 0) {
				color = Color.GREEN;
			} else {
				color = Color.RED;
			}
		}
		styleText(statNumberText, Gravity.END, color, stringValue, 16);
		
		// Add views to screen
		currentNames.addView(statNameText);
		currentValues.addView(statNumberText);
	}
	
	/**
	 * Setup a row of win/loss/net stats for a place bet, with a popup showing the stats per bet type
	 */
	private void addDetailedBetRow (String statKey, String statName, LinearLayout namesViewGroup, LinearLayout winViewGroup, LinearLayout loseViewGroup, LinearLayout netViewGroup) {
		JSONObject stat;
		
		String winString;
		String lostString;
		String moneyNetString;
		
		try {
			// Each place number's extra is one JSON object holding won/lost money and win/loss
			// counts for every bet type on that number, split into stored keys and current* keys
			// for the session.
			stat = new JSONObject(sessionExtras.getString(statKey));
			// If parsing or any getInt fails, the catch below clears the fields, so the row shows
			// zeros rather than the previous row's values.
			if (lifetimeMode) {
				
				// Won and lost entries are summed with no subtraction, so a loss lowers the net
				// only if it is stored as a negative number. For example, won 100 + current won 20
				// + lost -60 + current lost -10 gives 50.
				placeMoney = stat.getInt("placeMoneyWon") + stat.getInt("currentPlaceMoneyWon")
						+ stat.getInt("placeMoneyLost") + stat.getInt("currentPlaceMoneyLost");
				
				comeMoney = stat.getInt("comeMoneyWon") + stat.getInt("currentComeMoneyWon")
						+ stat.getInt("comeMoneyLost") + stat.getInt("currentComeMoneyLost");
				
				comeOddsMoney = stat.getInt("comeOddsMoneyWon") + stat.getInt("currentComeOddsMoneyWon")
						+ stat.getInt("comeOddsMoneyLost") + stat.getInt("currentComeOddsMoneyLost");
				
				dontComeMoney = stat.getInt("dontComeMoneyWon") + stat.getInt("currentDontComeMoneyWon")
						+ stat.getInt("dontComeMoneyLost") + stat.getInt("currentDontComeMoneyLost");
				
				dontComeOddsMoney = stat.getInt("dontComeOddsMoneyWon") + stat.getInt("currentDontComeOddsMoneyWon")
						+ stat.getInt("dontComeOddsMoneyLost") + stat.getInt("currentDontComeOddsMoneyLost");
				
				buyMoney = stat.getInt("buyMoneyWon") + stat.getInt("currentBuyMoneyWon")
						+ stat.getInt("buyMoneyLost") + stat.getInt("currentBuyMoneyLost");
				
				layMoney = stat.getInt("layMoneyWon") + stat.getInt("currentLayMoneyWon")
						+ stat.getInt("layMoneyLost") + stat.getInt("currentLayMoneyLost");
				
				// In lifetime mode each count is stored plus session, e.g. 7 stored place wins and
				// 2 this session show as 9.
				placeWins  = stat.getInt("placeWinCount") + stat.getInt("currentPlaceWinCount");
				comeWins = stat.getInt("comeWinCount") + stat.getInt("currentComeWinCount");
				comeOddsWins = stat.getInt("comeOddsWinCount") + stat.getInt("currentComeOddsWinCount");
				dontComeWins = stat.getInt("dontComeWinCount") + stat.getInt("currentDontComeWinCount");
				dontComeOddsWinCount = stat.getInt("dontComeOddsWinCount") + stat.getInt("currentDontComeOddsWinCount");
				buyWinCount = stat.getInt("buyWinCount") + stat.getInt("currentBuyWinCount");
				layWinCount = stat.getInt("layWinCount") + stat.getInt("currentLayWinCount");
				placeLossCount = stat.getInt("placeLossCount") + stat.getInt("currentPlaceLossCount");
				comeLossCount = stat.getInt("comeLossCount") + stat.getInt("currentComeLossCount");
				comeOddsLossCount = stat.getInt("comeOddsLossCount") + stat.getInt("currentComeOddsLossCount");
				dontComeLossCount = stat.getInt("dontComeLossCount") + stat.getInt("currentDontComeLossCount");
				dontComeOddsLossCount = stat.getInt("dontComeOddsLossCount") + stat.getInt("currentDontComeOddsLossCount");
				buyLossCount = stat.getInt("buyLossCount") + stat.getInt("currentBuyLossCount");
				layLossCount = stat.getInt("layLossCount") + stat.getInt("currentLayLossCount");
				wonCount = stat.getInt("wonCount") + stat.getInt("currentWonCount");
				lostCount = stat.getInt("lostCount") + stat.getInt("currentLostCount");
				
			} else {
				
				// Session mode reads only the current* keys, so figures from before this session
				// are left out.
				placeMoney = stat.getInt("currentPlaceMoneyWon") + stat.getInt("currentPlaceMoneyLost");
				comeMoney = stat.getInt("currentComeMoneyWon") + stat.getInt("currentComeMoneyLost");
				comeOddsMoney = stat.getInt("currentComeOddsMoneyWon") + stat.getInt("currentComeOddsMoneyLost");
				dontComeMoney = stat.getInt("currentDontComeMoneyWon") + stat.getInt("currentDontComeMoneyLost");
				dontComeOddsMoney = stat.getInt("currentDontComeOddsMoneyWon") + stat.getInt("currentDontComeOddsMoneyLost");
				buyMoney = stat.getInt("currentBuyMoneyWon") + stat.getInt("currentBuyMoneyLost");
				layMoney = stat.getInt("currentLayMoneyWon") + stat.getInt("currentLayMoneyLost");
				
				placeWins = stat.getInt("currentPlaceWinCount");
				comeWins = stat.getInt("currentComeWinCount");
				comeOddsWins = stat.getInt("currentComeOddsWinCount");
				dontComeWins = stat.getInt("currentDontComeWinCount");
				dontComeOddsWinCount = stat.getInt("currentDontComeOddsWinCount");
				buyWinCount = stat.getInt("currentBuyWinCount");
				layWinCount = stat.getInt("currentLayWinCount");
				placeLossCount = stat.getInt("currentPlaceLossCount");
				comeLossCount = stat.getInt("currentComeLossCount");
				comeOddsLossCount = stat.getInt("currentComeOddsLossCount");
				dontComeLossCount = stat.getInt("currentDontComeLossCount");
				dontComeOddsLossCount = stat.getInt("currentDontComeOddsLossCount");
				buyLossCount = stat.getInt("currentBuyLossCount");
				layLossCount = stat.getInt("currentLayLossCount");
				wonCount = stat.getInt("currentWonCount");
				lostCount = stat.getInt("currentLostCount");
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			placeMoney = comeMoney = comeOddsMoney = dontComeMoney = dontComeOddsMoney = buyMoney = layMoney = 0;
			placeWins = comeWins = comeOddsWins = dontComeWins = dontComeOddsWinCount = buyWinCount = layWinCount = 0;
			placeLossCount = comeLossCount = comeOddsLossCount = dontComeLossCount = dontComeOddsLossCount = buyLossCount = layLossCount = 0;
			wonCount = lostCount = 0;
		}
		
		// The row's net is the sum of the seven per-type nets. For example, place 50 and come -20
		// with the rest at 0 gives 30, drawn green.
		int totalMoney= 
				placeMoney + 
				comeMoney + 
				comeOddsMoney + 
				dontComeMoney + 
				dontComeOddsMoney + 
				buyMoney + 
				layMoney;
		
		TextView statNameText = new TextView(this);
		statNameText.setText(statName);
		styleText(statNameText, Gravity.START, Color.WHITE, "" + statName, 16);
		
		TextView wonAtText = new TextView(this);
		// The win column shows wonCount. The loss column shows lostCount, not money.
		winString = "" + wonCount;
		styleText(wonAtText, Gravity.END, Color.GREEN, winString, 16);
		
		TextView lostText = new TextView(this);
		lostString = "" + lostCount;
		styleText(lostText, Gravity.END, Color.RED, lostString, 16);
		
		TextView netText = new TextView(this);
		moneyNetString = MoneyFormat.formatMoney( totalMoney );
		// Green for zero or more, red below zero, matching the colouring of the summary rows.
		styleText(netText, Gravity.END, (totalMoney >= 0 ? Color.GREEN : Color.RED), moneyNetString, 16);

		// Add views to screen
		namesViewGroup.addView(statNameText);
		winViewGroup.addView(wonAtText);
		loseViewGroup.addView(lostText);
		netViewGroup.addView(netText);
		
		// inflate the dialog view XML
		LayoutInflater factory = getLayoutInflater();
		// A fresh copy of the dialog layout is inflated for every row, so each place number gets
		// its own dialog with its own columns.
		final View adAdvancedView = factory.inflate(R.layout.statsdialogadvanced, null);
		
		// These IDs are looked up in the inflated dialog view, not the page, so the page's own ad
		// columns are left untouched.
		LinearLayout advAdRegionsNames = (LinearLayout)adAdvancedView.findViewById(R.id.stats_ad_regions);
	    LinearLayout advAdWin = (LinearLayout)adAdvancedView.findViewById(R.id.stats_ad_win);
	    LinearLayout advAdLose = (LinearLayout)adAdvancedView.findViewById(R.id.stats_ad_lose);
	    LinearLayout advAdNet = (LinearLayout)adAdvancedView.findViewById(R.id.stats_ad_net);
	    
		// The names here and the win, loss and net cells below are added in the same order (Place,
		// Come, Come Odds, Don't Come, Don't Come Odds, Lay, Buy). Changing the order in one
		// column alone would mislabel the figures.
		TextView advAdPlaceRegionName = new TextView(this);
		styleText(advAdPlaceRegionName, Gravity.START, Color.WHITE, "Place", 16);
		
		TextView advAdComeRegionName = new TextView(this);
		styleText(advAdComeRegionName, Gravity.START, Color.WHITE, "Come", 16);
		
		TextView advAdComeOddsRegionName = new TextView(this);
		styleText(advAdComeOddsRegionName, Gravity.START, Color.WHITE, "Come Odds", 16);
		
		TextView advAdDontComeRegionName = new TextView(this);
		styleText(advAdDontComeRegionName, Gravity.START, Color.WHITE, "Don't Come", 16);
		
		TextView advAdDontComeOddsRegionName = new TextView(this);
		styleText(advAdDontComeOddsRegionName, Gravity.START, Color.WHITE, "Don't Come Odds", 16);
		
		TextView advAdLayRegionName = new TextView(this);
		styleText(advAdLayRegionName, Gravity.START, Color.WHITE, "Lay", 16);
		
		TextView advAdBuyRegionName = new TextView(this);
		styleText(advAdBuyRegionName, Gravity.START, Color.WHITE, "Buy", 16);		
		
		advAdRegionsNames.addView(advAdPlaceRegionName);
		advAdRegionsNames.addView(advAdComeRegionName);
		advAdRegionsNames.addView(advAdComeOddsRegionName);
		advAdRegionsNames.addView(advAdDontComeRegionName);
		advAdRegionsNames.addView(advAdDontComeOddsRegionName);
		advAdRegionsNames.addView(advAdLayRegionName);
		advAdRegionsNames.addView(advAdBuyRegionName);
		
		TextView advAdPlaceRegionWin = new TextView(this);
		// Win counts are green when zero or more, so a count read from the JSON as negative is the
		// only way to get red here.
		styleText(advAdPlaceRegionWin, Gravity.END, placeWins >=0 ? Color.GREEN : Color.RED, "" + placeWins, 16);
		
		TextView advAdComeRegionWin = new TextView(this);
		styleText(advAdComeRegionWin, Gravity.END, comeWins >=0 ? Color.GREEN : Color.RED, "" + comeWins, 16);
		
		TextView advAdComeOddsRegionWin = new TextView(this);
		styleText(advAdComeOddsRegionWin, Gravity.END, comeOddsWins >=0 ? Color.GREEN : Color.RED, "" + comeOddsWins, 16);
		
		TextView advAdDontComeRegionWin = new TextView(this);
		styleText(advAdDontComeRegionWin, Gravity.END, dontComeWins >= 0 ? Color.GREEN : Color.RED, "" + dontComeWins, 16);
		
		TextView advAdDontComeOddsRegionWin = new TextView(this);
		styleText(advAdDontComeOddsRegionWin, Gravity.END, dontComeOddsWinCount >= 0 ? Color.GREEN : Color.RED, "" + dontComeOddsWinCount, 16);
		
		TextView advAdLayRegionWin = new TextView(this);
		styleText(advAdLayRegionWin, Gravity.END, layWinCount >= 0 ? Color.GREEN : Color.RED, "" + layWinCount, 16);
		
		TextView advAdBuyRegionWin = new TextView(this);
		styleText(advAdBuyRegionWin, Gravity.END, buyWinCount >= 0 ? Color.GREEN : Color.RED, "" + buyWinCount, 16);
		
		advAdWin.addView(advAdPlaceRegionWin);
		advAdWin.addView(advAdComeRegionWin);
		advAdWin.addView(advAdComeOddsRegionWin);
		advAdWin.addView(advAdDontComeRegionWin);
		advAdWin.addView(advAdDontComeOddsRegionWin);
		advAdWin.addView(advAdLayRegionWin);
		advAdWin.addView(advAdBuyRegionWin);
		
		TextView advAdPlaceRegionLoss = new TextView(this);
		// Loss counts use a different rule: green only at exactly zero, red for any loss at all,
		// e.g. 0 is green and 1 is red.
		styleText(advAdPlaceRegionLoss, Gravity.END, placeLossCount == 0 ? Color.GREEN : Color.RED, "" + placeLossCount, 16);
		
		TextView advAdComeRegionLoss = new TextView(this);
		styleText(advAdComeRegionLoss, Gravity.END, comeLossCount == 0 ? Color.GREEN : Color.RED, "" + comeLossCount, 16);
		
		TextView advAdComeOddsRegionLoss = new TextView(this);
		styleText(advAdComeOddsRegionLoss, Gravity.END, comeOddsLossCount == 0 ? Color.GREEN : Color.RED, ""+ comeOddsLossCount, 16);
		
		TextView advAdDontComeRegionLoss = new TextView(this);
		styleText(advAdDontComeRegionLoss, Gravity.END, dontComeLossCount == 0 ? Color.GREEN : Color.RED, ""+ dontComeLossCount, 16);		
		
		TextView advAdDontComeOddsRegionLoss = new TextView(this);
		styleText(advAdDontComeOddsRegionLoss, Gravity.END, dontComeOddsLossCount == 0 ? Color.GREEN : Color.RED, "" + dontComeOddsLossCount, 16);
		
		TextView advAdLayRegionLoss = new TextView(this);
		styleText(advAdLayRegionLoss, Gravity.END, layLossCount == 0 ? Color.GREEN : Color.RED, "" + layLossCount, 16);
		
		TextView advAdBuyRegionLoss = new TextView(this);
		styleText(advAdBuyRegionLoss, Gravity.END, buyLossCount == 0 ? Color.GREEN : Color.RED, "" + buyLossCount, 16);
		
		advAdLose.addView(advAdPlaceRegionLoss);
		advAdLose.addView(advAdComeRegionLoss);
		advAdLose.addView(advAdComeOddsRegionLoss);
		advAdLose.addView(advAdDontComeRegionLoss);
		advAdLose.addView(advAdDontComeOddsRegionLoss);
		advAdLose.addView(advAdLayRegionLoss);
		advAdLose.addView(advAdBuyRegionLoss);		
		
		TextView advAdPlaceRegionNet = new TextView(this);
		// Per-type nets use the same sign rule as the row net, formatted as money.
		styleText(advAdPlaceRegionNet, Gravity.END, placeMoney >= 0 ? Color.GREEN : Color.RED, MoneyFormat.formatMoney(placeMoney), 16);
		
		TextView advAdComeRegionNet = new TextView(this);
		styleText(advAdComeRegionNet, Gravity.END, comeMoney >=0 ? Color.GREEN : Color.RED, MoneyFormat.formatMoney(comeMoney), 16);
		
		TextView advAdComeOddsRegionNet = new TextView(this);
		styleText(advAdComeOddsRegionNet, Gravity.END, comeOddsMoney >=0 ? Color.GREEN : Color.RED, MoneyFormat.formatMoney(comeOddsMoney), 16);
		
		TextView advAdDontComeRegionNet = new TextView(this);
		styleText(advAdDontComeRegionNet, Gravity.END, dontComeMoney >=0 ? Color.GREEN : Color.RED, MoneyFormat.formatMoney(dontComeMoney), 16);
		
		TextView advAdDontComeOddsRegionNet = new TextView(this);
		styleText(advAdDontComeOddsRegionNet, Gravity.END, dontComeOddsMoney >=0 ? Color.GREEN : Color.RED, MoneyFormat.formatMoney(dontComeOddsMoney), 16);
		
		TextView advAdLayRegionNet = new TextView(this);
		styleText(advAdLayRegionNet, Gravity.END, layMoney >=0 ? Color.GREEN : Color.RED, MoneyFormat.formatMoney(layMoney), 16);
		
		TextView advAdBuyRegionNet = new TextView(this);
		styleText(advAdBuyRegionNet, Gravity.END, buyMoney >=0 ? Color.GREEN : Color.RED, MoneyFormat.formatMoney(buyMoney), 16);
		
		advAdNet.addView(advAdPlaceRegionNet);
		advAdNet.addView(advAdComeRegionNet);
		advAdNet.addView(advAdComeOddsRegionNet);
		advAdNet.addView(advAdDontComeRegionNet);
		advAdNet.addView(advAdDontComeOddsRegionNet);
		advAdNet.addView(advAdLayRegionNet);
		advAdNet.addView(advAdBuyRegionNet);
		
		// The dialog is built now from the values just computed. Its text is fixed at this point,
		// so it does not change when later rows overwrite the shared fields.
		final AlertDialog alert = new AlertDialog.Builder(this)
		.setTitle(statName)
		.setView(adAdvancedView)
		.setNeutralButton("Ok", new 
			DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			} }).setCancelable(true).create();
		
		// prepare to show the popup advanced
		statNameText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// show the alert popup with advanced statistics
				alert.show();
		}});
	}

	/**
	 * Setup a row of win/loss/net stats for a simple bet region
	 */
	private void addBetRow(String statKey, String statName, LinearLayout namesViewGroup, LinearLayout winViewGroup, LinearLayout loseViewGroup,
			LinearLayout netViewGroup) {
		JSONObject stat;
		
		String winString;
		String lostString;
		String moneyNetString;
		
		try {
			// Simpler JSON shape than the place rows: one set of money and count keys for the bet
			// as a whole, again split into stored and current*.
			stat = new JSONObject(sessionExtras.getString(statKey));
			if (lifetimeMode) {
				// A failure here clears moneyWon, moneyLost and the counts in the catch below.
				moneyLost = stat.getInt("moneyLost") + stat.getInt("currentMoneyLost");
				moneyWon = stat.getInt("moneyWon") + stat.getInt("currentMoneyWon");
				wonCount = stat.getInt("wonCount") + stat.getInt("currentWonCount");
				lostCount = stat.getInt("lostCount") + stat.getInt("currentLostCount");
			} else {
				moneyLost = stat.getInt("currentMoneyLost");
				moneyWon = stat.getInt("currentMoneyWon");
				wonCount = stat.getInt("currentWonCount");
				lostCount = stat.getInt("currentLostCount");
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			moneyLost = moneyWon = wonCount = lostCount = 0;
		}
		
		// Won and lost are added as stored, so a loss lowers the net only when held as a negative
		// number. For example, won 40 and lost -15 give 25, shown green.
		int totalMoney=moneyWon + moneyLost;
		
		TextView statNameText = new TextView(this);
		statNameText.setText(statName);
		styleText(statNameText, Gravity.START, Color.WHITE, "" + statName, 16);
		
		TextView wonAtText = new TextView(this);
		// Counts are always drawn green for wins and red for losses, whatever their value.
		winString = "" + wonCount;
		styleText(wonAtText, Gravity.END, Color.GREEN, winString, 16);
		
		TextView lostText = new TextView(this);
		lostString = "" + lostCount;
		styleText(lostText, Gravity.END, Color.RED, lostString, 16);
		
		TextView netText = new TextView(this);
		moneyNetString = MoneyFormat.formatMoney( totalMoney );
		styleText(netText, Gravity.END, (totalMoney >= 0 ? Color.GREEN : Color.RED), moneyNetString, 16);

		// Add views to screen
		namesViewGroup.addView(statNameText);
		winViewGroup.addView(wonAtText);
		loseViewGroup.addView(lostText);
		netViewGroup.addView(netText);
	}

	/**
	 * Setup the views to show the current stats in the "Lifetime" group
	 */
	private void addLifetimeRow (String statKey, boolean valueAsTime, boolean valueAsMoney) {
		// Mirrors addCurrentRow but adds no label. The row's name comes from the addCurrentRow
		// call made just before it, and the two stay side by side only because they are called in
		// pairs.
		TextView statNumberText = new TextView(this);
		String stringValue;
		int color;
		if (valueAsTime ) {
			if (valueAsMoney) {
				stringValue = "" + sessionExtras.getInt(statKey);
			} else {
				stringValue = sessionExtras.getString(statKey);
			}
			
			color = Color.WHITE;
		} else {
			int val = sessionExtras.getInt(statKey);	
			stringValue = "" + val;
			if (valueAsMoney)
				stringValue = MoneyFormat.formatMoney(val);
			
			if (val > 0 || val == 0) {
				color = Color.GREEN;
			} else {
				color = Color.RED;
			}
		}
		styleText(statNumberText, Gravity.END, color, stringValue, 16);
		
		// Add views to screen
		lifetimeValues.addView(statNumberText);
	}
	/**
	 * Grabs stats, adds rows to correct sections
	 */
	private void populateStats() {
		// Current and lifetime rows are added in pairs so each lifetime value sits level with its
		// label. The last three current rows have no lifetime partner, so the lifetime column ends
		// three rows early.
		addCurrentRow("curProfit", "Net Profit", false, true);
		addLifetimeRow("totalProfit", false, true);
		
		addCurrentRow("currentHandsPlayed", "Hands", false, false);
		addLifetimeRow("totalHandsPlayed", false, false);
		
		addCurrentRow("currentTotalRolls", "Rolls", false, false);
		addLifetimeRow("totalRolls", false, false);
		
		addCurrentRow("netPerRound", "Profit / Hand", false, true);
		addLifetimeRow("netTotalPerRound", false, true);
		
		addCurrentRow("netPerRoll", "Profit / Roll", false, true);
		addLifetimeRow("netTotalPerRoll", false, true);
		
		addCurrentRow("sessionTime", "App time", true, false);
		addLifetimeRow("gameTime", true, false);
		
		addCurrentRow("casinoTime", "Casino time", true, false);
		addLifetimeRow("totalCasinoTime", true, false);
		
		addCurrentRow("averageWinningsPerHour", "$/Casino Hr", false, true);
		
		addCurrentRow("money", "Chips in Rack", false, true);
		
		addCurrentRow("chipsInPlay", "Chips in Play", false, true);
		
		// Break out the JSONObject and put its values into TextViews
		addBetRow("passLine", "Pass Line", adRegions, adWin, adLose, adNet);
		addBetRow("dontPass", "Don't Pass", adRegions, adWin, adLose, adNet);
		addBetRow("comeBet", "Come", adRegions, adWin, adLose, adNet);
		addBetRow("dontCome", "Don't Come", adRegions, adWin, adLose, adNet);
		addBetRow("fieldBet", "Field", adRegions, adWin, adLose, adNet);
		
		// Place numbers use the detailed rows; these labels end in an asterisk and can be tapped
		// to open a per-type breakdown.
		addDetailedBetRow("fourBet", "Four*", placeRegions, placeWin, placeLose, placeNet);
		addDetailedBetRow("fiveBet", "Five*", placeRegions, placeWin, placeLose, placeNet);
		addDetailedBetRow("sixBet", "Six*", placeRegions, placeWin, placeLose, placeNet);
		addDetailedBetRow("eightBet", "Eight*", placeRegions, placeWin, placeLose, placeNet);
		addDetailedBetRow("nineBet", "Nine*", placeRegions, placeWin, placeLose, placeNet);
		addDetailedBetRow("tenBet", "Ten*", placeRegions, placeWin, placeLose, placeNet);
		
		addBetRow("hardFourBet", "Four", hardwaysNames, hardwaysWin, hardwaysLose, hardwaysNet);
		addBetRow("hardSixBet", "Six", hardwaysNames, hardwaysWin, hardwaysLose, hardwaysNet);
		addBetRow("hardEightBet", "Eight", hardwaysNames, hardwaysWin, hardwaysLose, hardwaysNet);
		addBetRow("hardTenBet", "Ten", hardwaysNames, hardwaysWin, hardwaysLose, hardwaysNet);
		
		addBetRow("twoBet", "Two", oneTimeBets, oneTimeWin, oneTimeLose, oneTimeNet);
		addBetRow("threeBet", "Three", oneTimeBets, oneTimeWin, oneTimeLose, oneTimeNet);
		addBetRow("elevenBet", "Eleven", oneTimeBets, oneTimeWin, oneTimeLose, oneTimeNet);
		addBetRow("twelveBet", "Twelve", oneTimeBets, oneTimeWin, oneTimeLose, oneTimeNet);
		addBetRow("anyCraps", "Any Craps", oneTimeBets, oneTimeWin, oneTimeLose, oneTimeNet);
		addBetRow("sevenBet", "Any Seven", oneTimeBets, oneTimeWin, oneTimeLose, oneTimeNet);
		addBetRow("hopBets", "Hop Bets", oneTimeBets, oneTimeWin, oneTimeLose, oneTimeNet);
	}

	/**
	 * Initialize and set references to the return and reset stats buttons
	 */
	private void setupButtons() {
		returnButton = new Button(this);
		returnButton.setText("Return to Craps");
		// A touch listener, not a click listener. It acts on the first touch event it receives,
		// such as the finger going down, and consumes it.
		returnButton.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// setup the return data bundle
				Intent returnBundle = new Intent();
				// All three flags false tells the caller to change nothing; result code 22 is
				// shared by every exit from this page.
				returnBundle.putExtra("resetBoard", false);
				returnBundle.putExtra("hardReset", false);
				returnBundle.putExtra("newSession", false);
				// set return bundle/code
				setResult(22, returnBundle);
				// end activity and return to calling activity
				finish();
				return true;
		}});
		
		resetButton = new Button(this);
		resetButton.setText("Reset Stats");
		
		// The static adminMode flag of _CrapsMain decides which reset dialog is wired in. The
		// admin version adds a third choice that also sets hardReset.
		if (_CrapsMain.adminMode) {
			
			resetButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new Intent is made for each tap, and it is only filled and returned if the
					// player picks a reset choice.
					final Intent returnBundle = new Intent();
					new AlertDialog.Builder(activity)
					.setTitle("Are you sure?")
					.setMessage("Reset will:\n"
							+ "Zero your session statistics.\n"
							+ "Remove any action on the table.\n"
							+ "Reset your balance.")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Session reset: resetBoard and newSession are set, hardReset is not.
							returnBundle.putExtra("resetBoard", true);
							returnBundle.putExtra("hardReset", false);
							returnBundle.putExtra("newSession", true);
							
							setResult(22, returnBundle);
							dialog.dismiss();
							StatsPage.this.finish(); // finish/close from here
						}
					})
					.setNeutralButton("Lifetime Reset!", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The lifetime choice is the only one that sets hardReset to true,
							// alongside the other two flags.
							returnBundle.putExtra("resetBoard", true);
							returnBundle.putExtra("hardReset", true);
							returnBundle.putExtra("newSession", true);
							setResult(22, returnBundle);
							dialog.dismiss();
							StatsPage.this.finish(); // finish/close from here
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// No only closes the dialog; no result is set and the page stays open.
							dialog.dismiss();
							
						}
					}).show();
				}
			});
				
		} else {
			
			resetButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final Intent returnBundle = new Intent();
					// Same session reset as the admin Yes choice, but without the lifetime option.
					new AlertDialog.Builder(activity)
					.setTitle("Are you sure?")
					.setMessage("Reset will:\n"
							+ " Zero your recent session stats\n"
							+ "Remove any action on the table\n"
							+ " Reset your balance.")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							returnBundle.putExtra("resetBoard", true);
							returnBundle.putExtra("hardReset", false);
							returnBundle.putExtra("newSession", true);
							
							setResult(22, returnBundle);
							dialog.dismiss();
							StatsPage.this.finish(); // finish/close from here
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					}).show();
				}
			});
			
		}
		
		// The return and reset buttons share one row at the top of the summary block. The same
		// params object gives each a weight of .5, so they split the width evenly.
		LinearLayout layout = (LinearLayout)findViewById(R.id.basic_stats_current_top);
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float).5);
	    returnButton.setLayoutParams(params);
	    resetButton.setLayoutParams(params);
		buttonLayout.addView(returnButton);
		buttonLayout.addView(resetButton);
		layout.addView(buttonLayout);


		// Toggle between session and lifetime totals
		
		toggleButton = new Button(this);
		// The button label names the mode the page will switch to, and the heading names the mode
		// being shown.
		if (lifetimeMode) {
			toggleButton.setText("Show Current");
			adTitle.setText("Lifetime totals per region");
		} else {
			toggleButton.setText("Show Lifetime");
			adTitle.setText("Session totals per region");
		}
		
		toggleButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The order matters. The layout is replaced first, bindViews then re-points every
				// column field at the new views (the old ones would no longer be on screen), and
				// the mode flips before populateStats and setupButtons so both the rows and the
				// labels use the new mode.
				activity.setContentView(R.layout.statspagesimple);
				bindViews();
				lifetimeMode = !lifetimeMode;
				populateStats();
				setupButtons();
		}});

		// The toggle gets its own full-weight row under the Regions container.
		layout = (LinearLayout)findViewById(R.id.Regions);
		LinearLayout buttonLayoutAdvanced = new LinearLayout(this);
		buttonLayoutAdvanced.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
	    toggleButton.setLayoutParams(params);
		buttonLayoutAdvanced.addView(toggleButton);
		layout.addView(buttonLayoutAdvanced);
	}

	/**
	 * Sets appearance of this field:  Alignment, text color, text, and size.  Always a single line with a small padding.
	 */
	private void styleText(TextView textView, int alignment, int color, String stringValue, int textSize) {
		// setPadding takes pixels, while setTextSize with a plain number uses scaled pixels, so 16
		// follows the user's font-size setting.
		textView.setMaxLines(1);
		textView.setGravity(alignment);
		textView.setTextColor(color);
		textView.setText(stringValue);
		textView.setTextSize(textSize);
		textView.setPadding(2, 2, 2, 2);
	}
	
	public void bindViews (){
		// Must run after every setContentView, because these fields otherwise keep pointing at
		// views of the layout that was replaced. adTitle is also needed by setupButtons.
		currentNames = (LinearLayout)findViewById(R.id.basic_stats_current_name);
		adTitle = (TextView)findViewById(R.id.stats_ad_title);
		currentValues = (LinearLayout)findViewById(R.id.basic_stats_current_value);
		lifetimeValues = (LinearLayout)findViewById(R.id.basic_stats_lifetime_values);
		
	    adRegions = (LinearLayout)findViewById(R.id.stats_ad_regions);
	    adWin = (LinearLayout)findViewById(R.id.stats_ad_win);
	    adLose = (LinearLayout)findViewById(R.id.stats_ad_lose);
	    adNet = (LinearLayout)findViewById(R.id.stats_ad_net);
	    
	    placeRegions = (LinearLayout)findViewById(R.id.stats_page_place_regions);
	    placeWin = (LinearLayout)findViewById(R.id.stats_page_place_win);
	    placeLose = (LinearLayout)findViewById(R.id.stats_page_place_lose);
	    placeNet = (LinearLayout)findViewById(R.id.stats_page_place_net);
	    
	    oneTimeBets = (LinearLayout)findViewById(R.id.stats_page_one_time_bets);
	    oneTimeWin = (LinearLayout)findViewById(R.id.stats_page_one_time_win);
	    oneTimeLose = (LinearLayout)findViewById(R.id.stats_page_one_time_lose);
	    oneTimeNet = (LinearLayout)findViewById(R.id.stats_page_one_time_net);
	    
	    hardwaysNames = (LinearLayout)findViewById(R.id.stats_page_hardways_name);
	    hardwaysWin = (LinearLayout)findViewById(R.id.stats_page_hardways_win);
	    hardwaysLose = (LinearLayout)findViewById(R.id.stats_page_hardways_lose);
	    hardwaysNet = (LinearLayout)findViewById(R.id.stats_page_hardways_net);
	    
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// The window is set to full screen and to keep the display on while the stats are shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    	    WindowManager.LayoutParams.FLAG_FULLSCREEN );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	    // The layout must be set before bindViews, since findViewById searches the current content
	    // view.
	    setContentView(R.layout.statspagesimple);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Log.d("CRAPS--StatsPage", "SDK version >= 11");
			// Hide the actionbar on title
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		bindViews();
		
		// Extras are read before populateStats, which reads every stat from this bundle.
		sessionExtras = getIntent().getExtras();
		populateStats();
		// setupButtons runs last, because it appends to containers that bindViews located and sets
		// the adTitle text.
		setupButtons();
		
	}
	
}
