/*
 * Runs the craps table's game loop on its own thread and turns touch events into table actions.
 * run repeats a pass that advances any roll in progress, finishes delayed rolls, moves chip
 * stacks, redraws the view and raises time-based hints and prompts. handleTap, handleRelease and
 * moveHeldChip change the shared Game object: a tap on the dice sets phase 3, a release in phase 3
 * sets phase 5, and processRollState reacts to those phase values by animating the dice and then
 * picking their values. The held wager is shared with other threads and is locked on itself while
 * it is moved or dropped.
 */
package com.brisatix.craps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public class GameThread extends Thread {

    // Thread state
    public enum ThreadState { RUNNING, PAUSED, DEAD }
    /**
     * The loop in run checks this on every pass and stops once it holds DEAD; PAUSED only adds a
     * one-second sleep before the rest of the pass runs.
     */
    public volatile AtomicReference<ThreadState> state = new AtomicReference<ThreadState>(ThreadState.RUNNING);

    private _CrapsMain main;
    private Game gameState;
    private CrapsDialogs actions;

    /**
     * While canTap is false, run finishes the roll once this time has passed; handleTap sets it to
     * the current time to end a roll early.
     */
    public long lastTapTime;
    public boolean canTap = true;

    /**
     * prepareTable resets this at the start of each roll; the hint checks measure their idle gaps
     * from it and seedDiceFromShake measures the hold time from it.
     */
    private Long shakeStartTime = System.currentTimeMillis();
    private Long shakeEndTime = System.currentTimeMillis();

	private boolean gettingStartedShown = false;
	private boolean analyticsChoiceMade = false;

	private SharedPreferences preferences;
    private Vibrator vibrator;

    /**
     * Time of the last sleepFrame call; frameDelta is the gap in milliseconds between its last two
     * calls and drives chip and dice motion.
     */
    private long lastFrameTime = System.currentTimeMillis();
    private long frameDelta    = 1L;

    GameThread(_CrapsMain main, Game gameState, CrapsDialogs actions) {
        this.main = main;
        this.gameState = gameState;
        this.actions = actions;
        // Both flags are read once here. Later changes live only in these fields, except that
        // markGettingStartedShown also writes its flag back.
        preferences = PreferenceManager.getDefaultSharedPreferences(main);
        gettingStartedShown = preferences.getBoolean("gettingStartedShown", false);
        analyticsChoiceMade = preferences.getBoolean("analyticsChoice", false);
        vibrator = (Vibrator) this.main.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void run() {
        Thread.currentThread().setName("Craps Game Thread");
        // An InterruptedException is caught inside the loop, so an interrupt alone does not stop
        // the thread; only setting state to DEAD does.
        while (state.get() != ThreadState.DEAD) {
            try {
                if (state.get() == ThreadState.PAUSED) Thread.sleep(1000);
                int phase = gameState.gameState;
                // Only phases 1 and 2 are paced here; the roll loops reached through
                // processRollState pace themselves with sleepFrame.
                if ((phase == 1) || (phase == 2)) {
                    sleepFrame(10);
                }
                // A roll animation runs inside this call, so the rest of the pass waits until the
                // roll has ended.
                processRollState();

				// Ends a roll whose finishing time has come, then lets the dice be tapped again.
				if (!canTap) {
					if (lastTapTime < System.currentTimeMillis()) {
						finishRoll();
						canTap = true;
					}
				}

                updateChips();
                main.gameView.redraw();
				checkSession();
                checkPeriodicHints();
            } catch (InterruptedException e) {
                Log.d("CRAPS--Main", "Interrupted Exception!!! state=" + state.get(), e);
            }
        }
    }

    private void sleepFrame(long targetMs) throws InterruptedException {
        // Sleeps whatever is left of targetMs since the previous frame. With a 50 ms target and 20
        // ms already gone it sleeps 30 ms; with 70 ms gone it sleeps 0 rather than a negative
        // time.
        Thread.sleep(Math.max(0, targetMs - System.currentTimeMillis() + lastFrameTime));
        frameDelta    = System.currentTimeMillis() - lastFrameTime;
        lastFrameTime = System.currentTimeMillis();
    }

    // -------------------------------------------------------------------------
    // Periodic hint checks
    // -------------------------------------------------------------------------

    private void checkPeriodicHints() {
        // Nothing is checked until ten seconds have passed since the last release recorded in
        // handleRelease.
        if (System.currentTimeMillis() - gameState.lastInputTime > 10000L) {
            checkTableHint();
            if (gameState.countBets() > 0) {
                // With a pass or don't pass bet placed, the roller may get the dice prompt, and
                // otherwise the quick hint. If the prompt fires here, the unconditional
                // checkIdlePrompt below finds its timestamp just renewed, so the prompt fires at
                // most once per pass.
                if (gameState.isRoller && (gameState.passLineBet.totalAmount() > 0 || gameState.dontPassLineBet.totalAmount() > 0)) {
                    checkIdlePrompt();
                } else if (gameState.isRoller) {
                    checkQuickHint();
                }
                checkIdlePrompt();
                checkIdleHint();
            }
        }
    }

    private void checkTableHint() {
        // Needs a non-zero balance, no bets on the table, and fifteen seconds since both the last
        // table hint and the session start. The hint time is renewed when it fires, so it repeats
        // at most every fifteen seconds.
        if (gameState.playerChips.getBalance() != 0 && System.currentTimeMillis() - gameState.lastTableHintTime > 15000L && System.currentTimeMillis() - main.sessionStartTime > 15000L && gameState.countBets() == 0) {
            gameState.lastTableHintTime = System.currentTimeMillis();
            gameState.showTableHelp  = true;
        }
    }

    private void checkIdleHint() {
        // Fires only in phase 2, at most once a minute, and only if a minute has passed since the
        // last roll began.
        if (System.currentTimeMillis() - gameState.lastIdleHintTime > 60000L && System.currentTimeMillis() - shakeStartTime > 60000L && gameState.gameState == 2) {
            gameState.lastIdleHintTime = System.currentTimeMillis();
            gameState.showDiceHint  = true;
        }
    }

    private void checkIdlePrompt() {
        // Fires at most every 45 seconds, and only when 45 seconds have passed since the last roll
        // began.
        if (System.currentTimeMillis() - gameState.lastIdlePromptTime > 45000L && System.currentTimeMillis() - shakeStartTime > 45000L) {
            gameState.lastIdlePromptTime = System.currentTimeMillis();
            gameState.showDiceHelp  = true;
        }
    }

	private void checkQuickHint() {
        // Like the other hints, it renews its own timestamp when it fires, here with a 30-second
        // gap.
        if (System.currentTimeMillis() - gameState.lastQuickHintTime > 30000L && System.currentTimeMillis() - shakeStartTime > 30000L && gameState.isRoller) {
            gameState.lastQuickHintTime = System.currentTimeMillis();
            gameState.showPassHelp  = true;
        }
	}

    private void checkSession() {
		// After an hour of session time, asks for analytics consent once per thread; the flag set
		// here is not written to the preferences.
		if (!analyticsChoiceMade && System.currentTimeMillis() - main.sessionStartTime > 3600000L) {
            Log.d("CRAPS--Thread", "main.currentSessionStartTime:" + main.sessionStartTime);
            Log.d("CRAPS--Thread", "System.currentTimeMillis()  :" + System.currentTimeMillis());
            analyticsChoiceMade = true;
            actions.showAnalyticsConsent();
		}
	}

    private void resetFlags() {
        // Called on every release, so any hint raised by the periodic checks stays up only until
        // the next touch ends.
        gameState.showAllHelp = false;
        gameState.showDiceHelp = false;
        gameState.showTableHelp = false;
        gameState.showDiceHint = false;
        gameState.showPassHelp = false;
        gameState.showDragHelp = false;
	}

    // -------------------------------------------------------------------------
    // Roll completion
    // -------------------------------------------------------------------------

    private void finishRoll() {
        // The outcome window opens for a win, or for a net loss unless noWinningsNoWindow is set;
        // the dice go back to their rest position in every case.
        if (gameState.winningsInfo) {
            if (gameState.roundWinnings > 0 || (gameState.netChange < 0 && !gameState.noWinningsNoWindow)) {
                actions.showRollOutcome();
            }
        }
        gameState.dice[0].resetPosition();
        gameState.dice[1].resetPosition();
    }

    // -------------------------------------------------------------------------
    // Touch input
    // -------------------------------------------------------------------------

    void handleTap(float x, float y) {
        // Taps count only in phases up to 2; during a roll (phase 3 and above) they are ignored
        // here.
        if (gameState.gameState <= 2) {
            for (Map.Entry<Wager, BetState> entry : gameState.chipStacks.entrySet()) {
                // Only the first stack under the finger that is not moving and not STUCK or LOST
                // is tapped.
                if (entry.getKey().containsPoint(x, y) && !entry.getKey().moving && entry.getValue() != BetState.STUCK && entry.getValue() != BetState.LOST) {
                    gameState.tapBet(entry.getKey(), (int) x, (int) y);
                    break;
                }
            }

            if (gameState.heldWager == null) {
                for (Dice d : gameState.dice) {
                    // A die counts as hit when the tap lies within 60 pixels of its position.
                    if (Math.hypot(d.posX - x, d.posY - y) <= 60.0) {
                        if (gameState.passLineBet.totalAmount() <= 0 && gameState.dontPassLineBet.totalAmount() <= 0) {
                            // Stops the roller from rolling without a line bet, except in phase 2
                            // or when a don't pass bet is marked placed. With toasts off, the loop
                            // moves on to the other die, which may play the sound again.
                            if (gameState.isRoller && !gameState.dontPassLineBet.betPlaced && gameState.gameState != 2) {
                                _CrapsMain.soundService.play(GameEvent.NO_BET);
                                gameState.showPassHelp = true;
                                if (gameState.toastNotifications) {
                                    Toast.makeText(main, "Please place a Passline or Don't Pass bet", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                continue;
                            }
                        }
                        if (canTap) {
                            // Starts a roll. The countdown lands between 42 and 43 and later sets
                            // the dice speeds in processRollState; phase 3 hands control to the
                            // game thread, which shakes the dice until the finger is lifted.
                            gameState.rollCountdown = Math.random() + 42;
                            gameState.rollAnimating = true;
                            gameState.lastStableState = gameState.gameState;
                            System.out.println("Tap dice, oldState=" + gameState.lastStableState);
                            main.rollProcessor.handled = false;
                            gameState.rollInProgress = true;
                            gameState.gameState = 3;
                        }
						else {
							// A tap while a roll is still being shown ends it at once instead of
							// waiting for run to reach lastTapTime.
							lastTapTime = System.currentTimeMillis();
							canTap = true;
                            finishRoll();
						}
                        break;
                    }
                }
            }

            if (gameState.diceTapRegion.contains(x, y)) {
				if (!canTap) {
					lastTapTime = System.currentTimeMillis();
					canTap = true;
                    finishRoll();
				}
            }
        }
    }

    void handleRelease(float x, float y, boolean isTap) {
        // Feeds the ten-second idle gate in checkPeriodicHints.
        gameState.lastInputTime = System.currentTimeMillis();
        boolean droppedChip = false;

        if (gameState.heldWager != null) {
            Log.d("CRAPS--Thread", "DROP CHIP x:" + x + " y:" + y);
            // Checks heldWager again inside the lock, because another thread may clear it between
            // the outer check and taking the monitor.
            synchronized (gameState.heldWager) {
                if (gameState.heldWager != null) {
                    boolean placed = false;
                    // A drop goes first to an existing chip stack under the point, then to a bet
                    // region, and otherwise the chips return to the player, so once inside this
                    // block the held chips always end up somewhere.
                    for (Wager wager : gameState.chipStacks.keySet()) {
                        if (wager.containsPoint(x, y)) {
                            wager.added = false;
                            wager.addChipsFromStack(gameState.heldWager, (int) x, (int) y, main);
                            placed = true;
                            break;
                        }
                    }
                    if (!placed) {
                        for (Bet bet : gameState.betRegions) {
                            if (bet.contains(x, y)) {
                                bet.placeBet(gameState.heldWager, (int) x, (int) y, main);
                                placed = true;
                                break;
                            }
                        }
                    }
                    if (!placed && gameState.heldWager != null) {
                        gameState.returnHeldChip(gameState.heldWager);
                        placed = true;
                    }
                    droppedChip = placed;
                }
            }
        }

        // The marker can only be switched in phase 1.
        if (gameState.gameState == 1 && gameState.marker.containsPoint(x, y)) {
            gameState.marker.setPressed(!gameState.marker.isPressed());
            Log.d("CRAPS--Thread", "Switch Mark");
            if (gameState.toastNotifications) {
                Log.d("CRAPS--Thread", "game.toastNotifications: " + gameState.toastNotifications);
                if (gameState.marker.isPressed()) {
                    Toast.makeText(main, "Place, Come Odds, and Buy bets are ON", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(main, "Place, Come Odds, and Buy bets are OFF", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Lifting the finger ends the shake started by a tap on the dice: rollShake or rollLoop
        // leave their loop when rollInProgress is cleared, and processRollState then finds phase 5
        // in the same call and throws the dice.
        if (gameState.gameState == 3) {
            gameState.rollInProgress = false;
            gameState.gameState = 5;
        }

        // Taps on regions are handled only when no chip was dropped and no roll is under way.
        if (!droppedChip && gameState.gameState < 3) {
            for (Region region : gameState.betRegions) {
                if (region.contains(x, y) && isTap) {
                    region.highlightWin();
                    int idx = region.betType;
                    // Region types 18 and 19 act as buttons; type 19 is posted to the main
                    // handler, so its page or dialog opens through the handler rather than on this
                    // thread.
                    if (idx == 18) {
                        actions.showRollOutcome();
                        break;
                    }
                    if (idx == 19) {
                        main.handler.post(new Runnable() {
                            @Override
                            public void run() {
                if (Game.proVersion) {
                                    main.openStatsPage();
                } else {
                                    main.dialogs.showStatsDialog();
                                }
                            }
                        });
                        break;
                    }
                    // With regionInfo on, the region's dialog is shown instead of logging the
                    // analytics event. Regions that reach no break let the loop go on to check
                    // later regions.
                    if (gameState.regionInfo) {
                        Log.d("CRAPS--Thread", "regionInfo:" + gameState.regionInfo);
                        showRegionDialog(region.betType);
                        break;
                    }
                    if (main.analyticsEnabled) {
                        main.logRegionEvent(region.getName());
                    }
                }
            }

            // Every repeat region under a tap fires unless it is still pending.
            for (RepeatRegion r : gameState.repeatRegions) {
                if (r.contains(x, y) && isTap && !r.pending) {
                    r.onClick(x, y, main);
                }
            }
        }

        // heldWager is cleared only after a successful drop, under its own lock, so updateChips
        // never moves a chip that has just been placed.
        if (droppedChip) {
            synchronized (gameState.heldWager) {
                gameState.heldWager = null;
            }
        }

		resetFlags();

        // In phase 6 every buy region under the point starts a purchase; there is no break, so
        // overlapping regions each start one.
        if (gameState.gameState == 6) {
            for (BuyBetRegion r : gameState.buyRegions) {
                if (r.contains(x, y)) {
                    main.purchases.purchase(r.betType);
                }
            }
        }
    }

    public void removeOrphanChips() {
        // Orphans are gathered first and removed in a second loop, so the map is not changed while
        // its key set is being walked; each removed stack's total goes back to the balance.
        ArrayList<Wager> remove = new ArrayList<Wager>();
        for (Wager chip : gameState.chipStacks.keySet()) {
            if (chip.getBet() == null) {
                remove.add(chip);
            }
        }
        for (Wager chip : remove) {
            gameState.chipStacks.remove(chip);
            gameState.playerChips.addBalance(chip.getTotal());
        }
    }

    void moveHeldChip(float x, float y) {
        if (gameState.heldWager != null) {
            // Only sets a target; updateChips moves the chip toward it on later frames using
            // frameDelta.
            gameState.heldWager.setTarget(x, y, 2000.0F);
        }
    }

    public void updateChips() {
        // Each moving stack advances by the time between the last two frames, so its speed stays
        // the same whatever the frame rate.
        for (Wager chip : gameState.chipStacks.keySet()) {
            if (chip.moving) {
                chip.updatePosition(frameDelta);
            }
        }
        // Takes a local copy, so the lock is taken on a non-null object even if another thread
        // clears heldWager at the same moment.
        Wager heldChip = gameState.heldWager;
        if (heldChip != null) {
            synchronized (heldChip) {
                if (gameState.heldWager != null && gameState.heldWager.moving) {
                    gameState.heldWager.updatePosition(frameDelta);
                }
            }
        }
    }

    private void processRollState() {
        try {
            // The three phase checks run one after the other, so a phase changed while an earlier
            // block runs is acted on in this same call: a release moves phase 3 to 5, and the dice
            // are thrown right after the shake ends.
            if (gameState.gameState == 3) {
                Log.d("CRAPS--Thread", "STATE_ROLLING_1");
                prepareTable();
                if (!gameState.stationaryDice) {
                    rollShake();
                } else {
                    rollLoop();
                }
            }

            if (gameState.gameState == 4) {
                prepareTable();
                _CrapsMain.soundService.play(GameEvent.DICE_ROLL);
                if (!gameState.stationaryDice) {
                    for (Dice d : gameState.dice) {
                        // Makes each die start moving in the positive x direction before rollTap
                        // recomputes its speeds.
                        if (d.speedX < 0) d.speedX *= -1.0f;
                    }
                    rollTap();
                } else {
                    gameState.rollCountdown = 2.0;
                    gameState.rollAnimating = true;
                    rollStationary();
                }
            }

            if (gameState.gameState == 5) {
                prepareTable();
                _CrapsMain.soundService.play(GameEvent.DICE_ROLL);
                if (!gameState.stationaryDice) {
                    // randomSpeed lies in [0.5, 1.5). With the tap countdown at about 42.5 and
                    // randomSpeed 1.0, speedY is -(42.5 × 1.0 × 0.8) = -34.
                    double randomSpeed = Math.random() + .5;
                    for (Dice d : gameState.dice) {
                        d.speedX  = 42.0f;
                        d.speedY  = (float) -(gameState.rollCountdown * randomSpeed * 0.8);
                        d.held    = false;
                        d.settled = false;
                    }
                    rollBounce();
                } else {
                    gameState.rollCountdown = 2.0;
                    gameState.rollAnimating = true;
                    rollStationary();
                }
            }

        } catch (InterruptedException e) {
            Log.d("CRAPS--Main", "Interrupted Exception!!! state=" + state.get(), e);
        }
    }

    // -------------------------------------------------------------------------
    // Roll helpers — run entirely on game thread
    // -------------------------------------------------------------------------

    private void prepareTable() {
        _CrapsMain.soundService.stopSounds();
        // Also the start time for the hint gaps and for the hold time used to seed the dice.
        shakeStartTime = System.currentTimeMillis();
        gameState.winningsRegion.clearWinnings();
        gameState.dealerBox.returnLosses();
        removeOrphanChips();
        gameState.tableDirty = false;
    }

    private void settleDice() {
        // A preset next roll replaces the chosen values only once the animation has stopped, and
        // it is cleared so it applies to a single roll.
        if (!gameState.rollAnimating && gameState.nextRollSet) {
            gameState.dice[0].value = gameState.nextDie1;
            gameState.dice[1].value = gameState.nextDie2;
            gameState.nextRollSet = false;
        }
        if (!gameState.rollAnimating) {
            // The total goes to the roll processor once per finished roll, after the values are
            // final.
            gameState.rollTotal = gameState.dice[0].value + gameState.dice[1].value;
            main.rollProcessor.processRoll();
        }
    }

    private void rollShake() throws InterruptedException {
        // Each 100 ms frame may play one of two shake sounds at random, steps the shake animation,
        // redraws, and gives a 50 ms buzz unless vibration is off.
        while (gameState.rollInProgress) {
            if (gameState.soundOn) {
                _CrapsMain.soundService.play(Math.random() < 0.5 ? GameEvent.DICE_SHAKE_1 : GameEvent.DICE_SHAKE_2);
            }
            gameState.updateRollFrame();
            main.gameView.redraw();
            if (!gameState.vibrateDisabled) {
                vibrator.vibrate(50);
			}
			sleepFrame(100);
        }
        gameState.dice[0].resetPosition();
        gameState.dice[1].resetPosition();
    }

    private void rollLoop() throws InterruptedException {
        // Works like rollShake but with 50 ms frames and the plain dice animation, and with no
        // sound or vibration.
        while (gameState.rollInProgress) {
            gameState.animateDice();
            main.gameView.redraw();
            sleepFrame(50);
        }
        gameState.dice[0].resetPosition();
        gameState.dice[1].resetPosition();
    }

    private void rollStationary() throws InterruptedException {
        Log.d("CRAPS--Thread", "rollStationary");
        // The countdown starts at 2.0 and falls 0.5 per frame, so the fifth pass sees 0.0, stops
        // the animation and picks the dice; a stationary roll therefore shows five frames.
        while (gameState.rollAnimating) {
            gameState.animateDice();
            if (gameState.rollCountdown <= 0) {
                gameState.rollAnimating = false;
                setDieForRoll();
            }
            main.gameView.redraw();
            sleepFrame(50);
            gameState.rollCountdown -= .5;
        }
        settleDice();
    }

    @SuppressLint("ParserError")
    private void rollTap() throws InterruptedException {
        Log.d("CRAPS--Thread", "rollTap");
        while (gameState.rollAnimating) {
            for (Dice d : gameState.dice) {
                double randomSpeed = Math.random() + .5;
                // Speeds shrink with the countdown and keep their sign. For example, countdown 42,
                // randomSpeed 1.5 and tapOffset 0 give speedX 63, which the cap below cuts to
                // 50.4.
                if (d.speedX < 0) {
                    d.speedX = (float) -(gameState.rollCountdown * randomSpeed + gameState.tapOffset);
                } else {
                    d.speedX = (float) (gameState.rollCountdown * randomSpeed - gameState.tapOffset);
                }
                if (d.speedY < 0) {
                    d.speedY = (float) -((gameState.rollCountdown * randomSpeed) / 3.0 + gameState.tapOffset);
                } else {
                    d.speedY = (float) ((gameState.rollCountdown * randomSpeed) / 3.0 - gameState.tapOffset);
                }

                while (d.speedX > 62.0f) d.speedX *= 0.8;
                while (d.speedY > 42.0f) d.speedY *= 0.8;
            }
            gameState.updateDice(frameDelta);
            // Starting near 42 and falling 0.4 per frame, the countdown reaches 10 after about 80
            // frames, at least about four seconds of 50 ms frames, and then the values are picked.
            if (gameState.rollCountdown <= 10) {
                gameState.rollAnimating = false;
                setDieForRoll();
            }
            main.gameView.redraw();
            sleepFrame(50);
            gameState.rollCountdown -= 0.4;
        }
        settleDice();
    }

    @SuppressLint("ParserError")
    private void rollBounce() throws InterruptedException {
        Log.d("CRAPS--Thread", "rollBounce");
        while (gameState.rollAnimating) {
            for (Dice d : gameState.dice) {
                // Dice not yet settled lose 15% of their vertical speed each frame and settled
                // dice gain 20%; the two branches cover every die.
                if (!d.settled) {
                    d.speedY *= 0.85;
                } else if (d.settled) {
                    d.speedY *= 1.2;
                }
                // A die that crosses x between 300 and 800 for the first time is marked settled
                // and given a fixed vertical speed of 5.
                if (!d.settled && d.posX > 300.0f && d.posX < 800.0f) {
                    d.settled = true;
                    d.speedY  = 5.0f;
                }
                // Past x 800, a die's vertical speed is reversed and cut to 80% once; held records
                // that this has happened.
                if (!d.held && d.posX > 800.0f) {
                    d.held     = true;
                    d.speedY  *= -1.0f;
                    d.speedY  *= 0.8;
                }
            }
            gameState.updateDice(frameDelta);
            if (gameState.rollCountdown <= 10.0) {
                gameState.rollAnimating = false;
                setDieForRoll();
            }
            main.gameView.redraw();
            sleepFrame(50);
            gameState.rollCountdown -= 0.4;
        }
        settleDice();
    }

    public void setDieForRoll() {
        Log.d("CRAPS--Thread", "setDieForRoll, roll_type: " + gameState.rollType);
        Log.w("CRAPS--Thread", "die1_seed: " + gameState.die1Seed + " die2_seed: " + gameState.die2Seed);
        Random rnd;
        // rollType 2 draws one of 36 equally weighted pairs and rollType 1 draws each die on its
        // own; any other rollType leaves the dice values as they were.
        switch (gameState.rollType) {
            case 2:
                if (gameState.useSeed) {
                    seedDiceFromShake();
                    // With useSeed on, the two shake-based seeds are summed into one seed for the
                    // pair.
                    rnd = new Random(gameState.die1Seed + gameState.die2Seed);
                } else {
                    rnd = new Random();
                }
                setRollResult(rnd.nextInt(36) + 1);
                break;
            case 1:
                if (gameState.useSeed) {
                    seedDiceFromShake();
                    gameState.dice[0].value = new Random(gameState.die1Seed).nextInt(6) + 1;
                    gameState.dice[1].value = new Random(gameState.die2Seed).nextInt(6) + 1;
                } else {
                    gameState.dice[0].value = new Random().nextInt(6) + 1;
                    gameState.dice[1].value = new Random().nextInt(6) + 1;
                }
                break;
        }
    }

    private void seedDiceFromShake() {
        shakeEndTime = System.currentTimeMillis();
        Log.d("CRAPS--Thread", "shakeStarted:" + shakeStartTime);
        Log.d("CRAPS--Thread", "shakeEnded : " + shakeEndTime);
        if (shakeEndTime != null && shakeStartTime != null) {
            // The seed bound is the hold time in milliseconds plus 123: an 877 ms hold gives
            // nextInt(1000), so each seed falls in 0 to 999. The draw itself uses an unseeded
            // Random.
            gameState.die1Seed = new Random().nextInt((int)(shakeEndTime - shakeStartTime) + 123);
            gameState.die2Seed = new Random().nextInt((int)(shakeEndTime - shakeStartTime) + 123);
        } else {
            Log.d("CRAPS--Thread", "unknown shake hold time");
            gameState.die1Seed = new Random().nextInt(12345);
            gameState.die2Seed = new Random().nextInt(12345);
        }
        if (_CrapsMain.debugMode) {
            Log.d("CRAPS--Thread", "shakeStarted=" + shakeStartTime);
            Log.d("CRAPS--Thread", "shakeEnded  =" + shakeEndTime);
            Log.d("CRAPS--Thread", "die1_seed= " + gameState.die1Seed);
            Log.d("CRAPS--Thread", "die2_seed= " + gameState.die2Seed);
        }
    }

    private void setRollResult(int roll) {
        Log.d("CRAPS--Thread", "roll_36_switch: " + roll);
        // Maps 1 to 36 onto both dice row by row: die one is (roll − 1) / 6 + 1 and die two is
        // (roll − 1) % 6 + 1, so 14 gives 3 and 2. setDieForRoll never reaches the default case,
        // because its draw always lies in 1 to 36.
        switch (roll) {
            case 1: gameState.dice[0].value=1; gameState.dice[1].value=1; break;
            case 2: gameState.dice[0].value=1; gameState.dice[1].value=2; break;
            case 3: gameState.dice[0].value=1; gameState.dice[1].value=3; break;
            case 4: gameState.dice[0].value=1; gameState.dice[1].value=4; break;
            case 5: gameState.dice[0].value=1; gameState.dice[1].value=5; break;
            case 6: gameState.dice[0].value=1; gameState.dice[1].value=6; break;
            case 7: gameState.dice[0].value=2; gameState.dice[1].value=1; break;
            case 8: gameState.dice[0].value=2; gameState.dice[1].value=2; break;
            case 9: gameState.dice[0].value=2; gameState.dice[1].value=3; break;
            case 10: gameState.dice[0].value=2; gameState.dice[1].value=4; break;
            case 11: gameState.dice[0].value=2; gameState.dice[1].value=5; break;
            case 12: gameState.dice[0].value=2; gameState.dice[1].value=6; break;
            case 13: gameState.dice[0].value=3; gameState.dice[1].value=1; break;
            case 14: gameState.dice[0].value=3; gameState.dice[1].value=2; break;
            case 15: gameState.dice[0].value=3; gameState.dice[1].value=3; break;
            case 16: gameState.dice[0].value=3; gameState.dice[1].value=4; break;
            case 17: gameState.dice[0].value=3; gameState.dice[1].value=5; break;
            case 18: gameState.dice[0].value=3; gameState.dice[1].value=6; break;
            case 19: gameState.dice[0].value=4; gameState.dice[1].value=1; break;
            case 20: gameState.dice[0].value=4; gameState.dice[1].value=2; break;
            case 21: gameState.dice[0].value=4; gameState.dice[1].value=3; break;
            case 22: gameState.dice[0].value=4; gameState.dice[1].value=4; break;
            case 23: gameState.dice[0].value=4; gameState.dice[1].value=5; break;
            case 24: gameState.dice[0].value=4; gameState.dice[1].value=6; break;
            case 25: gameState.dice[0].value=5; gameState.dice[1].value=1; break;
            case 26: gameState.dice[0].value=5; gameState.dice[1].value=2; break;
            case 27: gameState.dice[0].value=5; gameState.dice[1].value=3; break;
            case 28: gameState.dice[0].value=5; gameState.dice[1].value=4; break;
            case 29: gameState.dice[0].value=5; gameState.dice[1].value=5; break;
            case 30: gameState.dice[0].value=5; gameState.dice[1].value=6; break;
            case 31: gameState.dice[0].value=6; gameState.dice[1].value=1; break;
            case 32: gameState.dice[0].value=6; gameState.dice[1].value=2; break;
            case 33: gameState.dice[0].value=6; gameState.dice[1].value=3; break;
            case 34: gameState.dice[0].value=6; gameState.dice[1].value=4; break;
            case 35: gameState.dice[0].value=6; gameState.dice[1].value=5; break;
            case 36: gameState.dice[0].value=6; gameState.dice[1].value=6; break;
            default: Log.d("CRAPS--Thread", "ROLL 1-36 ERROR"); gameState.dice[0].value=4; gameState.dice[1].value=2; break;
        }
    }

	protected void showRegionDialog(int betType) {
		Log.d("CRAPS--Thread", "showRegionDialog");
		Log.d("CRAPS--Thread", "region_id:" + betType);
		// Every bet with a matching type gets its dialog, not just the first.
		for (Bet bet : gameState.betRegions) {
			if (bet.getBetType() == betType) {
				AlertDialog dialog;
				// Types 22, 33, 44 and 55 go to the hardways dialog and must be HardwayBet
				// instances.
				if (bet.getBetType() != 22 &&
					bet.getBetType() != 33 &&
					bet.getBetType() != 44 &&
					bet.getBetType() != 55) {
					// The plain help dialog is used for the free level-1 trainer and for any type
					// outside 4 to 10 or equal to 7; the remaining types must be PlaceRegion
					// instances for the casts below.
					if ((gameState.trainerLevel.equals("LEVEL_1") && !Game.proVersion) ||
						bet.getBetType() < 4 || bet.getBetType() > 10 || bet.getBetType() == 7) {
						main.helpDialog.showRegion(bet);
						dialog = main.helpDialog;
					} else {
						// The proPlaceDialogs setting chooses between the tabbed place bets dialog
						// and the pro dialog.
						if (!gameState.proPlaceDialogs) {
							Log.d("CRAPS--Thread", "onCreateDialog Tabs Place Region:" + bet.getBetType());
							main.placeBetsDialog.refreshFrom((PlaceRegion) bet);
							main.placeBetsDialog.show();
							// The place bets dialog is shown on its own, so the shared dialog.show()
							// below is skipped for this bet.
							continue;
						}
						Log.d("CRAPS--Thread", "onCreateDialog Pro Place Region:" + bet.getBetType());
						main.proWinningDialog.showResultsFromMain((PlaceRegion) bet);
						dialog = main.proWinningDialog;
					}
				} else {
					Log.d("CRAPS--Thread", "onCreateDialog hardwaysDialog:" + bet.getBetType());
					main.hardwaysDialog.populate((HardwayBet) bet);
					dialog = main.hardwaysDialog;
				}
				dialog.show();
			}
		}
	}

    public void markGettingStartedShown() {
        // Shows the getting-started dialog at most once. commit writes the flag synchronously, so
        // later runs read it in the constructor.
        if (!gettingStartedShown) {
            actions.showGettingStarted();
            gettingStartedShown = true;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("gettingStartedShown", true);
            editor.commit();
        }
    }
}
