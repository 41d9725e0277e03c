/*
 * Models one stack of chips on the craps table: its value, its chips, its position on screen and
 * the bet region it sits on. Single chips enter through addChip, which keeps total in step. Whole
 * stacks are merged through addChipsFromStack, which sends dropped chips to a line bet, to come or
 * don't come odds capped by exceedsMaxOdds, to the region's own placeBet, or simply into this
 * stack. simplifyChips and consolidateChips rebuild the chip list from total using the largest
 * unlocked denominations. setTarget or moveToBetType start a move that updatePosition advances
 * each frame and draw renders, while getPayout and getRatioFor read the payout table in
 * computePayout, which needs a bet and, for hop bets, setDice first.
 */
package com.brisatix.craps;

import android.graphics.Canvas;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.CopyOnWriteArrayList;

public class Wager {

    /**
     * Region this stack sits on, or null while the stack is loose; a null bet makes
     * addChipsFromStack absorb chips here, and getPayout and getRatioFor require it to be set.
     */
    private Bet bet = null;
    public boolean added = false;
    /**
     * True while updatePosition is still moving the stack toward targetX and targetY; cleared on a
     * call that finds zero distance, or at once when setTarget jumps straight to the target.
     */
    public boolean moving = false;
    /**
     * Stack position in world units; draw copies it onto every chip each frame, so the positions
     * addChip gives chips are overwritten on the next draw.
     */
    private float posX = 0f;
    private float posY = 0f;
    public float targetX = 0f;
    public float targetY = 0f;
    // movement per second
    public float speed = 5000;

    /**
     * Dollars over the odds cap, written by exceedsMaxOdds and read right after by stackComeOdds
     * and stackDontComeOdds to size the split.
     */
    private int overOdds = 0;
    /**
     * Odds cap in dollars computed by exceedsMaxOdds and also quoted in the odds toasts.
     */
    private int maxOdds = 0;
    /**
     * Kind of wager on the region, 1 by default; 3 and 4 route to come odds, 5 and 6 to don't come
     * odds, and 8 and 9 draw the buy and lay icons.
     */
    private int betType = 1;

    private int total = 0; // total value of all chips in the chip stack
    /**
     * Dice values from setDice; only the hop-bet branch of computePayout reads them.
     */
    private int die1;
    private int die2;
    /**
     * Multiplier last written by computePayout; for example 1.2 means a $5 wager wins $6.
     */
    private double payout = 0.0D;
    /**
     * Text forms written beside payout: the ratio, and the bet size that pays in whole dollars or
     * "any size".
     */
    private String payoutRatio = "";
    private String payoutLabel = "";
    public Game game;
    private CopyOnWriteArrayList<Chip> chips; // chip entities in this stack

    /**
     * Distance to the target measured at the last updatePosition call.
     */
    public float distance;


    /**
     * Starts empty and at (0,0), which setTarget and moveToBetType read as not yet placed.
     */
    public Wager(Game game){

        die2 = 0;
        chips = new CopyOnWriteArrayList();
        this.game = game;

    }


