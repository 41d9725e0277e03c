package com.brisatix.craps;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place number (4, 5, 6, 8, 9 or 10): holds place, buy and lay bets dropped here, and the come and
 * don't come bets (with their odds) moved here when the number was rolled.
 */
public class PlaceRegion extends Bet {

    // Wager bet types settled here, in the order of the place bets dialog
    private static final int[] BET_TYPES = {1, 3, 4, 8, 5, 6, 9};
    // Statistics key of each wager bet type, and the statistics kept per type
    private static final String[] TYPE_KEYS = {"", "place", "", "come", "comeOdds", "dontCome", "dontComeOdds", "", "buy", "lay"};
    /**
     * Stats are kept per wager bet type, which indexes TYPE_KEYS, EXTRAS and both stats arrays;
     * BET_TYPES must stay below 10 and leaves out 2 and 7.
     */
    private static final String[] STAT_KEYS = {"MoneyWon", "MoneyLost", "WinCount", "LossCount"};
    /**
     * Indexed by wager bet type, like TYPE_KEYS.
     */
    private static final String[] EXTRAS = {"", "Off on the come out roll unless the marker is ON.", "",
            "A Come bet moves here when this number is rolled.", "Off on the come out roll unless the marker is ON.",
            "A Don't Come bet moves here when this number is rolled.", "Always working.", "",
            "Off on the come out roll unless the marker is ON. Drop chips on the lower right of the number.",
            "Always working. Drop chips on the upper right of the number."};

    // [STAT_KEYS index][wager bet type]: earlier sessions, and this session
    private int[][] typeStats = new int[4][10];
    private int[][] currentTypeStats = new int[4][10];

    public PlaceRegion(Game game, int betType, float left, float top, float right, float bottom) {
        super(game, betType, left, top, right, bottom);
    }

    @Override
    public void placeBet(Wager wager, int x, int y, _CrapsMain activity) {
        Log.d("CRAPS--PlaceRegion", "ChipStack added to " + getName());
        // The drop point picks the type where Wager.moveToBetType lays it out: place lower left,
        // buy lower right, lay upper right.
        int type = 1;
        // Screen y grows downward, so y > centerY is the lower half. A drop exactly on a centre
        // line, or on a disabled corner, stays a place bet.
        if (x > centerX && y > centerY && game.buyBetsEnabled) type = 8;
        if (x > centerX && y < centerY && game.layBetsEnabled) type = 9;
        wager.setBetType(type);
        mergeOrAddStack(wager);

        if (game.toastNotifications) {
            Toast.makeText(activity, "Betting: $" + totalForBetType(type) + " on the " + getBetTypeName(type, betType) + " " + getName(), Toast.LENGTH_SHORT).show();
        }
        simplifyChipStacks();
        if (game.soundOn) {
            _CrapsMain.soundService.play(GameEvent.BET_PLACED);
        }
        if (type == 1) {
            checkExtraChips(activity, wager);
        } else {
            checkOddsChips(activity, wager);
        }
    }

    @Override
    public void resolveBet(Wager wager) {
        int type = wager.getBetType();
        boolean numberRolled = game.rollTotal == betType;
        boolean sevenRolled = game.rollTotal == 7;
        // The point is set or cleared before bets resolve, so the come-out roll is the one that started in state 1.
        boolean off = game.lastStableState == 1 && !game.marker.isPressed();

        switch (type) {
            case 1:
            case 3:
            case 4:
            case 8:
                // A come bet itself is never off; with the marker off on the come-out, place and
                // buy bets simply stay up.
                if (off && type != 3) {
                    // Come odds that are off go back when their come bet is decided
                    if (type == 4 && (numberRolled || sevenRolled)) returnChipsOriginal(wager);
                } else if (numberRolled) {
                    // Place and buy bets stay up; a come bet and its odds come down
                    payOut(wager, type == 3 || type == 4);
                } else if (sevenRolled) {
                    recordLoss(wager);
                }
                break;
            case 5:
            case 6:
            case 9:
                // These types are never off, so the come-out marker does not matter here.
                if (sevenRolled) {
                    // A lay bet stays up; a don't come bet and its odds come down
                    payOut(wager, type != 9);
                } else if (numberRolled) {
                    recordLoss(wager);
                }
                break;
        }
    }

