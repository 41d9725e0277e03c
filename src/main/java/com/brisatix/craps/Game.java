/*
 * Models the whole craps table in a 960x540 world. The constructor lays out every region at fixed
 * coordinates, each built with a reference back to this object, while chip stacks live in
 * chipStacks keyed by Wager with a BetState. Money moves between playerChips' balance and those
 * stacks: createWager makes a stack without touching the balance, splitStack credits the part it
 * drops, and getBankroll adds both back together. The dice, round flags, settings and statistics
 * are public fields that the rest of the game reads and writes directly, and setPoint keeps point
 * and the table marker in step.
 */
package com.brisatix.craps;

import android.graphics.RectF;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the whole table: the regions and chip stacks on it, the dice, the round state, the
 * settings and the statistics. The board is a 960x540 world.
 */
public class Game {

    // Purchase and licence flags, set by the purchase code
    public static boolean proVersion = false;
    /**
     * These are static, so the unlocks are shared by every Game object, while the level, region
     * and sign-in flags below belong to one table.
     */
    public static boolean adless = false;
    public static boolean unlockedChips = false;
    public static boolean unlocked1000Chip = false;
    public static boolean unlocked2000Chip = false;
    public static boolean unlocked5000Chip = false;
    public static boolean unlocked10000Chip = false;
    public static boolean unlocked50000Chip = false;
    public boolean unlockedLevels = false;
    public boolean unlockedRegions = false;
    public boolean signedIn = false;

    // Table phase: 1 come-out, 2 point set, 3 to 5 rolling, 6 rate cards
    public int gameState = 1;
    /**
     * The phase the current roll began in. PlaceRegion treats a value of 1 here as the come-out
     * roll, because the point may already have changed by the time bets resolve.
     */
    public int lastStableState = 1;

    // Point, dice and what the last roll did
    public int point = 0;
    public int rollTotal = 0;
    public int lastPoint = 0;
    public int lastRollKind = 0;
    /**
     * Built during field initialisation, before the constructor body runs, so each Dice receives
     * this Game while chipRack and all the regions are still null.
     */
    public Dice[] dice = new Dice[]{new Dice(this), new Dice(this)};
    /**
     * Thirteen slots, enough to index directly by any two-dice total from 2 to 12.
     */
    public int[] rollCounts = new int[13];
    public boolean justSetPoint, justMadePoint, sevenOut, naturalRolled, crapsRolled;
    public boolean pointSet, comeOutRoll, rollLocked;

    // Roll animation and the admin's next roll
    public double rollCountdown, tapOffset;
    public boolean rollAnimating, rollInProgress;
    /**
     * An admin-set roll. When nextRollSet is true the next throw uses nextDie1 and nextDie2, and
     * the flag is cleared after that one roll. Both faces start at 1.
     */
    public boolean nextRollSet = false;
    public int nextDie1 = 1, nextDie2 = 1;
    public int die1Seed, die2Seed;
    public boolean useSeed = true;
    public int rollType = 2;
    public long rollDuration;

    // Idle timers and help overlays
    public long lastInputTime, lastTableHintTime, lastIdleHintTime, lastIdlePromptTime, lastQuickHintTime;
    public boolean showAllHelp, showPassHelp, showTableHelp, showDiceHint, showDiceHelp, showDragHelp;
    public boolean tableDirty;

    // Settings
    public boolean toastNotifications = true;
    public boolean byRules;
    public boolean soundOn = true;
    public boolean regionInfo = true;
    public boolean stationaryDice = false;
    public boolean bettingAdvisor = true;
    public boolean winningsInfo = true;
    public boolean noWinningsNoWindow = false;
    public boolean popupHelpDisabled = false;
    public boolean drawWinningsHighlightText = true;
    public boolean winOverlay;
    public boolean vibrateDisabled = false;
    public boolean isRoller = true;
    public boolean proPlaceDialogs = false;
    public String trainerLevel = "LEVEL_1";
    public boolean buyBetsEnabled, layBetsEnabled;
    public int[] maxOddsMultipliers = {3, 4, 5};
    public int chipSlotOne = 1, chipSlotTwo = 5, chipSlotThree = 25, chipSlotFour = 100, chipSlotFive = 500;
    public int defaultStackType = 1;
    public int hornBetType = 1;

