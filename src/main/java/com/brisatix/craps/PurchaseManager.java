/*
 * Drives in-app billing through an IabHelper and maps its results onto the static Game flags and
 * stored settings. The constructor opens a settings editor and starts helper setup; a successful
 * setup queries the inventory. The inventory listener reads owned items, consumes at most one chip
 * stack and sets the flags. The purchase listener handles new or already-owned purchases, and the
 * consume listener credits chips. Each listener's successful path ends in updateGamePlay, which
 * unlocks chips, removes the ad view when ad-free, commits the flags and reapplies app settings.
 */
package com.brisatix.craps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

public class PurchaseManager extends Activity {
	public _CrapsMain gameActivity;
	public Game gameState;
	/**
	 * Writes from all three listeners collect here and are only persisted by the commit in
	 * updateGamePlay.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * Shared by every instance and passed as the third argument to launchPurchaseFlow.
	 */
	public static int purchaseAmount = 25;

	IabHelper helper;
	/**
	 * Product id chosen by the last purchase() call; the purchase listener reads it to choose the
	 * already-owned message.
	 */
	String purchaseId = "";
	/**
	 * Becomes true only after setup succeeds and just before the first inventory query.
	 */
	boolean setupDone = false;
	String licenseKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Runs after each inventory query. It turns owned items into flags, consumes one owned chip
	 * stack and then calls updateGamePlay.
	 */
	IabHelper.QueryInventoryListener inventoryListener = new IabHelper.QueryInventoryListener() {
        @Override public void onQueryInventoryFinished(ErrorInfo error, BettingRegistry inventory) {
            Log.d("CRAPS--Purchase Logic", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (helper == null) return;

            // Is it a failure?
            if (error.isFailure()) {
                Log.e("CRAPS--Purchase Logic", "Failed to query inventory: " + error);
                return;
            }

            Log.d("CRAPS--Purchase Logic", "Query inventory was successful.");

            Log.d("CRAPS--Purchase Logic", "User on "+(Game.proVersion?"PRO":"FREE")+" App");
            
            //Determine status of stack purchases
            
            boolean unlock = false;
			
			BetSpot bigPurchase = inventory.getRegion("add_big_stack");
			boolean purchasedBigStack = (bigPurchase != null && verifyPurchase(bigPurchase));
			Log.d("CRAPS--Purchase Logic", "User "+(purchasedBigStack?"owns":"does not own")+" big Stack");
			// unlock becomes true if any of the three stack items is owned, and it later counts
			// toward unlocking chips.
			unlock = unlock || purchasedBigStack;
			
			BetSpot stackPurchase = inventory.getRegion("add_huge_stack");
			boolean purchasedHugeStack = (stackPurchase != null && verifyPurchase(stackPurchase));
			Log.d("CRAPS--Purchase Logic", "User "+(purchasedHugeStack?"owns":"does not own")+" huge Stack");
			unlock = unlock || purchasedHugeStack;
			
			stackPurchase = inventory.getRegion("add_mega_stack");
			boolean purchasedMegaStack = (stackPurchase != null && verifyPurchase(stackPurchase));
			Log.d("CRAPS--Purchase Logic", "User "+(purchasedMegaStack?"owns":"does not own")+" mega Stack");
			unlock = unlock || purchasedMegaStack;
			
			
			//Unlock adless option
			BetSpot adlessPurchase = inventory.getRegion("adless");
			boolean purchasedAdless = (adlessPurchase != null && verifyPurchase(adlessPurchase));
				
			// Adless is also treated as owned when the app is already pro or already ad-free.
			if(purchasedAdless||Game.proVersion||Game.adless){
				purchasedAdless = true;
			}

			Log.d("CRAPS--Purchase Logic", "User has "+(purchasedAdless?"Unlocked":"NOT Unlocked")+" adless");

			 // Only one stack is kept per query, in the order big, huge, mega. Owning both huge
			 // and mega keeps huge, and mega is seen again on a later query. Huge or mega also
			 // imply adless; big alone does not.
			 if (purchasedBigStack) {purchasedHugeStack = false; purchasedMegaStack = false;} 
			  else { 
				 if (purchasedHugeStack) {purchasedBigStack = false; purchasedMegaStack = false; purchasedAdless = true;}
				 else{
				  if (purchasedMegaStack) {purchasedBigStack = false; purchasedHugeStack = false; purchasedAdless = true;}
			  	}
			 }	 
			 
			 //consume the owned stack to allow future purchases
	        if(purchasedBigStack){ helper.consumeAsync(inventory.getRegion("add_big_stack"), consumeListener);}
			 else { if (purchasedHugeStack)helper.consumeAsync(inventory.getRegion("add_huge_stack"), consumeListener);
			 else { if (purchasedMegaStack)helper.consumeAsync(inventory.getRegion("add_mega_stack"), consumeListener);}}
	        
			 //Determine status of lifetime pro options
	         boolean purchasedProLifetime = false;
		
	         // Only this lifetime item is stored directly as its own preference; the other flags
	         // are stored in updateGamePlay.
	         BetSpot bigProPurchase = inventory.getRegion("lifetime_pro");
	         purchasedProLifetime = (bigProPurchase != null && verifyPurchase(bigProPurchase));
		        Log.d("CRAPS--Purchase Logic", "User has "+(purchasedProLifetime?"Unlocked":"NOT Unlocked")+" lifetime Pro" );
		        
		      //Apply purchases to settings
		        prefsEditor.putBoolean("lifetime_pro", purchasedProLifetime);	
		     
		        //If Lifetime ProVersion purchased. Unlock all Pro related settings and make Ad-free to boot.
		        if(purchasedProLifetime){Game.proVersion = true; prefsEditor.putBoolean("proVersion", Game.proVersion);}
		               
		        // These checks only ever set adless, never clear it, so a flag already true from
		        // saved settings stays true.
		        if(purchasedAdless==true){Game.adless = true;}
		        if(purchasedHugeStack==true){Game.adless = true;}
		        if(purchasedMegaStack==true){Game.adless = true;}
		        if(Game.proVersion == true){Game.adless = true;}
		        
		        // Owning only the big stack still counts here through unlock, so chips get
		        // unlocked even though adless stays false.
		        boolean unlockedAnything = (purchasedProLifetime||unlock||purchasedAdless);
		        
		        updateGamePlay(unlockedAnything);
		       
        }
    };

    
    /**
     * Handles the result of a purchase flow. Response 7 is handled first as an already-owned item,
     * then other failures stop processing, and a verified new purchase sets flags by product id.
     */
    IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(ErrorInfo error, BetSpot purchase) {
            Log.d("CRAPS--Purchase Logic", "Purchase finished: " + error + ", purchase: " + purchase);
            Log.d("CRAPS--Purchase Logic","purchase_id:"+purchaseId);
            
            // An already-owned result unlocks chips right away and returns before the failure
            // check, whatever product id is involved.
            if(error.response==7){
            	Game.unlockedChips = true;
            	Log.d("CRAPS--Purchase Logic", "Purchase already made.");
            	
            	//Apply utility item purchases
            	if(purchaseId=="adless"){
            		Game.adless = true;
            		Toast.makeText(gameActivity,"Already upgraded to Adless", Toast.LENGTH_LONG).show();
            		updateLevel();}
            	else{if(purchaseId=="lifetime_pro"){
            		Toast.makeText(gameActivity,"Already upgraded to Pro", Toast.LENGTH_LONG).show();
            		Game.adless = true;
                	Game.proVersion = true;
            		updateLevel();}
            		else{if(purchaseId=="add_huge_stack"||purchaseId=="add_mega_stack"){
            			Game.adless = true;
            			showAlert("Whoops", "You have already made this consumable purchase.  Return to game for payout.","OK");
            		if (helper == null){showAlert("Uh-oh", "The Google Play purchase helper is not setup.  Do you have google play services installed?","If so please report this."); return;}
            		  Log.d("CRAPS--Purchase Logic","Made a consumable purchase.");
            	       helper.queryInventoryAsync(inventoryListener);
            			}
            		}
            		}
                
            	// Reached for every response 7, so chips get unlocked and settings saved even when
            	// purchaseId matched none of the branches above.
            	updateGamePlay(true);
                return;
            }
            
            Log.d("CRAPS--Purchase Logic", "OnIabPurchaseFinishedListener Check 1");
            // Response 7 has already returned above, so this only stops other failures.
            if (error.isFailure()&&error.response!=7) {
                Log.d("CRAPS--Purchase Logic", "Error purchasing: " + error);
                Log.d("CRAPS--Purchase Logic", "mResponse: "+error.response);

                return;
            }
            Log.d("CRAPS--Purchase Logic", "OnIabPurchaseFinishedListener Check 2");
            
            if (helper == null) return;

            
            if (purchase == null) return;
            
            
            Log.d("CRAPS--Purchase Logic", "OnIabPurchaseFinishedListener Check 3");
            
            
            if (!verifyPurchase(purchase)) {
                Log.d("CRAPS--Purchase Logic", "Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d("CRAPS--Purchase Logic", "New Purchase successful.");
            
            
            // Chips are unlocked as soon as a verified purchase arrives, before its product id is
            // checked.
            Game.unlockedChips = true;
            
            // purchase successful, so give our chips to the user.
            if (purchase.getSku().equals("add_big_stack")) {
                Log.d("CRAPS--Purchase Logic", "Purchased BIG stack. Congratulating user.");
                // Chips are not credited here; the consume listener adds them once the consume
                // succeeds, which also lets the stack be bought again.
                helper.consumeAsync(purchase, consumeListener);
            }

            if (purchase.getSku().equals("add_huge_stack")) {
                Log.d("CRAPS--Purchase Logic", "Purchased Huge stack. Congratulating user.");
                Game.adless = true;
                helper.consumeAsync(purchase, consumeListener);
            }
            
            if (purchase.getSku().equals("add_mega_stack")) {
                Log.d("CRAPS--Purchase Logic", "Purchased Mega stack. Congratulating user.");
                Game.adless = true;
                helper.consumeAsync(purchase, consumeListener);
            }
            
            if (purchase.getSku().equals("adless")) {
                Log.d("CRAPS--Purchase Logic", "Purchase is no Ads upgrade. Congratulating user.");
                showAlert("Upgraded to Adless!", "Enjoy an ad-free experience.","OK");
                Game.adless = true;
            }
            
          //Pro Upgrades    
            if (purchase.getSku().equals("lifetime_pro")) {
                Log.d("CRAPS--Purchase Logic", "Purchase is no PRO upgrade. Congratulating user.");
                showAlert("Upgraded to Pro!", "Lay and Buy bets enabled.\r\nEnhanced statistics.\r\nBigger chips!","OK");
                Game.adless = true;
                Game.proVersion = true;
                
            }
            
            Log.d("CRAPS--Purchase Logic", "OnIabPurchaseFinishedListener Check 42");
            // Runs for every verified purchase, including product ids that matched none of the
            // checks above.
            updateGamePlay(true);

        }
    };


    /**
     * Credits chips only after a stack is successfully consumed: 15000 for big, 50000 for huge and
     * 150000 for mega. Chips are added to the player's balance, and updateGamePlay then saves the
     * unlocks.
     */
    IabHelper.ConsumeFinishedListener consumeListener = new IabHelper.ConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(BetSpot purchase, ErrorInfo result) {        	
        	Log.d("CRAPS--Purchase Logic", "onConsumeFinished");
        	Log.d("CRAPS--Purchase Logic", purchase.toString());
        	Log.d("CRAPS--Purchase Logic", result.toString());
            if (result.isSuccess()) {
            	if (purchase.getSku().equals("add_big_stack")) {
                	 showAlert("$15,000 in Chips added!", "Thank you for purchasing the Big Stack.","Wahoo!");
                     gameState.playerChips.addBalance(15000);
                }
                if (purchase.getSku().equals("add_huge_stack")) {
                	showAlert("$50,000 in Chips added!", "Thank you for purchasing the Huge Stack.","Wahoo!");
                    gameState.playerChips.addBalance(50000);
                }
                
                if (purchase.getSku().equals("add_mega_stack")) {
                	showAlert("$150,000 in Chips added!", "Thank you for purchasing the Mega Stack.","Wahoo!");
                	gameState.playerChips.addBalance(150000);
                }
                
                // Only a successful consume reaches updateGamePlay; a failure shows an alert and
                // changes no flags.
                updateGamePlay(true);
            }
            else {
                Log.d("CRAPS--Purchase Logic", "OnConsumeFinishedListener failure");
                showAlert("Failed to consume purchase", "We apologize for this inconvenience.", "Noooo!");
            }
        }
    };
	
    /**
     * prefsEditor is assigned before setupHelper because the asynchronous setup chain ends in
     * listeners that write to it.
     */
    public PurchaseManager(_CrapsMain a, Game s, SharedPreferences shopPrefs, SharedPreferences settings) {
		gameActivity  = a;
		gameState  = s;
		prefsEditor = settings.edit();
		logPurchaseSettings();
		setupHelper();
	}
    
    
    void showAlert(String title, String message, String ok) {
    	AlertDialog.Builder bld = new AlertDialog.Builder(gameActivity);
        bld.setTitle(title);
        bld.setMessage(message);
        bld.setNeutralButton(ok, null);
        Log.d("CRAPS--Purchase Logic", "Showing alert dialog:\r\n" + message);
        bld.create().show();
    }

    
	/**
	 * Sets the game state to 1 when no point is set and to 2 otherwise, so a point of 6 gives 2.
	 */
	public void updateLevel(){
		gameState.gameState = (gameState.point==0)?1:2;
	}
	
	/**
	 * Logs the values only when debug mode is on; otherwise it writes a single line.
	 */
	public void logPurchaseSettings(){
		Log.d("CRAPS--Purchase Logic", "loadPurchaseSettings");
		if(_CrapsMain.debugMode){
			Log.d("CRAPS--Purchase Logic", "Adless            = "+Game.adless);
			Log.d("CRAPS--Purchase Logic", "proVersion        = "+Game.proVersion);
    		
    		Log.d("CRAPS--Purchase Logic","unlockedChips     = "+Game.unlockedChips);
    		
    		Log.d("CRAPS--Purchase Logic","unlocked1000Chip  = "+Game.unlocked1000Chip);
    		Log.d("CRAPS--Purchase Logic","unlocked2000Chip  = "+Game.unlocked2000Chip);
    		Log.d("CRAPS--Purchase Logic","unlocked5000Chip  = "+Game.unlocked5000Chip);
    		Log.d("CRAPS--Purchase Logic","unlocked10000Chip = "+Game.unlocked10000Chip);
    		Log.d("CRAPS--Purchase Logic","unlocked50000Chip = "+Game.unlocked50000Chip);
    		
    	    Log.d("CRAPS--Purchase Logic","unlimitedFunds    = "+_CrapsMain.unlimitedFunds);
    	    Log.d("CRAPS--Purchase Logic","unlockedLayBet:" +_CrapsMain.statsEnabled);
    	    Log.d("CRAPS--Purchase Logic","unlockedBuyBet:" +_CrapsMain.autoSignIn);
    	    Log.d("CRAPS--Purchase Logic","unlockedLayAndBuyBet:"+_CrapsMain.rewardsEnabled);
		}
	}
	
	/**
	 * Maps menu codes to product ids: 75 lifetime pro, 74 mega, 73 huge, 71 big and 72 adless.
	 * Codes 75 and 72 show an alert and return when already unlocked. Code 70 clears the id and
	 * queries the inventory again instead of buying.
	 */
	public void purchase(int which){
		Log.d("CRAPS--Purchase Logic","attempt to purchase "+which);
	
		switch(which){
		case 75: if(Game.proVersion){showAlert("You are a Pro!", "Lay and Buy bets are enabled.\r\nEnhanced statistics available.\r\nBigger chips ready.","OK");
			return;
		}else{
			purchaseId = "lifetime_pro";
		}
			break;
		case 74: purchaseId = "add_mega_stack";
			break;
		case 73: purchaseId = "add_huge_stack";
			break;
		case 71: purchaseId = "add_big_stack";
			break;
		case 72: if(Game.proVersion||Game.adless){showAlert("Ad-less experience enabled", "**A restart may be needed to update your settings**","OK");
			return;
		}
		else{
			purchaseId = "adless";
		}
			break;
		case 70: purchaseId = "";
			updateLevel();
			if (helper == null) return;
			// endAsync runs before a new asynchronous query is started on the helper.
			helper.endAsync();
			helper.queryInventoryAsync(inventoryListener);
			return;
		}
		
		Log.d("CRAPS--Purchase Logic", "clicked:  "+purchaseId);
		Log.d("CRAPS--Purchase Logic", "mHelper:  "+helper);
		   
        // A purchase flow starts only when an id was chosen and the helper exists; otherwise the
        // call just logs.
        if (purchaseId != "" && helper != null) { 
        Log.d("CRAPS--Purchase Logic", "purchasing "+purchaseId); 	    
        helper.endAsync();
        helper.launchPurchaseFlow(gameActivity, purchaseId, purchaseAmount, purchaseListener, ""); 
		 }
	}
	
	/**
	 * Creates the helper and starts setup. Only a successful setup with a helper present sets
	 * setupDone and queries the inventory; a failed setup sets a toast message and queries
	 * nothing.
	 */
	public void setupHelper(){
		 Log.d("CRAPS--Purchase Logic", "Creating IAB helper.");
         helper = new IabHelper(gameActivity, licenseKey);
         helper.enableDebugLogging(_CrapsMain.debugMode);

         Log.d("CRAPS--Purchase Logic", "Starting setup.");
 		
         helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
             
             @Override
             public void onIabSetupFinished(ErrorInfo result) {
                 Log.d("CRAPS--Purchase Logic", "Setup finished.");

                 if (!result.isSuccess()) {
                     // uh oh, we can't do in-app billing
                     gameActivity.toast.setText("Unable to connect for purchases");
                     Log.e("CRAPS--Purchase Logic", "onIabSetupFinished failure.");
                     Log.e("CRAPS--Purchase Logic", result.getMessage());
                 } else {
                     // we've got in-app billing, so query for items we own
                     if (helper == null) {
                    	 Log.e("CRAPS--Purchase Logic", "mHelper == null");
                    	 return;
                     }

                     Log.d("CRAPS--Purchase Logic", "Setup successful. Querying inventory.");
                     setupDone = true;
                     helper.queryInventoryAsync(inventoryListener);
                     
                 }
             }
         });
	}
	
	 /**
	  * Applies the current static flags. It unlocks every chip size when anything was unlocked,
	  * removes the ad view when ad-free, writes and commits the flags, and reapplies app settings.
	  */
	 void updateGamePlay(boolean unlockedAnything){
		 	Log.d("CRAPS--Purchase Logic", "updateGamePlay");
			
		    if(unlockedAnything){ 
			 Log.d("CRAPS--Purchase Logic", "User has made purchase, All ChipStacks Unlocked");
			 Game.unlockedChips = true;
		    }
	
		    
			
		    // Also runs when unlockedChips was already true from earlier, so chip flags are
		    // rewritten even when unlockedAnything is false.
		    if(Game.unlockedChips){
		    	Log.d("CRAPS--Purchase Logic", "updateGamePlay UnlockedChips");
	    		Game.unlocked1000Chip = true;
	    		Game.unlocked2000Chip = true;
	    		Game.unlocked5000Chip = true;
	    		Game.unlocked10000Chip = true;
	    		Game.unlocked50000Chip = true;
	    		
	    		prefsEditor.putBoolean("unlocked1000Chip", Game.unlocked1000Chip);
	    		prefsEditor.putBoolean("unlocked2000Chip", Game.unlocked2000Chip);
	    		prefsEditor.putBoolean("unlocked5000Chip", Game.unlocked5000Chip);
	    		prefsEditor.putBoolean("unlocked10000Chip", Game.unlocked10000Chip);
	    		prefsEditor.putBoolean("unlocked50000Chip", Game.unlocked50000Chip);
	    		
	    	    prefsEditor.putBoolean("unlockedChips", Game.unlockedChips);
		    }
		    
		    
		    
		    if(Game.adless){
		    	Log.d("CRAPS--Purchase Logic", "updateGamePlay adless");
		    	//no more ads!
		    	prefsEditor.putBoolean("adless", Game.adless);
		        
				_CrapsMain ac = gameActivity;
		        // The ad view is removed and the player chips refreshed only when both the layout
		        // and the view exist.
		        if(ac.adLayout != null){
		        	if(ac.adView != null){ 
		        		ac.adView.a();
		        		ac.adLayout.removeView(ac.adView);
		        		Log.d("CRAPS--Purchase Logic", "updateGamePlay gameview.invalidate");
		        		gameActivity.gameView.updatePlayerChips();
		        	}
		        }
		    }
		    
		    
			//Save new data choices after purchases are processed
		    prefsEditor.putBoolean("adless", Game.adless);
	        prefsEditor.putBoolean("proVersion", Game.proVersion);
	        // This single commit persists everything put since the last commit, including the
	        // lifetime_pro value written in the inventory listener.
	        prefsEditor.commit();
		    //Reassign Volatile values after possible changes:
			gameActivity.applyAppSettings();
			
		    
	}

	/**
	 * Used as the ownership check by both the inventory and purchase listeners, so ownership rests
	 * only on the item being present in the inventory or purchase result.
	 */
	boolean verifyPurchase(BetSpot purchase) {
        // The developer payload is only logged; every purchase is accepted as valid.
        Log.d("CRAPS--Purchase Logic", "verifyDeveloperPayload: " + purchase.getDeveloperPayload());
        return true;
    }

    
}
