/*
 * Draws the bottom strip of the screen and handles touches on it. draw paints the background
 * bitmap, the overflow icon, the player balance, a status line chosen from the current roll, and
 * the chip slots. onTouch splits the width into twelve columns counted from the right edge: five
 * columns start a chip drag, and the others open dialogs or menus. collectAllChips first has the
 * dealer box return its losses, then sends every other free wager either to the winnings region or
 * back to the balance. setMain, setChipManager, setBackground, setWidth and setHeight must be
 * called before drawing or touch handling.
 */
package com.brisatix.craps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import java.util.Map;

public class ChipRack {

    public float width;
    public float height;
    private PlayerChips chipManager;
    private _CrapsMain main;
    private Bitmap background;
    private Game gameState;
    /**
     * When true, draw adds column dividers that match the twelve-column touch grid used by
     * onTouch.
     */
    private boolean showGrid = false;

    public ChipRack(Game gameState){
        this.gameState = gameState;
    }

    /**
     * Posted to the main handler so the dialog opens on the thread that owns that handler rather
     * than the caller's.
     */
    private void postSetNextRollDialog() {
        // Open the dialog through the main activity handler
        main.handler.post(new Runnable() {
            @Override
            public void run() {
                main.dialogs.showSetNextRollDialog();
            }
        });
    }

    public void draw(GameView dc, Canvas canvas) {

        dc.paint.setStyle(Paint.Style.FILL);
        dc.paint.setColor(Color.rgb(100, 25, 25));

        // draw background
        canvas.drawBitmap(background, null,
                new RectF(
                        0,
                        canvas.getHeight() - height,
                        canvas.getWidth(),
                        canvas.getHeight()),
                dc.paint);

        // draw overflow menu icon
        dc.drawRect.set(
                (int)(width / 12.0f * 4) + 11,
                canvas.getHeight() - (height / 2) * (1.2f / 1.4285715f) + 11,
                (int)(width / 12.0f * 5) - 11,
                canvas.getHeight() - (height / 2) * .2f
        );
        // The icon box spans column 4 to column 5 of twelve, inset 11 px on each side. Its top is
        // 0.84 half-heights (1.2/1.4285715) above the bottom plus 11, and its bottom is 0.2
        // half-heights up. With height 200 it runs from 73 px to 20 px above the canvas bottom.
        canvas.drawBitmap(dc.loadBitmap(R.drawable.ic_action_overflow),
                null,
                dc.drawRect,
                dc.paint);

        // draw player balance
        if(chipManager == null){
            // Without a chip manager only the background and icon are drawn; the balance, status,
            // slots and grid are skipped.
            return;
        }
        dc.paint.setColor(Color.rgb(255, 255, 255));
        // Text size is 60% of half the rack height, so a rack 200 high draws 60 px text.
        dc.paint.setTextSize((height / 2) * .6f);
        dc.paint.setAntiAlias(true);
        dc.paint.setTextAlign(Paint.Align.LEFT);
        // The balance starts at column 5, right of the overflow icon, on the same baseline
        // drawStatus uses, 0.2 half-heights above the bottom.
        int x = (int)(width / 12.0f * 5);

        canvas.drawText(MoneyFormat.formatMoney(chipManager.getBalance()),
                x,
                canvas.getHeight() -
                        (height / 2) * .2f,
                dc.paint);

        // draw the status text and the chips to select
        canvas.getHeight();
        drawStatus(dc,canvas);
        chipManager.drawSlots(dc,canvas);

        // draw grid lines
        if(showGrid) {
            // i runs 0 to 12 and draws thirteen lines, covering both outer edges and the eleven
            // inner column borders.
            for (int i = 0; i <= 12; i++) {
                x = (int) (width / 12.0f * i);
                canvas.drawLine(x, (canvas.getHeight() - height), x, canvas.getHeight(), dc.paint);
            }
        }

    }

    public void drawStatus(GameView dc,Canvas canvas) {
        dc.paint.setColor(Color.RED);
        dc.paint.setTextAlign(Paint.Align.LEFT);
        // Status text starts 10% of half the rack height in from the left edge.
        float x = (height / 2) * .1f;
        float y = canvas.getHeight() - (height / 2) * .2f;
        String s;
        // The checks run in priority order: states 3, 4 and 5 show rolling text whatever the total
        // is, then a made point, a seven-out, a craps total, the come-out roll, and finally the
        // plain total. So a 12 rolled while a point is set shows "Craps 12!" rather than "Rolled:
        // 12".
        if(gameState.gameState == 3 || gameState.gameState == 4 || gameState.gameState == 5 ) {
            s = "Rolling.... ";
        } else if (gameState.justMadePoint){
            s = "Winning Roll: "+ gameState.rollTotal;
        } else if (gameState.sevenOut){
            s = "Seven out!";
        } else if (gameState.rollTotal == 2 || gameState.rollTotal == 3 || gameState.rollTotal == 12 ){
            s = "Craps "+ gameState.rollTotal +"!";
        } else if (gameState.point == 0) {
            s = "Come Out Roll";
        } else {
            s = "Rolled: "+gameState.rollTotal;
        }
        canvas.drawText(s,x,y, dc.paint);
    }

