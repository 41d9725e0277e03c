/*
 * Handles a region that accepts chips only after a point is set and settles or moves them on the
 * next roll. resolveBet first retypes the wager to 3. It then records a loss on 2, 3 or any
 * unlisted total, pays on 7 or 11, and on 4, 5, 6, 8, 9 or 10 hands the wager to that number's bet
 * as a stuck stack. payOut credits winnings at the ratio for the rolled total. When odds are
 * allowed, it also moves the stake to the winnings region as type 12 and adds it to
 * comeBetsCollected.
 */
package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class ComeBetRegion extends Bet {
    public boolean oddsAllowed = true;
    public Game gameState;
    public ComeBetRegion(Game game, int betType, float left, float top, float right, float bottom) {
        super(game, betType, left, top, right, bottom);
        this.gameState = game;
    }

    @Override
    public void resolveBet(final Wager wager) {

        // The wager is retyped before the switch, so it carries type 3 whether it is paid, lost or
        // moved to a number.
        wager.setBetType(3);

        switch (gameState.rollTotal) {
            case 2:
            case 3:
                recordLoss(wager);
                return;
            case 4:
                gameState.fourBet.addStuckChipStack(wager, this);
                return;
            case 5:
                gameState.fiveBet.addStuckChipStack(wager, this);
                return;
            case 6:
                gameState.sixBet.addStuckChipStack(wager, this);
                return;
            // There is no break here: a 7 logs and then falls into the 11 case to be paid.
            case 7:
                Log.d("CRAPS--BetRegion", "Seven rolled payout for Come.");
            case 11:
                payOut(wager, oddsAllowed);
                return;
            case 8:
                gameState.eightBet.addStuckChipStack(wager, this);
                return;
            case 9:
                gameState.nineBet.addStuckChipStack(wager, this);
                return;
            case 10:
                gameState.tenBet.addStuckChipStack(wager, this);
                return;
            // Any total not listed above, such as 12, is a loss.
            default:
                recordLoss(wager);
        }
    }

    @Override
    public void placeBet(Wager wager, int x, int y, _CrapsMain mainInstance) {
        // With no point set this toast shows even when toastNotifications is off, and removeChip
        // refunds the wager to the balance.
        if(gameState.point == 0){
            Toast.makeText(mainInstance, "Must establish point first", Toast.LENGTH_SHORT).show();
            highlightWrongBet(wager.getBetType());
            gameState.chipRack.removeChip(wager);
            return;
        }
        if (gameState.point != 0) {
            Log.d("CRAPS--BetRegion", "ChipStack added to " + getName());
            mergeOrAddStack(wager);
            if(gameState.toastNotifications) {
                Toast.makeText(mainInstance, "Betting: " + this.totalAmount() + " on the " + this.getName(), Toast.LENGTH_SHORT).show();
            }
            simplifyChipStacks();
            if (gameState.soundOn) {
                _CrapsMain.soundService.play(GameEvent.CHIPS);
            }
        }
    }

    @Override
    public ArrayList<String> getInfoLines() {
        ArrayList<String> infoList = new ArrayList<>();
        infoList.add("Must establish point before placing a bet here.");
        infoList.add("Wins on a 7 or 11, lose on 2 and 3. \nWhen a 4, 5, 6, 8, 9, 10 is rolled the bet moves to the rolled number.");
        infoList.add("Payout 1:1");
        infoList.add("Good win chance");
        infoList.add("");
        infoList.add("Once the bet is moved it will win if the number is rolled before a Seven.");
        infoList.add("");
        return infoList;
    }

    @Override
    public void payOut(Wager wager, boolean oddsAllowed) {
        Log.d("CRAPS--BetRegion", "***Payout for " + name);
        int points = 0;
        int cost = 0;
        // A zero-total wager pays nothing and reports zero cost and zero points to addEarnings.
        if(wager.getTotal() > 0){
            // points is the ratio for rollTotal times the stake, truncated: a ratio of 1.0 on a
            // stake of 15 gives 15.
            points = (int)(wager.getPayout( gameState.rollTotal) * wager.getTotal());
            logPayoutEntry(name, wager.getTotal(), wager.getBetType(),
                    wager.getRatioFor(gameState.rollTotal),
                    points);
            returnBet(points);
            // With odds allowed the stake goes back to the winnings pile as type 12 and counted as cost
            // and in comeBetsCollected.
            if( oddsAllowed) {
                wager.setBetType(12);
                cost += wager.getTotal();
                gameState.comeBetsCollected += wager.getTotal();
                gameState.winningsRegion.receiveChip(wager, this);
            }
        }
        // When odds are not allowed, winnings are still returned, but cost stays 0 and the stake
        // is not moved.
        addEarnings(cost,points);
    }
}
