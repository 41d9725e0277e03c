/*
 * Saves and restores a craps game's settings, statistics, open bets and table layout, and resets
 * statistics on request. Toggles, counters, money, play time and the JSON text of each bet go to
 * one SharedPreferences file through paired save and load methods, which must use the same key
 * names. Unlock flags come from a second preferences file. Chip stacks, three repeat regions and
 * the round state become JSON text files in the app's files directory: saveGameState writes them
 * and loadAllState reads them back. All state lives in the Game and activity objects given to the
 * constructor, and saveMoneyStats, logSettings and resetSession share the session clock fields, so
 * their call order decides how play time adds up.
 */
package com.brisatix.craps;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no game data of its own beyond the last odds setting. Every save, load and reset reads or
 * writes fields on game and activity directly.
 */
public class StatsPersistence 
{
	public _CrapsMain               activity;
	public Game                        game;
    
    /**
     * Main preferences file: settings, statistics, money, play time, roll counts and bet JSON all
     * use this one file.
     */
    public SharedPreferences         prefs;
    /**
     * Read only by loadUnlocksAndTrainer, for the three unlock flags; nothing in this class writes
     * to it.
     */
    SharedPreferences          unlockPrefs;
    /**
     * Raw MaxOddsLimiter text from the last loadAdvancedSettings. It is kept so that logSettings
     * can print it, and it stays empty until that load runs.
     */
    String                  maxOddsSetting = "";
    
	/**
	 * Only stores the references; nothing is loaded until loadAllSettings or loadAllState is
	 * called.
	 */
	public StatsPersistence(_CrapsMain inActivity,Game inGame,SharedPreferences prefs,SharedPreferences prefs3)
	{
		activity         = inActivity;
		game             = inGame;
		this.prefs       = prefs;
		this.unlockPrefs = prefs3;
	}
	
	/*-----------------------------------------------------------------
     * Save the bet registers to shared Prefs
     */
    private void saveBetStrings() 
    {
	    // Each bet object is stored as the string form of its toJson under its own key, and
	    // loadBetStrings reads those same keys back into loadState.
	    SharedPreferences.Editor edit = prefs.edit();
	    
		edit.putBoolean("proPlaceDialogs", game.proPlaceDialogs);
	    edit.putString( "passLine",        game.passLineBet.toJson().toString());
	    edit.putString( "dontPassLine",    game.dontPassLineBet.toJson().toString());
	    edit.putString( "comeBet",         game.comeBet.toJson().toString());
	    edit.putString( "dontComeBet",     game.dontComeBet.toJson().toString());
	    edit.putString( "fieldBet",        game.fieldBet.toJson().toString());
	    edit.putString( "twoBet",          game.twoBet.toJson().toString());
	    edit.putString( "hardFourBet",     game.hardFourBet.toJson().toString());
	    edit.putString( "hardSixBet",      game.hardSixBet.toJson().toString());
	    edit.putString( "hardEightBet",    game.hardEightBet.toJson().toString());
	    edit.putString( "hardTenBet",      game.hardTenBet.toJson().toString());
	    edit.putString( "hopBets",         game.hopBets.toJson().toString());	  
	    edit.putString( "twelveBet",       game.twelveBet.toJson().toString());
	    edit.putString( "anyCraps",        game.anyCrapsBet.toJson().toString());
		edit.putString( "sevenBet",        game.sevenBet.toJson().toString());
	    edit.putString( "threeBet",        game.threeBet.toJson().toString());
	    edit.putString( "elevenBet",       game.elevenBet.toJson().toString());
	    edit.putString( "fourBet",         game.fourBet.toJson().toString());
	    edit.putString( "fiveBet",         game.fiveBet.toJson().toString());
	    edit.putString( "sixBet",          game.sixBet.toJson().toString());
	    edit.putString( "eightBet",        game.eightBet.toJson().toString());
	    edit.putString( "nineBet",         game.nineBet.toJson().toString());
	    edit.putString( "tenBet",          game.tenBet.toJson().toString());
	    
	    // commit writes synchronously, so the values are on disk before this method returns.
	    edit.commit();
	}
    
    /*-----------------------------------------------------------------
     *  Adds the current session counters to the total statistics and
     *  resets the session counters to 0.
     */
    private void resetSession()
    {
	    // Move all current round data to total Data 
	    game.averageRollsPerRound  = game.currentAverageRollsPerRound;
	    // Session counters are added into the totals, but averageRollsPerRound and the four
	    // hotness totals are assigned rather than summed, so the session value replaces the total.
	    game.totalWinningRolls += game.currentWinningRolls;
	    game.totalLosingRolls += game.currentLosingRolls;
	    game.totalRolls += game.currentTotalRolls;
	     			    
	    game.totalPlayerLoss += game.currentPlayerLoss; 
	    game.totalHouseWinnings += game.currentHouseWinnings; 
	    game.totalMoneyReturned += game.currentMoneyReturned; 
	    
        // Move all current round data to total Data 
	    game.totalWinningsPerRoll  += game.currentWinningsPerRoll;
	    game.totalLossesPerRoll  += game.currentLossesPerRoll;
	    game.totalWinningsPerRound  += game.currentWinningsPerRound;
	    game.totalLossesPerRound  += game.currentLossesPerRound;
	    
	    game.totalComeOutLosses += game.currentComeOutLosses; 
	    game.totalHandsPlayed += game.currentHandsPlayed; 
	    game.totalComeOutWins += game.currentComeOutWins; 
	    game.totalComeOutHands += game.currentComeOutHands; 
	    game.totalComeOutHotness  = game.currentComeOutHotness; 
	    game.totalHandHotness  = game.currentHandHotness;
	    game.totalPointHotness  = game.currentPointHotness;
	    game.totalRollHotness  = game.currentRollHotness; 
	    
	    // Play time for the session is the time since sessionStartTime plus sessionOffset, which
	    // holds earlier time folded in by saveMoneyStats or loaded from prefs. For example, an
	    // offset of 60000 ms and a start 30000 ms ago add 90000 ms to accumulatedTime.
	    long diffTime     = System.currentTimeMillis() - activity.sessionStartTime;
	    activity.accumulatedTime += diffTime + activity.sessionOffset;
	    // The offset is cleared because it has now been moved into accumulatedTime; leaving it
	    // would count that time again at the next save.
	    activity.sessionOffset = 0;
	    
	    // Reset local counters to 0 for future use 
            // General Counters
	    game.currentAverageRollsPerRound      = 0;
        game.currentWinningRolls      = 0;
    	game.currentLosingRolls      = 0;
    	game.currentTotalRolls      = 0;
	     			    
        game.currentPlayerLoss      = 0;
        game.currentHouseWinnings      = 0;
        game.currentMoneyReturned      = 0;
        game.currentRoundCount      = 0;
        game.currentHandsPlayed     = 0;
        
        // Restarting the clock here means the new session measures from this moment.
        activity.sessionStartTime = System.currentTimeMillis();
        
        // Per-roll counters
        game.currentWinningsPerRoll     = 0;
        game.currentLossesPerRoll     = 0;
       	
        // Round Counters
        game.currentWinningsPerRound     = 0;
        game.currentLossesPerRound     = 0;
        
        // The averages are cleared with the session counters, so they are derived again from the
        // fresh counters.
        game.averageWinningsPerRoll=0;
        game.averageLossesPerRoll=0;
        game.averageWinningsPerRound=0;
        game.averageLossesPerRound=0;
        
        game.currentComeOutLosses     = 0;
        game.currentHandsPlayed     = 0;
        game.currentComeOutWins     = 0;
        game.currentComeOutHands     = 0;
        game.currentComeOutHotness     = 0; 
    	game.currentHandHotness     = 0;
    	game.currentPointHotness     = 0;
    	game.currentRollHotness     = 0;
	}
	