    // Branches that return keep their own label; all others end with "any size".
    private void computePayout(int betType, int regionType, int gameRoll){

        Log.d("CRAPS--ChipStack", "InfoNumber=" + regionType + " betType=" + betType + " gameRoll=" + gameRoll);

        // The region number picks the table, and for 4/10, 5/9 and 6/8 betType then picks the
        // wager; for example region 6 with betType 1 sets 1.1666, "7:6" and "$6" and returns, so
        // $6 wins $7, while region 4 with betType 2 sets 2.0 and "2:1" and breaks to reach the
        // "any size" label.
        switch (regionType){
            // These regions pay nothing; payoutRatio is not written here.
            case 15:
            case 19:
            case 102:
            case 103:
            case 111:
            case 112:
                payout = 0.0;
                break;
            case 16:
            case 22:
            case 55:
                payoutRatio = "7:1";
                payout = 7.0;
                break;
            case 33:
            case 44:
                payoutRatio = "9:1";
                payout = 9.0;
                break;
            case 11:
            case 66:
                payoutRatio = "30:1";
                payout = 30.0;
                break;
            case 12:
            case 56:
                payoutRatio = "15:1";
                payout = 15.0;
                break;
            case 99:
                Log.d("CRAPS--ChipStack", "HOP_BETS dice: " + die1 + "," + die2);
                // Hop bet: a pair such as 3,3 pays 30:1 and any other pair of faces 15:1, so
                // setDice must run before this.
                if(die1 == die2){
                    payoutRatio = "30:1";
                    payout = 30.0;
                } else {
                    payoutRatio = "15:1";
                    payout = 15.0;
                }
                break;
            case 7:
                payoutRatio = "4:1";
                payout = 4.0;
                break;
            // Region 2 pays double when the roll is 2 or 12 and even money otherwise.
            case 2:
                if(gameRoll == 2 || gameRoll == 12){
                    payoutRatio = "2:1";
                    payout = 2.0;
                } else {
                    payoutRatio = "1:1";
                    payout = 1.0;
                }
                break;
            case 3:
                payoutRatio = "1:1";
                payout = 1.0;
                break;
            case 4:
            case 10:
                // Whole-number ratios break on to "any size"; each fractional ratio returns with
                // the smallest bet that pays whole dollars, so 1:2 needs $2 to win $1 and 5:11
                // needs $11 to win $5.
                switch (betType){
                    case 1:
                        payoutLabel = "$5";
                        payout = 1.8;
                        payoutRatio = "9:5";
                        return;
                    case 2:
                    case 4:
                        payoutRatio = "2:1";
                        payout = 2.0;
                        break;
                    case 3:
                    case 5:
                        payoutRatio = "1:1";
                        payout = 1.0;
                        break;
                    case 6:
                        payoutLabel = "$2";
                        payout = 0.5;
                        payoutRatio = "1:2";
                        return;
                    case 7:
                        payoutLabel = "$11";
                        payout = 0.45454545454545453;
                        payoutRatio = "5:11";
                        return;
                    case 8:
                        payoutLabel = "$10";
                        payout = 2.0;
                        payoutRatio = "2:1";
                        return;
                    case 9:
                        payoutLabel = "$40";
                        payout = 0.5;
                        payoutRatio = "1:2";
                        return;
                    default:
                        return;
                }
                break;
            case 5:
            case 9:
                // Same pattern for 5 and 9: 7:5 needs $5 to win $7 and 2:3 needs $3 to win $2,
                // while 1:1 falls through to "any size".
                switch (betType){
                    case 1:
                        payoutLabel = "$5";
                        payout = 1.4;
                        payoutRatio = "7:5";
                        return;
                    case 2:
                    case 4:
                        payoutLabel = "$2";
                        payout = 1.5;
                        payoutRatio = "3:2";
                        return;
                    case 3:
                    case 5:
                        payoutRatio = "1:1";
                        payout = 1.0;
                        break;
                    case 6:
                        payoutLabel = "$3";
                        payout = 0.6666666666666666;
                        payoutRatio = "2:3";
                        return;
                    case 7:
                        payoutLabel = "$8";
                        payout = 0.625;
                        payoutRatio = "5:8";
                        return;
                    case 8:
                        payoutLabel = "$40";
                        payout = 1.5;
                        payoutRatio = "3:2";
                        return;
                    case 9:
                        payoutLabel = "$30";
                        payout = 0.6666666666666666;
                        payoutRatio = "2:3";
                        return;
                    default:
                        return;
                }
                break;
            case 6:
            case 8:
                // For 6 and 8, 7:6 needs $6 to win $7 and 6:5 needs $5 to win $6.
                switch (betType){
                    case 1:
                        payoutLabel = "$6";
                        payout = 1.1666666666666667;
                        payoutRatio = "7:6";
                        return;
                    case 2:
                    case 4:
                        payoutLabel = "$5";
                        payout = 1.2;
                        payoutRatio = "6:5";
                        return;
                    case 3:
                    case 5:
                        payoutRatio = "1:1";
                        payout = 1.0;
                        break;
                    case 6:
                        payoutLabel = "$6";
                        payout = 0.8333333333333334;
                        payoutRatio = "5:6";
                        return;
                    case 7:
                        payoutLabel = "$5";
                        payout = 0.8;
                        payoutRatio = "4:5";
                        return;
                    case 8:
                        payoutLabel = "$50";
                        payout = 1.2;
                        payoutRatio = "6:5";
                        return;
                    case 9:
                        payoutLabel = "$24";
                        payout = 0.8333333333333334;
                        payoutRatio = "5:6";
                        return;
                    default:
                        return;
                }
                break;
            // Any region number not listed pays even money; default placed before later cases does
            // not change which case a value matches.
            default:
                payoutRatio = "1:1";
                payout = 1.0;
                break;
            // Region 0 is read as the pass line: betType 1 is the flat bet at even money and
            // betType 2 its odds, priced by the point in gameRoll; a gameRoll with no point case
            // returns without writing any payout field.
            case 0:
                Log.d("CRAPS--ChipStack", "PL betType=" + betType);
                switch (betType){
                    case 1:
                        payoutRatio = "1:1";
                        payout = 1.0;
                        break;
                    case 2:
                        Log.d("CRAPS--ChipStack", "PASSLINE BET ODDS");
                        switch(gameRoll){
                            default:
                                return;
                            case 4:
                            case 10:
                                payout = 2.0;
                                payoutRatio = "2:1";
                                break;
                            case 5:
                            case 9:
                                payoutLabel = "$2";
                                payout = 1.5;
                                payoutRatio = "3:2";
                                return;
                            case 6:
                            case 8:
                                payoutLabel = "$5";
                                payout = 1.2;
                                payoutRatio = "6:5";
                                return;
                        }
                        break;
                    default:
                        return;
                }
                break;
            // Region 1 mirrors region 0 with the inverse odds, so on a point of 4 or 10 a $10 odds
            // bet wins $5.
            case 1:
                Log.d("CRAPS--ChipStack", "DPL betType=" + betType);
                switch (betType) {
                    case 1:
                        payoutRatio = "1:1";
                        payout = 1.0;
                        break;
                    case 2:
                        switch (gameRoll) {
                            case 4:
                            case 10:
                                payout = 0.5;
                                payoutRatio = "1:2";
                                break;
                            case 5:
                            case 9:
                                payoutLabel = "$3";
                                payout = 0.6666666666666666;
                                payoutRatio = "2:3";
                                return;
                            case 6:
                            case 8:
                                payoutLabel = "$6";
                                payout = 0.8333333333333334;
                                payoutRatio = "5:6";
                                return;
                            default:
                                return;
                        }
                        break;
                    default:
                        return;
                }
                break;
        }
        payoutLabel = "any size";
    }


