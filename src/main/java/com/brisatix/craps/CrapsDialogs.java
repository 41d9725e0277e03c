/*
 * Builds the AlertDialogs the game shows, reading the shared Game and the owning activity and
 * changing them from button listeners. The getting-started, consent, advisor and roll-outcome
 * dialogs are posted to the activity's handler as Runnables. The stats, repeat, chip slot,
 * set-roll and money dialogs are built at once on the caller's thread. Several methods keep their
 * inflated views in fields, so each call replaces the views the previous call stored. Buttons
 * change Game directly, for example by toggling noWinningsNoWindow, clearing winnings or fixing
 * the next dice.
 */
package com.brisatix.craps;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CrapsDialogs{
	/**
	 * Supplies the handler, preferences, toasts, timing fields and the context that every dialog
	 * is built on.
	 */
	_CrapsMain activity;
	/**
	 * Holds the counters, logs and flags the dialogs read, and the state their buttons change.
	 */
	Game game;
	/**
	 * Taken once in the constructor; showStatsDialog and showMoneyOptions ask the activity for an
	 * inflater instead.
	 */
	private LayoutInflater layoutInflater;
	
	//Columns of the roll outcome dialog.
	private LinearLayout regionLayout;
	/**
	 * The five columns are appended to in step, so the nth view of each column forms one visual
	 * row of the outcome table.
	 */
	private LinearLayout betTypeLayout;
	private LinearLayout betLayout;
	private LinearLayout oddsLayout;
	private LinearLayout outcomeLayout;
	/**
	 * Shows one line per payout category that had a positive amount in the last round.
	 */
	private TextView extraText;
	
	/**
	 * Lifetime figures in the money dialog: past totals plus the current session's.
	 */
	private TextView lifetimeProfit, lifetimeLoss, lifetimeNet;
	
	//Dice for Set Roll
	private View diceView=null;
	/**
	 * Read back only when Ok is pressed in the set-roll dialog.
	 */
	private SeekBar dieSeeker1, dieSeeker2;
	private TextView progressText;

	// Current panel for editing repeat Bets
	private TextView repeatInfo;
	/**
	 * Views of the repeat dialog, replaced on each showRepeatSettings call.
	 */
	private View repeatView;
	private LinearLayout repeatContentLayout, repeatRegionLayout, repeatBetTypeLayout, repeatBetLayout, repeatOddsLayout;
	
	//Chip menu
	private View slotView;
	/**
	 * Fields for chip slots 1 to 5, matching playerChips.slots indices 1 to 5.
	 */
	private EditText slot1Field, slot2Field, slot3Field, slot4Field, slot5Field;
	
	//Money dialog layout
	private View moneyView;
	private TextView actionText, winningsText;
	/**
	 * Session figures in the money dialog, taken from the current player winnings and loss
	 * counters.
	 */
	private TextView sessionProfitText, sessionLossText, sessionNetText;
	
	public CrapsDialogs(_CrapsMain _activity, Game _game) {
		activity = _activity;
		game = _game;
		layoutInflater = _activity.getLayoutInflater();
	}

	/**
	 * Picks the color from the sign: -25 is red, 0 is white and 40 is green. MoneyFormat then
	 * supplies the text.
	 */
	private static void setMoneyText(TextView text, int amount) {
		int color = (amount<0)? Color.RED: (amount==0)?Color.WHITE:Color.GREEN;
		text.setTextColor(color);
		text.setText(MoneyFormat.formatMoney(amount));
	}

	/**
	 * Creates a new TextView on each call and appends it to the layout, so rows appear in call
	 * order. The view is returned so a caller can restyle it, as the Net row does.
	 */
	private TextView addRowText(LinearLayout layout, String content, int alignment, int color) {
		TextView text = new TextView(activity);
		text.setText(content);
		text.setGravity(alignment);
		text.setTextColor(color);
		layout.addView(text);
		return text;
	}

	public	void showStatsDialog(){
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.statsdialog, null);
		TextView rollsTv=(TextView) layout.findViewById(R.id.basic_stats_numbers_tv4);
		TextView wonTv=(TextView) layout.findViewById(R.id.basic_stats_numbers_tv5);
		TextView lostTv=(TextView) layout.findViewById(R.id.basic_stats_numbers_tv6);
		
		TextView sessionTv=(TextView) layout.findViewById(R.id.basic_stats_numbers_tv7);
		TextView lifetimeTv=(TextView) layout.findViewById(R.id.basic_stats_numbers_tv8);
		
		// Session time is the elapsed milliseconds since sessionStartTime plus sessionOffset. With
		// a start of 1000, a current time of 61000 and an offset of 5000, it comes to 65000 ms;
		// lifetime then adds accumulatedTime.
		long time = System.currentTimeMillis();
		
		time = time - activity.sessionStartTime + activity.sessionOffset;
		long lifetime = activity.accumulatedTime + time;
		
		
		// Concatenating "" turns the counts into strings, because TextView.setText(int) would read
		// an int as a resource id.
		rollsTv.setText(game.currentTotalRolls+"");
		wonTv.setText(game.currentWinningRolls+"");
		lostTv.setText(game.currentLosingRolls+"");
		sessionTv.setText(MoneyFormat.formatDuration(time));
		lifetimeTv.setText(MoneyFormat.formatDuration(lifetime));
		
		
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("Basic Game Statistics");
		alert.setView(layout);
		alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});
		
	// Logs the upgrade event, then tries the store app's URI. If no activity can handle it, the
	// catch opens a web address for the same listing instead.
	alert.setPositiveButton("Upgrade to Pro", new DialogInterface.OnClickListener() {			
		public void onClick(DialogInterface dialog, int which) {
			activity.logGoProEvent("stats");
			try{
			activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.brisatix.craps.pro")));
			}catch (ActivityNotFoundException ie){
				activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.brisatix.craps.pro")));
			}
			dialog.dismiss();	
		}
	});
		alert.show();
	}

	
	/**
	 * Both answers store analyticsChoice as true, so that key records that a choice was made,
	 * while useGoogleAnalytics holds the answer. commit writes synchronously before the dialog
	 * closes.
	 */
	public void showAnalyticsConsent(){
		activity.handler.post(new Runnable(){
			public void run() {
			new AlertDialog.Builder(activity).setTitle("Craps Trainer uses Google Analytics")
				.setMessage("We collect user engagement data such as...\nWhere in the world the app is being used.\nAdoption and usage of specific features.\nRoll outcomes for statistical observation.\n" +
								"Crashes and exceptions.\n\n" +
								"No personally identifiable information is ever collected")
				.setPositiveButton("Yes, allow", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						SharedPreferences.Editor ed = activity.prefs.edit();
						ed.putBoolean("useGoogleAnalytics", true);
						ed.putBoolean("analyticsChoice", true);
						ed.commit();
						dialog.dismiss();
					} })
				.setNegativeButton("No, I opt out", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						SharedPreferences.Editor ed = activity.prefs.edit();
						ed.putBoolean("useGoogleAnalytics", false);
						ed.putBoolean("analyticsChoice", true);
						ed.commit();
						dialog.dismiss();
					}
				})

				.show();}});
	}
	
	// show Getting started info
	public	void showGettingStarted() {
		activity.handler.post(new Runnable(){
			@Override
			public void run() {
				// Game.proVersion picks which getting-started string resource is shown.
				if(Game.proVersion == true) {
										new AlertDialog.Builder(activity).setTitle("Getting started.")
										.setMessage(R.string.getting_started_pro)
										.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
										.show();
				} else {
										new AlertDialog.Builder(activity).setTitle("Getting started.")
										.setMessage(R.string.getting_started)
										.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										})
										.show();
				}}});
	}
	
	// offer to add to or remove from a bet
	public void showBettingAdvisor(final String message, final int betType, Bet region){
		// When the advisor setting is off, nothing is posted. Otherwise the BettingAdvisor builds
		// its dialog later on the handler, and its listeners read the region's extra and reduce
		// amounts only when pressed.
		if (!game.bettingAdvisor){
			return;
		}
		activity.handler.post(new BettingAdvisor(this, region, message, betType));
	}

	public	void showRollOutcome() {
		Log.d("CRAPS--Dialog","displayRollOutcome");
		// All views and text are built inside the posted Runnable, so the Game fields read here
		// are the values current when the handler runs it.
		activity.handler.post(new Runnable(){								
			@Override
			public void run() {
				
				Log.d("CRAPS--Dialog","returnedBets:     "+(game.comeWinnings+game.oddsWinnings+game.returnedBets+game.commissionReturned));
				Log.d("CRAPS--Dialog","roundWinningsInt: "+game.roundWinnings);
				Log.d("CRAPS--Dialog","roundLossesInt:   "+game.roundLosses);
				// Losses are treated as negative, as the roundLosses<0 checks below show. Winnings
				// of 30 and losses of -10 give a net of 20.
				final int resultValue = (game.roundWinnings + game.roundLosses);
				String extraString="";
				// Each category with a positive amount adds one line, and zero or negative amounts
				// are left out. comeWinnings of 10 and returnedBets of 5 give two lines.
				if(game.comeWinnings>0){extraString = MoneyFormat.formatMoney(game.comeWinnings)+ " " + activity.getString(R.string.comeDontCome)+"\n";}
				if(game.oddsWinnings>0){extraString = extraString + MoneyFormat.formatMoney(game.oddsWinnings)+" "+ activity.getString(R.string.oddsWon)  +"\n";}
				if(game.returnedBets>0){extraString = extraString + MoneyFormat.formatMoney(game.returnedBets)+" " + activity.getString(R.string.originalReturned) +"\n";}
				if(game.commissionReturned>0){extraString = extraString + MoneyFormat.formatMoney(game.commissionReturned)+" " + activity.getString(R.string.commissionReturned)+"\n";}
				if(game.commissionTaken>0){extraString = extraString + MoneyFormat.formatMoney(game.commissionTaken)+" " + activity.getString(R.string.commissionTaken)+"\n";}
				 // Each call inflates a new layout and repoints the column fields at it, so rows
				 // are never appended to a dialog that is already showing.
				 final View ll = layoutInflater.inflate(R.layout.win_loss_dialog, null,false);
				 
				 regionLayout = (LinearLayout)ll.findViewById(R.id.win_loss_dialog_region_from_layout);
				 betTypeLayout = (LinearLayout)ll.findViewById(R.id.win_loss_dialog_betType_layout);
				 betLayout = (LinearLayout)ll.findViewById(R.id.win_loss_dialog_bet_layout);
				 oddsLayout = (LinearLayout)ll.findViewById(R.id.win_loss_dialog_odds_layout);
				 outcomeLayout = (LinearLayout)ll.findViewById(R.id.win_loss_dialog_outcome_layout);		
				 extraText = (TextView) ll.findViewById(R.id.win_loss_dialog_extra);
				 extraText.setText(extraString);
				 
				 if (extraString ==""){ 
					 extraText.setText(R.string.nullSpot);
				 }
			
				 // Each of the five payoutLog entries holds one value per bet, separated by
				 // newlines. All five must split into the same number of lines, because every
				 // array is indexed up to regions.length.
				 if(game.payoutLog[0]!=""){
				// Add winning bet rows
					 String[] regions = game.payoutLog[0].split("\\n");
					 String[] bets = game.payoutLog[1].split("\\n");
					 String[] betTypes = game.payoutLog[2].split("\\n");
					 String[] odds = game.payoutLog[3].split("\\n");
					 String[] outcome = game.payoutLog[4].split("\\n");
					    
					    // regions.length drives the loop, so the other four arrays are read at the
					    // same indices.
					    for (int i = 0; i < regions.length; i++) {
					    	addRowText(regionLayout, regions[i], Gravity.START, Color.WHITE);
					    	addRowText(betTypeLayout, betTypes[i], Gravity.CENTER, Color.WHITE);
					    	addRowText(betLayout, bets[i], Gravity.CENTER, Color.WHITE);
					    	addRowText(oddsLayout, odds[i], Gravity.CENTER, Color.WHITE);
					    	addRowText(outcomeLayout, outcome[i], Gravity.END, Color.GREEN);
						}
					    // A Won subtotal is added only when there is more than one winning row; a
					    // single winning row gets no subtotal line.
					    if(game.roundWinnings>0){
					    	
					    	if(!(regions.length ==1)){
					    		addRowText(regionLayout, "", Gravity.START, Color.WHITE);
					    		addRowText(betTypeLayout, "", Gravity.CENTER, Color.WHITE);
					    		addRowText(betLayout, "", Gravity.END, Color.WHITE);
					    		addRowText(oddsLayout, "Won", Gravity.CENTER, Color.WHITE);
					    		addRowText(outcomeLayout, ""+MoneyFormat.formatMoney(game.roundWinnings), Gravity.END, Color.GREEN);
					    	}
				   		}
					
				 }
				 
				    
				// Add losing bet rows
				 if(game.lossLog[0]!=""){
					 String[] regions = game.lossLog[0].split("\\n");
					 String[] bets = game.lossLog[1].split("\\n");
					 String[] betTypes = game.lossLog[2].split("\\n");
					 String[] odds = game.lossLog[3].split("\\n");
					 String[] outcome = game.lossLog[4].split("\\n");

					    // Losing rows are appended under the winning rows in the same columns,
					    // with the amount in red.
					    for (int i = 0; i < regions.length; i++) {
					    	addRowText(regionLayout, regions[i], Gravity.START, Color.WHITE);
					    	addRowText(betTypeLayout, betTypes[i], Gravity.CENTER, Color.WHITE);
					    	addRowText(betLayout, bets[i], Gravity.CENTER, Color.WHITE);
					    	addRowText(oddsLayout, odds[i], Gravity.CENTER, Color.WHITE);
					    	addRowText(outcomeLayout, outcome[i], Gravity.END, Color.RED);
						}
					    if(game.roundLosses<0){
					    	
					    	// With no winnings, roundLosses equals resultValue and the Loss
					    	// subtotal is skipped, because the Net row below shows that figure.
					    	// With losses of -15 over two rows and no wins, only Net -15 appears.
					    	if(!(regions.length<=1) && (game.roundLosses!=resultValue)){
					    		addRowText(regionLayout, "", Gravity.START, Color.WHITE);
					    		addRowText(betTypeLayout, "", Gravity.CENTER, Color.WHITE);
					    		addRowText(betLayout, "", Gravity.END, Color.WHITE);
					    		addRowText(oddsLayout, "Loss", Gravity.CENTER, Color.WHITE);
					    		addRowText(outcomeLayout, ""+MoneyFormat.formatMoney(game.roundLosses), Gravity.END, Color.RED);
					    	}
				   		}
				 }
				 
				 
				 
				 
				    // roundWinnings differs from resultValue only when roundLosses is nonzero, so
				    // wins alone get the Won row and no Net. With a win of 20 and a loss of -5,
				    // Net shows 15.
				    if((game.roundWinnings!=resultValue) && ((game.roundLosses < 0) || (game.roundWinnings > 0))){
			    		// A blank spacer in all five columns keeps them level before the Net label
			    		// and amount are added to the last two.
			    		addRowText(regionLayout, "", Gravity.START, Color.WHITE);
			    		addRowText(betTypeLayout, "", Gravity.START, Color.WHITE);
			    		addRowText(betLayout, "", Gravity.START, Color.WHITE);
			    		addRowText(oddsLayout, "", Gravity.START, Color.WHITE);
			    		addRowText(outcomeLayout, "", Gravity.START, Color.WHITE);
				    	
				    	addRowText(oddsLayout, "Net:", Gravity.CENTER, Color.WHITE);
				    	TextView tv = addRowText(outcomeLayout, "", Gravity.END, Color.WHITE);
				    	// Colors the net by its sign, so a net of -5 is red.
				    	setMoneyText(tv, resultValue);
				    }
				 
				 
				  if(_CrapsMain.debugMode) Log.d("CRAPS--Dialog","game winnings ="+game.roundWinnings);
				  if(_CrapsMain.debugMode) Log.d("CRAPS--Dialog","game winnings Come/Don't Come ="+game.comeWinnings);
				  if(_CrapsMain.debugMode) Log.d("CRAPS--Dialog","game winnings Odds ="+game.oddsWinnings);
				  if(_CrapsMain.debugMode) Log.d("CRAPS--Dialog","game winnings returned ="+game.returnedBets);
				  if(_CrapsMain.debugMode) Log.d("CRAPS--Dialog","game winnings Buy Lay returned ="+game.commissionReturned);
				  if(_CrapsMain.debugMode) Log.d("CRAPS--Dialog","Winnings/Total:"+game.roundWinnings+"/"+resultValue);
				  
				  String buttonString; //what the 3rd button says, based on auto-show popup option
				  // A positive total in the winnings region chooses the three-button layout with
				  // Collect Winnings.
				  int winningAmount = game.winningsRegion.totalAmount(); //are there winnings to collect?

				  // The button label names the opposite of the current setting, because pressing
				  // it toggles noWinningsNoWindow.
				  if(!game.noWinningsNoWindow){
					  buttonString="Hide without payout";
				  }else{
					  buttonString="Always show";
				  }
				  AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				    	alert.setView(ll);
				    	if(winningAmount>0){
				    		// Both branches use the same title and toggle button; only this branch
				    		// adds Collect.
				    		alert.setTitle(game.describeRoll(game.lastRollKind)+ " "+game.rollTotal)
							 .setNegativeButton(buttonString, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {
									game.noWinningsNoWindow =!game.noWinningsNoWindow;
									dialog.dismiss();
								}
								
							})

								.
								//view the table
							setNeutralButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.
							//collect winnings
							setPositiveButton("Collect Winnings", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									// Collect clears the winnings region and then cancels the
									// dialog.
									game.winningsRegion.clearWinnings();
									dialog.cancel();
								}
							});
				    	}else{
				    	
				    	// Without winnings there is no Collect button. On a roll total of 7, both
				    	// buttons call showInterstitialAd before dismissing.
				    	alert.setTitle(game.describeRoll(game.lastRollKind)+ " "+game.rollTotal).setNegativeButton(buttonString, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								game.noWinningsNoWindow =!game.noWinningsNoWindow;
								
								if (game.rollTotal == 7)
									activity.showInterstitialAd();
								
								
								dialog.dismiss();
							}
							
						}).setNeutralButton("Ok", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								
								if (game.rollTotal == 7)
									activity.showInterstitialAd();
								
								dialog.dismiss();
							}
						});
				    	
				    	}

					 	 alert.show();
				  
			  }// run end
			});
		
		//   showRollOutcome dialog
	}
	

	/**
	 * Built at once rather than posted. It lists each saved wager as one row across the region,
	 * type, amount and odds columns.
	 */
	public void showRepeatSettings(final RepeatRegion repeat) {
		Log.d("CRAPS--Dialog","openRepeatSettings");
		//Pull edit dialog from XML
		repeatView = layoutInflater.inflate(R.layout.repeat_bets, null,false);

		repeatInfo = (TextView) repeatView.findViewById(R.id.repeatBets_info);
		repeatContentLayout = (LinearLayout)repeatView.findViewById(R.id.repeatBets_content_layout);
		repeatRegionLayout = (LinearLayout)repeatView.findViewById(R.id.repeatBets_region_layout);
		repeatBetTypeLayout = (LinearLayout)repeatView.findViewById(R.id.repeatBets_betType_layout);
		repeatBetLayout = (LinearLayout)repeatView.findViewById(R.id.repeatBets_bet_layout);
		repeatOddsLayout = (LinearLayout)repeatView.findViewById(R.id.repeatBets_odds_layout);

		if( repeat.savedBets.size() > 0) {
			int color = Color.WHITE;
			for (Wager bet : repeat.savedBets) {
				addRowText(repeatRegionLayout, bet.getBet().getName(), Gravity.START, Color.WHITE);
				// Bet types 9 and 8 each get their own color and any other type is white; each
				// branch sets color anew, so it never carries over from the previous wager.
				if( bet.getBetType() == 9) {
					color = Color.argb(255, 2, 191, 255); // Deep sky blue
				}
				else if( bet.getBetType() == 8) {
					color = Color.YELLOW;
				}
				else {
					color = Color.WHITE;
				}
				addRowText(repeatBetTypeLayout, Game.betTypeLabel(bet.getBetType()), Gravity.START, color);
				addRowText(repeatBetLayout, MoneyFormat.formatMoney(bet.getTotal()), Gravity.END, Color.WHITE);
				// The odds column shows each wager's ratio for the current roll total.
				addRowText(repeatOddsLayout, bet.getRatioFor(game.rollTotal), Gravity.END, Color.WHITE);
			}
			repeatInfo.setText("");
		}else{
			// With no saved wagers, the column area is hidden and instructions are shown instead.
			repeatContentLayout.setVisibility(View.GONE);
			repeatInfo.setText("When Empty tap to save current table bets.\r\n" +
					"Tap again to repeat bets on table.\r\n\r\n" +
					"Will NOT save: Come, Don't Come, or added odds.");

		}

		//Launch repeat settings
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle("Repeat Region")
		.setView(repeatView)
		
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Both buttons set pending to false, so closing by either path ends the pending
				// state.
				repeat.pending = false;
			}
		})
			.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Assigning a new list leaves the old list untouched, so any other reference to it
				// keeps the earlier wagers.
				repeat.savedBets = new ArrayList<Wager>();
				dialog.dismiss();
				repeat.pending = false;
				}
		})
		.show();
	}
	
		/**
		 * The fields are prefilled from slots 1 to 5. Done parses them into the chipSlot fields
		 * and only then calls applyChipValues, so it sees all five new values.
		 */
		public void showChipSlotsDialog(){
			slotView = layoutInflater.inflate(R.layout.slot_changer, null,false);
			
			slot1Field = (EditText) slotView.findViewById(R.id.slot1);
			slot2Field = (EditText) slotView.findViewById(R.id.slot2);
			slot3Field = (EditText) slotView.findViewById(R.id.slot3);
			slot4Field = (EditText) slotView.findViewById(R.id.slot4);
			slot5Field = (EditText) slotView.findViewById(R.id.slot5);
			
			slot1Field.setText(""+ (game.playerChips.slots[1].getTotal()) );
			slot2Field.setText(""+ (game.playerChips.slots[2].getTotal()) );
			slot3Field.setText(""+ (game.playerChips.slots[3].getTotal()) );
			slot4Field.setText(""+ (game.playerChips.slots[4].getTotal()) );
			slot5Field.setText(""+ (game.playerChips.slots[5].getTotal()) );
			
			AlertDialog.Builder alert =new AlertDialog.Builder(activity);
	    	alert.setTitle("Update chipslots");
	    	alert.setView(slotView);
	    	
	    	
	    	alert.setNeutralButton("Done", new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int which) {
					
					// A field left empty or not a number keeps its slot's value.
					game.chipSlotOne= slotValue(slot1Field, game.chipSlotOne);
					game.chipSlotTwo= slotValue(slot2Field, game.chipSlotTwo);
					game.chipSlotThree= slotValue(slot3Field, game.chipSlotThree);
					game.chipSlotFour= slotValue(slot4Field, game.chipSlotFour);
					game.chipSlotFive= slotValue(slot5Field, game.chipSlotFive);
					
					//Saving Value to slot
					game.playerChips.applyChipValues();
					
					dialog.dismiss();	
				}
			});
	    	
	    	
	    	
	    	alert.show();
		}

		/**
		 * "25" returns 25. Empty text, "abc" or a number too large for int throws
		 * NumberFormatException, and the slot's current value is returned instead.
		 */
		private static int slotValue(EditText field, int value) {
			try {
				return Integer.parseInt(field.getText().toString());
			} catch (NumberFormatException e) {
				return value;
			}
		}
	
	//  Set Next Roll dialog
	public void showSetNextRollDialog(){
		Log.d("CRAPS--Dialog","ADMIN! -- Set Next Roll");
		// Each call inflates a fresh dice view and stores its seekers and label in fields, which
		// the listeners and the Ok button read.
		diceView = layoutInflater.inflate(R.layout.diceform, null,false);
		dieSeeker1= (SeekBar) diceView.findViewById(R.id.dieseeker1);
		dieSeeker2= (SeekBar) diceView.findViewById(R.id.dieseeker2);
		progressText= (TextView) diceView.findViewById(R.id.progress);
		
		
		// The seekers run from 0 to 6. Once a seeker is moved, the listeners below turn 0 into 1,
		// so a moved die ends in 1 to 6.
		dieSeeker1.setMax(6);
		dieSeeker2.setMax(6);
		dieSeeker1.setProgress(game.nextDie1);
		dieSeeker2.setProgress(game.nextDie2);
		progressText.setText("Next Roll= "+(game.nextDie1+game.nextDie2));
		
		// A die never shows 0, so push the seeker back to 1
		dieSeeker1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// setProgress(1) fires this callback again with 1. Setting the local variable as
				// well means the label uses 1 on this call too.
				if (progress == 0){
					seekBar.setProgress(1);
					progress = 1;
				}
				// The label adds the other seeker's current value, so moving die 1 to 4 while die
				// 2 is at 3 shows 7.
				progressText.setText("Next Roll = "+(progress+dieSeeker2.getProgress()));
				
			}
		});
		
		dieSeeker2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (progress == 0){
					seekBar.setProgress(1);
					progress = 1;
				}
				progressText.setText("Next Roll = "+(progress+dieSeeker1.getProgress()));
				
			}
		});
		
		
		
		
		AlertDialog.Builder alert2 =new AlertDialog.Builder(activity);

    	alert2.setView(diceView)
    	.setTitle("Set the next roll")
    	.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {

				// Ok fixes the next roll from both seekers. Cancel only clears nextRollSet and
				// leaves nextDie1 and nextDie2 as they were.
				game.nextRollSet = true;
			//Set the values for the rolls
				game.nextDie1 = dieSeeker1.getProgress();
				game.nextDie2 = dieSeeker2.getProgress();
					
			//Dismiss screen
				dialog.dismiss();
				Log.d("CRAPS--Dialog","ADMIN next roll set to (" +game.nextDie1+","+game.nextDie2+")");
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				game.nextRollSet = false;
				dialog.dismiss();
				Log.d("CRAPS--Dialog","ADMIN canceled dice set");
			}
		}).show();


	}

	public void showMoneyOptions(){
		Log.d("CRAPS--Dialog","showMoneyOptions");
		final int winnings = game.winningsRegion.totalAmount();;
		// Action is the bankroll minus uncollected winnings: a bankroll of 500 with 120 in
		// winnings shows 380.
		final int action = game.getBankroll()-winnings;

		// Losses are added to wins to get a net figure, so they are negative-signed: 200 won and
		// -150 lost give a net of 50.
		final int totalWon = game.pastPlayerWinnings + game.currentPlayerWinnings;
		final int totalLost = game.totalPlayerLoss + game.currentPlayerLoss;
		// Inflate custom content
		moneyView = activity.getLayoutInflater().inflate(R.layout.moneyoptions, null,false);
		actionText = (TextView) moneyView.findViewById(R.id.money_options_action);
		winningsText = (TextView) moneyView.findViewById(R.id.money_options_winnings);
		// This session
		sessionProfitText = (TextView) moneyView.findViewById(R.id.money_options_session_profit);
		sessionLossText = (TextView) moneyView.findViewById(R.id.money_options_session_loss);
		sessionNetText = (TextView) moneyView.findViewById(R.id.money_options_session_net);
		// Lifetime profit/loss
		lifetimeProfit = (TextView) moneyView.findViewById(R.id.money_options_lifetime_profit);
		lifetimeLoss = (TextView) moneyView.findViewById(R.id.money_options_lifetime_loss);
		lifetimeNet = (TextView) moneyView.findViewById(R.id.money_options_lifetime_net);

		setMoneyText(actionText, action);
		setMoneyText(winningsText, winnings);

		setMoneyText(sessionProfitText, game.currentPlayerWinnings);
		setMoneyText(sessionLossText, game.currentPlayerLoss);
		setMoneyText(sessionNetText, (game.currentPlayerLoss + game.currentPlayerWinnings));

		setMoneyText(lifetimeProfit, totalWon );
		setMoneyText(lifetimeLoss, totalLost );
		setMoneyText(lifetimeNet, (totalWon + totalLost));

		new AlertDialog.Builder(activity).setView(moneyView).setTitle("Money Options")
		.setPositiveButton("Collect Winnings", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				game.winningsRegion.clearWinnings();
				dialog.cancel();
			}
		})
		.setNegativeButton("Collect table chips", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The toast shows only when toastNotifications is on; collecting the chips happens
				// in either case.
				if(game.toastNotifications) activity.showToast("Collecting all free Chips", Toast.LENGTH_SHORT);
				game.chipRack.collectAllChips();
				dialog.cancel();
			}
		})
		
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// OK only closes the dialog and changes no game state.
				dialog.cancel();
			}
		}).show();
	}

}