	/*-----------------------------------------------------------------
	 * Resets all total statistics and the total play time to 0.
	 */
	private void resetAllStats()
	{
		// Only totals and averages are cleared here; the current session counters are handled by
		// resetSession.
		game.totalPlayerLoss  = 0;
	    game.totalHouseWinnings  = 0;
	    game.totalMoneyReturned  = 0;
	    
	    // The session restarts and the lifetime play time drops to zero. sessionOffset is not
	    // touched here, so resetSession or a load must clear it.
	    activity.sessionStartTime = System.currentTimeMillis();
	    activity.accumulatedTime    = 0;
	    
	    game.totalRoundCount  = 0;
	    game.averageRollsPerRound  = 0;
	    game.totalWinningRolls  = 0;
	    game.totalLosingRolls  = 0;
	    game.totalRolls  = 0;
	    game.totalHandsPlayed = 0;
	    game.totalComeOutWins = 0; 
	    game.totalComeOutLosses = 0; 
	    game.totalComeOutHands = 0; 
	    game.totalComeOutHotness = 0;
	    game.totalHandHotness = 0; 
	    game.totalPointHotness = 0; 
	    game.totalRollHotness = 0; 
	    
	    game.totalWinningsPerRoll  = 0;
	    game.totalLossesPerRoll  = 0; 
	    game.totalWinningsPerRound  = 0;
	    game.totalLossesPerRound  = 0; 
	    game.averageWinningsPerHour  = 0;
	    
	    game.averageWinningsPerRoll=0;
        game.averageLossesPerRoll=0;
        game.averageWinningsPerRound=0;
        game.averageLossesPerRound=0;
	}
	
	/*-----------------------------------------------------------------
	 *  Reads a txt file and returns the result as a single string
	 */
	private String readStatsFile(String fileName) 
	{
		Log.d("CRAPS--Stats","loadFileToString");
		
	    // A missing file, an unreadable file or a directory in the file's place all give an empty
	    // string. The loaders treat short strings as having no saved state.
	    String ret = "";
	    File dir = activity.getFilesDir();
	    if (!dir.exists()) {
	            Log.d("CRAPS--Stats", "No file path exists");
	            dir.mkdirs(); // this will create the path
	    }
	    
	    // The name is used as given with a .txt suffix, matching the path writeStatsFile builds,
	    // so the two must keep the same naming.
	    File statsFile = new File(dir + "/" + fileName + ".txt");
	    // A directory at the file's path is swapped for an empty file, so this call returns an
	    // empty string for it.
	    if (statsFile.isDirectory()) 
	    {
	            Log.d("CRAPS--Stats", "File is Dir, making file");
	            try {
	                        statsFile.delete();
	                        statsFile.createNewFile();
	            } 
	            catch (IOException e) {
	                        e.printStackTrace();
	                        return "";
	            }
	    } 
	    else { Log.d("CRAPS--Stats", "File is File, continue"); }
	    
	    BufferedReader br = null;
	    try 
	    {
	            StringBuilder text = new StringBuilder();
	            // A file that does not exist makes FileReader throw, which the IOException handler
	            // below turns into an empty string.
	            br = new BufferedReader(new FileReader(statsFile),8192);
	            
	            String line;
	            // Lines are joined without separators, which suits the single-line JSON that
	            // writeStatsFile stores.
	            while ((line = br.readLine()) != null) {
	                    text.append(line);
	            }
	     
	            br.close();
	            ret = text.toString();              
	    } 
	    catch (IOException e) {
	            Log.d("CRAPS--Stats", "Failed to load file =" + statsFile);
	            e.printStackTrace();
	            return "";
	    }
	    return ret;
	}
	
	/*-----------------------------------------------------------------
     * Load the auto sign-in flag from shared prefs
     */
    private void loadAutoSignIn()
    {
    	// Defaults to false when the key has never been written.
    	activity.autoSignInEnabled = this.prefs.getBoolean("autoSignIn", false);
    }
    
    
	/*-----------------------------------------------------------------
     * Load the bet registers from shared prefs
     */
    private void loadBetStrings() 
    {
        // A bet with no saved string gets an empty string from getString; what it does with that
        // is up to each bet's loadState.
        game.proPlaceDialogs = this.prefs.getBoolean("proPlaceDialogs",false);
        
        game.passLineBet.loadState(prefs.getString("passLine",  ""));
 	    game.dontPassLineBet.loadState(prefs.getString("dontPassLine", ""));
 	    game.comeBet.loadState(prefs.getString("comeBet",     ""));
 	 	game.dontComeBet.loadState(prefs.getString("dontComeBet", ""));
 	 	game.fieldBet.loadState(prefs.getString("fieldBet",    ""));
 	 	game.twoBet.loadState(prefs.getString("twoBet",  ""));
 	 	
 	 	game.hardFourBet.loadState(prefs.getString("hardFourBet",   ""));
 	  	game.hardSixBet.loadState(prefs.getString("hardSixBet",   ""));
 	 	game.hardEightBet.loadState(prefs.getString("hardEightBet",   ""));
 	 	game.hardTenBet.loadState(prefs.getString("hardTenBet",     ""));
 	 	
 	 	game.hopBets.loadState(prefs.getString("hopBets",   ""));
 	 	game.twelveBet.loadState(prefs.getString("twelveBet", ""));
 	 	game.anyCrapsBet.loadState(prefs.getString("anyCraps", ""));
 	 	game.sevenBet.loadState(prefs.getString("sevenBet",  ""));
 	 	game.threeBet.loadState(prefs.getString("threeBet",  ""));
 	 	game.elevenBet.loadState(prefs.getString("elevenBet", ""));
 	 				 	
 	 	
 	 	game.fourBet.loadState(prefs.getString("fourBet",   ""));
 	 	game.fiveBet.loadState(prefs.getString("fiveBet",   ""));
 	 	game.sixBet.loadState(prefs.getString("sixBet",    ""));
 	 	game.eightBet.loadState(prefs.getString("eightBet",  ""));
 	 	game.nineBet.loadState(prefs.getString("nineBet",   ""));
 	 	game.tenBet.loadState(prefs.getString("tenBet",    ""));
	}
    
    private void saveAutoSignIn()
    {
    	// Saved with the other settings by saveAll, under the key loadAutoSignIn reads.
    	SharedPreferences.Editor edit = prefs.edit();
    	edit.putBoolean("autoSignIn",        activity.autoSignInEnabled);
    	edit.commit();
    }
    
    private void saveRollCounts() 
    {
    	SharedPreferences.Editor edit = prefs.edit();
    	// Only totals 2 to 12 are stored, one key each, matching loadRollCounts and the indexes
    	// recordRollOutcome increments.
    	edit.putInt("roll2",game.rollCounts[2]);
    	edit.putInt("roll3",game.rollCounts[3]);
    	edit.putInt("roll4",game.rollCounts[4]);
    	edit.putInt("roll5",game.rollCounts[5]);
    	edit.putInt("roll6",game.rollCounts[6]);
    	edit.putInt("roll7",game.rollCounts[7]);
    	edit.putInt("roll8",game.rollCounts[8]);
    	edit.putInt("roll9",game.rollCounts[9]);
    	edit.putInt("roll10",game.rollCounts[10]);
    	edit.putInt("roll11",game.rollCounts[11]);
    	edit.putInt("roll12",game.rollCounts[12]);
    	edit.commit();
    }
    
