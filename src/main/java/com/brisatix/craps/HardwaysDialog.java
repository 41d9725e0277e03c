/*
 * Dialog that shows a hardway bet's info lines and has two buttons that change the bet in place.
 * The constructor inflates the layout and binds the views with placeholder text and title;
 * populate must then fill the texts from getInfoLines, wire the buttons to flip the bet's alwaysOn
 * and keepBetUp fields, and set the title. updateButtons rewrites the labels after each change,
 * and OK only dismisses, since each toggle takes effect at once.
 */
package com.brisatix.craps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Pops up a dialog to set the bet to always active or only while the point is set, and...
 * Return bet on win or keep bet up
 * 
 *  Also displays information
 */
public class HardwaysDialog extends AlertDialog {

    private TextView winsWhenText, payoutText, movableText, extraText, extraText2;
    private TextView introText;
    private Button alwaysButton, keepButton;

    protected HardwaysDialog(Context context) {
        super(context);

        Log.d("CRAPS--HardwaysDialog", "HardwaysDialog");
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.hardways_dialog, null);

        setView(dialogView);

        // assign text views
        introText = (TextView) dialogView.findViewById(R.id.helpDialog_intro);
        winsWhenText = (TextView) dialogView.findViewById(R.id.helpDialog_winsWhen);
        payoutText = (TextView) dialogView.findViewById(R.id.helpDialog_payout);
        movableText = (TextView) dialogView.findViewById(R.id.helpDialog_movable);
        extraText = (TextView) dialogView.findViewById(R.id.helpDialog_extra);
        extraText2 = (TextView) dialogView.findViewById(R.id.helpDialog_extra2);

        alwaysButton = (Button) dialogView.findViewById(R.id.hw_always);
        keepButton = (Button) dialogView.findViewById(R.id.hw_keep);
        
        alwaysButton.setText("4");
        keepButton.setText("keep");

        // add an OK button
        setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        setTitle("none");
    }
    
    /**
     * Each button is labelled with the action it will take, the opposite of the bet's current
     * setting. introText is rebuilt from the two flags, which replaces the info line populate put
     * there.
     */
    public void updateButtons(final HardwayBet b) {
    	
    	if(b.alwaysOn) {
    		introText.setText("Always on");
    		alwaysButton.setText("Set on with Point");
    	} else {
    		introText.setText("On while Point is set");
    		alwaysButton.setText("Set always on");
    	}
    	if(b.keepBetUp) {
    		keepButton.setText("Return bet on win");
    		introText.append(" & staying up");
    	} else {
    		keepButton.setText("Keep bet up");
    		introText.append("");
    	}
    }

    public void populate(final HardwayBet b) {

        ArrayList<String> a = b.getInfoLines();

        // this should really be a nice little array adapter
        String extraLine = "";
        String extraLine2 = "";
        // Lines are placed by index, so a shorter list leaves later fields as they were and the
        // extra lines empty.
        for (int i=0; i<a.size(); i++) {
            switch (i) {
                case 0: introText.setText(a.get(0)); break;
                case 1: winsWhenText.setText(a.get(1)); break;
                case 2: payoutText.setText(a.get(2)); break;
                case 3: break;
                case 4: this.movableText.setText(a.get(4)); break;
                case 5: extraLine = a.get(5); break;
                case 6: extraLine2 = a.get(6); break;
            }
        }

        if (extraLine.length() < 1 && b.betType != 18) {
            extraLine = "Total bets on this region are $"+b.totalAmount();
        } else if (extraLine2.length() < 1 && b.betType != 18) {
            extraLine2 = "Total bets on this region are $"+b.totalAmount();
        }

        this.extraText.setText(extraLine);
        this.extraText2.setText(extraLine2);

        // set behavior for buttons
        alwaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	// Toggles write straight to the bet, so a change stays in effect even if the
            	// dialog is dismissed right after.
            	b.alwaysOn = !b.alwaysOn;
            	updateButtons(b);
            }
        });
        keepButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	b.keepBetUp = !b.keepBetUp;
            	updateButtons(b);
            }
        });
        
        // initialize buttons based on the bet's state
        updateButtons(b);

        // Replaces the constructor's placeholder title with the bet's name.
        setTitle(b.getName());
    }
	
}