    /**
     * Selection sort on chip value, largest first, so index 0 holds the highest chip; layoutChips
     * then reassigns offsets to the new order. Example: 5, 100, 25 becomes 100, 25, 5.
     */
    private void sortChips(){

        for(int i = 0; i < chips.size() - 1; i++)
        {
            int l = i;
            for(int j = i + 1; j < chips.size(); j++)
                if(chips.get(j).denomination.getValue() > chips.get(l).denomination.getValue())
                    l = j;

            if(l != i)
                swapChips(i, l);
        }

        layoutChips();

    }

    /**
     * Exchanges two entries with two set calls; each set on a CopyOnWriteArrayList replaces the
     * whole backing array.
     */
    private void swapChips(int l1, int l2){

        Chip chip = chips.get(l1);
        chips.set(l1, chips.get(l2));
        chips.set(l2, chip);

    }

    /**
     * Decides whether adding otherStack as odds would pass the table cap. The base bet is read
     * from the type just below the odds type (4 reads 3, 6 reads 5), multiplied by the multiplier
     * for the region's point, scaled for the don't-side cases and rounded up until the payout is
     * whole dollars. Returns true when the cap is reached or passed and leaves the excess in
     * overOdds.
     */
    private boolean exceedsMaxOdds(Wager otherStack)
    {
        Log.d("CRAPS--ChipStack", "testing OverOdds.");
        // A zero first multiplier means the table has no odds limit.
        if(game.maxOddsMultipliers[0] == 0)
        {
            Log.d("CRAPS--ChipStack", "No Limit");
            return false;
        }
        int prevBetTotal = bet.totalForBetType(otherStack.getBetType() - 1);
        int currentBetTotal = bet.totalForBetType(otherStack.getBetType());
        // Example: a $10 base bet on the 6 with a third multiplier of 5 gives maxOdds 50.
        switch(bet.getBetType())
        {
            default:
                break;

            case 4:
            case 10:
                maxOdds = prevBetTotal * game.maxOddsMultipliers[0];
                break;

            case 5:
            case 9:
                maxOdds = prevBetTotal * game.maxOddsMultipliers[1];
                break;

            case 6:
            case 8:
                maxOdds = prevBetTotal * game.maxOddsMultipliers[2];
                break;
        }
        // For this case the odds limit is scaled by the payout odds. The stack is briefly switched
        // to the other bet type or bet to read those odds, then restored below, so the
        // caller sees no change.
        boolean darkPlayerBet = otherStack.getBetType() == 6 || (otherStack.getBetType() == 2 && otherStack.getBet().betType == game.dontPassLineBet.betType);
        if(darkPlayerBet)
        {
            Log.d("CRAPS--ChipStack", "Dark player betting!");
            int savedBetType = otherStack.getBetType();
            Bet savedBet = otherStack.getBet();
            if(otherStack.getBetType() == 6)
                otherStack.setBetType(4);
            else
                otherStack.setBet(game.dontPassLineBet);
            Log.d("CRAPS--ChipStack", "maxOdds before = " + maxOdds);
            maxOdds *= bet.getPayoutOdds(otherStack);
            Log.d("CRAPS--ChipStack", "maxOdds after = " + maxOdds);
            Log.d("CRAPS--ChipStack", "region.getBetTypeOdds(cs) = " + bet.getPayoutOdds(otherStack));
            otherStack.setBetType(savedBetType);
            otherStack.setBet(savedBet);
        }
        // Raises the cap a dollar at a time until cap times payout odds is whole within
        // Bet.EPSILON; with odds of 1.5 a cap of 15 gives 22.5, so it becomes 16, which pays 24.
        while(maxOdds * bet.getPayoutOdds(otherStack) % 1.0D > Bet.EPSILON)
            maxOdds++;
        Log.d("CRAPS--ChipStack", "maxOdds = $" + maxOdds);
        Log.d("CRAPS--ChipStack", "Already added odds = $" + currentBetTotal);
        Log.d("CRAPS--ChipStack", "To be added odds = $" + otherStack.getTotal());
        // Only an amount strictly below the cap passes; an exact match returns true with overOdds
        // 0, which callers report as a correct max bet. Example: cap 50, $20 already placed and
        // $40 dropped gives overOdds 10.
        if(maxOdds > currentBetTotal + otherStack.getTotal())
            return false;
        overOdds = (currentBetTotal + otherStack.getTotal()) - maxOdds;
        Log.d("CRAPS--ChipStack", "OverOdds by $" + overOdds);
        return true;
    }