    /*-----------------------------------------------------------------
     *  Writes out the current session stats (to shared Prefs file)
     */
    public void saveCurrentStats() 
    {
		// Writes the subset of session counters that loadCurrentStats reads back; both methods
		// must stay in step on keys.
		SharedPreferences.Editor edit = prefs.edit();
			    
	    edit.putInt( "currentPlayerLoss",     game.currentPlayerLoss);
	    edit.putInt( "currentHouseWinnings",  game.currentHouseWinnings); 
	    edit.putInt( "currentMoneyReturned",  game.currentMoneyReturned); 
	    edit.putInt( "currentWinningRolls",   game.currentWinningRolls);
	    // The key is spelled currentLoosingRolls and loadCurrentStats reads that same spelling, so
	    // renaming it on one side only would drop the saved value.
	    edit.putInt( "currentLoosingRolls",   game.currentLosingRolls);
	    edit.putInt( "currentTotalRolls",     game.currentTotalRolls);
	    edit.putInt( "currentAverageRollsPerRound",  game.currentAverageRollsPerRound);
	    
        edit.putInt( "currentWinningsPerRoll" ,     game.currentWinningsPerRoll);
        edit.putInt( "currentLossesPerRoll",       game.currentLossesPerRoll);
        edit.putInt( "currentWinningsPerRound",       game.currentWinningsPerRound);
        edit.putInt( "currentLossesPerRound",         game.currentLossesPerRound);
        
        edit.putInt( "currentComeOutWins",    game.currentComeOutWins); 
		edit.putInt( "currentComeOutLosses",  game.currentComeOutLosses);
		edit.putInt( "currentComeOutHands",   game.currentComeOutHands);
		edit.putInt( "currentHandsPlayed",    game.currentHandsPlayed);
		// Only the point hotness of the session is saved, under the key pointHotness.
		edit.putFloat( "pointHotness",        game.currentPointHotness);
		
	    edit.commit();
	}

    /*-----------------------------------------------------------------
     *  Save any Preferences set in general advanced settings
     */
    public void saveToggleSettings() 
    {
	    // Settings from the toggles and advanced screens, read back by loadToggleSettings and
	    // loadAdvancedSettings.
	    SharedPreferences.Editor edit = prefs.edit();
	    
	    edit.putBoolean("toastNotifications",game.toastNotifications);
	    edit.putBoolean("regionInfo",             game.regionInfo);
	    // soundOn is stored under the key announcer, which loadToggleSettings reads.
	    edit.putBoolean("announcer",             game.soundOn);
	    edit.putBoolean("stationaryDice",         game.stationaryDice);
	    edit.putBoolean("bettingAdvisor",      game.bettingAdvisor);
	    edit.putBoolean("WinningsInfo",     game.winningsInfo);
	    edit.putBoolean("drawWinningsHighlightText",    game.drawWinningsHighlightText);
	    edit.putBoolean("vibrateDisabled",		game.vibrateDisabled);
	    edit.putBoolean("popupHelpDisabled",	game.popupHelpDisabled);
	    edit.putBoolean("noWinningsNoWindow",	game.noWinningsNoWindow);
	    edit.putBoolean("use_seed",				game.useSeed);
	    edit.putString( "trainerLevel",			 game.trainerLevel);  
	    // Stored as text because loadAdvancedSettings reads roll_type with getString and
	    // Integer.parseInt; an int here would not match that read.
	    edit.putString( "roll_type",        "" + game.rollType);
	    edit.putInt("chipSlotOne",game.chipSlotOne);
	    edit.putInt("chipSlotTwo",game.chipSlotTwo);
	    edit.putInt("chipSlotThree",game.chipSlotThree);
	    edit.putInt("chipSlotFour",game.chipSlotFour);
	    edit.putInt("chipSlotFive",game.chipSlotFive);
				
	    edit.commit();
	}
	
	/*-----------------------------------------------------------------
	 *  Writes a string to a txt file in the app's files directory
	 *  @params fileName The name of the file not including extension
	 *  @params data The text to write
	 */
	public void writeStatsFile(String fileName,String data) 
	{
	    // Same directory and naming as readStatsFile, so each written name can be read back by
	    // that method.
	    File dir   = activity.getFilesDir();
	       
	    if (!dir.exists()) 
	    {
	        Log.d("CRAPS--Stats", "No file path exists");
	        dir.mkdirs(); // this will create the path
	    }
	    
	    //  Check the file exists
	    File statsFile = new File(dir + "/" + fileName + ".txt");
	    // If createNewFile fails, the stack trace is printed and the canWrite test below decides
	    // whether anything is written.
	    if (!statsFile.exists()) 
	    {
	        try {
	                statsFile.createNewFile();
	        } catch (IOException e) {
	                e.printStackTrace();
	        }
	    }
	    
	    //  Write the file
	    if (statsFile.canWrite()) 
	    {
    		// FileOutputStream truncates the file, so each write replaces the previous
    		// contents. Both streams close when the write ends, or fails.
    		try (FileOutputStream   fos = new FileOutputStream(statsFile);
    			BufferedOutputStream bw= new BufferedOutputStream(fos)) {
    			// The whole string is written in one call; readStatsFile later joins its lines
    			// back into one string.
    			bw.write(data.getBytes());
    			bw.flush();
    		}
    		catch (Exception e) { e.printStackTrace(); }
    	}
	}
	
	/*-----------------------------------------------------------------
	 * Writes the total statistics to shared prefs
	 */
	public void saveTotalStats()
	{
		// Writes the totals that loadTotalStats reads back, each under the same key.
		SharedPreferences.Editor edit = prefs.edit();
		
	    edit.putInt( "playerLoss",      game.totalPlayerLoss);
	    edit.putInt( "houseWinnings",   game.totalHouseWinnings);
	    edit.putInt( "totalMoneyReturned",   game.totalMoneyReturned);
	    edit.putInt( "winningRolls",    game.totalWinningRolls);
	    // Same loosingRolls spelling as loadTotalStats uses.
	    edit.putInt( "loosingRolls",    game.totalLosingRolls);
	    edit.putInt( "totalRolls"  ,    game.totalRolls);
	    edit.putInt( "averageRollsPerRound",   game.averageRollsPerRound); 
	    edit.putInt( "averageWinningsPerHour", game.averageWinningsPerHour); 
	    edit.putInt( "totalHandsPlayed", game.totalHandsPlayed);
	    
    	edit.putInt(   "totalWinningsPerRoll" ,       game.totalWinningsPerRoll);
    	edit.putInt(   "totalLossesPerRoll",          game.totalLossesPerRoll);
    	edit.putInt(   "totalWinningsPerRound",       game.totalWinningsPerRound);
    	edit.putInt(   "totalLossesPerRound",         game.totalLossesPerRound);
    	
		edit.putInt( "totalComeOutLosses",  game.totalComeOutLosses);
		edit.putInt( "totalComeOutWins",    game.totalComeOutWins);
		edit.putInt( "totalComeOutHands",   game.totalComeOutHands);
		edit.putFloat( "totalPointHotness", game.totalPointHotness);
		
		edit.putInt(   "averageWinningsPerRoll" ,       game.averageWinningsPerRoll);
    	edit.putInt(   "averageLossesPerRoll",          game.averageLossesPerRoll);
    	edit.putInt(   "averageWinningsPerRound",       game.averageWinningsPerRound);
    	edit.putInt(   "averageLossesPerRound",         game.averageLossesPerRound);
		
	    // Save total stats
	    edit.commit();
	}
	
