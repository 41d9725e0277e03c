/*
 * Resolves a finished dice roll against the shared Game state. processRoll reads rollTotal and
 * point and picks one handler. With point 0 (the come-out phase) it handles a natural 7 or 11,
 * craps 2, 3 or 12, or else a new point. With a point set it handles a seven out, the point made,
 * or a roll again. Each handler rewrites the same Game flags, gameState and lastRollKind.
 * processRoll then repairs a rolling state, updates the debug hotness figures and, once per
 * handled flag, settles all chip stacks through resetRound, which feeds updateStats.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Map;

/**
 * This implements the game logic for the dice roll. It handles state updates, resets, win/loss logic, etc.
 */
public class RollProcessor  {
    /**
     * Guards bet resolution in processRoll: it is set true there and must be false again before
     * another roll's bets can be settled.
     */
    public boolean handled = false;

    private _CrapsMain mcMain;
    private Game mGame;
    private GameThread mTimer;

    RollProcessor(_CrapsMain main, Game g, GameThread t) {
        this.mcMain = main;
        this.mGame = g;
        this.mTimer = t;
    }

    /**
     * On a roll of two, three, or twelve for the comeout roll, during the comeout phase
     */
    private void onCrapsRoll() {
        // Each roll handler sets all the outcome flags, so none carry over from an earlier roll;
        // lastRollKind is 1 here, 2 for a natural, 3 for a point set, 4 for a seven out, 5 for a
        // point made and 0 for roll again.
        this.mGame.gameState = 1;
        this.mGame.justSetPoint = false;
        this.mGame.justMadePoint= false;
        this.mGame.sevenOut = false;
        this.mGame.crapsRolled = true;
        this.mGame.naturalRolled = false;
        this.mGame.currentComeOutLosses ++;
        this.mGame.lastRollKind = 1;
    }

