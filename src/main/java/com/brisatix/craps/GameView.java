/*
 * Renders the craps table onto a SurfaceView and turns touch input into game actions. Board
 * positions live in a 960 by 540 world space; updateLayout derives zoom from the view size, and
 * the toScreen/toWorld pairs convert between that space and pixels around the camera position.
 * redraw locks the surface canvas only after surfaceCreated has set the initialized flag, and
 * onDraw paints board, bets, chips, dice and overlays from the shared Game state. Touches near the
 * bottom edge go to the chip rack, and other touches are converted to world coordinates and handed
 * to the activity's game thread. Bitmaps come from a process-wide LRU cache keyed by resource id.
 */
package com.brisatix.craps;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Map;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    public final Game state;			// all game related objects are stored in the state
    public RectF drawRect = new RectF();
    public Paint paint = new Paint();		// avoid reallocation --reuse this paint
    private Canvas c;
    private boolean initialized;
    private SurfaceHolder holder;
    public float scaleX;
    public float scaleY;
    /**
     * Screen position of the tracked pointer's down event, or null when no pointer is tracked;
     * isTap treats null as a tap.
     */
    private Float touchDownX, touchDownY;

    // camera position in board coordinates
    private float camX = 480, camY = 270;

    // current zoom level of the camera
    private float zoomX = 1, zoomY = 1;

    /**
     * Base chip size in world units, scaled by scaleX to give the chip rack and player chip row
     * heights in pixels, and part of the height used to derive scaleY.
     */
    private float chipSize = 150;

    public _CrapsMain activity;
    public Bitmap
            chip1Image, chip5Image, chip25Image, chip100Image, chip500Image,
            chip1000Image, chip2000Image, chip5000Image, chip10000Image, chip50000Image;

    /**
     * Static, so every GameView in the process shares it; initCache creates it once and later
     * instances reuse it at its first size.
     */
    private static LruCache<String, Bitmap> bitmapCache;

    /**
     * Action index of the pointer being followed, or -1 when none; only this pointer drives taps,
     * drags and releases.
     */
    private int activePointer = -1;
    /**
     * Screen density in dots per inch, which isTap uses to measure finger movement in inches.
     */
    private int displayDPI;

    /**
     * Keeps the first bitmap stored under a key: a later put for the same key is ignored while the
     * first is still cached.
     */
    public void cacheBitmap(String key, Bitmap bitmap) {

        if (getCachedBitmap(key) == null) {
            bitmapCache.put(key, bitmap);
        }
    }

    /**
     * Returns the bitmap for a drawable resource, decoding and caching it on a miss. The key is
     * the resource id as a string, so after the first call the same instance comes back until it
     * is evicted.
     */
    public Bitmap loadBitmap(int resId) {
        String imageKey = String.valueOf(resId);

        Bitmap bitmap = getCachedBitmap(imageKey);
        if(bitmap == null) {
            bitmap =  BitmapFactory.decodeResource(getResources(), resId);
            cacheBitmap(imageKey, bitmap);
        }

        return bitmap;
    }

    public Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    final GestureDetector gestureDetector;

    public GameView(_CrapsMain activity, Game game) {
        super(activity);

        this.activity = activity;
        this.state = game;

        holder = getHolder();
        holder.addCallback(this);
        initialized = false;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displayDPI = metrics.densityDpi;
        Log.d("CRAPS--GameView", "displayDPI = "+displayDPI);

        touchDownX = null;
        touchDownY = null;

        initCache();

        gestureDetector = new GestureDetector(activity,new simpleOnGestureListener());
    }

    private void initCache() {

        Log.d("CRAPS--GameView", "initCache");

        // Later GameView instances return here and keep the existing cache.
        if (bitmapCache != null) return;

        // Get memory class of this device, exceeding this amount will throw an
        // OutOfMemory exception.
        final Runtime rt = Runtime.getRuntime();
        // maxMemory is in bytes, so this is kilobytes; a 256 MB heap gives 262144, and a sixth of
        // that, 43690, becomes the cache limit.
        long memory = rt.maxMemory()/1024;
        final int maxMemory = (int) memory;
        int maxSize = (int)memory/6;

        Log.d("CRAPS--GameView", "maxMemory is="+maxMemory);
        Log.d("CRAPS--GameView", "cacheSize is="+maxSize);

        bitmapCache = new LruCache<String, Bitmap>(maxSize);
    }

    /**
     * Taps in the lower half of the chip rack go to the rack while gameState is 2 or less, and
     * every other tap goes to the game thread in world coordinates. For a 1080 px tall view with a
     * 300 px rack, the rack band starts at y 930.
     */
    private void handleTap(float x, float y) {
        if (y >= getHeight() - state.chipRack.height/2f && state.gameState <= 2) {
            state.chipRack.onTouch(this, x, y);
        } else {
            activity.gameThread.handleTap(toWorldX(x), toWorldY(y));
        }
    }

    private void handleDrag(float x, float y) {
        activity.gameThread.moveHeldChip(toWorldX(x), toWorldY(y));
    }

    /**
     * A release in the rack band with a chip in hand returns that chip to the rack and stops
     * there, except when gameState is 6 and the rate cards are shown. Otherwise the game thread
     * gets the release point and whether it counted as a tap.
     */
    private void handleTouchUp(float x, float y, Float downX, Float downY) {
        if (y >= getHeight() - state.chipRack.height/2f) {
            if (state.heldWager != null && state.gameState != 6) {
                // Locks the held wager so code that also synchronizes on it does not see it half
                // detached.
                synchronized (state.heldWager) {
                    state.chipRack.removeChip(state.heldWager);
                    state.heldWager = null;
                    return;
                }
            }
        }
        activity.gameThread.handleRelease(toWorldX(x), toWorldY(y), isTap(downX, downY, x, y));
    }

    /**
     * A gesture counts as a tap when no down point was recorded or the finger moved less than a
     * tenth of an inch on each axis. At 480 dpi a 40 px move is 0.083 inch and still a tap, while
     * 60 px is 0.125 inch and is not.
     */
    private boolean isTap(Float downX, Float downY, float upX, float upY) {

        return downX == null || downY == null ||
                Math.abs(downX - upX)/ displayDPI < .1f &&
                        Math.abs(downY - upY)/ displayDPI < .1f;
    }

    /**
     * Every repeat region containing the point is marked pending and opens its settings dialog, so
     * overlapping regions each open one.
     */
    public void checkRepeatRegions(float x, float y) {
        Log.d("CRAPS--GameView", "repeatRegionCheck: x:"+x+", y:"+y);
        for (RepeatRegion rr : state.repeatRegions) {
            Log.d("CRAPS--GameView", "repeat_region:"+rr);
            if (rr.contains(toWorldX(x), toWorldY(y))) {
                rr.pending = true;
                activity.dialogs.showRepeatSettings(rr);
            }
        }
    }

    /**
     * Uses the same rack band as handleTap, but with no gameState check.
     */
    public void handleBottomLongPress(float y) {

        if (y >= getHeight() - state.chipRack.height/2f) {
            activity.dialogs.showChipSlotsDialog();
        }
    }

    public void setCam(float x, float y) {
        Log.d("CRAPS--GameView", "setCam(x, y): "+x+", "+y);
        camX = x;
        camY = y;
    }

    /**
     * Gives the player chip row the full view width and a height of chipSize times scaleX, then
     * rebuilds its slots, so it must run after scaleX is set.
     */
    public void updatePlayerChips() {
        Log.d("CRAPS--GameView", "playerChips");
        state.playerChips.setWidth(getWidth());
        state.playerChips.setHeight((int)(chipSize*scaleX));
        state.playerChips.setFullHeight(getHeight());
        state.playerChips.setupSlots();
    }

    /**
     * Called from both surfaceCreated and surfaceChanged, so zoom tracks the current view size.
     */
    public void updateLayout() {

        // figure out scale
        scaleX = (float) getWidth()/960f;
        // Horizontal scale fits the 960 unit board width, and vertical scale fits 540 units plus
        // chipSize/2.6 (about 57.7) of room below. A 1920 by 1080 view gives scaleX 2 and scaleY
        // about 1.807.
        scaleY = (float) getHeight()/(chipSize/2.6f + 540f);

        // Zoom equals scale, so the board fills the width exactly; the two axes can differ, which
        // stretches the board when the view's aspect ratio differs.
        zoomX = scaleX;
        zoomY = scaleY;

        // Rack height follows scaleX, so with scaleX 2 it is 300 px and its touch band is the
        // bottom 150 px.
        state.chipRack.setHeight(scaleX * chipSize);

        updatePlayerChips();
    }

    /**
     * World to screen: offset from the camera, scale by zoom, then centre on the view. With camX
     * 480, zoomX 2 and a 1920 px width, world x 0 maps to 0 and 960 maps to 1920.
     */
    public float toScreenX(float x) {
        return (x - camX)*zoomX + getWidth()/2f;
    }

    /**
     * Inverse of toScreenX; both read camera and zoom at call time, so a point converted before
     * updateLayout or setCam no longer matches afterwards.
     */
    public float toWorldX(float x) {
        return (x - getWidth()/2f)/zoomX + camX;
    }

    /**
     * With camY 300, zoomY 1.807 and a height of 1080, world y 540 lands near pixel 974, leaving
     * the strip below for the chip rack.
     */
    public float toScreenY(float y) {
        return (y - camY)*zoomY + getHeight()/2f;
    }

    public float toWorldY(float y) {
        return (y - getHeight()/2f)/zoomY + camY;
    }

    /**
     * Synchronized on this view like onDraw, so frames never overlap. Returns without drawing
     * before surfaceCreated, after surfaceDestroyed, or when lockCanvas gives no canvas.
     */
    @SuppressLint("WrongCall")
    public synchronized void redraw() {

        if (!initialized) {			// no surface to draw on yet
            return;
        }
        c = holder.lockCanvas();
        if (c != null) {
            // Called directly because a SurfaceView canvas has to be locked and posted by hand
            // rather than drawn through invalidate.
            onDraw(c);
            holder.unlockCanvasAndPost(c);
        }
    }

    /**
     * Paints back to front: black fill, the board image over world 0..960 by 0..540, bet regions,
     * repeat regions, the marker, chip stacks, dice, and the held chip last so it sits above
     * whatever it is dragged over.
     */
    public void drawBoard(Canvas c) {

        c.drawColor(Color.BLACK);

        drawRect.set(toScreenX(0), toScreenY(0), toScreenX(960), toScreenY(540));
        c.drawBitmap(loadBitmap(R.drawable.gameboardchipbox), null, drawRect, paint);

        int width = c.getWidth();
        int height = c.getHeight();

        // call all bets to self draw
        for (Bet b : state.betRegions) {
            b.draw(this, c);
        }
        for (RepeatRegion r : state.repeatRegions) {
            r.draw(this, c);
        }
        state.marker.draw(this, c);

        drawChipStacks(c);

        for (Dice d : state.dice) {
            d.draw(this, c);
        }
        if (state.heldWager != null) {
            state.heldWager.draw(this, c);
        }
    }

    /**
     * A lost wager is still drawn while it is moving and hidden once it stops; wagers in other
     * states are always drawn.
     */
    public void drawChipStacks(Canvas c) {

        for (Map.Entry<Wager, BetState> e : state.chipStacks.entrySet()) {

            // skip drawing lost wagers that are not still moving
            if (!(e.getValue() == BetState.LOST && !e.getKey().moving)) {
                e.getKey().draw(this, c);
            }
        }
    }

    public void drawDiceHelp(Canvas c, Paint p) {
        // drawRect is replaced with a new rect here, with edges truncated to whole pixels. The other
        // help overlays do the same.
        drawRect = new RectF((int) toScreenX(50), (int) toScreenY(170), (int) toScreenX(340), (int) toScreenY(290));
        c.drawBitmap(loadBitmap(R.drawable.touch_dice_help), null, drawRect, p);
    }

    float getCamY() {
        return camY;
    }

    float getZoomWidth() {
        return zoomX;
    }

    float getZoomHeight() {
        return zoomY;
    }

    float getCamX() {
        return camX;
    }

    public void drawDragChipsHelp(Canvas c, Paint p) {
        drawRect = new RectF((int)toScreenX(700), (int)toScreenY(380), (int)toScreenX(960), (int)toScreenY(540));
        c.drawBitmap(loadBitmap(R.drawable.drag_chips_left_help), null, drawRect, p);
    }

    /**
     * Layers in order: board, chip rack, help overlays, the dice hint, then the rate cards when
     * gameState is 6, so they cover everything else.
     */
    @Override
    public synchronized void onDraw(Canvas c) {

        super.onDraw(c);

        if (c == null) {
            Log.d("CRAPS--GameView", "canvas is null");
            return;
        }

        drawBoard(c);

        state.chipRack.draw(this, c);

        // draw overlays for any active hints
        if (state.showAllHelp) {
            drawDragChipsHelp(c, paint);
            drawTableHelp(c, paint);
            drawDiceHelp(c, paint);
        }
        if (!state.popupHelpDisabled) {
            if (state.showDiceHelp) {
                drawDiceHelp(c, paint);
            }
            if (state.showTableHelp) {
                drawTableHelp(c, paint);
            }
            if (state.showDragHelp) {
                drawDragChipsHelp(c, paint);
            }
            if (state.showPassHelp) {
                drawPassLineHelp(c, paint);
            }
        }
        if (state.showDiceHint) {
            drawDiceHint(c, paint);
        }
        if (state.gameState == 6) {
            drawRateCards(c, paint);
        }
        // drawRateCards leaves the shared paint light grey at alpha 230; resetting it here keeps
        // the next frame's bitmaps opaque.
        paint.reset();
    }

    public void drawPassLineHelp(Canvas c, Paint p) {
        drawRect = new RectF((int)toScreenX(42), (int)toScreenY(350), (int)toScreenX(420), (int)toScreenY(470));
        c.drawBitmap(loadBitmap(R.drawable.passline_help), null, drawRect, p);
    }

    public void drawTableHelp(Canvas c, Paint p) {
        drawRect = new RectF((int)toScreenX(370), (int)toScreenY(100), (int)toScreenX(750), (int)toScreenY(220));
        c.drawBitmap(loadBitmap(R.drawable.touch_table_help), null, drawRect, p);
    }

    /**
     * The grey fill runs to world y 590, past the board's 540, so it also covers part of the strip
     * below the board. The paint's alpha of 230 also applies to the bitmaps drawn after it.
     */
    public void drawRateCards(Canvas c, Paint p) {

        // darken background
        drawRect.set(toScreenX(0), toScreenY(0), toScreenX(960), toScreenY(590));
        p.setColor(Color.LTGRAY);
        p.setAlpha(230);
        c.drawRect(drawRect, p);

        drawRect.set(toScreenX(0), toScreenY(0), toScreenX(960), toScreenY(540));
        c.drawBitmap(loadBitmap(R.drawable.ratecards), null, drawRect, p);

        // The return-to-game image spans world x 320 to 630 and y 440 to 510.
        drawRect.set(toScreenX(320), toScreenY(440),toScreenX(630), toScreenY(510));
        c.drawBitmap(loadBitmap(R.drawable.return_to_game), null, drawRect, p);

        for (BuyBetRegion br : state.buyRegions) {
            br.draw(this, c);
        }
    }

    public void setCamX(float camX) {
        this.camX = camX;
    }

    public void setCamY(float camY) {
        this.camY = camY;
    }

    /**
     * Lets outside code open or close the drawing gate that redraw checks, alongside the surface
     * callbacks.
     */
    public void setInitializedTo(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        Log.d("CRAPS--GameView", "surface Changed");

        updateLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        this.initialized = true;

        // The rack gets its width before updateLayout sets its height and sizes the player chips.
        state.chipRack.setWidth(getWidth());

        updateLayout();

        // The touch listener is registered only once a surface exists, so touches before then
        // reach only onTouchEvent.
        setOnTouchListener(this);

        // start to the bottom of the craps table
        setCam(480, 300);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Closes the drawing gate so redraw no longer locks a canvas on the destroyed surface.
        this.initialized = false;
    }

    public void drawDiceHint(Canvas c, Paint p) {

        drawRect = new RectF((int)toScreenX(215), (int)toScreenY(85), (int)toScreenX(750), (int)toScreenY(355));
        c.drawBitmap(loadBitmap(R.drawable.touch_dice), null, drawRect, p);
    }

    /**
     * Fills the bitmap cache in a fixed order and keeps the chip images in fields; the activity's
     * onConnectionSuspendedStub is called between groups.
     */
    public void preloadImages(Resources res) {

        loadBitmap(R.drawable.gameboardchipbox);
        Log.d("CRAPS--GameView", "Loaded board");
        activity.onConnectionSuspendedStub(10);

        loadBitmap(R.drawable.woodenstatusbar);
        // The second load of the bar is normally a cache hit, so the rack gets the same bitmap
        // instance.
        state.chipRack.setBackground(loadBitmap(R.drawable.woodenstatusbar));

        chip1Image = loadBitmap(R.drawable.chip1);
        chip5Image = loadBitmap(R.drawable.chip5);
        chip25Image = loadBitmap(R.drawable.chip25);
        chip100Image = loadBitmap(R.drawable.chip100);
        chip500Image = loadBitmap(R.drawable.chip500);
        chip1000Image = loadBitmap(R.drawable.chip1000);
        chip2000Image = loadBitmap(R.drawable.chip2000);
        chip5000Image = loadBitmap(R.drawable.chip5000);
        chip10000Image = loadBitmap(R.drawable.chip10000);
        chip50000Image = loadBitmap(R.drawable.chip50000);

        Log.d("CRAPS--GameView", "Loaded chips");
        activity.onConnectionSuspendedStub(13);
        loadBitmap(R.drawable.dice1);
        loadBitmap(R.drawable.dice2);
        loadBitmap(R.drawable.dice3);
        loadBitmap(R.drawable.dice4);
        loadBitmap(R.drawable.dice5);
        loadBitmap(R.drawable.dice6);

        activity.onConnectionSuspendedStub(15);
        loadBitmap(R.drawable.roll1);
        loadBitmap(R.drawable.roll2);
        loadBitmap(R.drawable.roll3);
        loadBitmap(R.drawable.roll4);
        loadBitmap(R.drawable.roll5);
        loadBitmap(R.drawable.roll6);
        loadBitmap(R.drawable.roll7);
        loadBitmap(R.drawable.roll8);

        activity.onConnectionSuspendedStub(17);
        loadBitmap(R.drawable.roll9);
        loadBitmap(R.drawable.roll10);
        loadBitmap(R.drawable.roll11);
        loadBitmap(R.drawable.roll12);
        loadBitmap(R.drawable.roll13);
        loadBitmap(R.drawable.roll14);
        loadBitmap(R.drawable.roll15);
        Log.d("CRAPS--GameView", "Loaded dice");
        activity.onConnectionSuspendedStub(17);

        loadBitmap(R.drawable.markeroff);
        loadBitmap(R.drawable.markeron);
        loadBitmap(R.drawable.ic_action_overflow);
    }

    /**
     * Follows one pointer: the first down picks it and records its start point, moves drag the
     * held chip, and only the up of that same index releases it and clears the state. Every event,
     * whichever branch ran, also goes to the gesture detector for long presses, and returning true
     * keeps the event stream coming.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // main purpose here is to let the GameThread know a tap happened

        if (activePointer == -1) {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN
                    || motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {

                activePointer = motionEvent.getActionIndex();

                touchDownX = motionEvent.getX(activePointer);
                touchDownY = motionEvent.getY(activePointer);

                // Only a lone finger counts as a tap; a down that already has a second finger goes
                // to the pinch path.
                if (motionEvent.getPointerCount() == 1) {		// finger down
                    handleTap(motionEvent.getX(), motionEvent.getY());
                } else {
                    // get pinch location
                    tempGetPinchPoint(motionEvent);
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            handleDrag(motionEvent.getX(activePointer), motionEvent.getY(activePointer));
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP || motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {

            // Lifting a finger with a different index leaves the tracked pointer active.
            if (motionEvent.getActionIndex() == activePointer) {
                handleTouchUp(motionEvent.getX(activePointer), motionEvent.getY(activePointer), touchDownX, touchDownY);
                activePointer = -1;
                touchDownX = null;
                touchDownY = null;
            }

        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            Log.d("CRAPS--GameView", "Start zooming");

            // get pinch location
            tempGetPinchPoint(motionEvent);
        }

        gestureDetector.onTouchEvent(motionEvent);

        return true;
    }

    private void tempGetPinchPoint(MotionEvent event) {
        // convert x,y to world coords.

        float x1 = toWorldX(event.getX(0));
        float y1 = toWorldY(event.getY(0));
        float x2 = toWorldX(event.getX(1));
        float y2 = toWorldY(event.getY(1));
    }

    /**
     * The framework does not call this while the OnTouchListener returns true, so it only sees
     * events from before surfaceCreated registers the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("CRAPS--GameView", "onTouchEvent detected");
        return gestureDetector.onTouchEvent(event);
    }

    private class simpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            Log.e("CRAPS--GameView", "Longpress detected");
            float x = e.getX(), y = e.getY();

            Log.d("CRAPS--GameView", "x:"+x);
            Log.d("CRAPS--GameView", "y:"+y);

            // Both checks run, so a long press in the rack band whose point is also inside a
            // repeat region opens both dialogs.
            handleBottomLongPress(y);
            checkRepeatRegions(x, y);
        }

    }
}