	/*-----------------------------------------------------------------
	 * Builds the basic game state (point, dice, round flags) as JSON
	 * so it can be restored on the next run.
	 */
	public JSONObject buildBasicStateJson() 
	{
		Log.d("CRAPS--Stats","Writing Basic Game State");
		
		// A put that fails is printed and skipped, so the returned object may lack some keys.
		// loadBasicStats then stops at the first missing one.
		JSONObject ret = new JSONObject();
		try 
		{
	        // loadBasicStats restores point, the dice, state and the three round flags from these
	        // keys, and derives rollTotal from the two dice.
	        ret.put("point",                  game.point);
	        ret.put("die1",          game.dice[0].getValue());
	        ret.put("die2",          game.dice[1].getValue());
	        ret.put("state",                   game.gameState);
	        ret.put("roll_type",               game.rollType);
	        ret.put("justSetPoint",            game.justSetPoint);
	        ret.put("justMadePoint",           game.justMadePoint);
	        ret.put("sevenOut",                game.sevenOut);
		}
		catch (JSONException e) { e.printStackTrace(); } 
		
		return ret;
	}
		
	/*
	 * Builds the chip stacks on the table as JSON. Stacks without a
	 * region are returned to the player's money instead.
	 */
	public JSONObject buildChipStacksJson(ConcurrentHashMap<Wager,BetState> inMap) 
	{
		Log.d("CRAPS--Stats","Saving Chipstacks");
		
		// Stacks are keyed chipStack1, chipStack2 and so on. The number only counts written
		// stacks, so with three entries where the second has no region the keys are chipStack1 and
		// chipStack2.
		JSONObject ret  = new JSONObject();
		int        count = 0;
		// Removing from a ConcurrentHashMap while iterating its entry set does not throw, so the
		// loop can drop regionless stacks as it goes.
		for (Map.Entry<Wager,BetState> oneEntry : inMap.entrySet()) 
		{
			Wager chip = oneEntry.getKey();
			
			// Stacks without a region are not written. Their amount goes back to the bank, and
			// they leave the map so that the next save does not pay them again.
			if (chip.getBet() == null) 
			{
				Log.d("CRAPS--Stats","Chip with no region, removing and depositing amount to player chips");
				game.playerChips.addBalance(chip.getTotal());
				inMap.remove(chip);
			}
			else 
			{
				// count rises before the JSON is built, so a failed put leaves a gap in the
				// numbering. loadChipStacks reads keys by name and does not depend on the numbers.
				++count;
		        JSONObject chipJson = new JSONObject();
		        try {
		                chipJson.put("Amount",chip.getTotal());
		                // loadChipStacks reads this back with getString and BetState.valueOf, so
		                // the written text must be the constant's name.
		                chipJson.put("ChipState",     oneEntry.getValue());
		                chipJson.put("Posx",		  (int)chip.getPosX());
		                chipJson.put("Posy",          (int)chip.getPosY());
		                chipJson.put("BetType",        chip.getBetType());
		                chipJson.put("RegionInfoNumber",  chip.getBet().getBetType());
		                // RegionInfoNumber is what loadChipStacks matches against each region's
		                // betType to put the stack back in place.
		                ret.put("chipStack" + count, chipJson);
		        } catch (JSONException e) {
		                e.printStackTrace();
		        }
			}
		}
		return ret;
	}
	/*
	 * Builds the saved repeat bets as JSON
	 */
	public JSONObject buildRepeatBetsJson(ArrayList<Wager> inBets) 
	{
		Log.d("CRAPS--Stats","writeRepeatBetsToJSON");
		
		// Uses the same key scheme and fields as buildChipStacksJson, minus ChipState, which
		// loadRepeatBets does not read.
		JSONObject ret  = new JSONObject();
		int        count = 0;
		for (Wager chip : inBets) 
		{
	        ++count;
	        JSONObject chipJson = new JSONObject();
	        try {
	                chipJson.put("Amount",chip.getTotal());
	                chipJson.put("Posx",		  (int)chip.getPosX());
	                chipJson.put("Posy",          (int)chip.getPosY());
	                chipJson.put("BetType",        chip.getBetType());
	                // Calls getBet on every saved bet, so each entry in the list has a region set
	                // when it reaches this point.
	                chipJson.put("RegionInfoNumber",  chip.getBet().getBetType());
	                ret.put("chipStack" + count, chipJson);
	        } catch (JSONException e) {
	                e.printStackTrace();
	        }
		}
		return ret;
	}

	
	/*-----------------------------------------------------------------
	 * Logs the loss counters and negates positive values in a local copy
	 */
	public void negatePositiveCounters() 
	{
		// Numbers that must be set to 0 or negative (always losses)
    	Integer [] checkList = new Integer[10];
    	// These are loss counters; the array holds boxed copies of their values.
    	checkList[0] = game.totalPlayerLoss;
    	checkList[1] = game.currentPlayerLoss;
    	checkList[2] = game.currentLossesPerRoll;
    	checkList[3] = game.currentLossesPerRound;
    	checkList[4] = game.totalLossesPerRoll;
    	checkList[5] = game.totalLossesPerRound;
    	checkList[6] = game.averageLossesPerRoll;
    	checkList[7] = game.averageLossesPerRound;
    	checkList[8] = game.currentComeOutLosses;
    	checkList[9] = game.totalComeOutLosses;
    	for (int i = 0; i < checkList.length; ++i) 
    	{
    		// Each value is logged before the sign test, so the log shows what each counter held
    		// before any change.
    		Log.d("CRAPS--Stats","checkList[" + i + "]: " + checkList[i]);
    		if (checkList[i]>0) 
    		{
    			checkList[i]*=-1;
    		}
    	}
		
	}
	
