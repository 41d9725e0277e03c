package com.brisatix.craps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts _CrapsMain under Robolectric as the platform would (onCreate, onStart, onResume, its
 * InitTask, its game thread, the game view's surface) and plays it with touches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public abstract class TableTest {
    /**
     * Each startApp call sets these again, so after a test restarts the app they hold the new
     * activity, which stopApp then destroys.
     */
    ActivityController<_CrapsMain> controller;
    _CrapsMain main;
    Game game;
    GameView view;

    @Before
    public void startApp() throws Exception {
        controller = Robolectric.buildActivity(_CrapsMain.class).setup();
        main = controller.get();
        // Waits up to 50 × 20 ms for the InitTask to put the game view frame in the layout. Each
        // idle runs what was posted to the main looper.
        for (int i = 0; i < 50 && main.findViewById(R.id.gameViewFrame) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        game = main.game;
        view = main.gameView;
        view.surfaceCreated(view.getHolder());
        idle();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
        // the purchase and admin flags are statics, kept between tests in one JVM
        Game.proVersion = Game.adless = Game.unlockedChips = false;
        Game.unlocked1000Chip = Game.unlocked2000Chip = Game.unlocked5000Chip = false;
        Game.unlocked10000Chip = Game.unlocked50000Chip = false;
        _CrapsMain.proStats = _CrapsMain.unlimitedFunds = _CrapsMain.adminMode = false;
        _CrapsMain.sessionFundsLimit = _CrapsMain.freeRollLimit;
    }

    /** Pro through the billing stand-in: the item is owned, and the app refreshes its purchases. */
    void goPro() {
        // Recorded before the purchase call, as the store stub reports an owned item only from the
        // next inventory query.
        IabHelper.recordOwnedForTest("lifetime_pro");
        main.purchases.purchase(70);
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void touch(int action, float screenX, float screenY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, screenX, screenY, 0);
        view.onTouch(view, event);
        // The event is recycled after dispatch, so onTouch must not keep it.
        event.recycle();
        idle();
    }

    /** A tap on the table at world coordinates. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, view.toScreenX(x), view.toScreenY(y));
        touch(MotionEvent.ACTION_UP, view.toScreenX(x), view.toScreenY(y));
    }

    /** A tap on the rack, a twelfth of the width from the right edge per column. */
    void tapRack(float column) {
        // Column 0 is the centre of the rightmost twelfth, at width - width/24, and column 5.5 is
        // width/2. y is a quarter of the rack height above the bottom.
        float x = view.getWidth() - (column + 0.5f) * view.getWidth() / 12f;
        float y = view.getHeight() - game.chipRack.height / 4;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Picks a chip from rack slot 1 to 5 and drops it on the table at world coordinates. */
    void bet(int slot, float x, float y) {
        // Slot n is rack column n - 1, so slot 1 gives width - width/24, as tapRack(0) does. In
        // these tests slots 1, 2 and 3 hold $1, $5 and $25.
        float rackX = view.getWidth() - (slot - 0.5f) * view.getWidth() / 12f;
        touch(MotionEvent.ACTION_DOWN, rackX, view.getHeight() - game.chipRack.height / 4);
        touch(MotionEvent.ACTION_MOVE, view.toScreenX(x), view.toScreenY(y));
        touch(MotionEvent.ACTION_UP, view.toScreenX(x), view.toScreenY(y));
    }

    void bet(int slot, Region region) {
        bet(slot, region.centerX, region.centerY);
    }

    /** Holds and releases the dice for a roll of d1 and d2, and waits for the bets to resolve. */
    void roll(int d1, int d2) throws InterruptedException {
        // nextDie1 and nextDie2 fix the next throw while nextRollSet is true.
        game.nextDie1 = d1;
        game.nextDie2 = d2;
        game.nextRollSet = true;
        throwDice();
    }

    /** Holds and releases the dice, and waits for the bets to resolve. */
    void throwDice() throws InterruptedException {
        float x = view.toScreenX(game.dice[0].posX), y = view.toScreenY(game.dice[0].posY);
        if (!main.gameThread.canTap) {
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_UP, x, y);
        }
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Real time passes for the game thread between press and release, so the dice are held,
        // not tapped.
        Thread.sleep(150);
        touch(MotionEvent.ACTION_UP, x, y);
        // Waits up to 500 × 20 ms. The roll has settled once the processor has handled it and
        // gameState is below 3.
        for (int i = 0; i < 500 && !(main.rollProcessor.handled && game.gameState < 3); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("the roll settled", main.rollProcessor.handled && game.gameState < 3);
        idle();
    }

    AlertDialog dialog() {
        // Idles first so a dialog posted by earlier work exists. If none was shown since, the
        // latest dialog may be an older one.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    CharSequence title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle();
    }

    void press(AlertDialog dialog, int button) {
        // getButton gives null for a button the dialog lacks, and this call then throws.
        dialog.getButton(button).performClick();
        idle();
    }

    static final int NEUTRAL = DialogInterface.BUTTON_NEUTRAL;
    static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
}
