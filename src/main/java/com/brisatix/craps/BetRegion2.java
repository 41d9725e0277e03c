/*
 * Settles and places the bet whose own info text gives Pass Line rules. On the come-out roll
 * (point 0) it pays on an 11, on a 7 not flagged as seven-out, and on a just-made point, and
 * records a loss on 2, 3 or 12. It also records a loss on any seven-out, and it locks its stacks
 * while a point is set. When game state is 2, placeBet adds odds only if the region already holds
 * chips, and otherwise refunds the drop. payOut sizes winnings from lastPoint, and for bet type 2
 * it sends the stake to the winnings region as type 12 and adds it to passBetsCollected.
 */
package com.brisatix.craps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class BetRegion2 extends Bet {
    /**
     * Handed to payOut by resolveBet; payOut decides what happens to the stake from the wager's
     * bet type.
     */
    public boolean allowOdds = false;
    /**
     * Same Game instance given to the superclass, read here for roll total, point, seven-out and
     * option flags.
     */
    Game gameState;

    public BetRegion2(Game game, int betType, float left, float top, float right, float bottom) {
        super(game, betType, left, top, right, bottom);
        this.gameState = game;
    }

    @Override
    public void resolveBet(Wager wager) {

        // A 7 flagged as seven-out is kept out of the win branch, so that roll reaches only the
        // loss check below.
        if( gameState.point == 0 ) {
            if ((gameState.rollTotal == 7 && gameState.sevenOut == false)
                    || gameState.rollTotal == 11) {
                payOut(wager, allowOdds);
                freeChipStacks();
            }

            // craps loses on the come out roll
            if (gameState.rollTotal == 2 || gameState.rollTotal == 3 || gameState.rollTotal == 12)
                recordLoss(wager);

            // The point just made (cleared to 0 before bets resolve) also pays; that roll is never
            // a 7 or 11, so only one of the two payouts runs on a roll.
            if(gameState.justMadePoint){
                payOut(wager, allowOdds);
                freeChipStacks();
            }
        }

        // seven out loses
        if (gameState.sevenOut) {
            recordLoss(wager);
        }

        // Locking runs after any payout or loss, so stacks left in the region stay locked while a
        // point is set.
        if(gameState.point != 0) {
            lockChipStacks();
        }
    }

    @Override
    public void placeBet(Wager wager, int x, int y, _CrapsMain mainInstance) {
        Log.d("CRAPS--BetRegion", "ChipStack added to " + getName());
        wager.setBet(this);

        // In game state 2 a drop becomes odds if this region already holds a stake, an
        // already-added wager is merged, and anything else is rejected and refunded.
        if( gameState.gameState == 2){
            //Put odds on, check for bet on
            if(this.totalAmount() > 0){
                this.addOdds(wager, mainInstance);
            }
            else if(wager.added) {
                mergeOrAddStack(wager);
            } else {
                // On this path the wager is never merged into the region; its whole total is
                // credited straight back to the player's balance.
                highlightWrongBet(wager.getBetType());

                if(gameState.toastNotifications) {
                    Toast.makeText(mainInstance, "No original bet, can't add odds", Toast.LENGTH_SHORT).show();
                }
                // return the chips to the player
                gameState.playerChips.addBalance(wager.getTotal());
            }
        }
        else {
            mergeOrAddStack(wager);
            if(gameState.toastNotifications) {
                Toast.makeText(mainInstance, "Betting: $" + this.totalAmount() + " on the " + this.getName(), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on every path, including the refund path where nothing was added.
        simplifyChipStacks();

        if (gameState.soundOn) {
            _CrapsMain.soundService.play(GameEvent.CHIPS);
        }
    }

    @Override
    public ArrayList<String> getInfoLines() {
        ArrayList<String> infoList = new ArrayList<>();
        infoList.add("A bet must be here or on Don't Pass by Shooter before rolling the dice");
        infoList.add("During come out roll, wins on a 7 or 11, loses on 2, 3 or 12.\nCome out roll over when Point is set to a 4, 5, 6, 8, 9, or 10.\nAfter the come out roll, wins if the point is rolled before a 7.");
        infoList.add("Payout 1:1\n");
        infoList.add("");
        infoList.add("Basic bet is locked while point is set");
        infoList.add("");
        infoList.add("");
        return infoList;
    }

    @Override
    public void payOut(Wager wager, boolean allowOdds) {
        Log.d("CRAPS--BetRegion", "***Payout for " + name);
        // Winnings are the ratio for lastPoint times the stake, truncated by the int cast: a ratio
        // of 1.5 on a 25 stake gives 37.5, stored as 37. lastPoint is used because point is
        // already 0 when a just-made point is paid.
        int winnings = (int)(wager.getPayout(gameState.lastPoint) * wager.getTotal());
        int cost = 0;
        logPayoutEntry(name, wager.getTotal(), wager.getBetType(),
                wager.getRatioFor(gameState.lastPoint),
                winnings);
        returnBet(winnings);
        // cost is always the full stake, so addEarnings receives the stake and the winnings on
        // every payout.
        cost += wager.getTotal();

        // Type 2 stakes go back to the winnings pile as type 12 after payout and are counted in
        // passBetsCollected.
        if(wager.getBetType()== 2){
            Log.d("CRAPS--BetRegion", "Odds on " + name);
            wager.setBetType(12);
            gameState.passBetsCollected += wager.getTotal();
            gameState.winningsRegion.receiveChip(wager,this);
        }

        addEarnings(cost,winnings);
    }

    @Override
    public void draw(GameView dc,Canvas canvas){
        if(winHighlighted) {
            dc.paint.setColor(Color.argb((int)(255 - Math.min((System.currentTimeMillis() - highlightStart) / 4,255)) ,222,222,25));
            dc.paint.setStyle(Paint.Style.FILL);
            dc.paint.setAlpha(100);
            // The highlight rectangle stops 33 world units above the region's bottom edge.
            canvas.drawRect(dc.toScreenX(this.left),
                    dc.toScreenY(this.top), dc.toScreenX(this.right)
                    , dc.toScreenY(this.bottom - 33), dc.paint);
            // The highlight clears itself on the first frame drawn after HIGHLIGHT_DURATION ms, so
            // it only ends while draw keeps being called.
            if((System.currentTimeMillis() - highlightStart) > HIGHLIGHT_DURATION ) {
                winHighlighted = false;
            }
        }
        // Same timer start and rectangle as the win highlight, but in red; if both flags are set,
        // both draw on one frame.
        if(wrongHighlighted) {
            dc.paint.setColor(Color.argb((int)(255 - Math.min((System.currentTimeMillis() - highlightStart) / 4,255)) ,188,0,0));
            dc.paint.setStyle(Paint.Style.FILL);
            dc.paint.setAlpha(100);
            canvas.drawRect(dc.toScreenX(this.left),
                    dc.toScreenY(this.top), dc.toScreenX(this.right)
                    , dc.toScreenY(this.bottom - 33), dc.paint);
            if((System.currentTimeMillis() - highlightStart) > HIGHLIGHT_DURATION ) {
                wrongHighlighted = false;
            }
        }
        // Drawn last so the flash sits over either highlight.
        drawFlash(dc, canvas);
    }
}