    // The last roll's money; the logs hold five newline separated columns
    public int roundWinnings, roundLosses, netChange;
    /**
     * refreshStats empties these in place with Arrays.fill rather than replacing the arrays, so
     * any holder of a reference sees the reset.
     */
    public String[] payoutLog = {"", "", "", "", ""};
    public String[] lossLog = {"", "", "", "", ""};
    public String[] comeOutLabels = new String[12];
    public String[] pointLabels = new String[12];
    public int comeOutLabelCount, pointLabelCount, roundHands, roundDraws, roundPoints;
    public int returnedBets, comeWinnings, oddsWinnings, commissionReturned, commissionTaken;
    public int comeBetsCollected, passBetsCollected, dontOddsWinnings, comeOddsWinnings, totalWinnings, wonStakes;

    // Session statistics
    public int currentPlayerLoss, currentPlayerWinnings, currentMoneyReturned, currentHouseWinnings;
    public int currentTotalRolls, currentWinningRolls, currentLosingRolls, currentHandsPlayed;
    public int currentRollsPerRound, currentAverageRollsPerRound, currentRoundCount;
    public int currentWinningsPerRoll, currentLossesPerRoll, currentWinningsPerRound, currentLossesPerRound;
    public int currentComeOutWins, currentComeOutLosses, currentComeOutHands;
    public float currentComeOutHotness, currentPointHotness, currentHandHotness, currentRollHotness;

    // Statistics of earlier sessions
    public int totalPlayerLoss, pastPlayerWinnings, totalHouseWinnings, totalRolls, totalWinningRolls, totalLosingRolls;
    public int totalMoneyReturned, totalHandsPlayed, averageRollsPerRound, pastRollsPerRound;
    public int totalRoundCount, averageWinningsPerHour;
    public int totalWinningsPerRoll, totalLossesPerRoll, totalWinningsPerRound, totalLossesPerRound;
    public int totalComeOutWins, totalComeOutLosses, totalComeOutHands;
    public int averageWinningsPerRoll, averageLossesPerRoll, averageWinningsPerRound, averageLossesPerRound;
    public float totalComeOutHotness, totalPointHotness, totalHandHotness, totalRollHotness;
    public float lastComeOutHotness, lastPointHotness, lastTotalComeOutHotness, lastTotalPointHotness;
    public int cooldown, avgPointRollsBeforeSeven, avgRollsPerPoint, tableChips;

    // What is on the table
    public ConcurrentHashMap<Wager, BetState> chipStacks = new ConcurrentHashMap<Wager, BetState>();
    /**
     * The stack under the player's finger, set by startDrag and tapBet. It is volatile so a write
     * on one thread is visible to readers on another.
     */
    public volatile Wager heldWager = null;
    /**
     * Copy-on-write, so resetBetStats can loop over the regions while the list changes without a
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Bet> betRegions = new CopyOnWriteArrayList<Bet>();
    public ArrayList<RepeatRegion> repeatRegions = new ArrayList<RepeatRegion>();
    public ArrayList<BuyBetRegion> buyRegions = new ArrayList<BuyBetRegion>();

    public ChipRack chipRack;
    public PlayerChips playerChips;
    public TableMarker marker = new TableMarker();
    /**
     * Spans x 50 to 340 and y 170 to 290, so it encloses both dice homes set in the constructor at
     * (150, 230) and (240, 230).
     */
    public RectF diceTapRegion = new RectF(50, 170, 340, 290);
    public RepeatRegion repeatRegionOne, repeatRegionTwo, repeatRegionThree;

