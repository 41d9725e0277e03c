/*
 * Hardway bet whose pair of dice comes from betType. The constructor derives the die face,
 * resolveBet pays when both dice show it and loses on a 7 or the same total rolled another way,
 * and placeBet adds the wager to the region's stacks. getInfoLines gives the text that
 * HardwaysDialog.populate reads by position.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class HardwayBet extends Bet {
	
    /**
     * Both hold the same face, the last digit of betType.
     */
    private int firstDie, secondDie;
    
	@Override
    public void resolveBet(Wager w) {

        Log.d("CRAPS--BetRegion", "onRollCompleted, alwaysOn:"+alwaysOn);
        // The bet is resolved when alwaysOn is set, or when the roll is not locked and either a
        // point was set before the roll or it is a come-out roll.
        if (alwaysOn || (game.pointSet || game.comeOutRoll) && !game.rollLocked) {
            // For betType 33 both faces are 3: (3,3) pays, (2,4) totals 6 and loses, (1,6) totals
            // 7 and loses, and any other roll leaves the wager in place.
            if ((game.dice[0].value == firstDie && game.dice[1].value == secondDie) || (game.dice[1].value == firstDie && game.dice[0].value == secondDie)) {
                // The flag is the inverse of keepBetUp, in the position where SevenPayoutBet
                // passes its returnOnWin field.
                payOut(w, !keepBetUp);
            }
            else if (game.rollTotal == 7 || game.rollTotal == firstDie + secondDie)  {
                recordLoss(w);
            }
        }
    }
	
    public HardwayBet(Game game, int id, float left, float top, float right, float bottom) {
        super(game, id, left, top, right, bottom);
        computeDice();
    }
    
    /**
     * Maps the four bet types to the word for their total; any other value gives "?".
     */
    private String wordForNumber(int id) {
    	String theNumber = "?";
        switch (id) {
            case 22:
                theNumber = "four";
                break;
            case 33:
                theNumber = "six";
                break;
            case 44:
                theNumber = "eight";
                break;
            case 55:
                theNumber = "ten";
                break;
        }
        return theNumber;
    }

    private void computeDice() {
        // betType 44 gives 4 and 4; the second expression reduces to the same last digit.
        firstDie = betType%10;
        secondDie = (betType%10)%10;
    }

	@Override
	public void placeBet(Wager w, int game_x, int game_y, _CrapsMain activity) {

        Log.d("CRAPS--BetRegion", "ChipStack added to "+getName());

        // The incoming wager itself is stored, where SevenPayoutBet stores a new wager of the same
        // total.
        mergeOrAddStack(w);

        if (game.toastNotifications) {
            Toast.makeText(activity, "Betting: "+totalAmount()+" on the "+getName(), Toast.LENGTH_SHORT).show();
        }
        lockChipStacks();
        if (game.soundOn) {
            _CrapsMain.soundService.play(GameEvent.BET_PLACED);
        }
    }

    @Override
    public ArrayList<String> getInfoLines() {

        String alwaysOnLine = alwaysOn ? "Kept active by player" : "On while Point is set";
        String winsWhenLine = "Wins when dice roll a "+name + "\nLoses when 7 or a easyway "
                +wordForNumber(this.betType)+" is rolled.";
        String payoutLine = "Payout: 9:1";
        String betDescription = "";

        // Types 33 and 44 keep the 9:1 default, 22 and 55 switch to 7:1, and any other type gets a
        // general payout line and an empty description.
        switch (betType) {
            case 22:
                payoutLine = "Payout: 7:1";
                betDescription = "--Hardway-- (2,2) \n--Easyway-- (1,3) (3,1)";
                break;
            case 33:
                betDescription = "--Hardway-- (3,3) \n--Easyway-- (1,5) (2,4) (4,2) (5,1)";
                break;
            case 44:
                betDescription = "--Hardway-- (4,4) \n--Easyway-- (2,6) (3,5) (5,3) (6,2)";
                break;
            case 55:
                betDescription = "--Hardway-- (5,5) \n--Easyway-- (4,6) (6,4) ";
                payoutLine = "Payout: 7:1";
                break;
            default:
                payoutLine = "Payout: 9:1 odds on a hardway 8 or 6 \n7:1 odds on a hardway 4 or 10.  "
                    + "\nTo win a Hardway bet both dice must be rolled to the same number.";
        }

        // Order matters: the dialog shows indexes 0 to 2 in their own fields, skips 3, shows 4
        // (the dice combinations) in the movable field, and treats 5 and 6 as extra lines.
        ArrayList<String> a = new ArrayList<>();
        a.add(alwaysOnLine);
        a.add(winsWhenLine);
        a.add(payoutLine);
        a.add("");
        a.add(betDescription);
        a.add("This bet can be moved once placed");
        a.add("");
        return a;
    }
}