    /**
     * Turns the dropped stack into come odds (type 4) on this stack's region. Over the cap, only
     * validOdds dollars, the dropped total minus overOdds, are split off and added, so $40 dropped
     * with overOdds 10 adds $30.
     */
    private void stackComeOdds(Wager otherStack, _CrapsMain context)
    {
        Log.d("CRAPS--ChipStack", "Odds to be stacked on Come bet.");
        otherStack.setBetType(4);
        otherStack.setBet(bet);
        if(exceedsMaxOdds(otherStack))
        {
            int validOdds = otherStack.getTotal() - overOdds;
            Wager adjustedStack = game.splitStack(otherStack, validOdds);
            Log.d("CRAPS--ChipStack", "Odds to be added = " + adjustedStack.getTotal());
            // There are three hints: over the cap with some odds added, nothing added, or exactly
            // at the cap.
            if(game.toastNotifications)
                (validOdds != otherStack.getTotal() ? validOdds != 0 ? Toast.makeText(context, "You have over bet odds by $" + overOdds + ". Max odds of $" + validOdds + " added.", Toast.LENGTH_LONG) : Toast.makeText(context, "You have already bet max odds of $" + maxOdds, Toast.LENGTH_SHORT) : Toast.makeText(context, "You correctly bet max odds of $" + maxOdds, Toast.LENGTH_SHORT)).show();
            bet.addBet(adjustedStack);
            return;
        } else
        {
            bet.addBet(otherStack);
            // Under the cap the whole stack is added, and checkOddsChips decides whether a hint is
            // shown; the hint quotes the region's new type 4 total.
            if(!bet.checkOddsChips(context, otherStack) && game.toastNotifications)
                (bet.needsExtraChips ? Toast.makeText(context, "Adding Come Odds: $" + bet.totalForBetType(4) + " on the " + bet.getName(), Toast.LENGTH_LONG) : Toast.makeText(context, "Adding Correct Come Odds: $" + bet.totalForBetType(4) + " on the " + bet.getName(), Toast.LENGTH_LONG)).show();
            return;
        }
    }

