/*
 * A casino chip with a denomination and a position that draws itself as a bitmap scaled into a
 * rectangle. The enum gives each denomination its value, and drawImage picks the bitmap by that
 * value. The size depends on the denomination, with values above 500 drawn larger. Regions of
 * betType 99 and 100 get their own sizing; region 100 uses the static sizes in unconverted
 * coordinates.
 */
package com.brisatix.craps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class Chip {

	/**
	 * Used only for chips on a region of betType 100, in coordinates not passed through toScreenX
	 * or toScreenY.
	 */
	static public float SMALL_WIDTH = 55.0f;
	static public float SMALL_HEIGHT = 30.0f;

	static public float STACK_OFFSET = 8.0f;
	static public float LARGE_WIDTH = 55.0f;
	static public float LARGE_HEIGHT = 30.0f;

	public static enum Denomination{

		ONE(1),FIVE(5),TWENTY_FIVE(25),HUNDRED(100), FIVE_HUNDRED(500),
		ONE_THOUSAND(1000),TWO_THOUSAND(2000),FIVE_THOUSAND(5000),TEN_THOUSAND(10000), FIFTY_THOUSAND(50000);

		private int value;

		Denomination(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	};
	public Denomination denomination;

	public float posX = 0;
	public float posY = 0;
	/**
	 * Subtracted from the y position, so a larger offset draws the chip higher.
	 */
	public float verticalOffset = 0.0f;
	public Bet region = null;

	public Chip(Game game, Denomination d){

		this.denomination=d;
	}

	public void draw(GameView draw, Canvas canvas){

		// A null region falls through to the default sizing below.
		if (region != null && (region.getBetType() == 99 || region.getBetType() == 100)){

			if(region.getBetType() == 100){
				if(denomination.getValue() > 500){
					draw.drawRect.set(
							posX-LARGE_WIDTH/2, posY-LARGE_HEIGHT/2-verticalOffset,
							posX+LARGE_WIDTH/2, posY+LARGE_HEIGHT/2-verticalOffset
							);
					drawImage(draw, canvas, draw.drawRect);
				}else{
					draw.drawRect.set(
							posX-SMALL_WIDTH/2, posY-SMALL_HEIGHT/2-verticalOffset,
							posX+SMALL_WIDTH/2, posY+SMALL_HEIGHT/2-verticalOffset
							);
					drawImage(draw, canvas, draw.drawRect);	
				}				

			}else{
				// Region type 99 always uses the small size
				draw.drawRect.set(
						draw.toScreenX(posX-17.5f), draw.toScreenY(posY-12.5f-verticalOffset),
						draw.toScreenX(posX+17.5f), draw.toScreenY(posY+12.5f-verticalOffset)
						);
				drawImage(draw, canvas, draw.drawRect);
			}
			return;
		}

		// Default sizing: values above 500 get a 50 by 30 box, others 35 by 25, centered on the
		// position and converted to screen space.
		if (denomination.getValue() > 500){
			draw.drawRect.set(
					draw.toScreenX(posX-25), draw.toScreenY(posY-15-verticalOffset),
					draw.toScreenX(posX+25), draw.toScreenY(posY+15-verticalOffset)
					);
		}else{		
			draw.drawRect.set(
					draw.toScreenX(posX-17.5f), draw.toScreenY(posY-12.5f-verticalOffset),
					draw.toScreenX(posX+17.5f), draw.toScreenY(posY+12.5f-verticalOffset)
					);
		}

		drawImage(draw, canvas, draw.drawRect);		
	}

	public void drawImage(GameView draw, Canvas canvas, RectF rect){

		Bitmap image = null;
		switch(denomination.getValue()){
		case 1:
			image = draw.chip1Image;
			break;
		case 5:
			image = draw.chip5Image;
			break;
		case 25:
			image = draw.chip25Image;
			break;
		case 100:
			image = draw.chip100Image;
			break;
		case 500:
			image = draw.chip500Image;
			break;
		case 1000:
			image = draw.chip1000Image;
			break;
		case 2000:
			image = draw.chip2000Image;
			break; 
		case 5000:
			image = draw.chip5000Image;
			break;
		case 10000:
			image = draw.chip10000Image;
			break;
		case 50000:
			image = draw.chip50000Image;
			break;
		default:
			return;
		}
		// A null source rectangle scales the whole bitmap into the target rectangle.
		canvas.drawBitmap(image, null, rect, null);
	}

	public void setRegion(Bet region){
		this.region = region;
	}
}
