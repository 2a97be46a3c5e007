/*
 * Defines the three-reel pirate machine the same way: each public static field is a Win built
 * through the protected constructor, which appends it to this class's own static wins list,
 * separate from the other machine's. After initialization that list holds 16 entries with Lose
 * last. GetAllWins returns the list, and GetMachineReels builds three fresh reels of 16 entries
 * each on every call.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public class PirateWin extends Win {
    /**
     * Must stay declared above the first instance field, because static initializers run top to
     * bottom and the constructor adds to this list.
     */
    private static List<Win> wins = new ArrayList();
    /**
     * Seven pieces; CHERRY and BLANK, which are on the reels, are not among them.
     */
    private static SlotPiece[] GenericPieces = new SlotPiece[]{SlotPiece.SABER,
            SlotPiece.PARROT,
            SlotPiece.GOLD_BAR,
            SlotPiece.SILVER_BAR,
            SlotPiece.BLACK_BAR,
            SlotPiece.MINIGAME,
            SlotPiece.COIN,
    };

    /**
     * Both Minigame and ThreeCoins pass 3 to UniformPick, matching the three reels built below.
     */
    public static PirateWin Minigame = new PirateWin(0, 5,
            new Win.AllOf(SlotPiece.MINIGAME),
            new Win.UniformPick(3, SlotPiece.MINIGAME));

    public static PirateWin ThreeCoins = new PirateWin(0.01, 15,
            new Win.AllOf(SlotPiece.COIN),
            new Win.UniformPick(3, SlotPiece.COIN));

    public static PirateWin ThreeSabers = new PirateWin(0.025, 10,
            new Win.AllOf(SlotPiece.SABER),
            new Win.UniformPick(3, SlotPiece.SABER));

    /**
     * Mixed wins give CountOf two piece-count pairs and give FixedRandomPick the non-coin piece
     * and its count with COIN as the only other piece: here SABER 2 of 3 reels plus COIN matches 1
     * coin and 2 sabers.
     */
    public static PirateWin OneCoinTwoSabers = new PirateWin(0.025, 8,
            new Win.CountOf(SlotPiece.COIN, 1, SlotPiece.SABER, 2),
            new Win.FixedRandomPick(SlotPiece.SABER, 2, 3, SlotPiece.COIN));

    public static PirateWin TwoCoinsOneSaber = new PirateWin(0.025, 5,
            new Win.CountOf(SlotPiece.COIN, 2, SlotPiece.SABER, 1),
            new Win.FixedRandomPick(SlotPiece.SABER, 1, 3, SlotPiece.COIN));

    public static PirateWin ThreeParrots = new PirateWin(0.025, 8,
            new Win.AllOf(SlotPiece.PARROT),
            new Win.UniformPick(3, SlotPiece.PARROT));

    public static PirateWin OneCoinTwoParrots = new PirateWin(0.025, 6,
            new Win.CountOf(SlotPiece.COIN, 1, SlotPiece.PARROT, 2),
            new Win.FixedRandomPick(SlotPiece.PARROT, 2, 3, SlotPiece.COIN));

    public static PirateWin TwoCoinsOneParrot = new PirateWin(0.025, 4,
            new Win.CountOf(SlotPiece.COIN, 2, SlotPiece.PARROT, 1),
            new Win.FixedRandomPick(SlotPiece.PARROT, 1, 3, SlotPiece.COIN));

    public static PirateWin GoldBars = new PirateWin(0.005, 15,
            new Win.AllOf(SlotPiece.GOLD_BAR),
            new Win.UniformPick(3, SlotPiece.GOLD_BAR));

    public static PirateWin SilverBars = new PirateWin(0.01, 10,
            new Win.AllOf(SlotPiece.SILVER_BAR),
            new Win.UniformPick(3, SlotPiece.SILVER_BAR));

    public static PirateWin BlackBars = new PirateWin(0.02, 5,
            new Win.AllOf(SlotPiece.BLACK_BAR),
            new Win.UniformPick(3, SlotPiece.BLACK_BAR));

    /**
     * Lists the same three bar pieces as the single-bar wins and pays 5, the same as BlackBars and
     * below GoldBars at 15 and SilverBars at 10.
     */
    public static PirateWin AnyBars = new PirateWin(0.03, 5,
            new Win.AllOf(SlotPiece.GOLD_BAR, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR),
            new Win.MultiRandomPick(3, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR));

    /**
     * Cherry wins use CountOf rather than AllOf; TripleCherry uses UniformPick, while the double
     * and single cases pass GenericPieces, which holds no CHERRY, to FixedRandomPick.
     */
    public static PirateWin TripleCherry = new PirateWin(0.005, 12,
            new Win.CountOf(SlotPiece.CHERRY, 3),
            new Win.UniformPick(3, SlotPiece.CHERRY));

    public static PirateWin DoubleCherry = new PirateWin(0.01, 8,
            new Win.CountOf(SlotPiece.CHERRY, 2),
            new Win.FixedRandomPick(SlotPiece.CHERRY, 2, 3, GenericPieces));

    public static PirateWin SingleCherry = new PirateWin(0.025, 2,
            new Win.CountOf(SlotPiece.CHERRY, 1),
            new Win.FixedRandomPick(SlotPiece.CHERRY, 1, 3, GenericPieces));
    /**
     * Declared last, so the list passed to LosingSlotPick already holds the 15 earlier wins when
     * it is built; its 3 matches the three reels.
     */
    public static PirateWin Lose = new PirateWin(1, 0,
            null,
            new Win.LosingSlotPick(3, 0.15, GenericPieces, wins));

    /**
     * Each call appends one more entry to the shared list, with no check for duplicates.
     */
    protected PirateWin(double probability, int payout, HasWonIndexes hasWonIndexes, Generate generate) {
        super(probability, payout, hasWonIndexes, generate);
        wins.add(this);
    }

    @Override
    public List<Win> GetAllWins() {
        // Returns the shared list itself, not a copy.
        return wins;
    }

    @Override
    public List<SlotPiece>[] GetMachineReels() {
        // Every reel alternates a piece at even indexes with BLANK at odd ones, giving 8 pieces
        // and 8 blanks in 16 entries; each of the eight pieces appears exactly once per reel, e.g.
        // on reel 1 COIN is index 4 and SABER index 14.
        List<SlotPiece>[] reels = new List[3];

        // reel 1
        reels[0] = new ArrayList<>();
        reels[0].add(SlotPiece.BLACK_BAR);
        reels[0].add(SlotPiece.BLANK);
        reels[0].add(SlotPiece.CHERRY);
        reels[0].add(SlotPiece.BLANK);
        reels[0].add(SlotPiece.COIN);
        reels[0].add(SlotPiece.BLANK);
        reels[0].add(SlotPiece.GOLD_BAR);
        reels[0].add(SlotPiece.BLANK);
        reels[0].add(SlotPiece.MINIGAME);
        reels[0].add(SlotPiece.BLANK);
        reels[0].add(SlotPiece.PARROT);
        reels[0].add(SlotPiece.BLANK);
        reels[0].add(SlotPiece.SILVER_BAR);
        reels[0].add(SlotPiece.BLANK);
        reels[0].add(SlotPiece.SABER);
        reels[0].add(SlotPiece.BLANK);

        // Reel 2
        reels[1] = new ArrayList<>();
        // The same eight pieces in a different order, with CHERRY first.
        reels[1].add(SlotPiece.CHERRY);
        reels[1].add(SlotPiece.BLANK);
        reels[1].add(SlotPiece.BLACK_BAR);
        reels[1].add(SlotPiece.BLANK);
        reels[1].add(SlotPiece.COIN);
        reels[1].add(SlotPiece.BLANK);
        reels[1].add(SlotPiece.SABER);
        reels[1].add(SlotPiece.BLANK);
        reels[1].add(SlotPiece.PARROT);
        reels[1].add(SlotPiece.BLANK);
        reels[1].add(SlotPiece.SILVER_BAR);
        reels[1].add(SlotPiece.BLANK);
        reels[1].add(SlotPiece.MINIGAME);
        reels[1].add(SlotPiece.BLANK);
        reels[1].add(SlotPiece.GOLD_BAR);
        reels[1].add(SlotPiece.BLANK);

        // Reel 3
        reels[2] = new ArrayList<>();
        reels[2].add(SlotPiece.CHERRY);
        reels[2].add(SlotPiece.BLANK);
        reels[2].add(SlotPiece.MINIGAME);
        reels[2].add(SlotPiece.BLANK);
        reels[2].add(SlotPiece.BLACK_BAR);
        reels[2].add(SlotPiece.BLANK);
        reels[2].add(SlotPiece.PARROT);
        reels[2].add(SlotPiece.BLANK);
        reels[2].add(SlotPiece.SILVER_BAR);
        reels[2].add(SlotPiece.BLANK);
        reels[2].add(SlotPiece.SABER);
        reels[2].add(SlotPiece.BLANK);
        reels[2].add(SlotPiece.COIN);
        reels[2].add(SlotPiece.BLANK);
        reels[2].add(SlotPiece.GOLD_BAR);
        reels[2].add(SlotPiece.BLANK);
        // The three lists are new on each call, so a caller can change them without affecting what
        // the next call returns.
        return reels;
    }
}