	/*-----------------------------------------------------------------
     * Read out any Preferences set in the advanced settings
     */
    public void loadAdvancedSettings() 
    {
 	    Log.d("CRAPS--Stats", "Saving Advanced settings");
   	    int myRealTimePerRoll;
 	    // Defaults to 3-4-5, which matches no branch below and so takes the final {3,4,5} case;
 	    // any unknown text also gives {3,4,5}.
 	    maxOddsSetting = this.prefs.getString("MaxOddsLimiter","3-4-5");
 	    
 	    activity.soundOff   = this.prefs.getBoolean("soundDisabled",false);
 	    
 	    // Each named level gives the same multiplier for all three entries, for example 10 gives
 	    // {10,10,10}.
 	    if      (maxOddsSetting.equals("0")) 
 	    { 
 	    		game.maxOddsMultipliers = new int[] {0,0,0}; 
 	    }
 	    else if (maxOddsSetting.equals("3"))  
 	    { 
 	    		game.maxOddsMultipliers = new int[] {3,3,3};
 	    }
 	    else if (maxOddsSetting.equals("5"))  
 	    { 
 	    		game.maxOddsMultipliers = new int[] {5,5,5}; 
 	    }
 	    else if (maxOddsSetting.equals("10"))
 	    { 
 	    		game.maxOddsMultipliers = new int[] {10,10,10}; 
 	    }
 	    else if (maxOddsSetting.equals("20"))
 	    { 
 	    		game.maxOddsMultipliers = new int[] {20,20,20}; 
 	    }
 	    else { game.maxOddsMultipliers = new int[] {3,4,5}; }
 	    
 	    // Only an empty string is mapped to 45 here; any other text goes straight to
 	    // Integer.parseInt.
 	    if ("".equals(prefs.getString("realTimePerRoll", "45"))) { myRealTimePerRoll = 45; }
 	    else 
 	    {
 	        myRealTimePerRoll = Integer.parseInt(prefs.getString("realTimePerRoll", "45"));
 	    }
        activity.casinoSecondsPerRoll = myRealTimePerRoll;
 	    // Seeded rolls and roll type
	    game.useSeed = this.prefs.getBoolean("use_seed",true);
	    // roll_type is stored as text by saveToggleSettings, so it is parsed here, with 2 when the
	    // key has never been written.
	    game.rollType = Integer.parseInt(this.prefs.getString("roll_type","2"));
	    
	    game.isRoller  = this.prefs.getBoolean("isRoller",true);
	    
	    activity.analyticsEnabled = this.prefs.getBoolean("useGoogleAnalytics",true);
	    
	    // Analytics is only turned off here, when the user has opted out or admin mode is on; this
	    // method never turns collection back on.
	    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
	    if (!activity.analyticsEnabled || _CrapsMain.adminMode) 
	    {
	    	analytics.setAnalyticsCollectionEnabled(false);
	    }
	    game.vibrateDisabled = this.prefs.getBoolean("vibrateDisabled",false);
	    game.popupHelpDisabled = this.prefs.getBoolean("popupHelpDisabled",false);
	    game.noWinningsNoWindow = this.prefs.getBoolean("noWinningsNoWindow",false);
	    
	    // Defaults give chip slots of 1, 5, 25, 100 and 500 until the user changes them.
	    game.chipSlotOne = this.prefs.getInt("chipSlotOne",  1);
	    game.chipSlotTwo = this.prefs.getInt("chipSlotTwo",  5);
	    game.chipSlotThree = this.prefs.getInt("chipSlotThree",25);
	    game.chipSlotFour = this.prefs.getInt("chipSlotFour", 100);
	    game.chipSlotFive = this.prefs.getInt("chipSlotFive", 500);
	}
    
    /*-----------------------------------------------------------------
     * Loads all game settings 
     * Current session stats 
     * Total stats
     */
    public void loadAllSettings()
    {
    	// Toggles and unlocks load first, so trainerLevel and its bet flags are set before the
    	// statistics.
    	loadToggleSettings();
		// Code related to buy/pro unlocks
		loadUnlocksAndTrainer();
 	    // Loads after the unlocks; it sets odds limits, seeding, roll type and the chip slots.
 	    loadAdvancedSettings();
 	   
 	    // Money and play time load before the counters.
 	    loadMoneyStats();
 	    // Load statistics
 	    loadCurrentStats();
 	    loadTotalStats();
 	    loadBetStrings();
 	    // Load the Roll Counter Stats
	    loadRollCounts();
	    // Load auto signin
	    loadAutoSignIn();
	    // Runs last. It also restarts sessionStartTime, so the session clock starts from the end
	    // of loading.
	    logSettings();
    }
    
    /*-----------------------------------------------------------------
     *  read in saved toggle values from prefs file
     */
	public void loadToggleSettings() 
	{
        // Each default here is what a fresh install gets until saveToggleSettings first runs.
        game.toastNotifications = this.prefs.getBoolean("toastNotifications",  true);
	    game.regionInfo = this.prefs.getBoolean("regionInfo",         true);
	    game.soundOn = this.prefs.getBoolean("announcer",           true);
	    game.stationaryDice = this.prefs.getBoolean("stationaryDice",      false);
	    game.bettingAdvisor = this.prefs.getBoolean("bettingAdvisor",      true);
	    game.winningsInfo = this.prefs.getBoolean("WinningsInfo",      true);
	    game.drawWinningsHighlightText = this.prefs.getBoolean("drawWinningsHighlightText", true);
	}
	
	/*-----------------------------------------------------------------
     * Restores the point, dice and round flags from saved JSON
     */
    public void loadBasicStats(String basicData)
    {
    	Log.d("CRAPS--Stats","Load Basic Stats");
    	JSONObject jsonObject = null;
	    // Null, empty or single-character input skips parsing; bad JSON leaves jsonObject null and
	    // the method returns below without changing the game.
	    if (basicData != null && basicData.length() > 1) 
	    {
	    	try { jsonObject = new JSONObject(basicData); } 
	    	catch (JSONException e) { e.printStackTrace(); }
	    }
	    if (jsonObject == null) 
	    {
	    	Log.d("CRAPS--Stats","Unable to parse String=" + basicData);
	    	return;
	    }
	    else { Log.d("CRAPS--Stats","basic Stats JSON=" + jsonObject); }
	                        
	    try 
	    {
	    	// Each getInt or getBoolean throws when its key is missing. Fields assigned before
	    	// that point keep their new values and the rest stay unchanged.
	    	game.point  	   = 	jsonObject.getInt("point");
	    	int myDie1     = 	jsonObject.getInt("die1");
	    	int myDie2     = 	jsonObject.getInt("die2");
	    	
	    	game.gameState  		  =	jsonObject.getInt("state");
	    	game.justSetPoint 		  =	jsonObject.getBoolean("justSetPoint");
	    	game.justMadePoint 		  =	jsonObject.getBoolean("justMadePoint");
	    	game.sevenOut 		  = jsonObject.getBoolean("sevenOut");
	    
	    	// Further processing to make state valid
	    	game.setPoint(game.point);
	        game.dice[0].setValue(myDie1);
	        game.dice[1].setValue(myDie2);
	    	// rollTotal is derived rather than stored, for example dice of 3 and 4 give 7.
	    	game.rollTotal = myDie1+myDie2;
	    } 
	    catch (JSONException e) { e.printStackTrace(); }
	}
	