    public BetRegion2 passLineBet;
    public DontComeBet dontPassLineBet;
    public ComeBetRegion comeBet;
    public ComeBet dontComeBet;
    public PassLineBet fieldBet;
    public PlaceRegion fourBet, fiveBet, sixBet, eightBet, nineBet, tenBet;
    public SevenPayoutBet sevenBet;
    public AnyCrapsBet anyCrapsBet;
    public HardWayRegion twoBet, threeBet, elevenBet, twelveBet;
    public HardwayBet hardFourBet, hardSixBet, hardEightBet, hardTenBet;
    public HopRegion hopBets;
    public WinningsRegion winningsRegion;
    public DealerBox dealerBox;
    public ReturnChipsBox chipBet;

    /**
     * chipRack must exist before PlayerChips, which is handed it.
     */
    public Game(GoogleApiClient apiClient) {
        chipRack = new ChipRack(this);
        playerChips = new PlayerChips(this, chipRack);
        dice[0].setHome(150, 230, true);
        dice[1].setHome(240, 230, false);
        dice[0].resetPosition();
        dice[1].resetPosition();

        // Three 50x50 boxes along the top left, 60 units apart, all with type 80.
        repeatRegionOne = new RepeatRegion(this, 80, 15, 15, 65, 65);
        repeatRegionTwo = new RepeatRegion(this, 80, 75, 15, 125, 65);
        repeatRegionThree = new RepeatRegion(this, 80, 135, 15, 185, 65);
        // The rate-card pane: 70 returns to the table, 71 to 75 buy
        new BuyBetRegion(this, 70, 320, 440, 630, 510);
        // Five equal rate-card buttons. For i = 71 the box runs from x 40 to 200, and each step
        // adds 180, so i = 75 runs from 760 to 920: each is 160 wide with a 20 gap.
        for (int i = 71; i <= 75; i++) {
            new BuyBetRegion(this, i, 40 + (i - 71) * 180, 340, 200 + (i - 71) * 180, 420);
        }

        // Type 18 here and type 19 for the dealer's box are the two types that countBets leaves
        // out.
        winningsRegion = new WinningsRegion(this, 18, 200, 10, 440, 80);
        new PassLineRight(this, -1, 445, 10, 555, 80);
        new OpponentDontPassBet(this, -2, 560, 10, 670, 80);
        dealerBox = new DealerBox(this, 19, 680, 10, 800, 80);

        hopBets = new HopRegion(this, 99, 20, 84, 306, 170);
        dontComeBet = new ComeBet(this, 13, 310, 84, 378, 170);
        // Each place box's type equals its number, and setPoint and getBetAmount compare the point
        // or the requested number against that type.
        fourBet = new PlaceRegion(this, 4, 380, 90, 470, 170);
        fiveBet = new PlaceRegion(this, 5, 470, 90, 560, 170);
        sixBet = new PlaceRegion(this, 6, 560, 90, 650, 170);
        eightBet = new PlaceRegion(this, 8, 650, 90, 740, 170);
        nineBet = new PlaceRegion(this, 9, 740, 90, 830, 170);
        tenBet = new PlaceRegion(this, 10, 830, 90, 920, 170);
        comeBet = new ComeBetRegion(this, 3, 380, 175, 920, 235);
        fieldBet = new PassLineBet(this, 2, 380, 240, 920, 300);
        dontPassLineBet = new DontComeBet(this, 1, 42, 295, 375, 355);
        passLineBet = new BetRegion2(this, 0, 42, 360, 420, 430);

        sevenBet = new SevenPayoutBet(this, 7, 430, 305, 530, 365);
        anyCrapsBet = new AnyCrapsBet(this, 16, 530, 305, 630, 365);
        hardFourBet = new HardwayBet(this, 22, 630, 305, 700, 365);
        hardSixBet = new HardwayBet(this, 33, 700, 305, 770, 365);
        hardEightBet = new HardwayBet(this, 44, 770, 305, 840, 365);
        hardTenBet = new HardwayBet(this, 55, 840, 305, 910, 365);
        twoBet = new HardWayRegion(this, 11, 430, 370, 490, 430);
        threeBet = new HardWayRegion(this, 12, 490, 370, 550, 430);
        elevenBet = new HardWayRegion(this, 56, 550, 370, 610, 430);
        twelveBet = new HardWayRegion(this, 66, 610, 370, 670, 430);
        new HornBet(this, 15, 670, 370, 740, 430);
        new HornRegion(this, 102, 740, 370, 790, 430);
        new HornRegion(this, 103, 790, 370, 840, 430);
        new HornRegion(this, 111, 840, 370, 890, 430);
        new HornRegion(this, 112, 890, 370, 940, 430);

        // The bet of the rack's own stacks; it covers no table area
        chipBet = new ReturnChipsBox(this, 100, 0, 600, 960, 600);
    }