    /**
     * Refunds the wager's full total to the balance and drops it from chipStacks, with a chip
     * sound if sound is on.
     */
    public void removeChip(Wager wager){
        chipManager.addBalance(wager.getTotal());
        gameState.chipStacks.remove(wager);
        if (gameState.soundOn) {
            _CrapsMain.soundService.play(GameEvent.CHIPS);
        }
    }
    public void collectAllChips(){
        Log.d("CRAPS--ChipRack","Grabbing all chips!");
        // Dealer losses are cleared first, so wagers held by the dealer box's bet type leave
        // chipStacks before the loop runs.
        gameState.dealerBox.returnLosses();
        for (Map.Entry<Wager, BetState> e : gameState.chipStacks.entrySet()) {
            // STUCK and LOST wagers stay where they are; only wagers in the other states are
            // collected.
            if(e.getValue() == BetState.STUCK){
                continue;
            }
            if(e.getValue() == BetState.LOST){
                continue;
            }
            if(e.getKey().getBet() != null){
                // Wagers still tied to a bet go back to the winnings pile as type 12; loose wagers are
                // refunded to the player.
                e.getKey().setBetType(12);
                // receiveChip may put into chipStacks while this loop iterates its entries; it
                // only replaces existing keys here, so the map size does not change.
                gameState.winningsRegion.receiveChip(e.getKey(),e.getKey().getBet());
            } else {
                // A wager with no bet is refunded to the balance through removeChip.
                removeChip( e.getKey());
            }
        }
    }
    public void setBackground(Bitmap bk) {
        background = bk;
    }
    public void setHeight(float height) {
        this.height = height;
        Log.d("CRAPS--ChipRack","**setHeight="+height);
    }
    public void setMain(_CrapsMain mainInstance) {
        main = mainInstance;
    }
    public void setChipManager(PlayerChips chipManager) {
        this.chipManager = chipManager;
    }

    public void setWidth(float width) {
        this.width = width;
        Log.d("CRAPS--ChipRack","**setWidth="+width);
    }
    public void onTouch(GameView dc, float x, float y) {
        // calc index IN X
        int i = (int)((width -x)/(width/12));
        // The column is counted from the right edge. With width 1200 each column is 100 px, so a
        // touch at x 1150 gives (1200-1150)/100 = 0, the first chip slot, and a touch at x 50
        // gives 11.
        Log.d("CRAPS--ChipRack","touch chiprack, i = "+i);
        Wager cs;
        switch (i) {
            // Columns 0 to 4 each create a stack from one of the five configured chip slots; a
            // null stack skips the drag at the end.
            case 0:
                cs = chipManager.createStack(gameState,gameState.chipSlotOne);
                break;
            case 1:
                cs = chipManager.createStack(gameState,gameState.chipSlotTwo);
                break;
            case 2:
                cs = chipManager.createStack(gameState,gameState.chipSlotThree);
                break;
            case 3:
                cs = chipManager.createStack(gameState,gameState.chipSlotFour);
                break;
            case 4:
                cs = chipManager.createStack(gameState,gameState.chipSlotFive);
                break;
            // Columns 5 and 6 share the money options dialog, and columns 7 and 8 both open the
            // options menu.
            case 5:
            case 6:
                main.dialogs.showMoneyOptions();
                return;
            case 7:
                main.openOptionsMenu();
                return;
            case 8:
                main.openOptionsMenu();
                return;
            case 11:
            case 12:
            case 13:
                // In admin mode this opens the next-roll dialog. Otherwise it asks to reset the
                // session, showing elapsed time plus sessionOffset, table chips minus the dealer
                // box total, and the balance.
                if (_CrapsMain.adminMode) {
                    Log.d("CRAPS--ChipRack", "42");
                    postSetNextRollDialog();
                }else {
                    long now = System.currentTimeMillis();
                    String message = "This will clear:\n\n" +
                            "Session time:  " + MoneyFormat.formatDuration(now - main.sessionStartTime + main.sessionOffset) + "\r\n" +
                            "Chips in play:  " + MoneyFormat.formatMoney(gameState.countTableChips() - gameState.dealerBox.totalAmount()) + "\r\n" +
                            "Balance:          " + MoneyFormat.formatMoney(gameState.playerChips.getBalance());
                    main.showResumeDialog("Reset current session?", message, false);
                }
                return;
            // Columns 9 and 10, and any other index, do nothing.
            default:
                return;
        }
        if (cs != null) {
            // The stack is positioned at the touch in world coordinates, while startDrag receives
            // the raw screen point.
            cs.setPosition((int)dc.toWorldX(x), (int)dc.toWorldY(y));
            gameState.startDrag(cs, (int)x, (int)y);
        }
    }

}
