/*
 * Abstract table region that owns wagers through game.chipStacks, a map from Wager to BetState
 * that every region shares. A wager belongs to a region once setBet links them, and totals come
 * from scanning the whole map for wagers whose region has this region's betType, so regions with
 * equal betType count together. Subclasses decide placement and resolution, and payOut and
 * recordLoss route chips to game.winningsRegion or game.dealerBox. Each also updates per-region
 * stats and the game's payout or loss log. Stats are split into current and cumulative sets, which
 * resetStats merges and toJson and loadState persist.
 */
package com.brisatix.craps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Bet extends Region {

	public static double EPSILON = 0.001; // Tolerance used when checking whether a payout is a whole number

    protected static int HIGHLIGHT_DURATION = 1111; 
    /**
     * Milliseconds after a win when drawFlash stops showing the winnings text.
     */
    protected static int FADE_DURATION = 5000;

    // Checking Extra Chip Info
    public String message;
    /**
     * Set by checkOddsChips and checkExtraChips: true when the stacked amount would not pay a
     * whole number.
     */
    public boolean needsExtraChips = false;
    protected boolean highlighted = false;
    /**
     * Persisted and restored through toJson and loadState.
     */
    protected boolean keepBetUp = false;  




    public boolean alwaysOn = false;
    /**
     * Chips to add or remove to reach the nearest amount whose payout is whole; reduceNeededChips
     * is 0 when no smaller positive amount works.
     */
    public int extraNeededChips=0;
    public int reduceNeededChips=0;

    /**
     * Session stats, added into the cumulative fields below by resetStats; loss values are kept as
     * negative numbers.
     */
    public int currentMoneyReturned = 0;
    public int currentMoneyLost = 0;
    public int currentMoneyWon = 0;
    public int currentWonCount = 0;
    public int currentLostCount = 0;

    public int moneyReturned = 0;
    public int moneyLost = 0;
    public int moneyWon = 0;
    public int wonCount = 0;
    public int lostCount = 0;

    /**
     * Both are written by isOverOdds; overOddsAmount is only meaningful after it returned true.
     */
    public int overOddsAmount = 0;
    public int maxOdds = 0;
    
    // Animation Members
    public int flashAmount = 0;
    protected long flashStartTime = 0L;

    /**
     * Grows by 3 on each drawFlash call so the winnings text drifts upward; reset when the fade
     * ends.
     */
    protected long flashOffset = 0L;

    public Bet(Game game, int betType, float x, float y, float width, float height){
    	super(game, betType, x, y, width, height);
    	// Registers the region with the game as soon as it is built.
    	game.betRegions.add(this);
    }

    /* Abstract Game Section */

    public abstract void placeBet(Wager wager, int x, int y, _CrapsMain w);
    public abstract void resolveBet(Wager wager);
    public abstract ArrayList<String> getInfoLines();

    // Adds the wager to this region and tidies the region's stacks
    public void addBet(Wager wager){
    	// mergeOrAddStack also links the wager, either into an existing stack of the same type or
    	// as a new map entry.
    	wager.setBet(this);
    	mergeOrAddStack(wager);
    	simplifyChipStacks();
    	simplifyChipStacks();
    }

    public void clearChipStack(Wager wager, int x, int y){
    	// Detaching is enough to drop the wager from every region total, because the totals skip
    	// wagers with no region.
    	wager.setBet(null);
    }

    /**
     * Sums wagers of one wager type on any region sharing this betType; e.g. stacks of 10 and 5 of
     * type 1 here give 15, stacks of type 2 are ignored.
     */
    public int totalForBetType(int type){

		int returnValue = 0;
		for(Wager w : game.chipStacks.keySet()){			
			if(w.getBet() != null && w.getBet().getBetType() == this.betType && w.getBetType() == type){
				returnValue+=w.getTotal();
			}
		}
		return returnValue;
	}
    
    
    /**
     * Maps a wager type to a label; regionInfoNumber only matters for type 2, where 0 gives
     * PassLine and anything else Don't Pass, and unlisted types give an empty string.
     */
    public String getBetTypeName(int betType, int regionInfoNumber){

    	String returnValue = "";
		Log.d("CRAPS--BetRegion","getBetTypeName, betType=" + betType +" regionInfoNumber=" +regionInfoNumber);
		if(betType == 1){returnValue = "Place";}
		
		if(betType == 2){
			if(regionInfoNumber == 0){
				returnValue = "PassLine";
			}else{
				returnValue = "Don't Pass";
			}
		}else if(betType == 3 ){
			returnValue = "Come";
		}else if(betType == 4){
			returnValue = "Come odds";
		}else if(betType == 5){
			returnValue = "Don't Come";
		}else if(betType == 6){
			returnValue = "Don't Come odds";			
		}else if( betType == 8){
			returnValue = "Buy";			
		}else if( betType == 9){
			returnValue = "Lay";			
		}	
		Log.d("CRAPS--BetRegion","getBetTypeName=" + returnValue);
		
		return returnValue;
	}

    // Returns the payout odds for the wager
    public double getPayoutOdds(Wager wager){

    	// Line odds (type 2) pay by the current point; other types pay by this region's betType.
    	if(wager.getBetType() == 2){
    		Log.d("CRAPS--BetRegion","Pass or Dont Pass odds");
    		return wager.getPayout(game.point);    		
    	}else{
    		Log.d("CRAPS--BetRegion","Come or Dont Come odds, Lay Buy");
    		return wager.getPayout(betType);     		
    	}
    }    
    
    
    /**
     * Like totalForBetType but counting every wager type on the region.
     */
    public int totalAmount(){

		int returnValue = 0;
		for(Wager w : game.chipStacks.keySet()){			
			if(w.getBet() != null && w.getBet().getBetType() == this.betType){
				returnValue+=w.getTotal();
			}
		}
		return returnValue;
    }
    

    // Bet total excluding wagers of bet type 12
    public int totalWithoutType12(){

		int returnValue = 0;
		for(Wager w : game.chipStacks.keySet()){			
			if(w.getBet() != null && w.getBet().getBetType() == this.betType){
				
				// Type 12 marks a stake handed back by returnChipsOriginal, so such stacks do not
				// count as money still in play.
				if(w.getBetType() != 12){
					returnValue+=w.getTotal();
				}				
			}
		}
		return returnValue;
    }
    
	
	
	// Moves the wager onto this region, merging it into a stack of this region if there is one
	public void moveChipStack(Wager wager, Region r){

		// Any existing stack of this type means the wager is absorbed into this region's stack of
		// the same type, and the wager's map entry is dropped.
		if(totalForBetType(wager.getBetType()) > 0){
			
			// Unlike the total above, this only matches stacks whose region is this exact object.
			Iterator<Wager> currentStacks = game.chipStacks.keySet().iterator();

			while ( currentStacks.hasNext() ) {
				Wager currentStack = currentStacks.next();				
             
                // Match up the ChipStacks to the Bet Regions
                if (currentStack.getBet() == this && currentStack.getBetType() == wager.getBetType()) {
                    currentStack.absorbChips(wager);
                    break;
                }
            }
			
			// The absorbed wager's own entry is removed so its chips are not counted twice.
			game.chipStacks.remove(wager);	
			
		}else{
			
			// The chips start at the source region's center and then move to this region's center.
			wager.setPosition( (int) r.centerX, (int)r.centerY);
			wager.moveToBetType(this.centerX, this.centerY, 250.0F);			
			Log.d("CRAPS--BetRegion","ChipStack with equal bet type not in region, Adding new");
			wager.setBet(this);
			
			// replace returns null only when the wager is not yet a key, and then put adds it;
			// otherwise only its state changes to AVAILABLE.
			if(game.chipStacks.replace(wager, BetState.AVAILABLE) == null){
				game.chipStacks.put(wager, BetState.AVAILABLE);
			}			
		}
		simplifyChipStacks();
	}
			
	// Adds the wager as a stuck stack, moving it from the given bet region
	public void addStuckChipStack(Wager wager, Bet betRegion){
				
		// Same path as a new stack in moveChipStack, but stored as STUCK and never merged.
		wager.setBet(this);
		Log.d("CRAPS--BetRegion","Adding new Unmoving ChipStack");
		wager.setPosition( (int) betRegion.centerX, (int)betRegion.centerY);
		wager.moveToBetType(this.centerX, this.centerY, 250.0F);			

		if(game.chipStacks.replace(wager, BetState.STUCK) == null){
			game.chipStacks.put(wager, BetState.STUCK);
		}
			
		simplifyChipStacks();
	}
		
	// Applies the amount to every stack of the given type in this region
	public void reduceChipsOfType(int type, int amount){
		
		// The amount comes off each matching stack, so two matching stacks lower the region total
		// by twice the amount.
		for(Wager w : game.chipStacks.keySet()){			
			if(w.getBet() != null && w.getBet().getBetType() == this.betType && w.getBetType() == type){
				// Each matching stack loses the given amount.
				w.removeAmount(amount);
			}
		}
	}
				
	// Updates Stats information for Hover Menu
	public void loadState(String jsonBet){
    	
    	JSONObject json = new JSONObject();

    	// Strings shorter than 2 characters, the empty one included, leave every stat unchanged.
    	if( jsonBet.length() < 2){
			Log.d("CRAPS--BetRegion", "Bad Json to load=" + jsonBet);			
			return;
		}
		
    	// On a parse failure json stays an empty object, so the first getInt below throws and is
    	// caught, leaving the stats as they were.
    	try {
			json = new JSONObject(jsonBet);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	 // Keys are read in order; a missing or mistyped key stops there, keeping the fields
    	 // already set and leaving the rest unchanged.
    	 try {
			currentMoneyReturned=json.getInt("currentMoneyReturned");
			currentMoneyLost=json.getInt("currentMoneyLost");
			currentMoneyWon=json.getInt("currentMoneyWon");
			currentWonCount=json.getInt("currentWonCount");
			currentLostCount=json.getInt("currentLostCount");
			
			moneyReturned=json.getInt("moneyReturned");
			moneyLost=json.getInt("moneyLost");
			moneyWon=json.getInt("moneyWon");
			
			lostCount=json.getInt("lostCount");
			wonCount=json.getInt("wonCount");
			
			alwaysOn= json.getBoolean("alwaysOn");
			keepBetUp = json.getBoolean("keepBetUp");
	    	
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	 // Loaded loss totals are forced negative to match the sign that subtractStake produces.
    	 clampNegativeTotals();
    }
    
    
    /**
     * Marks the basic bet stacks of this region as stuck.
     */
    public void lockChipStacks() {

        Log.d("CRAPS--BetRegion", "Locking ChipStacks");
        // Only stacks of wager type 1 are locked; freeChipStacks turns the same stacks back to
        // AVAILABLE.
        for(Wager wager : game.chipStacks.keySet()){
            if(wager.getBet() != null &&
                    wager.getBet().getBetType() == this.betType &&
                    wager.getBetType() == 1){

                game.chipStacks.replace(wager,BetState.STUCK);
            }
        }
    }
	
	// Used to record the total lost
	public void recordLoss(Wager wager) {

        // The log entry and stat changes read wager.getTotal() before the chips go to the dealer
        // box.
        Log.d("CRAPS--BetRegion","Loss for " + this.name + " amount=" + wager.getTotal());
        wager.getPayout(game.lastPoint);
       
        logLossEntry(name, wager.getTotal(), wager.getBetType(), wager.getPayoutRatio(), wager.getTotal());        
        subtractStake( wager.getTotal());

        game.dealerBox.receiveChips(wager, this);
    }
	
	// Used to subtract totals from bet fields and game.
	public void subtractStake(int subtractAmount){
		// Losses are subtracted, so the figures move downward; e.g. a 10 stake takes
		// currentMoneyLost from 0 to -10.
		currentLostCount+=1;
        game.currentPlayerLoss-=subtractAmount;
        game.roundLosses-=subtractAmount;
        currentMoneyLost-=subtractAmount;
        
	}
	// Used to record entry in Loss information for hover Menu
	public void logLossEntry(String name, int stake, int betType, String payoutLabel, int loss){
		
		// Appends one row to five parallel columns (name, stake, type label, payout label, loss
		// with a leading minus), so row n of each column is the same loss.
		game.lossLog[0] = game.lossLog[0] + name + "\n";			
        game.lossLog[1] = game.lossLog[1] + MoneyFormat.formatMoney(stake) + "\n";
        game.lossLog[2] = game.lossLog[2] + Game.betTypeLabel(betType) + "\n";
        game.lossLog[3] = game.lossLog[3] + payoutLabel + "\n";			
        game.lossLog[4] = game.lossLog[4] + "-" + MoneyFormat.formatMoney(loss) + "\n";						
	}
	
	// Used to record entry in Payout information for hover menu
	public void logPayoutEntry(String name, int amount, int betType, String payoutLabel,int winnings){
		// Same five-column layout as the loss log, with winnings shown without a sign.
		game.payoutLog[0] = game.payoutLog[0] + name + "\n";			
        game.payoutLog[1] = game.payoutLog[1] + MoneyFormat.formatMoney(amount) + "\n";
        game.payoutLog[2] = game.payoutLog[2] + Game.betTypeLabel(betType) + "\n";
        game.payoutLog[3] = game.payoutLog[3] + payoutLabel + "\n";			
        game.payoutLog[4] = game.payoutLog[4] + MoneyFormat.formatMoney(winnings) + "\n";		
	}
	
	// Used to record total won and returned for a bet
    public void addEarnings(int returned, int winnings){

		// The win count rises even when winnings is 0, which payOut does for an empty wager.
		currentWonCount+=1;
		game.currentPlayerWinnings+=winnings;

		currentMoneyReturned += returned;
        game.currentMoneyReturned +=returned;
        currentMoneyWon+= winnings;

        flashAmount+= winnings;
        // Starts the winnings animation that drawFlash shows and fades.
        highlighted = true;
        this.flashStartTime = System.currentTimeMillis();
        
        
    }
	
	// Sends the original bet back to the player
	public void returnChipsOriginal(Wager wager) {
			
		Log.d("CRAPS--BetRegion", "Sending the original Bet back");
		// Retagging as type 12 marks the chips as a returned stake, which totalWithoutType12
		// leaves out.
		game.returnedBets+=wager.getTotal();
		wager.setBetType(12);
		game.winningsRegion.receiveChip(wager, this);
	}
	    
    public JSONObject toJson()
    {
    	// Writes the same twelve keys that loadState reads, so a saved object restores every
    	// persisted stat.
    	JSONObject json = new JSONObject();
    	try {    		
			json.put("currentMoneyReturned", this.currentMoneyReturned);
			json.put("currentMoneyLost", this.currentMoneyLost);
			json.put("currentMoneyWon", this.currentMoneyWon);
			json.put("currentWonCount", this.currentWonCount);
			json.put("currentLostCount", this.currentLostCount);
			
			json.put("moneyReturned", this.moneyReturned);
			json.put("moneyLost", this.moneyLost);
			json.put("moneyWon", this.moneyWon);
			
			json.put("wonCount", this.wonCount);
			json.put("lostCount", this.lostCount);
			json.put("alwaysOn", this.alwaysOn);
			json.put("keepBetUp", this.keepBetUp);

		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return json; 
    }
    

    // Makes sure that the no one over bets Odds
	public boolean isOverOdds(Wager wager, boolean dontPass){

		Log.d("CRAPS--BetRegion","testing OverOdds.");

		// A first multiplier of 0 is treated as no odds limit, and nothing below runs.
		if(this.game.maxOddsMultipliers[0] == 0){return false;}
	
		// The odds wager type is one above its base bet type, so odds of type 2 are limited by the
		// base stack of type 1.
		int oddsBetTypeTotal = totalForBetType(wager.getBetType()-1);
		int betTypeTotal = totalForBetType(wager.getBetType());
		// Max odds are the base total times the multiplier for the point; e.g. base 10 with
		// multiplier 3 on point 4 gives 30. Any other point leaves maxOdds from the previous call.
		switch(game.point){
		case 4:
		case 10:
			this.maxOdds = oddsBetTypeTotal * game.maxOddsMultipliers[0];
			break;

		case 5:
		case 9:
			this.maxOdds = oddsBetTypeTotal * game.maxOddsMultipliers[1];
			break;
		case 6:
		case 8:
			this.maxOdds = oddsBetTypeTotal * game.maxOddsMultipliers[2];
			break;
		}

		// Raise the max odds until the payout is a whole number

		if(!dontPass){ 
			// Raises the limit until its payout is whole; e.g. maxOdds 31 at payout 1.5 gives
			// 46.5, so it rises to 32 for 48.
			while(this.maxOdds *  getPayoutOdds(wager) % 1 > EPSILON){
				maxOdds+=1;
			}	
		}

		if(dontPass){ // shrink the odds

			// For the don't side the limit is divided by the payout and cut to an integer; e.g. 30
			// at payout 0.5 becomes 60, paying 30.
			maxOdds = (int)(this.maxOdds*(1/getPayoutOdds(wager)));
			while( maxOdds * getPayoutOdds(wager) % 1 > EPSILON  ){
			
				maxOdds+=1;
			}						
		}		
		
		Log.d("CRAPS--BetRegion","maxOdds = $" +maxOdds);
		Log.d("CRAPS--BetRegion","Already added odds = $" +betTypeTotal);
		Log.d("CRAPS--BetRegion","To be added odds = $" +wager.getTotal());
		
		// If you aren't now over odds.  Good to add Addition chips
		if(maxOdds > (betTypeTotal + wager.getTotal()) ){
			return false;
		}else{

			// E.g. limit 30, 20 already placed and 15 added gives over by 5.
			overOddsAmount = (betTypeTotal + wager.getTotal() - maxOdds);
			Log.d("CRAPS--BetRegion","OverOdds by $" + overOddsAmount);
			return true;				
		}		
	}

	// The basic form of a payout.
	public void payOut(Wager wager, boolean returnStake){
		Log.d("CRAPS--BetRegion","***Bet Region basic Payout for " + this.name + " amount=" + wager.getTotal());
		
		int winnings = 0;
		int returnAmount = 0;
        if (wager.getTotal() > 0)
        {
        	// The payout is cut to an integer, so total 10 at 1.5 wins 15 and total 5 at 1.5 wins
        	// 7, not 7.5.
        	winnings += (int)(wager.getPayout(game.lastPoint)*wager.getTotal());
        	logPayoutEntry(name, wager.getTotal(), wager.getBetType(), wager.getPayoutRatio(), winnings);
        	
        	// Winnings travel as a new type 11 wager to the winnings region.
        	Wager temp = game.createWager(winnings);
            temp.setBetType(11);
            game.winningsRegion.receiveChip(temp, this);
    		
            // Only when returnStake is set does the stake go back to the player rack; otherwise it
            // stays on the table.
            if(returnStake){
            	returnAmount += wager.getTotal();
        		returnChipsOriginal(wager);
            }
            
        }
        // Runs even when the wager is empty, recording a win of zero.
        addEarnings(returnAmount,winnings);
	}
	
	// Used to draw previous winnings at the Bet Region
    public void drawFlash(GameView draw, Canvas canvas){
    	
    	long elapsedTime;    	
    	if(highlighted && game.drawWinningsHighlightText){

    		// Alpha drops one step every 11 ms, from 255 to 0 after 2805 ms, so the alpha check
    		// usually ends the flash before FADE_DURATION does.
    		int alpha = (int) (255 - (Math.min(((System.currentTimeMillis() - flashStartTime)/11), 255)));

    		draw.paint.setColor(Color.argb(alpha, 195, 185, 49));
    		draw.paint.setStyle(Paint.Style.FILL_AND_STROKE);
    		int size = draw.activity.getResources().getDimensionPixelSize(R.dimen.font_size_medium);
    		draw.paint.setTextSize(size);
    		draw.paint.setAntiAlias(true);
    		draw.paint.setTextAlign(Paint.Align.CENTER);    	  

    		// The offset grows once per drawn frame, so the drift speed depends on the frame rate.
    		flashOffset+=3;    		
    		canvas.drawText(MoneyFormat.formatMoney(this.flashAmount),
    				draw.toScreenX(centerX),
    				draw.toScreenY(centerY-flashOffset),
    				draw.paint);

    		elapsedTime = System.currentTimeMillis() - flashStartTime;
    		
    		// Stop once the text has faded out
    		if( elapsedTime > FADE_DURATION || alpha == 0){    			
    			highlighted = false;
    			flashOffset = 0;
    			this.flashAmount = 0;
    		}
    	}
    }	

    // Keeps the lost totals negative
    public void clampNegativeTotals(){
    	// Flips positive values negative; zero and negative values stay as they are.
    	if(moneyLost > 0){
    		moneyLost = moneyLost * -1;
    	}
    	if(currentMoneyLost > 0){
    		currentMoneyLost = currentMoneyLost * -1;
    	}
    }
    
    /*
     * Draws the region and then any recent winnings above it.
     */
    @Override
    public void draw(GameView draw, Canvas canvas){
    	super.draw(draw, canvas);
    	this.drawFlash(draw, canvas);
    }

    public boolean checkOddsChips(_CrapsMain activity, Wager addWager){
		
		String betTypeText = "";

		Log.d("CRAPS--BetRegion","Checking chips added, ODDS.  game.point = "+game.point);
		// The region's betType is passed as regionInfoNumber, which selects PassLine or Don't Pass
		// for type 2.
		betTypeText = getBetTypeName(addWager.getBetType(), addWager.getBet().getBetType());
		long total = 0;

		// The total covers the whole stack of this wager type on the wager's region, including
		// chips just added.
		total = addWager.getBet().totalForBetType(addWager.getBetType());		
		double extra = getPayoutOdds(addWager);
		double remainder=total*extra%1;

		// Buy and lay (types 8 and 9) need total times payout to be a multiple of 20; e.g. 25 at 2
		// gives 50, so it searches up to 30 (extra 5) and down to 20 (reduce 5).
		if( (addWager.getBetType() == 8 || addWager.getBetType() == 9) && (total*extra/20) % 1 > EPSILON){		

			remainder=(total*extra/20)%1;
			int testTotal = (int) total;
			
			while(remainder > EPSILON){

				testTotal+=1;			
				remainder=(testTotal*extra/20)%1;				
			}			
			extraNeededChips = (int) (testTotal - total);
			testTotal = (int) total;
			
			remainder=(total*extra/20)%1;			
			while(remainder > EPSILON){

				testTotal-=1;			
				remainder=(testTotal*extra/20)%1;				
			}
			// The downward search stops at 0 at the latest, since 0 pays a whole 0; reaching 0
			// means no smaller positive amount works.
			if(testTotal > 0){
				reduceNeededChips = (int)(total-testTotal);
			}else{
				reduceNeededChips = 0;
			}		

		}else if(remainder > EPSILON){ 

			// 7.5
			int testTotal = (int) total;
			// E.g. 5 at payout 1.5 pays 7.5; 6 pays 9, so extraNeededChips is 1, and 4 pays 6, so
			// reduceNeededChips is 1.
			while(remainder > EPSILON){

				testTotal+=1;			
				remainder=(testTotal*extra)%1;
			}
			extraNeededChips = (int) (testTotal - total);			

			testTotal = (int) total;
			remainder=(total*extra)%1;
			// ChipsReducedBy=1?.. 7.5  7 is right amount		
			while(remainder > EPSILON){

				testTotal-=1;			
				remainder=(testTotal*extra)%1;
			}
			if(testTotal > 0){
				reduceNeededChips = (int)(total-testTotal);
			}else{
				reduceNeededChips = 0;
			}
		}else{
			// A whole payout shows no dialog and leaves extraNeededChips and reduceNeededChips
			// from the last check.
			needsExtraChips=false;		
			Log.d("CRAPS--BetRegion","No extra chips needed");
			return needsExtraChips;
		}
	
		Log.d("CRAPS--BetRegion","extraNeededChips=" + extraNeededChips);
		Log.d("CRAPS--BetRegion","reduceNeededChips=" + reduceNeededChips);
		needsExtraChips=true;

		// Line odds quote the ratio for the point and other types the ratio for this region's
		// betType, as getPayoutOdds does.
		if(addWager.getBetType() == 2){
			// Special Case for PassLine
			message = "You bet $"+ total +" in " +this.getName() + " odds.\n"+ betTypeText + " odds pay " + addWager.getRatioFor(game.point) + " on the " +  game.passLineBet.getName()+".\nBet multiples of " + addWager.getPayoutLabel() + " for best odds.";
		}else{
			message = "You added $"+ total +" in " +betTypeText + ".\n"+ betTypeText + " pay " + addWager.getRatioFor(betType) + " on the " +  this.getName()+".\nBet multiples of " + addWager.getPayoutLabel() + " for best odds.";
		}	
		activity.dialogs.showBettingAdvisor(message, addWager.getBetType(), this);
		return this.needsExtraChips;	
	}
	
    // Used to display information to the player about the best bets
    public boolean checkExtraChips(_CrapsMain activity, Wager addWager){

    	Log.d("CRAPS--BetRegion","Checking chips added.  Info Number =" +  this.getBetType());

		// Only the base bet (wager type 1) is checked, at the payout for that region's betType.
		long total = addWager.getBet().totalForBetType(1);	

		double extra = addWager.getPayout(addWager.getBet().getBetType());
		Log.d("CRAPS--BetRegion","odds is "+ extra);
		double remainder=total * extra%1;

		// Same up and down search as checkOddsChips without the multiple-of-20 rule; e.g. 5 at 1.5
		// gives extra 1 and reduce 1.
		if(remainder > EPSILON){// 7.5
			Log.d("CRAPS--BetRegion","Payout will not be whole number");
			needsExtraChips=true;
			long testTotal = total;
			while(remainder > EPSILON){
				Log.d("CRAPS--BetRegion","remainder is "+ remainder);
				testTotal+=1;			
				remainder=(testTotal*extra)%1;
			}

			extraNeededChips = (int) (testTotal - total);
			Log.d("CRAPS--BetRegion","extraNeededChips=" + extraNeededChips);

			// WORKS FOR FLOORS and CEILINGS
			testTotal = total;
			remainder=(total*extra)%1;
			// ChipsReducedBy=1?.. 7.5  7 is right amount

			while(remainder > EPSILON){
				Log.d("CRAPS--BetRegion","Test Amount: "+ testTotal);
				Log.d("CRAPS--BetRegion","Odds: "+ extra);
				Log.d("CRAPS--BetRegion","remainder is "+ remainder);
				testTotal-=1;			
				remainder=(testTotal*extra)%1;

			}

			if(testTotal > 0){
				reduceNeededChips = (int)(total-testTotal);
			}else{
				reduceNeededChips = 0;
			}

			Log.d("CRAPS--BetRegion","reduceNeededChips=" + reduceNeededChips);
			ArrayList<String> info = getInfoLines();
			// Needs getInfoLines to return at least three entries, the third holding a line break;
			// only its first line goes into the message.
			String temp = info.get(2);
			int offset = temp.indexOf("\n");
			temp = temp.substring(0, offset);
			message = "You bet $"+ total +" on the " + this.getName() + "\n" + temp + "\nBet multiples of " + addWager.getPayoutLabel() + " for best odds";
			activity.dialogs.showBettingAdvisor(message, addWager.getBetType(), this);			
		}else{
			needsExtraChips=false;			
		}	
		return needsExtraChips;
	}
	
    // Removes chipStacks for the bet Type when a bet is moved into a hover menu.
    // Stops duplication in chipStack Hash Map
    public void removeStacks(){

        // Removes every stack on any region with this betType, whatever its wager type or state.
        Iterator<Wager> currentStacks = game.chipStacks.keySet().iterator();
        while (currentStacks.hasNext()) {
           
        	Wager currentStack = currentStacks.next();
            if (currentStack.getBet() == null) {
                continue;
            }
            if (currentStack.getBet().getBetType() == this.betType) {
                game.chipStacks.remove(currentStack);
            }
        }
    }            
    
    public void resetStats(boolean hardReset){
    	    	
    	// Adds session stats into the cumulative ones and zeroes them; e.g. moneyWon 100 and
    	// currentMoneyWon 20 give 120 and 0.
    	moneyReturned+= currentMoneyReturned;
        moneyLost+= currentMoneyLost;
        moneyWon+= currentMoneyWon;
        
        wonCount+= currentWonCount;
        lostCount+= currentLostCount;
      
        currentMoneyReturned = 0;
        currentMoneyLost = 0;
        currentMoneyWon = 0;
        
        currentWonCount = 0;
        currentLostCount = 0;
        
        // A hard reset then clears the cumulative stats too, so the session figures just added are
        // dropped as well.
        if(hardReset){
        	moneyReturned = 0;
            moneyLost = 0;
            moneyWon = 0;
            
            wonCount = 0;
            lostCount = 0;
        }
    }
    
    /*
     * Consolidates the chips of every stack in this region.
     */
    public void simplifyChipStacks(){
    	
    	Log.d("CRAPS--BetRegion","Checking chipStack, to be simplified");
        // Consolidates every stack on regions sharing this betType, stuck or available.
        Iterator<Wager> currentStacks = game.chipStacks.keySet().iterator();
        while (currentStacks.hasNext()) {
        	Wager currentStack = currentStacks.next();
            if (currentStack.getBet() == null) 
            {
                continue;
            }            

            if (currentStack.getBet().getBetType() == this.betType ) {  
            	currentStack.consolidateChips();                
            }            
        }
    }
    
    public void freeChipStacks(){
    	
    	Log.d("CRAPS--BetRegion","Freeing ChipStacks");
        Iterator<Wager> currentStacks = game.chipStacks.keySet().iterator();
        while (currentStacks.hasNext()) {
        	Wager currentStack = currentStacks.next();
            if (currentStack.getBet() == null) 
            {
                continue;
            }            

            // Only wager type 1 stacks return to AVAILABLE, matching what lockChipStacks locks.
            if (currentStack.getBet().getBetType() == betType && 
                    currentStack.getBetType() == 1) {  

            	game.chipStacks.replace(currentStack, BetState.AVAILABLE);
            }            
        }
    }    
    
   
    
    /**
     * @param addBet
     * 
     * Merges the wager into a stack of the same type in this region, or adds it as a new stack.
     */
    public void mergeOrAddStack(Wager addBet){

    	boolean merged = false;
    	// Cleared on every call.
    	addBet.added = false;

    	for(Wager currentStack : game.chipStacks.keySet()){

    		// Merges into the first stack of the same wager type here, skipping the wager itself
    		// and ignoring the stack's state.
    		if(currentStack != addBet && currentStack.getBet() != null &&
    				currentStack.getBet().getBetType() == betType &&
                    currentStack.getBetType() == addBet.getBetType()){

                addBet.setBet(this);
            	currentStack.absorbChips(addBet);
            	merged = true;
                break;
            }
    	}

    	if(merged){
    		// The absorbed wager's entry is removed so its chips exist only in the merged stack.
    		game.chipStacks.remove(addBet);	
    	}else{

    		addBet.setBet(this);
    		Log.d("CRAPS--BetRegion","No similar Chipstack found, adding to gameStacks");


    		if(game.chipStacks.replace(addBet, BetState.AVAILABLE) == null){
    			game.chipStacks.put(addBet, BetState.AVAILABLE);
    		}
    		
    		// Only a new stack moves to the region center; a merged wager is removed from the map
    		// instead.
    		addBet.moveToBetType(this.centerX, this.centerY, 250.0F);
    	}
    	
    }

    // Adds the wager as a new stack, moving it from the given region
    public void addNewChipStack(Wager addBet, Region r){

            // Always adds a separate stack and never merges, then consolidates the region's
            // stacks.
            addBet.setBet(this);		
    		Log.d("CRAPS--BetRegion","ChipStack with equal bet type not in region, Adding new");
    		addBet.setPosition( (int) r.centerX, (int)r.centerY);
			addBet.moveToBetType(this.centerX, this.centerY, 250.0F);	
    		
    		if(game.chipStacks.replace(addBet, BetState.AVAILABLE) == null){
    			game.chipStacks.put(addBet, BetState.AVAILABLE);
    		}
    		simplifyChipStacks();
    }
    
    public void mergeStuckStack(Wager addBet){

    	boolean merged = false;
    	
    	// Unlike mergeOrAddStack, only STUCK entries can take the wager, and an unmatched wager is
    	// stored as STUCK.
    	for (ConcurrentHashMap.Entry<Wager, BetState> entry : game.chipStacks.entrySet()) {
		   
    		BetState currentState = entry.getValue();
    		
    		// Only stuck stacks are merged into
    		if(currentState != BetState.STUCK){
    			continue;
    		}    		
    		Wager currentStack = entry.getKey();
            if (currentStack.getBet() == null) {
                continue;
            }
    		if(currentStack.getBet().getBetType() == this.betType &&
                    currentStack.getBetType() == addBet.getBetType()){

                addBet.setBet(this);
            	currentStack.absorbChips(addBet);
            	merged = true;
                break;
            }
    	}

    	if(merged){
    		game.chipStacks.remove(addBet);	
    	}else{

    		addBet.setBet(this);
    		Log.d("CRAPS--BetRegion","No similar Chipstack found, adding to gameStacks");


    		if(game.chipStacks.replace(addBet, BetState.STUCK) == null){
    			game.chipStacks.put(addBet, BetState.STUCK);
    		}
    		
    		addBet.moveToBetType(this.centerX, this.centerY, 250.0F);
    	}
    	
    }

    /*  Adds Odds to whatever bet is in the Region
	 * 
	 * 
	 * @param addBet
	 */
    public void addOdds(Wager addBet, _CrapsMain activity) {

    	Log.d("CRAPS--BetRegion","Odds to be stacked on "
                + "Passline/Dont Pass");

    	// A region of betType 1 is treated as the don't side, which lowers the limit in
    	// isOverOdds.
    	boolean dontPass = false;
		if(getBetType() == 1){
			dontPass = true;
		}
		
		Wager tempOdds;
		addBet.setBet(this);
		// Tagging the wager as type 2 makes isOverOdds read the base stack of type 1.
		addBet.setBetType(2);
		
		if(isOverOdds(addBet, dontPass)){
			
			// Only the part within the limit is split off and added.
			int validOdds =  addBet.getTotal() - overOddsAmount;
			tempOdds = game.splitStack(addBet,  validOdds );
			Log.d("CRAPS--BetRegion","Odds to be added = " + tempOdds.getTotal());
			
			if(game.toastNotifications){
				// Equal amounts mean the total landed exactly on the limit (over by 0).
				if(validOdds == addBet.getTotal()){
					Toast.makeText(activity, "You correctly bet max odds of $" 
							+ maxOdds,
							Toast.LENGTH_SHORT).show();
				}else if(validOdds != 0){
					Toast.makeText(activity, "You have over bet odds by $"+ overOddsAmount+
						". Max odds of $" + validOdds + " added.",  Toast.LENGTH_LONG).show();
				}else{					
					Toast.makeText(activity, "You have already bet max odds of $" + maxOdds,
							Toast.LENGTH_SHORT).show();
				}
			}	
			addBet(tempOdds);
		}else{		
			// Under the limit the whole wager is added, then the whole-payout check runs; the
			// toast appears only when no advisor dialog was raised.
			addBet(addBet);			
			if(!checkOddsChips(activity, addBet) && game.toastNotifications){		
				String message = "";
				if(needsExtraChips){
					message = "Adding Odds: $" + totalForBetType(2)+" on the " + this.getName();
				}else{
					message = "Adding Correct Odds: $" + totalForBetType(2)+" on the " + this.getName();
				}
				Toast.makeText(activity, message,
						Toast.LENGTH_LONG).show();				
			}
		}		
	}

       
    public void returnBet(int amount){
    	// Sends a fresh type 11 wager to the winnings region without changing any stats.
    	Wager temp = game.createWager(amount);
        temp.setBetType(11);
        game.winningsRegion.receiveChip(temp, this);  
    }

}