    @Override
    public void payOut(Wager wager, boolean returnStake) {
        Log.d("CRAPS--PlaceRegion", "***Payout for " + name + " amount=" + wager.getTotal());
        int type = wager.getBetType();
        int winnings = winningsOf(wager);
        int commission = commissionOn(type, winnings);
        // Commission comes off the winnings: 40 won pays 38, and 39 pays 37 because the integer
        // fee is 1.
        winnings -= commission;
        game.commissionTaken += commission;

        logPayoutEntry(name, wager.getTotal(), type, wager.getPayoutRatio(), winnings);
        // Winnings are paid before the stake returns, and addEarnings gets 0 as returned when the
        // stake stays up.
        returnBet(winnings);
        int returned = 0;
        if (returnStake) {
            returned = wager.getTotal();
            returnChipsOriginal(wager);
        }
        addEarnings(returned, winnings);
        currentTypeStats[0][type] += winnings;
        currentTypeStats[2][type]++;
    }

    @Override
    public void recordLoss(Wager wager) {
        // Losses build up as negative numbers: two $10 losses leave MoneyLost at -20 and LossCount
        // at 2.
        currentTypeStats[1][wager.getBetType()] -= wager.getTotal();
        currentTypeStats[3][wager.getBetType()]++;
        super.recordLoss(wager);
    }

    // Winnings of the wager if it wins; EPSILON keeps a whole payout such as $45 at 7:5 from truncating to 62
    private int winningsOf(Wager wager) {
        return (int) (wager.getPayout(betType) * wager.getTotal() + EPSILON);
    }

    // Buy and lay wins pay the house 5%, which checkOddsChips keeps whole (wins in multiples of 20)
    private int commissionOn(int type, int winnings) {
        return (type == 8 || type == 9) ? winnings / 20 : 0;
    }

    // A bare wager of the type on this number, to read Wager's payout tables
    private Wager sample(int type) {
        Wager wager = new Wager(game);
        wager.setBetType(type);
        wager.setBet(this);
        // The return value is dropped; callers read the payout ratio and label from this wager,
        // which never goes into chipStacks.
        wager.getPayout(betType);
        return wager;
    }

