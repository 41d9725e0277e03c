/*
 * Holds one die's face value, its position and a home point, and draws the face as a bitmap.
 * rollDie sets values 1 to 6, which show the dice1 to dice6 images, while rollBonus sets 7 to 21,
 * which are drawn as roll1 to roll15. Positions are game coordinates that draw converts through
 * the GameView's toScreenX and toScreenY. setHome must run before resetPosition, which copies the
 * start point into the current position.
 */
package com.brisatix.craps;

import android.graphics.Canvas;

import java.util.Random;

public class Dice
{

  /**
   * Starts at 6, so a die that has never been rolled draws the six face.
   */
  public int   value         = 6;
  public long  rollTime      = 0;
  public float posX, posY;

  public float startX,startY;

  public float endX,endY;

  public static int randomDie()
  {
    // nextInt(6) gives 0 to 5, and adding 1 makes a face value of 1 to 6; a new Random is made on
    // each call.
    return new Random().nextInt(6) + 1;
  }

  public static int randomBonusRoll(long duration)
  {
    // Gives 7 to 21 and ignores the duration; drawing shows these values as the roll images
    // roll1 to roll15.
    return new Random().nextInt(15) + 7;
  }

  public float  speedX, speedY;
  public boolean held         = false;
  public boolean settled      = false;
  public String label;
  public Dice(Game game)
  {

  }

  public void draw(GameView drawContext,Canvas canvas)
  {
      // The rect spans 40 game units on each side of the centre, an 80 by 80 square, and is
      // written into the view's shared drawRect before the bitmap is drawn into it.
      drawContext.drawRect.set(drawContext.toScreenX(posX - 40),drawContext.toScreenY(posY - 40),drawContext.toScreenX(posX + 40),drawContext.toScreenY(posY + 40));
      // Bonus values map by offset, with value minus 6 naming the roll image, so 7 shows roll1 and
      // 21 shows roll15.
      switch (value)
      {
        case 1 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.dice1), null, drawContext.drawRect, null);
          break;
        case 2 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.dice2),null, drawContext.drawRect, null);
          break;
        case 3 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.dice3),null, drawContext.drawRect, null);
          break;
        case 4 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.dice4),null, drawContext.drawRect, null);
          break;
        case 5 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.dice5),null, drawContext.drawRect, null);
          break;
        case 6 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.dice6),null, drawContext.drawRect, null);
          break;
        case 7 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll1),null, drawContext.drawRect, null);
          break;
        case 8 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll2),null, drawContext.drawRect, null);
          break;
        case 9 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll3),null, drawContext.drawRect, null);
          break;
        case 10 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll4), null, drawContext.drawRect, null);
          break;
        case 11 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll5), null, drawContext.drawRect, null);
          break;
        case 12 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll6), null, drawContext.drawRect, null);
          break;
        case 13 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll7), null, drawContext.drawRect, null);
          break;
        case 14 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll8), null, drawContext.drawRect, null);
          break;
        case 15 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll9), null, drawContext.drawRect, null);
          break;
        case 16 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll10), null, drawContext.drawRect, null);
          break;
        case 17 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll11), null, drawContext.drawRect, null);
          break;
        case 18 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll12), null, drawContext.drawRect, null);
          break;
        case 19 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll13), null, drawContext.drawRect, null);
          break;
        case 20 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll14), null, drawContext.drawRect, null);
          break;
        case 21 :
          canvas.drawBitmap(drawContext.loadBitmap(R.drawable.roll15), null, drawContext.drawRect, null);
          break;
        // A value outside 1 to 21 draws nothing, though drawRect has already been updated.
        default :
          break;
      }
  }

  public int getValue()
  {
    return value;
  }

  public void resetPosition()
  {
    this.posX = startX;
    this.posY = startY;
  }

  /**
   * endX is homeX plus 21; endY is homeY minus 10 when forward is true and plus 10 otherwise, so
   * homeY 100 with forward gives endY 90.
   */
  public void setHome(float homeX,float homeY,boolean forward)
  {
    this.startX = homeX;
    this.startY = homeY;

    this.endX = homeX + 21;
    if (forward==true)
    	this.endY = homeY -10;
    else
    	this.endY = homeY +10;
  }

  public void setLabel(String string)
  {
    this.label = string;

  }

  public void setPosition(float x,float y)
  {
    this.posX = x;
    this.posY = y;

  }

  public void setValue(int value)
  {
    this.value = value;
  }

  public void rollBonus(long durationSinceStart)
  {
	  value = randomBonusRoll(durationSinceStart);
  }

  public void rollDie()
  {
	value = randomDie();
  }
}