	/*-----------------------------------------------------------------
	 * Restores the chip stacks on the table from saved JSON
	 */
	public void loadChipStacks(String stackData)
	{
	    JSONObject jsonObject = null;
	    // Anything shorter than five characters, such as the empty string from a missing file or
	    // an empty object {}, means no stacks to restore.
	    if (stackData.length() < 5) { return; }
	    
	    try { jsonObject = new JSONObject(stackData); } 
	    catch (JSONException e) { e.printStackTrace(); }
	    if (jsonObject == null) { Log.d("CRAPS--Stats","Unable to parse String=" + stackData); return; }
	                        
	    // Each top-level key is one stack object as written by buildChipStacksJson; the key names
	    // themselves are not used.
	    JSONArray arrayOfKeys = jsonObject.names();
	    Log.d("CRAPS--Stats",arrayOfKeys.toString());
	    for (int i = 0; i < arrayOfKeys.length(); ++i) 
	    {
	    	// Set when a matching region takes the stack, so unmatched stacks can go to the loose
	    	// list instead.
	    	boolean done = false;
	        JSONObject chipInfo;
	        try 
	        {
	        	chipInfo  	    = jsonObject.getJSONObject((String)arrayOfKeys.get(i));
	        	int anX         =  chipInfo.getInt("Posx");
	        	int anY         =  chipInfo.getInt("Posy");
	        	int regionNumber=  chipInfo.getInt("RegionInfoNumber");
	        	int betType     =  chipInfo.getInt("BetType");
	        	BetState state =  BetState.valueOf(
	        			           chipInfo.getString("ChipState"));
	        	
	        	// A new wager is built from the saved amount, position and bet type, and is then
	        	// placed into a region or the loose list.
	        	Wager chip  = game.createWager(chipInfo.getInt("Amount"));
	        	chip.setPosition(anX, anY);
	        	chip.setBetType(betType);
	        	
	        	// The first region whose betType equals the saved RegionInfoNumber takes the
	        	// stack. STUCK stacks go through mergeStuckStack and all others through
	        	// mergeOrAddStack.
	        	for(Bet oneRegion: game.betRegions) 
	        	{
	        		if (oneRegion.betType == regionNumber) 
	        		{
	        			// Merge the stack into the matching region
						if (state == BetState.STUCK) { oneRegion.mergeStuckStack(chip); } 
						else { oneRegion.mergeOrAddStack(chip); }
						done = true;
						break;
	        		}
	        	}
	        	// With no matching region the stack is still restored, as a loose stack on the
	        	// game.
	        	if (!done) { game.addLooseStack(chip); }
	        } 
	        catch (JSONException e) { e.printStackTrace();  }
	        
	        // This runs after every key, even one whose parse failed. With a point set, the pass
	        // and don't pass stacks stay locked.
	        if (game.point != 0) 
	    	{
	    		game.passLineBet.lockChipStacks();
	    		game.dontPassLineBet.lockChipStacks();
	    	}
	    }
	}
	
	/*-----------------------------------------------------------------
	 * Loads the chip stacks, repeat bets and basic state from files
	 */
	public void loadAllState()
	{
		// Each file is read separately; a missing one yields an empty string, so that part loads
		// nothing and the rest still load.
		this.loadChipStacks(this.readStatsFile("gameChipStacks"));
	    this.loadRepeatBets(this.readStatsFile("repeatRegionOne"),  game.repeatRegionOne);
	    this.loadRepeatBets(this.readStatsFile("repeatRegionTwo"),  game.repeatRegionTwo);
	    this.loadRepeatBets(this.readStatsFile("repeatRegionThree"),game.repeatRegionThree);
	    // Basic state loads last, after the stacks. The point check in loadChipStacks therefore
	    // sees the point already in game at that time, not the one from this file.
	    this.loadBasicStats(this.readStatsFile("basicStats"));
	}

	/*-----------------------------------------------------------------
     *  Loads the player's money and the play time counters
     */
    public void loadMoneyStats() 
    {
    	// A first run starts with sessionFundsLimit as the balance.
    	game.playerChips.setBalance(prefs.getInt("money",                _CrapsMain.sessionFundsLimit));
    	game.tableChips =               prefs.getInt("tableChips",          0);
	    // The static limit is overwritten from prefs, 11000 by default, and saveMoneyStats writes
	    // it back.
	    _CrapsMain.maxFundsLimit = 		   prefs.getInt("proBonusCashAmount",          11000);
	    activity.extraTime =      prefs.getLong("newMoneyTime",0);
	    // accumulatedTime and sessionOffset are the play time counters that saveMoneyStats,
	    // resetSession and logSettings advance and print.
	    activity.accumulatedTime = prefs.getLong("totalGameTimeStat",0);
	    activity.sessionOffset   = prefs.getLong("sessionTimeStat",0);
	}
    
	
	/*-----------------------------------------------------------------
	 * Restores the saved bets of a repeat region from JSON
	 */
	public void loadRepeatBets(String repeatData,RepeatRegion region) 
	{
	    JSONObject jsonObject = null;
	    
	    // Same short-input rule as loadChipStacks: fewer than five characters means nothing saved.
	    if (repeatData.length() < 5) { return; }
	    try { jsonObject = new JSONObject(repeatData); } 
	    catch (JSONException e) { e.printStackTrace(); }
	    if (jsonObject == null) { Log.d("CRAPS--Stats","Unable to parse String=" + repeatData); return; }
	                        
	    JSONArray arrayOfKeys = jsonObject.names();
	    Log.d("CRAPS--Stats",arrayOfKeys.toString());
	    for (int i = 0; i < arrayOfKeys.length(); ++i) 
	    {
	        JSONObject chipInfo;
	        try 
	        {
	        	chipInfo  	    = jsonObject.getJSONObject((String)arrayOfKeys.get(i));
	        	int anX         =  chipInfo.getInt("Posx");
	        	int anY         =  chipInfo.getInt("Posy");
	        	int regionNumber=  chipInfo.getInt("RegionInfoNumber");
	        	int betType     =  chipInfo.getInt("BetType");
	        	
	        	Wager chip  = game.createWager(chipInfo.getInt("Amount"));
	            // Find the region the chip stack goes in
	        	
	        	for(Bet oneRegion: game.betRegions) 
	        	{
	        		// There is no break, so if several regions share a betType the last one wins;
	        		// with no match the wager keeps whatever bet createWager gave it.
	        		if (oneRegion.betType == regionNumber) 
	        		{
	        			chip.setBet(oneRegion);
	        		}
	        	}
	        	
	        	chip.setPosition(anX,anY);
	        	chip.setBetType(betType);
	        	// Loaded bets are added to the region's saved list, after any already there.
	        	region.savedBets.add(chip); 
	        } 
	        catch (JSONException e) { e.printStackTrace(); }
	    }
	}
	
	/*-----------------------------------------------------------------
	 * Loads how often each dice total was rolled
	 */
	public void loadRollCounts() 
	{
	 	// Indexes 2 to 12 match the keys saveRollCounts writes; a missing key gives a count of 0.
	 	game.rollCounts[2] = prefs.getInt("roll2",0);
	 	game.rollCounts[3] = prefs.getInt("roll3",0);
	 	game.rollCounts[4] = prefs.getInt("roll4",0);
	 	game.rollCounts[5] = prefs.getInt("roll5",0);
	 	game.rollCounts[6] = prefs.getInt("roll6",0);
	 	game.rollCounts[7] = prefs.getInt("roll7",0);
	 	game.rollCounts[8] = prefs.getInt("roll8",0);
	 	game.rollCounts[9] = prefs.getInt("roll9",0);
	 	game.rollCounts[10] = prefs.getInt("roll10",0);
	 	game.rollCounts[11] = prefs.getInt("roll11",0);
	 	game.rollCounts[12] = prefs.getInt("roll12",0);
	}
	/*-----------------------------------------------------------------
	 * Loads the current session stats, keeping the present values as
	 * defaults
	 */
	public void loadCurrentStats() 
    {
	    // Missing keys keep the value already in game, so loading over a running session does not
	    // zero counters that were never saved.
	    game.currentPlayerLoss = prefs.getInt(  "currentPlayerLoss",     game.currentPlayerLoss);
	    game.currentHouseWinnings = prefs.getInt(  "currentHouseWinnings",  game.currentHouseWinnings);
	    game.currentMoneyReturned = prefs.getInt(  "currentMoneyReturned",  game.currentMoneyReturned);
	    
	    game.currentLosingRolls = prefs.getInt(  "currentLoosingRolls", game.currentLosingRolls);
	    game.currentWinningRolls = prefs.getInt(  "currentWinningRolls",  game.currentWinningRolls);
	    game.currentTotalRolls = prefs.getInt(  "currentTotalRolls",    game.currentTotalRolls);
	    
	    game.currentWinningsPerRoll  = prefs.getInt(   "currentWinningsPerRoll" , game.currentWinningsPerRoll);
	    game.currentLossesPerRoll   = prefs.getInt(  "currentLossesPerRoll",    game.currentLossesPerRoll);
	    game.currentAverageRollsPerRound   = prefs.getInt(   "currentAverageRollsPerRound",  game.currentAverageRollsPerRound);
	    game.currentWinningsPerRound   = prefs.getInt(   "currentWinningsPerRound",  game.currentWinningsPerRound);
	    game.currentLossesPerRound   = prefs.getInt(   "currentLossesPerRound",    game.currentLossesPerRound);
	    game.currentComeOutWins = prefs.getInt(   "currentComeOutWins",    game.currentComeOutWins);
		game.currentComeOutLosses = prefs.getInt( "currentComeOutLosses",    game.currentComeOutLosses);
		game.currentComeOutHands = prefs.getInt( "currentComeOutHands",   game.currentComeOutHands);
		game.currentHandsPlayed = prefs.getInt( "currentHandsPlayed",   game.currentHandsPlayed);
		game.currentPointHotness = prefs.getFloat( "pointHotness", game.currentPointHotness);
	}
	