    /** A new stack worth amount, not yet on the table; the balance is not touched. */
    public Wager createWager(int amount) {
        // The stack is not put in chipStacks, so a caller that wants it on the table must add it.
        Wager wager = new Wager(this);
        wager.setTotal(amount);
        wager.simplifyChips();
        return wager;
    }

    /** Keeps keepAmount of the wager as a new stack of its type and gives the rest back. */
    public Wager splitStack(Wager wager, int keepAmount) {
        // For example, splitting a 25 stack with keepAmount 10 returns a new 10 stack at the old
        // one's position and credits 15 to the balance. The old stack leaves chipStacks, but the
        // new one is not added, so the caller must place it.
        Wager kept = createWager(keepAmount);
        kept.setBetType(wager.getBetType());
        kept.copyPositionFrom(wager);
        playerChips.addBalance(wager.getTotal() - keepAmount);
        chipStacks.remove(wager);
        return kept;
    }

    /**
     * Sums every stack, including the winnings pile and the dealer's box, which is why getBankroll
     * subtracts the latter.
     */
    public int countTableChips() {
        int total = 0;
        for (Wager wager : chipStacks.keySet()) {
            total += wager.getTotal();
        }
        return total;
    }

    /** The player's stacks on the table, leaving out the winnings pile and the dealer's box. */
    public int countBets() {
        int count = 0;
        for (Wager wager : chipStacks.keySet()) {
            // Stacks with no bet are skipped, and the null check comes first so the type lookups
            // never see null.
            if (wager.getBet() != null && wager.getBet().getBetType() != 18 && wager.getBet().getBetType() != 19) {
                count++;
            }
        }
        return count;
    }

    /** The amount of a wager type on a place number, or on every place number for 0. */
    public int getBetAmount(int wagerBetType, int number) {
        // For example, number 6 sums only sixBet's stacks of the type, 0 sums all six boxes, and a
        // number with no box, such as 7, gives 0.
        int amount = 0;
        for (PlaceRegion box : placeNumbers()) {
            if (number == 0 || box.getBetType() == number) {
                amount += box.totalForBetType(wagerBetType);
            }
        }
        return amount;
    }

    /** The balance with every live stack on the table, winnings included. */
    public int getBankroll() {
        // For example, a balance of 100 and 50 on the table, of which 10 sit in the dealer's box,
        // gives 140.
        return playerChips.getBalance() + countTableChips() - dealerBox.totalAmount();
    }

    /**
     * Builds a new array from the fields on each call, so it must not be used before the
     * constructor has assigned the six boxes.
     */
    private PlaceRegion[] placeNumbers() {
        return new PlaceRegion[]{fourBet, fiveBet, sixBet, eightBet, nineBet, tenBet};
    }

    /** Sets the point and puts the marker, turned on, on its number; off at home without one. */
    public void setPoint(int point) {
        this.point = point;
        marker.setActive(point != 0);
        // The marker first goes home to (880, 60) and only moves on if a place box matches, so
        // point 0 or a number with no box leaves it at home.
        marker.moveTo(880f, 60f);
        for (PlaceRegion box : placeNumbers()) {
            if (box.getBetType() == point) {
                marker.moveTo(box.centerX, box.centerY - 25);
            }
        }
    }