    /**
     * On a roll of a seven or eleven for the comeout roll, during the comeout phase
     */
    private void onNaturalRoll() {
        this.mGame.gameState = 1;
        this.mGame.justSetPoint = false;
        this.mGame.justMadePoint= false;
        this.mGame.sevenOut = false;
        this.mGame.currentComeOutWins ++;
        this.mGame.naturalRolled = true;
        this.mGame.crapsRolled = false;
        this.mGame.lastRollKind = 2;
        //If by the rules, warn for place/buy/pass off
        if(this.mGame.byRules && !this.mGame.marker.isPressed() && this.mGame.rollTotal == 7 && this.mGame.getBetAmount(1, 0) > 0) {
            this.mcMain.handler.post(new Runnable() {
                @Override
                public void run() {
                    String msg;
                    // The marker is read again when the posted runnable runs, so the text follows
                    // its state at that moment, which can differ from the check above.
                    if(mGame.marker.isPressed() == false)
                        msg = "By Rules: Place, Come Odds, and Buy are OFF for the Comeout Roll";
                    else
                        msg = "Place, Come Odds, and Buy are ON";
                    mcMain.showToast(msg, Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * Fix State
     */
    private void fixRollState() {
        // States 3 and 4 are treated as rolling states; if one remains after the roll handlers,
        // gameState falls back to lastStableState.
        if(mGame.gameState == 3 || mGame.gameState == 4) {
            Log.d("CRAPS--RollLogic", "State is rolling when checking payout, BUG! Running fix.");
            Log.d("CRAPS--RollLogic", "State will be "+mGame.lastStableState);
            this.mGame.gameState = this.mGame.lastStableState;
        }
    }

    /**
     * Clear the round's labels and counters and resolve the bets
     */
    private void resetRound() {
        //Clear labels for round
        this.mGame.comeOutLabelCount = 0;
        // Fills keep the arrays' lengths and only empty their entries.
        Arrays.fill(this.mGame.comeOutLabels, "");
        this.mGame.pointLabelCount = 0;
        Arrays.fill(this.mGame.pointLabels, "");
        Arrays.fill(this.mGame.payoutLog, "");
        Arrays.fill(this.mGame.lossLog, "");
        this.mGame.returnedBets = 0;
        this.mGame.commissionTaken = 0;

        //Reset round cash & data
        this.mGame.roundWinnings = 0;
        // Round totals are zeroed before the bets are settled, so updateStats reads only what this
        // roll's settlement adds to them.
        this.mGame.roundLosses = 0;
        this.mGame.roundHands = 0;
        this.mGame.roundDraws = 0;
        this.mGame.roundPoints = 0;

        // Every chip stack that has a bet region is handed to that region's resolveBet along with
        // its wager.
        for(Map.Entry<Wager, BetState> e: this.mGame.chipStacks.entrySet()) {
            Bet b = e.getKey().getBet();
            if(b != null && (b.getBetType() != 18 || b.getBetType() != 19))
                b.resolveBet(e.getKey());
        }
        // Must follow settlement, since it copies the round totals that settlement just produced.
        updateStats();
        // With no bets left in state 1, the marker is released.
        if(this.mGame.countBets() == 0 && this.mGame.gameState == 1)  {
            this.mGame.marker.setPressed(false);
        }
    }

    /**
     * Set state for another roll
     */
    private void rollAgain(){
        Log.d("CRAPS--RollLogic", "Roll again");
        // The roll was neither 7 nor the point, so the point stays and gameState is set to 2.
        this.mGame.gameState = 2;
        this.mGame.justSetPoint = false;
        this.mGame.justMadePoint= false;
        this.mGame.sevenOut = false;
        this.mGame.lastRollKind = 0;
    }

    /**
     * If the debug mode is on, this will output all of the stats to the debug log
     */
    private void logStats() {
        if(_CrapsMain.debugMode){
            Log.d("CRAPS--RollLogic", "##currentComeOutWins= "+mGame.currentComeOutWins);
            Log.d("CRAPS--RollLogic", "##currentComeOutLosses= "+mGame.currentComeOutLosses);
            Log.d("CRAPS--RollLogic", "##currentComeOutHands= "+mGame.currentComeOutHands);

            Log.d("CRAPS--RollLogic", "##totalComeOutWins= "+mGame.totalComeOutWins);
            Log.d("CRAPS--RollLogic", "##totalComeOutLosses= "+mGame.totalComeOutLosses);
            Log.d("CRAPS--RollLogic", "##totalComeOutHands= "+mGame.totalComeOutHands);

            Log.d("CRAPS--RollLogic", "##currentWinningRolls= "+mGame.currentWinningRolls);
            Log.d("CRAPS--RollLogic", "##currentLoosingRolls= "+mGame.currentLosingRolls);
            Log.d("CRAPS--RollLogic", "##currentPointHandsPlayed= "+mGame.currentHandsPlayed);

            Log.d("CRAPS--RollLogic", "##avgPointRollsBeforeSeven= "+mGame.avgPointRollsBeforeSeven);

            Log.d("CRAPS--RollLogic", "##winningRolls= "+mGame.totalWinningRolls);
            Log.d("CRAPS--RollLogic", "##loosingRolls= "+mGame.totalLosingRolls);
            Log.d("CRAPS--RollLogic", "##totalPointHandsPlayed= "+mGame.totalHandsPlayed);
        }
    }

    /**
     * User loses game on a seven out during a point-round
     */
    private void onSevenOut () {
        Log.d("CRAPS--RollLogic", "Loss");
        this.mGame.currentHandsPlayed ++;
        this.mGame.currentLosingRolls ++;
        // A cooldown of 2 is added to the come-out hotness denominator and drops by one per
        // come-out roll, so its effect ends after two come-out rolls.
        this.mGame.cooldown = 2;
        // The point is kept in lastPoint before setPoint(0) clears it.
        this.mGame.lastPoint = mGame.point;
        this.mGame.setPoint(0);
        this.mGame.justSetPoint = false;
        this.mGame.justMadePoint = false;
        this.mGame.sevenOut = true;
        this.mGame.gameState = 1;
        this.mGame.lastRollKind = 4;
    }

    /**
     * Calculate the current hotness based on past rolls (debug mode only)
     */
    private void updateHotness() {
        if(_CrapsMain.debugMode){
            // Example: 10 come-out hands, 2 losses and cooldown 0 give 8/10 * 0.34 = 0.272. The
            // float cast makes the division floating point, so a zero denominator yields NaN or
            // Infinity rather than an exception.
            mGame.currentComeOutHotness = (float) (((float)(mGame.currentComeOutHands - mGame.currentComeOutLosses)/(mGame.currentComeOutHands + mGame.cooldown)) * .34);
            // Total figures add the current counters to the stored totals before dividing.
            mGame.totalComeOutHotness = (float) (((float)((mGame.totalComeOutHands + mGame.currentComeOutHands) - (mGame.totalComeOutLosses + mGame.currentComeOutLosses))/(mGame.totalComeOutHands + mGame.currentComeOutHands + mGame.cooldown)) * .34);

            // Point hotness is weighted 0.66: 3 hands, 1 loss and avgPointRollsBeforeSeven 4 give
            // 2/7 * 0.66, about 0.189.
            mGame.currentPointHotness = (float) (((float)(mGame.currentHandsPlayed - mGame.currentLosingRolls)/(mGame.currentHandsPlayed + mGame.avgPointRollsBeforeSeven)) * .66);
            mGame.totalPointHotness = (float)(((float)((mGame.totalHandsPlayed + mGame.currentHandsPlayed) - (mGame.totalLosingRolls + mGame.currentLosingRolls))/(mGame.totalHandsPlayed + mGame.currentHandsPlayed + mGame.avgPointRollsBeforeSeven)) * .66);

            Log.d("CRAPS--RollLogic ^^", "#comeOutHotness= "+mGame.currentComeOutHotness);
            Log.d("CRAPS--RollLogic ^^", "#pointHotness= "+mGame.currentPointHotness);
            Log.d("CRAPS--RollLogic ^^", "#Hotness= "+(mGame.currentPointHotness+mGame.currentComeOutHotness));
            Log.d("CRAPS--RollLogic ^^", "#Total Hotness= "+(mGame.totalPointHotness+mGame.totalComeOutHotness));
        }
    }

    /**
     * Hit a point for a win
     */
    private void onPointMade() {
        Log.d("CRAPS--RollLogic", "Win");
        //Set this round as a win and update stats
        this.mGame.currentHandsPlayed ++;
        this.mGame.currentWinningRolls ++;
        // Same cooldown as after a seven out.
        this.mGame.cooldown = 2;
        this.mGame.justMadePoint = true;
        this.mGame.justSetPoint = false;
        this.mGame.sevenOut = false;
        this.mGame.lastPoint = mGame.point;
        this.mGame.setPoint(0);
        this.mGame.gameState = 1;
        this.mGame.lastRollKind = 5;
    }

    void processRoll(){
        Log.d("CRAPS--RollLogic", "After roll completed, Roll="+this.mGame.rollTotal);
        _CrapsMain.soundService.onCrapsRoll();
        this.mGame.currentTotalRolls ++;
        // Reflects the point as it was before this roll is applied.
        this.mGame.pointSet = this.mGame.point != 0;

        //Come out roll round
        if(this.mGame.point == 0) {
            this.mGame.currentComeOutHands ++;
            //Natural or Craps
            if(this.mGame.rollTotal == 2 || this.mGame.rollTotal == 3 || this.mGame.rollTotal == 7 || this.mGame.rollTotal == 11 || this.mGame.rollTotal == 12) {
                if (this.mGame.rollTotal == 7 || this.mGame.rollTotal == 11) {
                    onNaturalRoll();
                } else {
                    if(this.mGame.rollTotal == 2 || this.mGame.rollTotal == 3 || this.mGame.rollTotal == 12)
                        onCrapsRoll();
                }
            }
            //Establish point
            else {
                // Any total not listed above becomes the new point.
                onPointEstablished();
            }

            // Cooldown counts down only on come-out rolls.
            if(this.mGame.cooldown > 0)
                this.mGame.cooldown--;
        }

        //Point established
        else {
            // Come-out results are cleared once a point is in play.
            this.mGame.crapsRolled = false;
            this.mGame.naturalRolled = false;
            //Lose if 7
            if (this.mGame.rollTotal == 7) {
                onSevenOut();
            }
            //Win if point
            else if (this.mGame.rollTotal == this.mGame.point) {
                onPointMade();
            }
            //Roll Again
            else {
                rollAgain();
            }
        }

        // Runs after the outcome handlers so that a leftover rolling state is replaced.
        fixRollState();
        updateHotness();
        logStats();

        // Settlement happens at most once per handled cycle: bets are settled, taps are blocked
        // with lastTapTime set 2000 ms ahead of now, and the outcome is recorded.
        if(!handled) {
            resetRound();
            this.mTimer.lastTapTime = System.currentTimeMillis()+2000;
            this.mTimer.canTap = false;
            handled = true;
            this.mcMain.sessionHelper.recordRollOutcome();
        }

        // The marker is released when a point round ends, after resetRound has already made its
        // own check.
        if(this.mGame.justMadePoint||this.mGame.sevenOut)
            this.mGame.marker.setPressed(false);
    }

    /**
     * Updates internal data used for the stats display. Called on each roll
     */
    public void updateStats() {
        //Update stats for this roll

        mGame.currentLossesPerRoll = mGame.roundLosses;
        mGame.currentWinningsPerRoll = mGame.roundWinnings;
        // Winnings and losses are summed as stored.
        mGame.netChange = mGame.roundWinnings + mGame.roundLosses;
        Log.d("CRAPS--RollLogic $", "Roll Winnings =" + mGame.currentWinningsPerRoll);
        Log.d("CRAPS--RollLogic $", "Roll Losses   =" + mGame.currentLossesPerRoll);

        // Running average: a non-positive average has the new value added to it, otherwise the two
        // are halved. Average 0 then 40 gives 40, and a later 20 gives (40 + 20) / 2 = 30.
        mGame.averageWinningsPerRoll = (mGame.averageWinningsPerRoll > 0 ? ((mGame.averageWinningsPerRoll+mGame.currentWinningsPerRoll)/2) : (mGame.averageWinningsPerRoll+mGame.currentWinningsPerRoll));
        mGame.averageLossesPerRoll = (mGame.averageLossesPerRoll > 0 ? ((mGame.averageLossesPerRoll+mGame.currentLossesPerRoll)/2) : (mGame.averageLossesPerRoll+mGame.currentLossesPerRoll));

        // Per-round totals build up over each roll until a round ends below.
        mGame.currentWinningsPerRound += mGame.currentWinningsPerRoll;
        mGame.currentLossesPerRound += mGame.currentLossesPerRoll;

        // Hotness snapshots and rolls per point update only when a point round ends.
        if(mGame.justMadePoint || mGame.sevenOut) {
            mGame.lastComeOutHotness = mGame.currentComeOutHotness;
            mGame.lastPointHotness = mGame.currentPointHotness;

            mGame.lastTotalComeOutHotness = mGame.totalComeOutHotness;
            mGame.lastTotalPointHotness = mGame.totalPointHotness;

            // The same halving, but the first value is taken when the average is exactly zero
            // rather than non-positive.
            mGame.avgRollsPerPoint = mGame.avgRollsPerPoint == 0 ? mGame.totalRolls : ((mGame.avgRollsPerPoint + mGame.totalRolls)/2);
        }

        // Any come-out decision or point result closes the round: the round averages take in the
        // built-up totals, which then restart from zero.
        if(mGame.justMadePoint || mGame.sevenOut || mGame.crapsRolled || mGame.naturalRolled) {
            Log.d("CRAPS--RollLogic", "Round over computing averages");
            mGame.averageWinningsPerRound = (mGame.averageWinningsPerRound > 0 ? ((mGame.averageWinningsPerRound+mGame.currentWinningsPerRound)/2) : (mGame.averageWinningsPerRound+mGame.currentWinningsPerRound));
            mGame.averageLossesPerRound = (mGame.averageLossesPerRound > 0 ? (mGame.averageLossesPerRound+mGame.currentLossesPerRound)/2 : (mGame.averageLossesPerRound+mGame.currentLossesPerRound));
            mGame.currentWinningsPerRound = 0;
            mGame.currentLossesPerRound = 0;
        }

        if(_CrapsMain.debugMode){
            Log.d("CRAPS--RollLogic $", "currentLossesPerRoll = " + mGame.currentLossesPerRoll);
            Log.d("CRAPS--RollLogic $", "currentWinningsPerRoll = " + mGame.currentWinningsPerRoll);

            Log.d("CRAPS--RollLogic $", "currentLossesPerRound = " + mGame.currentLossesPerRound);
            Log.d("CRAPS--RollLogic $", "currentWinningsPerRound = " + mGame.currentWinningsPerRound);

            Log.d("CRAPS--RollLogic $", "averageLossesPerRoll = " + mGame.averageLossesPerRoll);
            Log.d("CRAPS--RollLogic $", "averageWinningsPerRoll = " + mGame.averageWinningsPerRoll);

            Log.d("CRAPS--RollLogic $", "averageLossesPerRound = " + mGame.averageLossesPerRound);
            Log.d("CRAPS--RollLogic $", "averageWinningsPerRound = " + mGame.averageWinningsPerRound);
        }

        // When analytics is enabled, an event is logged on every call.
        if(this.mcMain.analyticsEnabled)
            this.mcMain.logRollEvent();
    }

    /**
     * When a point is established for a round
     */
    public void onPointEstablished(){
        // The estimate used in point hotness restarts at 4 for each new point.
        this.mGame.avgPointRollsBeforeSeven = 4;
        this.mGame.setPoint(this.mGame.rollTotal);
        this.mGame.gameState = 2;
        this.mGame.justSetPoint = true;
        this.mGame.justMadePoint= false;
        this.mGame.sevenOut = false;
        this.mGame.crapsRolled = false;
        this.mGame.naturalRolled = false;
        this.mGame.lastRollKind = 3;
        // Setting a point counts as a come-out win here, just as a natural does.
        this.mGame.currentComeOutWins ++;
        //If by the rules, warn for place/buy/pass off
        if(this.mGame.byRules && (this.mGame.getBetAmount(1, this.mGame.rollTotal) > 0 || this.mGame.getBetAmount(4, this.mGame.rollTotal) > 0 || this.mGame.getBetAmount(8, this.mGame.rollTotal) > 0)) {
            this.mcMain.handler.post(new Runnable() {
                @Override
                public void run() {
                    String msg;
                    // The text is chosen when the runnable runs, from the marker's state at that
                    // time.
                    if(mGame.marker.isPressed() == false)
                        msg = "By Rules, Place, Come Odds, and Buy are OFF for the Comeout Roll";
                    else
                        msg = "Place, Come Odds, and Buy are ON";
                    mcMain.showToast(msg, Toast.LENGTH_LONG);
                }
            });
        }
    }
}
