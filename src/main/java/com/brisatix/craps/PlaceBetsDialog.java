/*
 * Shows the rule text for one place region under a bet kind chosen from a spinner. Each spinner
 * position maps to a bet type number, and choosing one fills the title and five text views from
 * region.getBetInfo for that type. refreshFrom must run with a region first, because it installs
 * the selection listener bound to that region. show rebuilds the spinner and restores the last
 * chosen position before the dialog appears. The constructor casts its Context to _CrapsMain, so
 * the dialog must be created from that activity.
 */
package com.brisatix.craps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaceBetsDialog extends AlertDialog {

    private _CrapsMain main;

    private Spinner betTypeSpinner;
    /**
     * Starts at 1, the type used for position 0 and for any unmatched position.
     */
    private int currentBetType = 1;
    /**
     * Remembered so show can put the spinner back on the last chosen entry.
     */
    private int selectedPosition = 0;

    private ArrayList<String> betTypeNames = new ArrayList<>();
    private ArrayAdapter<String> spinnerAdapter;

    private TextView winsWhenText;
    private TextView losesWhenText;
    private TextView betTypeText;
    private TextView extraText;
    private TextView hintText;
    protected PlaceBetsDialog(Context c) {
        super(c);
        main = (_CrapsMain)c;

        Log.d("PlaceBetsDropdown","Creating");

        View view = getLayoutInflater().inflate(R.layout.placeregioninfospinner,null);
        setView(view);

        winsWhenText = (TextView) view.findViewById(R.id.winsWhenTextView);
        losesWhenText = (TextView) view.findViewById(R.id.loosesWhenTextView);
        betTypeText = (TextView) view.findViewById(R.id.betTypeTextView);
        extraText = (TextView) view.findViewById(R.id.extraTextView);
        hintText = (TextView) view.findViewById(R.id.hintTextView);
        betTypeSpinner = (Spinner) view.findViewById(R.id.betype_spinner);

        winsWhenText.setTextColor(Color.GREEN);
        losesWhenText.setTextColor(Color.RED);

        populateSpinner();
        setTitle("42");
        // bindSpinner sets this neutral button again; both versions only dismiss the dialog.
        setButton(Dialog.BUTTON_NEUTRAL ,"OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        // Sets the game's proPlaceDialogs flag before dismissing; nothing else in this dialog
        // reads that flag.
        setButton(Dialog.BUTTON_POSITIVE ,"Pro View", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                main.game.proPlaceDialogs = true;
                dismiss();
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }
    private void populateSpinner() {
        Log.d("PlaceBetsDropdown","trainerLevel="+main.game.trainerLevel);
        // The list is cleared first, so each call rebuilds the same seven entries instead of
        // appending duplicates; a new adapter is built each time.
        betTypeNames.clear();
        betTypeNames.add("Place");
        betTypeNames.add("Come");
        betTypeNames.add("Come odds");
        betTypeNames.add("Buy");
        betTypeNames.add("Don't Come");
        betTypeNames.add("Don't Come odds");
        betTypeNames.add("Lay");

        spinnerAdapter = new ArrayAdapter<String>(main, android.R.layout.simple_spinner_item, betTypeNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        betTypeSpinner.setAdapter(spinnerAdapter);
    }
    
    public void setBetTypeFromPosition(int position) {
        Log.d("PlaceBetsDropdown","setBetTypeFromPosition position="+position);
        selectedPosition = position;

        // Positions follow the list order: Place 1, Come 3, Come odds 4, Buy 8, Don't Come 5,
        // Don't Come odds 6, Lay 9. Any other position falls back to 1.
        switch (position) {
            case 1:
                currentBetType = 3;
                break;
            case 2:
                currentBetType = 4;
                break;
            case 3:
                currentBetType = 8;
                break;
            case 4:
                currentBetType = 5;
                break;
            case 5:
                currentBetType = 6;
                break;
            case 6:
                currentBetType = 9;
                break;
            default:
                currentBetType = 1;
                break;
        }
        Log.d("PlaceBetsDropdown","currentBetType="+currentBetType);
    }

    public void bindSpinner(final PlaceRegion region) {
        // The listener captures the region passed in, so each call replaces the previous listener
        // and rebinds the spinner to the new region.
        betTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setBetTypeFromPosition(position);
                showBetInfo(region,currentBetType);
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        setButton(Dialog.BUTTON_NEUTRAL ,"OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }

    public void showBetInfo(PlaceRegion region,int betType) {
        Log.d("PlaceBetsDropdown","set Text, betType="+betType);
        // Reads the keys betTypeName, winsWhen, lossesWhen, betOddsPayout, extra and hint; the
        // title joins the type name and the region name with a space.
        HashMap<String,String> infoMap = region.getBetInfo(betType);

        setTitle( infoMap.get("betTypeName")+" "+region.getName());

        winsWhenText.setText(infoMap.get("winsWhen"));
        losesWhenText.setText(infoMap.get("lossesWhen"));
        betTypeText.setText(infoMap.get("betOddsPayout"));
        extraText.setText(infoMap.get("extra"));
        hintText.setText(infoMap.get("hint"));
    }

    public void refreshFrom(PlaceRegion region) {
        Log.d("PlaceBetsDropdown","set text from main");
        bindSpinner(region);
        // Shows the stored bet type at once, without waiting for a spinner selection.
        showBetInfo(region,currentBetType);
    }
        @Override
        public void show()
        {
            // The adapter is rebuilt before setSelection so the stored position indexes the fresh
            // seven-entry list.
            populateSpinner();
            betTypeSpinner.setSelection(selectedPosition);
            super.show();
        }
}