	/*-----------------------------------------------------------------
     * Loads the total statistics
     */
    public void loadTotalStats() 
    {
    	 // The first group and the four averages default to 0 when missing, while the per-roll,
    	 // per-round, come-out and hotness totals keep their current game values.
    	 this.game.totalPlayerLoss = prefs.getInt("playerLoss",                  0);
 	     this.game.totalHouseWinnings = prefs.getInt("houseWinnings",               0);
 	     this.game.totalMoneyReturned = prefs.getInt("totalMoneyReturned",          0);
 	     
 	     this.game.totalWinningRolls  = prefs.getInt("winningRolls",               0);
 	     this.game.totalLosingRolls  = prefs.getInt("loosingRolls",               0);
 	     this.game.totalRolls  = prefs.getInt("totalRolls",                 0);
 	     this.game.averageRollsPerRound  = prefs.getInt("averageRollsPerRound",        0); 
 	     this.game.averageWinningsPerHour  = prefs.getInt("averageWinningsPerHour",      0); 
 	     this.game.totalHandsPlayed = prefs.getInt("totalHandsPlayed",            0); 
 	     
 	     
 	     this.game.totalWinningsPerRoll  = prefs.getInt(   "totalWinningsPerRoll" , game.totalWinningsPerRoll);
 	     this.game.totalLossesPerRoll  = prefs.getInt(   "totalLossesPerRoll",    game.totalLossesPerRoll);
 	     this.game.totalWinningsPerRound  = prefs.getInt(   "totalWinningsPerRound",  game.totalWinningsPerRound);
 	     this.game.totalLossesPerRound  = prefs.getInt(   "totalLossesPerRound",  game.totalLossesPerRound);
 	     this.game.totalComeOutLosses = prefs.getInt(   "totalComeOutLosses",  game.totalComeOutLosses);
 	     this.game.totalComeOutWins = prefs.getInt(   "totalComeOutWins",  game.totalComeOutWins);
 	     this.game.totalComeOutHands = prefs.getInt(   "totalComeOutHands",  game.totalComeOutHands);
 	     this.game.totalPointHotness = prefs.getFloat( "totalPointHotness",  game.totalPointHotness);
 	     
 	     this.game.averageWinningsPerRoll = prefs.getInt("averageWinningsPerRoll",              0);
 	     this.game.averageLossesPerRoll = prefs.getInt("averageLossesPerRoll",                0);
 	     this.game.averageWinningsPerRound = prefs.getInt("averageWinningsPerRound",             0);
 	     this.game.averageLossesPerRound = prefs.getInt("averageLossesPerRound",               0);
	}
    
	/*-----------------------------------------------------------------
	 * Loads the unlock flags and the trainer level. A level that has
	 * not been unlocked falls back to LEVEL_1.
	 */
	public void loadUnlocksAndTrainer() 
	{
		// These three flags come from the unlock preferences file and set the activity fields
		// named here; the branches below test them to allow trainer levels.
		activity.autoSignIn      = unlockPrefs.getBoolean("unlockedBuyBet",false);
    	activity.statsEnabled    = unlockPrefs.getBoolean("unlockedLayBet",false);
    	activity.rewardsEnabled  = unlockPrefs.getBoolean("unlockedLayAndBuyBet",false);
    	
		
    	// The default level is LEVEL_11 when Game.proVersion is set, and LEVEL_1 otherwise.
    	game.trainerLevel = (Game.proVersion) ? prefs.getString("trainerLevel","LEVEL_11") : 
		 	                  prefs.getString("trainerLevel","LEVEL_1");
		// LEVEL_1 allows neither buy nor lay bets, LEVEL_2 allows buy, LEVEL_3 allows lay, and
		// LEVEL_11 allows both. Any other text leaves both flags as they were.
		if (!game.trainerLevel.equals("LEVEL_1")) 
    	{
    		if (!game.trainerLevel.equals("LEVEL_2")) 
    		{
    			// LEVEL_3 needs proVersion or statsEnabled. Without either, the player is told by
    			// toast and the level drops to LEVEL_1, and the bet flags are left unchanged.
    			if (game.trainerLevel.equals("LEVEL_3")) 
    			{
    				if (Game.proVersion || activity.statsEnabled) 
    				{
    					game.buyBetsEnabled = false;
    					game.layBetsEnabled = true;
    				}
    				else 
    				{ 
    					activity.showToast("You have not unlocked Lay bets (level 3)",Toast.LENGTH_LONG);
    					game.trainerLevel = "LEVEL_1";
    				}
     			}
     			else if (game.trainerLevel.equals("LEVEL_11")) 
     			{
     				if (Game.proVersion || activity.rewardsEnabled) 
     				{
     					game.buyBetsEnabled = true;
 					    game.layBetsEnabled = true;
     				}
     				else
     				{ 
     					activity.showToast("You have not unlocked Pro (level 11).",Toast.LENGTH_LONG);
     					game.trainerLevel = "LEVEL_1";
     				}
     			}
    		}
    		else 
    		{
    			// LEVEL_2 needs proVersion or autoSignIn; the toast-and-fallback path is the same
    			// as for LEVEL_3.
    			if (!Game.proVersion && !activity.autoSignIn) 
    			{ 
    				activity.showToast("You have not unlocked Buy bets (level 2)",Toast.LENGTH_LONG);
    				game.trainerLevel = "LEVEL_1";
    			}
    			else 
    			{
    				game.buyBetsEnabled = true;
    				game.layBetsEnabled = false;
    			}
    			
    		}
    	}
    	else 
    	{
    		// Reached only when the level is LEVEL_1 as loaded, not after one of the fallbacks
    		// above.
    		game.buyBetsEnabled = false;
    		game.layBetsEnabled = false;
    	}
	}

    	
	/*-----------------------------------------------------------------
	 * Restarts the session timer and logs the loaded settings
	 */
	public void logSettings() 
	{
		// Restarting sessionStartTime here matters: saveMoneyStats adds the time since the start
		// into sessionOffset but does not reset it, and saveAll calls this after it. For example,
		// with a start at 0 s, a save at 10 s adds 10 s and moves the start to 10 s, so a save at
		// 25 s adds 15 s.
		activity.sessionStartTime = System.currentTimeMillis();
		Log.d("CRAPS--Stats","Money is = "          + game.playerChips.getBalance());
		Log.d("CRAPS--Stats","Session  played is = "+ MoneyFormat.formatDuration(activity.sessionOffset));
		Log.d("CRAPS--Stats","Total  played is   = "+ MoneyFormat.formatDuration(activity.accumulatedTime));
	    Log.d("CRAPS--Stats","vibrateDisabled    = " + game.vibrateDisabled);
	    Log.d("CRAPS--Stats","popupHelpDisabled  = " + game.popupHelpDisabled);
	       
	    Log.d("CRAPS--Stats","maxOdds            = " + maxOddsSetting);
		// Reads all three multipliers, so loadAdvancedSettings must have set maxOddsMultipliers
		// before this runs.
		Log.d("CRAPS--Stats","maxPlaceOdds       = [" + game.maxOddsMultipliers[0]
				                                     + "," + game.maxOddsMultipliers[1]
				                                     + "," + game.maxOddsMultipliers[2] 
				                                     + "]");
	 					
		Log.d("CRAPS--Stats","roll_type     = " + game.rollType);
		Log.d("CRAPS--Stats","isRoller           = " + game.isRoller);
		Log.d("CRAPS--Stats","useGoogleAnalytics = " + activity.analyticsEnabled);
		Log.d("CRAPS--Stats","trainerLevel=" + game.trainerLevel);
	}