    /**
     * Only records the stack; the screen position is not used.
     */
    public void startDrag(Wager wager, int screenX, int screenY) {
        heldWager = wager;
    }

    /** Lifts a free stack off its bet and holds it. */
    public void tapBet(Wager wager, int x, int y) {
        // The bet releases the stack before the stack leaves chipStacks; a stack with no bet just
        // leaves the map.
        if (wager.getBet() != null) {
            wager.getBet().clearChipStack(wager, x, y);
        }
        chipStacks.remove(wager);
        heldWager = wager;
    }

    public void returnHeldChip(Wager wager) {
        chipRack.removeChip(wager);
    }

    public void addLooseStack(Wager wager) {
        chipStacks.put(wager, BetState.AVAILABLE);
    }

    /**
     * Each region applies hardReset itself; PlaceRegion, for one, folds this session's figures
     * into its totals unless hardReset is true, and zeroes them either way.
     */
    public void resetBetStats(boolean hardReset) {
        for (Bet bet : betRegions) {
            bet.resetStats(hardReset);
        }
    }

    /** Clears the last roll's figures once the statistics are reset. */
    public void refreshStats() {
        roundWinnings = 0;
        roundLosses = 0;
        netChange = 0;
        Arrays.fill(payoutLog, "");
        Arrays.fill(lossLog, "");
    }

    /** One frame of the shake: new faces, the dice trembling around their home. */
    public void updateRollFrame() {
        for (Dice d : dice) {
            d.rollDie();
            // Offsets come from Math.random() * 10 - 5, which lies in [-5, 5), and are measured
            // from startX and startY each frame, so the dice shake in place rather than drift.
            d.setPosition(d.startX + (float) (Math.random() * 10 - 5), d.startY + (float) (Math.random() * 10 - 5));
        }
    }

    /** New faces in place. */
    public void animateDice() {
        for (Dice d : dice) {
            d.rollDie();
        }
    }

    /** Moves the tumbling dice by their speeds, turning back at the table's edges. */
    public void updateDice(long elapsedMs) {
        for (Dice d : dice) {
            d.rollDie();
            // Speeds are in units per 250 ms: speedX 100 over a 50 ms frame moves 20 units.
            d.setPosition(d.posX + d.speedX * elapsedMs / 250f, d.posY + d.speedY * elapsedMs / 250f);
            // A die past an edge has its speed reversed and is then clamped back to x 40 to 920
            // and y 40 to 500, so the next frame moves it inward instead of flipping its direction
            // again.
            if (d.posX < 40 || d.posX > 920) {
                d.speedX = -d.speedX;
            }
            if (d.posY < 40 || d.posY > 500) {
                d.speedY = -d.speedY;
            }
            d.setPosition(Math.max(40, Math.min(920, d.posX)), Math.max(40, Math.min(500, d.posY)));
        }
    }

    /** Titles for the roll kinds RollProcessor sets in lastRollKind. */
    public static String describeRoll(int rollKind) {
        // Only indexes 0 to 5 exist; any other value throws ArrayIndexOutOfBoundsException.
        return new String[]{"Rolled", "Craps", "Natural", "Point Set", "Seven Out", "Winning Roll"}[rollKind];
    }

    /**
     * Type 10 and any value without a case get an empty string.
     */
    public static String betTypeLabel(int wagerBetType) {
        switch (wagerBetType) {
            case 1: return "Bet";
            case 2: return "Odds";
            case 3: return "Come";
            case 4: return "Come Odds";
            case 5: return "Don't Come";
            case 6: return "Don't Come Odds";
            case 7: return "Place to Lose";
            case 8: return "Buy";
            case 9: return "Lay";
            case 11: return "Winnings";
            case 12: return "Returned";
            default: return "";
        }
    }
}