    /**
     * Same flow as stackComeOdds, using odds type 6 on a don't come region.
     */
    private void stackDontComeOdds(Wager otherStack, _CrapsMain context)
    {
        Log.d("CRAPS--ChipStack", "Odds to be stacked on Dont Come bet.");
        // Once odds go onto this stack, it is marked STUCK in game.chipStacks.
        if(betType == 5)
        {
            Log.d("CRAPS--ChipStack", "D-C odds stack now Stuck.");
            game.chipStacks.replace(this, BetState.STUCK);
        }
        otherStack.setBetType(6);
        otherStack.setBet(bet);
        if(exceedsMaxOdds(otherStack))
        {
            int validOdds = otherStack.getTotal() - overOdds;
            Wager cs = game.splitStack(otherStack, validOdds);
            Log.d("CRAPS--ChipStack", "Odds to be added = " + cs.getTotal());
            if(game.toastNotifications)
                (validOdds != otherStack.getTotal() ? validOdds != 0 ? Toast.makeText(context, "You have over bet odds by $" + overOdds + ". Max odds of $" + validOdds + " added.", Toast.LENGTH_LONG) : Toast.makeText(context, "You have already bet max odds of $" + maxOdds, Toast.LENGTH_SHORT) : Toast.makeText(context, "You correctly bet max odds of $" + maxOdds, Toast.LENGTH_SHORT)).show();
            bet.addBet(cs);
            return;
        } else
        {
            bet.addBet(otherStack);
            if(!bet.checkOddsChips(context, otherStack) && game.toastNotifications)
                (bet.needsExtraChips ? Toast.makeText(context, "Adding Don't Come Odds: $" + bet.totalForBetType(6) + " on the " + bet.getName(), Toast.LENGTH_LONG) : Toast.makeText(context, "Adding Correct Don't Come Odds: $" + bet.totalForBetType(6) + " on the " + bet.getName(), Toast.LENGTH_LONG)).show();
            return;
        }
    }

    public void setBetType(int betType) {
        this.betType = betType;
    }

    /**
     * Moves the stack and snaps every chip to the same point with no animation; moving and the
     * target are left as they are.
     */
    public void setPosition(int x, int y){

        posX = x;
        posY = y;

        for (Chip chip : chips){

            chip.posX = posX;
            chip.posY = posY;

        }

    }

    /**
     * Same as setPosition but copies the float position of another stack.
     */
    public void copyPositionFrom(Wager other)
    {
        posX = other.getPosX();
        posY = other.getPosY();
        for(Chip chip : chips)
        {
            chip.posX = posX;
            chip.posY = posY;
        }

    }

    /**
     * Also retags every current chip with the region; chips added later get it from addChip.
     */
    public void setBet(Bet bet) {

        this.bet = bet;

        for(Chip chip : chips)
            chip.region = bet;

    }

    public void setDice(int dice1, int dice2)
    {
        die1 = dice1;
        die2 = dice2;
    }

    /**
     * Rebuilds the chip list from total, greedily taking the largest denomination that still fits,
     * with 1000 and above used only when unlocked. addChip adds each chip's value back to total,
     * so the loops compare against valueTake and stop with total equal to it again. Example: 137
     * becomes 100, 25, 5, 5, 1, 1.
     */
    public void simplifyChips() {

        Log.d("CRAPS--ChipStack", "Simplifying chipstack");

        // Saved before clearing because total is zeroed and then rebuilt by addChip.
        int valueTake = total;
        chips.clear();
        total = 0;

        while (valueTake - total >= 50000 && (Game.unlocked50000Chip || Game.unlockedChips || Game.unlockedChips))
            addChip(new Chip(game, Chip.Denomination.FIFTY_THOUSAND));

        while(valueTake - total >= 10000 && (Game.unlocked10000Chip || Game.unlockedChips || Game.unlockedChips))
            addChip(new Chip(game, Chip.Denomination.TEN_THOUSAND));

        while(valueTake - total >= 5000 && (Game.unlocked5000Chip || Game.unlockedChips || Game.unlockedChips))
            addChip(new Chip(game, Chip.Denomination.FIVE_THOUSAND));

        while(valueTake - total >= 2000 && (Game.unlocked2000Chip || Game.unlockedChips || Game.unlockedChips))
            addChip(new Chip(game, Chip.Denomination.TWO_THOUSAND));

        while(valueTake - total >= 1000 && (Game.unlocked1000Chip || Game.unlockedChips || Game.unlockedChips))
            addChip(new Chip(game, Chip.Denomination.ONE_THOUSAND));

        while(valueTake - total >= 500)
            addChip(new Chip(game, Chip.Denomination.FIVE_HUNDRED));

        while(valueTake - total >= 100)
            addChip(new Chip(game, Chip.Denomination.HUNDRED));

        while(valueTake - total >= 25)
            addChip(new Chip(game, Chip.Denomination.TWENTY_FIVE));

        while(valueTake - total >= 5)
            addChip(new Chip(game, Chip.Denomination.FIVE));

        // A total of zero or less adds no chips at all.
        while(valueTake - total >= 1)
            addChip(new Chip(game, Chip.Denomination.ONE));

        layoutChips();

    }

