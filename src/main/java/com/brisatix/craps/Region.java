/*
 * Base for a rectangular table area in world coordinates. It stores the area's bounds and a bet
 * type, and the constructor derives a centre and a display name from them once. Clicks are tested
 * with contains. highlightWin or highlightWrongBet starts a timed fill that draw paints on each
 * frame until 1500 ms have passed. Both highlights share one start time, so starting one restarts
 * the timer of the other if it is still showing. Bounds are converted to screen space only when
 * drawing, through the GameView passed in.
 */
package com.brisatix.craps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

/**
 * A region on the play area that represents an active area for gameplay.
 */
public abstract class Region {
    /**
     * Centre in world units, truncated to whole numbers but stored as floats; set by computeCenter
     * and read through the int getters.
     */
    public float centerX = 0f;
    public float centerY = 0f;
    public Game game;

    protected float left, top, right, bottom;
    protected int betType;
    protected String name;
    /**
     * Shared by every region: the milliseconds a highlight stays visible after highlightStart.
     */
    protected static int highlightDuration = 1500;
    protected long highlightStart = 0L;
    protected boolean winHighlighted = false;
    protected boolean wrongHighlighted = false;
    /**
     * Last bet type passed to highlightWrongBet; starts at 1 until the first call.
     */
    protected int wrongBetType = 1;

    /**
     * Bounds are kept as given. The centre and the name are derived here from the edges and
     * betType, so later changes to those fields do not update them unless computeCenter or
     * assignName is called again.
     */
    public Region(Game game, int betType, float left, float top, float right, float bottom) {
        this.game = game;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.betType = betType;
        this.computeCenter();
        this.assignName();
    }

    /**
     * Does the region contain the coordinate
     */
    public boolean contains(float x, float y) {
        // Strict comparisons put a point lying on any edge outside, so two regions sharing an edge
        // never both claim that point.
        return (left < x && x < right && top < y && y < bottom);
    }

    public void draw(GameView ctx, Canvas canvas) {
        if(winHighlighted) {
            // The colour fades with elapsed time, whose quarter is capped at 255: after 500 ms,
            // 255 - 125 = 130, and from 1020 ms the computed alpha is 0. The setAlpha call below
            // then sets alpha to 100, so only the yellow RGB of this value reaches the fill.
            ctx.paint.setColor(Color.argb((int) (255L - Math.min((System.currentTimeMillis() - highlightStart) / 4, 255L)), 222, 222, 25));
            ctx.paint.setStyle(Paint.Style.FILL);
            ctx.paint.setAlpha(100);
            canvas.drawRect(ctx.toScreenX(left), ctx.toScreenY(top), ctx.toScreenX(right), ctx.toScreenY(bottom), ctx.paint);
            // The flag is cleared only while drawing, so the highlight ends on the first frame
            // drawn after 1500 ms.
            if (System.currentTimeMillis() - highlightStart > highlightDuration) {
                winHighlighted = false;
            }
        }
        if(wrongHighlighted) {
            // Same fade as the win highlight in red, with alpha likewise replaced by 100 just
            // after.
            ctx.paint.setColor(Color.argb((int)(255 - Math.min((System.currentTimeMillis() - highlightStart)/4, 255)), 188, 0, 0));
            ctx.paint.setStyle(Paint.Style.FILL);
            ctx.paint.setAlpha(100);
            canvas.drawRect(ctx.toScreenX(left), ctx.toScreenY(top), ctx.toScreenX(right), ctx.toScreenY(bottom), ctx.paint);
            if(System.currentTimeMillis() - highlightStart > highlightDuration)
                wrongHighlighted = false;
        }
    }

    public int getBetType(){
        return betType;
    }

    public String getName() {
        return name;
    }

    public int getCenterX() {
        return (int)centerX;
    }
    public int getCenterY() {
        return (int)centerY;
    }

    /**
     * Temporarily highlight the region to signal a win
     */
    public void highlightWin() {
        winHighlighted = true;
        // Restarts the timer shared with the wrong-bet highlight.
        highlightStart = System.currentTimeMillis();
    }

    /**
     * Temporarily highlight the region to signal a wrong bet
     */
    public void highlightWrongBet(Integer betType) {
        Log.d("CRAPS--Region", "highlightWrongBet betType="+betType);
        // Kept on the region only; draw does not read it.
        this.wrongBetType =  betType;
        wrongHighlighted = true;
        highlightStart = System.currentTimeMillis();
    }

    /**
     * Each midpoint is truncated: left 10 and right 25 give 17.5, stored as 17.0.
     */
    public void computeCenter() {
        centerX = (int)((left+right)/2);
        centerY = (int)((top+bottom)/2);
    }

    /**
     * Assign a display name based on the regions betType
     */
    public void assignName() {
        // Several types share a name (0 and -1, 1 and -2, 70 to 75), and any type not listed gets
        // the default name.
        switch (betType) {
            case 0:
            case -1:
                name = "Pass Line";
                break;
            case 1:
            case -2:
                name = "Don't Pass";
                break;
            case 18:
                name = "Your Winnings";
                break;
            case 2:
                name = "Field Bet";
                break;
            case 3:
                name = "Come";
                break;
            case 13:
                name = "Don't Come";
                break;
            case 11:
                name = "Two";
                break;
            case 56:
                name = "Eleven";
                break;
            case 12:
                name = "Three";
                break;
            case 111:
                name = "High Horn Eleven";
                break;
            case 66:
                name = "Twelve";
                break;
            case 112:
                name = "High Horn Twelve";
                break;
            case 4:
                name = "Four";
                break;
            case 5:
                name = "Five";
                break;
            case 6:
                name = "Six";
                break;
            case 8:
                name = "Eight";
                break;
            case 9:
                name = "Nine";
                break;
            case 10:
                name = "Ten";
                break;
            case 16:
                name = "Any Craps";
                break;
            case 7:
                name= "Any Seven";
                break;
            case 102:
                name = "High Horn Two";
                break;
            case 103:
                name = "High Horn Three";
                break;
            case 15:
                name = "Horn Region";
                break;
            case 22:
                name = "Hard Four";
                break;
            case 33:
                name = "Hard Six";
                break;
            case 44:
                name = "Hard  Eight";
                break;
            case 55:
                name = "Hard Ten";
                break;
            case 80:
                name = "repeat";
                break;
            case 99:
                name = "Hop Bets";
                break;
            case 19:
                name = "Dealer's ChipBox";
                break;
            case 100:
                name = "Player Chips";
                break;
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
                name = "Purchase";
                break;
            default:
                name = "odd man out";
        }
    }
}