    private String statKey(int type, int stat, boolean current) {
        String key = TYPE_KEYS[type] + STAT_KEYS[stat];
        // Type 3, stat 0 gives "comeMoneyWon", or "currentComeMoneyWon" when current. loadState
        // reads these same keys, so they must match what toJson writes.
        return current ? "current" + Character.toUpperCase(key.charAt(0)) + key.substring(1) : key;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            for (int type : BET_TYPES) {
                for (int stat = 0; stat < STAT_KEYS.length; stat++) {
                    json.put(statKey(type, stat, false), typeStats[stat][type]);
                    json.put(statKey(type, stat, true), currentTypeStats[stat][type]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void loadState(String jsonBet) {
        super.loadState(jsonBet);
        // Text under two characters cannot be a JSON object, so the per-type stats keep their
        // values.
        if (jsonBet.length() < 2) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonBet);
            for (int type : BET_TYPES) {
                for (int stat = 0; stat < STAT_KEYS.length; stat++) {
                    // getInt throws on the first missing key; values read before it are kept and
                    // the rest stay as they were.
                    typeStats[stat][type] = json.getInt(statKey(type, stat, false));
                    currentTypeStats[stat][type] = json.getInt(statKey(type, stat, true));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetStats(boolean hardReset) {
        super.resetStats(hardReset);
        for (int stat = 0; stat < STAT_KEYS.length; stat++) {
            for (int type : BET_TYPES) {
                // A soft reset folds this session into the totals: 50 earlier and 20 now become
                // 70, with the session back at 0.
                typeStats[stat][type] = hardReset ? 0 : typeStats[stat][type] + currentTypeStats[stat][type];
                currentTypeStats[stat][type] = 0;
            }
        }
    }

    /**
     * What the stacks on this number win if the number rolls and if a 7 rolls, one row per stack.
     */
    public HashMap<String, String> getResults() {
        String types = "", bets = "", odds = "", wins = "";
        int onNumber = 0, onSeven = 0, commission = 0;
        // Types in the outer loop put the rows in BET_TYPES order; the four strings are parallel
        // columns, one line per stack.
        for (int type : BET_TYPES) {
            for (Wager wager : game.chipStacks.keySet()) {
                if (wager.getBet() != this || wager.getBetType() != type) {
                    continue;
                }
                int winnings = winningsOf(wager);
                int fee = commissionOn(type, winnings);
                commission += fee;
                // Don't come, don't come odds and lay win on a 7; the rest win when the number
                // rolls.
                if (type == 5 || type == 6 || type == 9) {
                    onSeven += winnings - fee;
                } else {
                    onNumber += winnings - fee;
                }
                types += getBetTypeName(type, betType) + "\n";
                bets += MoneyFormat.formatMoney(wager.getTotal()) + "\n";
                odds += wager.getPayoutRatio() + "\n";
                wins += MoneyFormat.formatMoney(winnings - fee) + "\n";
            }
        }
        HashMap<String, String> results = new HashMap<>();
        results.put("proTotalPayout", "" + onNumber);
        results.put("proTotalPayoutSeven", "" + onSeven);
        results.put("proTotalCommision", "" + commission);
        results.put("proBetTypePayout", types);
        results.put("proBetPayout", bets);
        results.put("proOddsPayout", odds);
        results.put("proWinPayout", wins);
        return results;
    }

    public HashMap<String, String> getBetInfo(int type) {
        Wager wager = sample(type);
        String number = "the " + betType;
        boolean winsOnSeven = type == 5 || type == 6 || type == 9;
        HashMap<String, String> info = new HashMap<>();
        info.put("betTypeName", getBetTypeName(type, betType));
        info.put("winsWhen", "Wins when " + (winsOnSeven ? "a 7" : number) + " is rolled");
        info.put("lossesWhen", "Loses when " + (winsOnSeven ? number : "a 7") + " is rolled");
        info.put("betOddsPayout", "Payout " + wager.getPayoutRatio() + (type == 8 || type == 9 ? " less 5% commission on the win" : ""));
        info.put("extra", EXTRAS[type]);
        info.put("hint", "any size".equals(wager.getPayoutLabel()) ? "Any bet size pays whole dollars"
                : "Bet multiples of " + wager.getPayoutLabel() + " for best odds");
        return info;
    }

    public String getRegionName() {
        return getName();
    }

    public String getBetLabel() {
        return "" + betType;
    }

    @Override
    public ArrayList<String> getInfoLines() {
        ArrayList<String> lines = new ArrayList<>();
        lines.add("Place, Come Odds and Buy bets are off on the come out roll unless the marker is ON.");
        lines.add("Place, Buy and Come bets win when the " + betType + " is rolled and lose on a 7.\nLay and Don't Come bets win on a 7 and lose when the " + betType + " is rolled.");
        // checkExtraChips quotes the first line of this one
        lines.add("Place bet payout " + sample(1).getPayoutRatio() + "\nBuy " + sample(8).getPayoutRatio() + " and Lay " + sample(9).getPayoutRatio() + " pay less 5% commission.");
        lines.add("");
        lines.add("This bet can be moved once placed");
        lines.add("");
        lines.add("");
        return lines;
    }
}