    /**
     * Each chip's offset grows with its index, 5 units apart, or Chip.STACK_OFFSET apart on a
     * region of type 100, so list order sets where each chip sits in the pile.
     */
    public void layoutChips(){

        for (int i = 0; i < chips.size(); i++){

            if (bet == null || bet.betType != 100)
                chips.get(i).verticalOffset = i * 5;
            else chips.get(i).verticalOffset = i * Chip.STACK_OFFSET;

        }

    }

    /**
     * The one place where both the list and total grow. Chips on a region take its centre and the
     * region itself; chips on a loose stack take the stack's position.
     */
    public synchronized void addChip(Chip chip){

        if(bet != null){

            chip.posX = bet.getCenterX();
            chip.posY = bet.getCenterY();
            chip.setRegion(bet);

        }else{

            chip.posX = this.posX;
            chip.posY = this.posY;

        }

        synchronized (chips) {
            chips.add(chip);
        }

        total += chip.denomination.getValue();

    }

    /**
     * Takes every chip of otherStack into this stack after giving otherStack this stack's bet
     * type; the lock keeps otherStack's synchronized methods from running meanwhile. The chips are
     * read, not removed, from otherStack. When consolidateChips rebuilds, the result is already
     * largest first, so sorting runs only when it did not.
     */
    public void absorbChips(Wager otherStack)
    {
        synchronized(otherStack)
        {
            otherStack.setBetType(betType);
            for(Chip chip : otherStack.getChips())
                addChip(chip);

        }
        if(!consolidateChips())
            sortChips();
    }

    /**
     * Routes chips dropped onto this stack. On a line region (type 0 or 1) they become odds or
     * join the line bet; on come and don't come stacks they become capped odds; any other region
     * takes them through placeBet with the drop point; with no region they join this stack.
     */
    public void addChipsFromStack(Wager otherStack, int x, int y, _CrapsMain context)
    {
        Log.d("CRAPS--ChipStack", "Chipstack added from thread to another Chipstack.");
        added = false;
        if(bet != null)
        {
            if(bet.getBetType() == 0 || bet.getBetType() == 1)
            {
                // In gameState 2, chips dropped on a line bet are treated as odds.
                if(game.gameState == 2)
                    bet.addOdds(otherStack, context);
                else
                    bet.mergeOrAddStack(otherStack);
                return;
            }
            if(betType == 3 || betType == 4)
            {
                stackComeOdds(otherStack, context);
                return;
            }
            if(betType == 5 || betType == 6)
            {
                stackDontComeOdds(otherStack, context);
                return;
            } else
            {
                bet.placeBet(otherStack, x, y, context);
                return;
            }
        } else
        {
            Log.d("CRAPS--ChipStack", "ChipStack not in Region, adding new chips to stack.");
            absorbChips(otherStack);
            return;
        }
    }

