/*
 * Renders one frame of the freshly started game into a bitmap, writes it to target/start-frame.png
 * and prints its path. Pixels are then sampled at known spots and compared with the centre pixel
 * of the drawable expected there, taken by centerColour. countColour looks for white pixels where
 * the balance is written.
 */
package com.brisatix.craps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** The start, and the README's start command: one frame of the started game, saved as a PNG. */
public class StartAppTest extends TableTest {

    @Test
    public void startDrawsTheTableAndShowsGettingStarted() throws Exception {
        assertEquals("Getting started.", title(dialog()).toString());

        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Calling onDraw on a canvas over the bitmap gives the frame without a display.
        view.onDraw(new Canvas(frame));
        File png = new File("target/start-frame.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start frame written to " + png);

        int die = centerColour(R.drawable.dice6);
        assertEquals(die, frame.getPixel((int) view.toScreenX(game.dice[0].posX), (int) view.toScreenY(game.dice[0].posY)));
        assertEquals(centerColour(R.drawable.gameboardchipbox), frame.getPixel((int) view.toScreenX(600), (int) view.toScreenY(200)));
        // y is 5 pixels below the top of the rack strip, which the status bar image covers.
        assertEquals(centerColour(R.drawable.woodenstatusbar), frame.getPixel(view.getWidth() / 2, (int) (view.getHeight() - game.chipRack.height + 5)));
        // the first rack slot holds the $1 chip while the balance covers it
        assertEquals(centerColour(R.drawable.chip1), frame.getPixel((int) game.playerChips.slotBounds(1).centerX(), (int) game.playerChips.slotBounds(1).centerY()));
        assertNotEquals("the balance is written", countColour(frame, 0xffffffff), 0);
    }

    private int centerColour(int drawable) {
        Bitmap image = BitmapFactory.decodeResource(main.getResources(), drawable);
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private int countColour(Bitmap frame, int colour) {
        int count = 0;
        // Scans the middle sixth of the width over the bottom half of the rack; for a width of
        // 800, x runs from 333 to 465.
        for (int x = view.getWidth() * 5 / 12; x < view.getWidth() * 7 / 12; x++) {
            for (int y = (int) (view.getHeight() - game.chipRack.height / 2); y < view.getHeight(); y++) {
                if (frame.getPixel(x, y) == colour) count++;
            }
        }
        return count;
    }
}
