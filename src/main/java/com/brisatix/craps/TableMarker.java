/*
 * Holds the position and the active and pressed flags of a table marker, draws it as one of two
 * bitmaps, and hit-tests touches against a box around its position.
 */
package com.brisatix.craps;

import android.graphics.Canvas;

public class TableMarker {

	public float posX = 880f;
	public float posY = 60f;
	public int hitWidth = 30;
	public int hitHeight = 30;
    private boolean active = false;
    private boolean pressed = false;
	
	public boolean containsPoint(float _x, float _y){
		// The box reaches hitWidth/1.8 to either side, about 16.7 units for 30, so with posX 880
		// it accepts x from about 863.3 to 896.7; y works the same way with hitHeight.
		if((posX-(hitWidth/1.8f) <= _x) && (_x <= posX+(hitWidth/1.8f))){
			if((posY-(hitHeight /1.8f) <= _y) && (_y <= posY+(hitHeight /1.8f))){
				return true;
			}
		}
		return false;
			
	}

	public void draw(GameView dc, Canvas canvas) {

        // Always drawn as a 60-unit square centred on the position, whatever hitWidth and
        // hitHeight are.
        dc.drawRect.set(dc.toScreenX(posX-30), dc.toScreenY(posY-30), dc.toScreenX(posX+30), dc.toScreenY(posY+30));

        int imageId = R.drawable.markeroff;
        // Either flag selects the lit image.
        if(active || pressed){
            imageId = R.drawable.markeron;
        }
        canvas.drawBitmap(dc.loadBitmap(imageId), null, dc.drawRect, null);
	}
	public TableMarker(){

	}

	public boolean isActive() {
		return active;
	}

    public boolean isPressed() { return pressed; }

    public void setPressed(boolean pressed) { this.pressed = pressed; }

	void moveTo(float _x, float _y){
		posX = _x;
		posY = _y;
	}

	public void setActive(boolean value) {
		active = value;
	}

}