    /**
     * Counts each denomination and calls simplifyChips once any count is worth at least one larger
     * chip, such as five 1s or four 25s; the checks from 500 up apply only when the larger chip is
     * unlocked. Returns whether it rebuilt.
     */
    public boolean consolidateChips()
    {
        Log.d("CRAPS--ChipStack", "consolidateChips");
        int b1 = 0,
            b5 = 0,
            b25 = 0,
            b100 = 0,
            b500 = 0,
            b1K = 0,
            b2K = 0,
            b5K = 0,
            b10K = 0;

        for(Chip chip : chips)
        {
            switch (chip.denomination)
            {
                case ONE:
                    b1++;
                    break;
                case FIVE:
                    b5++;
                    break;
                case TWENTY_FIVE:
                    b25++;
                    break;
                case HUNDRED:
                    b100++;
                    break;
                case FIVE_HUNDRED:
                    b500++;
                    break;
                case ONE_THOUSAND:
                    b1K++;
                    break;
                case TWO_THOUSAND:
                    b2K++;
                    break;
                case FIVE_THOUSAND:
                    b5K++;
                    break;
                case TEN_THOUSAND:
                    b10K++;
                    break;
            }
        }

        boolean bFour_1 = b1 >= 5;
        boolean bFour_5 = b5 >= 5;
        boolean bCheckTwentyFive = b25 >= 4;
        boolean bCheckHundred = b100 >= 5;
        boolean bFive100_1 = b500 >= 2 && (Game.unlocked1000Chip || Game.unlockedChips || Game.unlockedChips);
        boolean bOneK = b1K >= 2 && (Game.unlocked2000Chip || Game.unlockedChips || Game.unlockedChips);
        boolean bTwoK = b2K >= 3 && (Game.unlocked5000Chip || Game.unlockedChips || Game.unlockedChips);
        boolean bFiveK = b5K >= 2 && (Game.unlocked10000Chip || Game.unlockedChips || Game.unlockedChips);
        boolean bTenK = b10K >= 5 && (Game.unlocked50000Chip || Game.unlockedChips || Game.unlockedChips);
        if(bFour_1 || bFour_5 || bCheckTwentyFive || bCheckHundred || bFive100_1 || bOneK || bTwoK || bFiveK || bTenK)
        {
            simplifyChips();
            return true;
        } else
        {
            Log.d("CRAPS--ChipStack", "No need to simplify");
            return false;
        }
    }


    /**
     * Hit test: 27.78 units each side of posX, and in y from posY + 19.44 to posY - 19.44 less 5
     * per chip to match layoutChips, so three chips reach 34.44 units past posY. An empty stack is
     * never hit.
     */
    public boolean containsPoint(float x, float y){

        if (chips.isEmpty()) return false;

        return (posX - 27.777779f <= x && x <= posX + 27.777779f &&
                posY - 19.444445f - chips.size() * 5f <= y && y <= posY + 19.444445f);

    }

    /**
     * Draws nothing for a zero total. Chips are moved to the stack point, then a 35 by 25 unit
     * icon box is centred (n-1)*5 units up on the top chip for buy (8) and lay (9) stacks, and a
     * marker is drawn for a hardway region that is always on.
     */
    public synchronized void draw(GameView ctx, Canvas screen){

        if (total == 0) return;

        // Locks the same list addChip locks, so no chip is added mid-draw.
        synchronized (chips) {
            for (Chip chip : chips) {
                chip.posY = posY;
                chip.posX = posX;
                chip.draw(ctx, screen);
            }
        }

        float mod = (chips.size() - 1f) * 5f;
        ctx.drawRect.set(ctx.toScreenX(posX - 17.5f), ctx.toScreenY(posY - 12.5f - mod), ctx.toScreenX(posX + 17.5f), ctx.toScreenY(posY + 12.5f - mod));
        if(betType == 8)
            screen.drawBitmap(ctx.loadBitmap(R.drawable.buy), null, ctx.drawRect, null);

        if(betType == 9)
            screen.drawBitmap(ctx.loadBitmap(R.drawable.lay), null, ctx.drawRect, null);

        if (bet != null && bet.getClass().equals(HardwayBet.class)) { // on mark
            if (bet.alwaysOn) {
                ctx.drawRect.set(ctx.toScreenX(posX - 14), ctx.toScreenY(posY - 10 - mod), ctx.toScreenX(posX + 14), ctx.toScreenY(posY + 10 - mod));
                screen.drawBitmap(ctx.loadBitmap(R.drawable.markeron), null, ctx.drawRect, null);
            }
        }


    }



    public int getTotal() {
        return total;
    }


    public int getBetType(){
        return betType;
    }