	/*-----------------------------------------------------------------
	 * Counts the current roll total. An out of range total is replaced
	 * by a roll of 6 and 6.
	 */
	public void recordRollOutcome() 
	{	 
		try 
		{
		    // rollTotal is used directly as an index, so totals 2 to 12 are counted where
		    // saveRollCounts expects them.
		    ++game.rollCounts[game.rollTotal];
		}
		catch (ArrayIndexOutOfBoundsException e) 
		{
			 e.printStackTrace();
			 Log.e("CRAPS--Stats","ArrayIndexOutOfBoundsException");
			 // An out-of-range total is replaced by double six, but the count for 12 is not raised
			 // for that roll.
			 game.dice[0].setValue(6);
         	 game.dice[1].setValue(6);
         	 game.rollTotal = 12;
		}
		// In debug mode the count for the total is logged; after the fallback above that is the
		// count for 12.
		if (_CrapsMain.debugMode) 
		{
		    Log.d("CRAPS--Stats","recordRollOutCome Roll=" + (game.rollTotal) +
		          " count=" + game.rollCounts[game.rollTotal]);
		}
	}
	
	/*-----------------------------------------------------------------
	 * Resets the player's money and the session and/or all statistics
	 */
	public void resetStatistics(boolean newBetStats,boolean newSession) 
	{
		// Winnings and dealer-held losses are settled before the balance is set below.
		game.winningsRegion.clearWinnings();
		game.dealerBox.returnLosses();
		
		// Only logs the loss counters; the game fields are read, not assigned.
		negatePositiveCounters();
		
		// The balance is set outright, not added to: proRollLimit for the pro version,
		// sessionFundsLimit otherwise.
		if (Game.proVersion) { game.playerChips.setBalance(_CrapsMain.proRollLimit); }
		else { game.playerChips.setBalance(_CrapsMain.sessionFundsLimit); }
		
		// The session reset runs first, so when both flags are true, resetSession folds the
		// session into the totals and resetAllStats then clears those totals and the play time.
		if (newSession) 
		{
			game.resetBetStats(false);
			resetSession();
			activity.toast.setText("Session statistics have been reset.");
		}
		// When both flags are set this text replaces the session text, so the toast shows only the
		// all-statistics message.
		if (newBetStats)   
		{
			resetAllStats();
			game.resetBetStats(true);
			activity.toast.setText("All Statistics have been reset.");
		}
		// The toast is shown even when both flags are false, with whatever text it held before.
		activity.toast.show();
		
		// Stats are refreshed before saving, so saveAll writes the values this refresh leaves.
		game.refreshStats();
		// Save the new statistics
		saveAll();
	}
	
	/*-----------------------------------------------------------------
	 * Saves all settings and statistics to shared prefs
	 */
	public void saveAll() 
	{
	    // Writes every prefs-backed group; table layout files are written separately by
	    // saveGameState.
	    Log.d("CRAPS--Stats", "Save all settings and stats");
	           
	    // saveMoneyStats runs before logSettings, so the time since the session start is added to
	    // sessionOffset before logSettings moves the start to now.
	    saveToggleSettings();
	    saveMoneyStats();
	    saveCurrentStats();
	    saveTotalStats();
	    saveBetStrings();
	    saveRollCounts();
	    saveAutoSignIn();
	    // Besides logging, this resets sessionStartTime, which keeps the next saveMoneyStats from
	    // adding the same time again.
	    logSettings();
	}
	
	/*-----------------------------------------------------------------
	 * Writes the chip stacks, repeat bets and basic state to files
	 */
	public void saveGameState() 
	{
		// Dealer losses and winnings are settled before the chip stacks are serialized.
		game.dealerBox.returnLosses();
		game.winningsRegion.clearWinnings();
		
		// Build the Json string of chip stacks
		this.writeStatsFile("gameChipStacks", this.buildChipStacksJson(game.chipStacks).toString());
		// Each repeat region gets its own file, named to match what loadAllState reads.
		this.writeStatsFile("repeatRegionOne",
				this.buildRepeatBetsJson(game.repeatRegionOne.savedBets).toString());
		this.writeStatsFile("repeatRegionTwo",
				this.buildRepeatBetsJson(game.repeatRegionTwo.savedBets).toString());
		this.writeStatsFile("repeatRegionThree",
				this.buildRepeatBetsJson(game.repeatRegionThree.savedBets).toString());
		// Basic state is built fresh on each save and read last by loadAllState.
		this.writeStatsFile("basicStats",
				this.buildBasicStateJson().toString());
		
		Log.d("CRAPS--Stats","State Saved");
	}
	
	/*-----------------------------------------------------------------
	 * Saves the player's money and updates and saves the play time
	 */
	public void saveMoneyStats() 
	{
	    // Writes the balance, table chips, the bonus limit and the three play time counters that
	    // loadMoneyStats reads back.
	    SharedPreferences.Editor edit = prefs.edit();
	    
	    edit.putInt( "money",                   game.playerChips.getBalance());
	    // tableChips is computed by the game at save time rather than taken from a stored field.
	    edit.putInt( "tableChips",              game.countTableChips());
	    // The static limit is saved so that the value loadMoneyStats restored, or a changed one,
	    // survives the next run.
	    edit.putInt( "proBonusCashAmount",      _CrapsMain.maxFundsLimit);
	    Log.d("CRAPS--Stats","proBonusCashAmount:" + _CrapsMain.maxFundsLimit);
	    
	    // Time since sessionStartTime is folded into sessionOffset here, but the start is not
	    // moved. The caller must reset it, as saveAll does through logSettings, or the next call
	    // counts the same interval again.
	    activity.sessionOffset          += System.currentTimeMillis() - activity.sessionStartTime;
	    // extraTime is stored under newMoneyTime, the key loadMoneyStats reads back into
	    // extraTime.
	    edit.putLong("newMoneyTime", activity.extraTime);
	    edit.putLong("totalGameTimeStat",activity.accumulatedTime);
	    edit.putLong("sessionTimeStat",  activity.sessionOffset);
	    edit.commit();
	}
}
