/*
 * Registers itself in the game's buy-region list when built, then on each draw overlays its
 * rectangle in yellow while a win highlight is active and in dark red while a wrong highlight is
 * active. Each flag turns itself off on the first frame after the shared highlight duration has
 * passed.
 */
package com.brisatix.craps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BuyBetRegion extends Region{
	
	public BuyBetRegion(Game g, int t, float l, float o, float r, float b){
		super(g,t,l,o,r,b); 		
		// Registration happens inside the constructor, so no instance can exist without being in
		// buyRegions.
		g.buyRegions.add(this);
	}

	@Override
	public void draw(GameView ctx, Canvas c){
        if(winHighlighted){ 
        	int alpha = (int)(255-(Math.min((System.currentTimeMillis()-highlightStart)/4, 255)) );
        	ctx.paint.setColor(Color.argb( alpha ,222, 222, 25) );
        	 ctx.paint.setStyle(Paint.Style.FILL);
             ctx.paint.setAlpha(100); 
        	c.drawRect(ctx.toScreenX(left),ctx.toScreenY(top),ctx.toScreenX(right),ctx.toScreenY(bottom), ctx.paint);
           	
        	// Both highlight kinds measure time from the same highlightStart, so a region flagged
        	// both ways loses both overlays on the same frame.
        	if((System.currentTimeMillis()-highlightStart)>Region.highlightDuration){winHighlighted = false;}
        }
        if(wrongHighlighted){
        	int alpha = (int)(255-(Math.min((System.currentTimeMillis()-highlightStart)/4, 255)) );
        	ctx.paint.setColor(Color.argb(alpha, 188, 0, 0)); //Darker Red		            	
        	 ctx.paint.setStyle(Paint.Style.FILL);
             ctx.paint.setAlpha(100); 
        	c.drawRect(ctx.toScreenX(left),ctx.toScreenY(top),ctx.toScreenX(right),ctx.toScreenY(bottom), ctx.paint);
        	
        	if((System.currentTimeMillis()-highlightStart)>Region.highlightDuration){wrongHighlighted = false;}
        }
	}
}