    public CopyOnWriteArrayList<Chip> getChips() {
        return chips;
    }


    public String getPayoutLabel(){
        return payoutLabel;
    }

    public String getPayoutRatio(){
        return payoutRatio;
    }

    /**
     * Recomputes from this stack's betType and its region's number on every call, so bet must be
     * set.
     */
    public double getPayout(int gameRoll){
        computePayout(betType, bet.getBetType(), gameRoll);
        return payout;
    }

    public float getPosX() {
        return posX;
    }


    public float getPosY() {
        return posY;
    }


    public Bet getBet() {
        return bet;
    }


    public int getDie1() {
        return die1;
    }

    public int getDie2() {
        return die2;
    }


    /**
     * Adjusts the value and rebuilds the chips, so the chip count may change; adding 20 to 5
     * yields 25, a single chip.
     */
    public void addAmount(int amount){

        total += amount;
        simplifyChips();

    }

    /**
     * Steps toward the target by speed times elapsed milliseconds over 1000, capped at the
     * remaining distance so it never overshoots; at speed 5000 and 16 ms that is 80 units.
     */
    public void updatePosition(long elapsedTime){

        distance = (float)Math.hypot(posX - targetX, posY - targetY);
        if (distance == 0){
            moving = false;
            return;
        }
        posX += ((targetX - posX) / distance) * Math.min(distance, speed * (float) elapsedTime / 1000f);
        posY += ((targetY - posY) / distance) * Math.min(distance, speed * (float) elapsedTime / 1000f);

    }


    /**
     * Starts a move at a new speed. A stack still at (0,0) counts as unplaced: it jumps to the
     * target, keeps its old speed and asks the region to simplify its stacks.
     */
    public void setTarget(float x, float y, float speed){

        float oldSpeed = this.speed;
        this.speed = speed;
        this.targetX = x;
        this.targetY = y;
        this.moving = true;

        if (this.posX == 0 && this.posY == 0){
            this.posX = x;
            this.posY = y;
            this.moving = false;
            this.speed = oldSpeed;
            if (bet != null) this.bet.simplifyChipStacks();
        }

    }
    /**
     * Offsets the target from the region point by bet type so each kind of wager sits in its own
     * spot, for example a buy stack (8) adds 20 to x and 40 to y, then starts the move as
     * setTarget does.
     */
    public void moveToBetType(float x, float y, float speed)
    {
        Log.d("CRAPS--ChipStack", "Move to Bet Type");
        switch(betType)
        {
            default:
                break;

            case 1:
                if(bet == null)
                {
                    break;
                }
                int i = bet.getBetType();
                // Type 1 on regions 4 to 10 other than 7 shifts x by -20 and y by +40; on region 0
                // it shifts y by -15.
                if(i >= 4 && i <= 10 && i != 7)
                {
                    x -= 20f;
                    y += 40f;
                } else
                if(i == 0)
                    y -= 15f;
                break;

            case 8:
                x += 20f;
                y += 40f;
                break;

            case 9:
                x += 20f;
                y -= 40f;
                break;

            case 7:
                y -= 40;
                break;

            case 2:
                if(bet != null && bet.getBetType() == 0)
                    y += 20f;
                else
                    x -= 30f;
                break;

            case 4:
                x -= 11f;
                break;

            case 5:
                x -= 20f;
                y -= 40f;
                break;

            case 6:
                x -= 20f;
                y -= 51f;
                break;
        }
        float oldSpeed = this.speed;
        this.speed = speed;
        targetX = x;
        targetY = y;
        moving = true;
        if(posX == 0.0F && posY == 0.0F)
        {
            posX = x;
            posY = y;
            moving = false;
            this.speed = oldSpeed;
            if(bet != null)
                bet.simplifyChipStacks();
        }
    }

    /**
     * Reduces the value and rebuilds; a result at or below zero leaves no chips while total keeps
     * that value.
     */
    public void removeAmount(int amount){

        total -= amount;
        simplifyChips();

    }

    /**
     * Sets the value only; the chip list is not rebuilt, so it and total can disagree until
     * simplifyChips runs.
     */
    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * Same computation as getPayout, returning the ratio text it writes.
     */
    public String getRatioFor(int gameRoll) {

        computePayout(betType, bet.getBetType(), gameRoll);
        return getPayoutRatio();

    }

}
