/*
 * Table button that saves the player's open bets and later places them again. The constructor
 * registers each instance in the game's repeatRegions list. onClick has two modes chosen by
 * whether savedBets is empty. The first click copies the game's AVAILABLE chip stacks into
 * savedBets. Later clicks top each saved bet back up to its saved total, charging playerChips for
 * the difference and moving a new chip stack from this region to the bet's region. draw outlines
 * the button green while bets are saved.
 */
package com.brisatix.craps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

/**
 * An area on the table that stores a player's bets and places them again on a later click.
 */
public class RepeatRegion extends Region {
    /**
     * Bets saved for repeating
     */
    public ArrayList<Wager> savedBets = new ArrayList<Wager>();
    public boolean pending = false;
    /**
     * Reused on every frame to hold the screen rectangle, so drawing creates no new object.
     */
    RectF bounds = new RectF();

    public RepeatRegion(Game g, int betType, float left, float top, float right, float bottom) {
        super(g, betType, left, top, right, bottom);
        g.repeatRegions.add(this);
    }

    @Override
    public void draw(GameView ctx, Canvas canvas) {
        // Green shows that a repeat is ready; white means the next click will save bets instead.
        if(savedBets.size() > 0)
            ctx.paint.setColor(Color.GREEN);
        else
            ctx.paint.setColor(Color.WHITE);

        ctx.paint.setStyle(Paint.Style.STROKE);
        ctx.paint.setStrokeWidth(3f);
        bounds.set(ctx.toScreenX(left), ctx.toScreenY(top), ctx.toScreenX(right), ctx.toScreenY(bottom));
        canvas.drawRoundRect(bounds, 25, 25, ctx.paint);

        ctx.paint.setTextSize(42f);
        ctx.paint.setStrokeWidth(1f);
        ctx.paint.setTextAlign(Paint.Align.CENTER);
        // The label's baseline sits 5 world units below the centre.
        canvas.drawText("R", ctx.toScreenX(this.centerX), ctx.toScreenY(this.centerY+5), ctx.paint);
    }

    /**
     * On click, place the saved bets again, or save the available bets if none are saved yet
     */
    public void onClick(float x, float y, _CrapsMain m){
        Log.d("CRAPS--RepeatRegion", "Click: x"+x+", y:"+y);
        // A non-empty list selects replay mode; this method never clears the list, so each later
        // click replays the same bets.
        if(this.savedBets.size() > 0) {
            Log.d("CRAPS--RepeatRegion", "Has saved bets: ");
            int alreadyBet;
            String msg = "";
            String debugMsg = "";
            for (Wager w : this.savedBets) {
                debugMsg = "Attempting to bet: $" + w.getTotal()+ " on " + w.getBet().getName();
                // alreadyBet is the amount already on this region for the wager's bet type, used to
                // place only the difference.
                alreadyBet = w.getBet().totalForBetType(w.getBetType());
                // The balance is compared with the full saved total, not the missing part: with
                // $20 left, a saved $25 and $10 already down, the bet is refused even though only
                // $15 would be added.
                if(this.game.playerChips.getBalance() >= w.getTotal()) {
                    // Pass and Don't Pass regions are refused while gameState is 2, the state set
                    // once a point is established; the region flashes red and nothing is charged.
                    if((w.getBet().getBetType() == 0 || w.getBet().getBetType() == 1)
                            && this.game.gameState == 2) {
                        Log.d("CRAPS--RepeatRegion", "Invalid bet for game state. Attempting Pass/Don't Pass with point set.");
                        w.getBet().highlightWrongBet(w.getBetType());
                        continue;
                    }
                    else if(alreadyBet == 0) {
                        debugMsg = debugMsg + ", has no bet. Placing";
                        this.game.playerChips.deductBalance(w.getTotal());
                        Wager wag = this.game.createWager(w.getTotal());
                        wag.setBetType(w.getBetType());
                        w.getBet().moveChipStack(wag, this);
                    }
                    else if(alreadyBet >= w.getTotal()) {
                        if(alreadyBet > w.getTotal())
                            debugMsg = debugMsg + ", more than bet. Ignoring";
                        else if(alreadyBet == w.getTotal())
                            debugMsg = debugMsg + ", just right. ahhh";
                    }
                    else {
                        // Only the shortfall is added: a saved $25 with $10 already down charges
                        // and places $15, bringing the bet to $25.
                        debugMsg = debugMsg + ", less than bet. Increasing";
                        this.game.playerChips.deductBalance(w.getTotal()-alreadyBet);
                        Wager wag = this.game.createWager(w.getTotal()-alreadyBet);
                        wag.setBetType(w.getBetType());
                        w.getBet().moveChipStack(wag, this);
                    }
                }
                else {
                    // Bets already at or above their saved total are not flagged, even when funds
                    // are short.
                    if(alreadyBet < w.getTotal())
                        w.getBet().highlightWrongBet(w.getBetType());
                    debugMsg = "Not enough $ for bet on "+w.getBet().getName();
                    msg = "Not enough $ to place all Repeat bets.";
                }
                Log.d("CRAPS--RepeatRegion", debugMsg);
            }
            // One toast covers the whole pass and appears only when byRules is on.
            if(this.game.byRules && msg.length() > 0) {
                Toast.makeText(m, msg, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Log.d("CRAPS--RepeatRegion", "NO saved bets: ");
            // Save mode considers only entries in the AVAILABLE state, and skips those without a
            // bet region.
            for (Map.Entry<Wager, BetState> e : this.game.chipStacks.entrySet()) {
                if(e.getValue() == BetState.AVAILABLE) {
                    Wager temp = e.getKey();
                    Log.d("CRAPS--RepeatRegion", "key "+temp);
                    if(temp.getBet() == null)
                        continue;
                    int rbt = temp.getBet().getBetType();
                    int csbt = temp.getBetType();
                    Log.d("CRAPS--RepeatRegion", "TEST: "+temp.getBet().getName()+" $"+temp.getTotal()+" csBetType:"+csbt);
                    // Bets on region types 18, 19, 3 and 13, or with chip-stack types 2 to 6, are
                    // excluded; meeting one skips it, and the other wagers are still saved.
                    if(rbt != 18 && rbt != 19 && rbt != 3 && rbt != 13
                            && csbt != 2 && csbt != 3 && csbt != 4 && csbt != 5 && csbt != 6) {
                        Log.d("CRAPS--RepeatRegion", "adding: "+temp.getBet().getName()+" $"+temp.getTotal()+" csBetType:"+csbt);
                        // A fresh Wager copies the total, bet region and chip-stack type, so the
                        // saved list holds copies rather than the live chip stacks.
                        Wager w = new Wager(this.game);
                        w.setTotal(temp.getTotal());
                        w.setBet(temp.getBet());
                        w.setBetType(csbt);
                        this.savedBets.add(w);
                    } else {
                        Log.d("CRAPS--RepeatRegion", "skipping: "+temp.getBet().getName()+" $"+temp.getTotal()+" csBetType:"+csbt);
                        continue;
                    }
                }
            }
            if(this.game.byRules) {
                if (this.savedBets.size() == 0) {
                    Toast.makeText(m, "No available bets to save for repeat.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(m, "Bets saved.", Toast.LENGTH_SHORT).show();
                    for (Wager w : this.savedBets) {
                        // Saved bets flash in the win colour to confirm which ones were stored.
                        w.getBet().highlightWin();
                    }
                }
            }
        }
    }
}
