/*
 * Defines the five-reel Pharaoh's Gold machine as a fixed set of Win instances plus its reel
 * layout. Each public static field is built through the protected constructor, which appends it to
 * the shared static wins list, so after class initialization that list holds 23 entries in
 * declaration order with Lose last. GetAllWins hands back that list, and GetMachineReels builds
 * the five reels afresh on each call. Lose is given the same list object, so the list it holds
 * also contains every other entry and, once constructed, itself.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public class PharaohsGoldWin extends Win {
    /**
     * Static initializers run in textual order, so this must stay above the first instance field;
     * moved below it, the field would still be null when the constructor calls add on it.
     */
    private static List<Win> wins = new ArrayList();
    /**
     * Nine pieces, exactly the set of pieces that appear on the reels below; like wins, it must be
     * initialized before the instance fields that pass it to their generators.
     */
    private static SlotPiece[] GenericPieces = new SlotPiece[]{SlotPiece.SILVER_BAR,
            SlotPiece.MINIGAME,
            SlotPiece.MUMMY,
            SlotPiece.PHARAOH,
            SlotPiece.BLACK_BAR,
            SlotPiece.SEVEN,
            SlotPiece.CAT,
            SlotPiece.SCARAB,
            SlotPiece.GOLD_BAR,
    };

    /**
     * The only win here checked with CountAtLeastOf rather than StartOf, CountOf or AllOf; it gets
     * a first argument of 0 and a payout of 5.
     */
    public static PharaohsGoldWin Minigame = new PharaohsGoldWin(0, 5,
            new Win.CountAtLeastOf(SlotPiece.MINIGAME, 3),
            new Win.FixedRandomPick(SlotPiece.MINIGAME, 3, 5, GenericPieces));

    /**
     * Pharaoh, cat, seven and mummy wins come in runs where StartOf and ConsecutivePick get the
     * same piece and count, and the payout drops as the count drops: pharaohs pay 200, 20, 8 and 5
     * for five down to two. The second number passed to every generator in this class is 5, the
     * number of reels GetMachineReels builds.
     */
    public static PharaohsGoldWin FivePharaohs = new PharaohsGoldWin(0.005, 200,
            new Win.StartOf(SlotPiece.PHARAOH, 5),
            new Win.ConsecutivePick(SlotPiece.PHARAOH, 5, 5, GenericPieces));
    public static PharaohsGoldWin FourPharaohs = new PharaohsGoldWin(0.0175, 20,
            new Win.StartOf(SlotPiece.PHARAOH, 4),
            new Win.ConsecutivePick(SlotPiece.PHARAOH, 4, 5, GenericPieces));
    public static PharaohsGoldWin ThreePharaohs = new PharaohsGoldWin(0.025, 8,
            new Win.StartOf(SlotPiece.PHARAOH, 3),
            new Win.ConsecutivePick(SlotPiece.PHARAOH, 3, 5, GenericPieces));
    public static PharaohsGoldWin TwoPharaohs = new PharaohsGoldWin(0.04, 5,
            new Win.StartOf(SlotPiece.PHARAOH, 2),
            new Win.ConsecutivePick(SlotPiece.PHARAOH, 2, 5, GenericPieces));

    public static PharaohsGoldWin FiveCats = new PharaohsGoldWin(0.005, 90,
            new Win.StartOf(SlotPiece.CAT, 5),
            new Win.ConsecutivePick(SlotPiece.CAT, 5, 5, GenericPieces));
    public static PharaohsGoldWin FourCats = new PharaohsGoldWin(0.01, 20,
            new Win.StartOf(SlotPiece.CAT, 4),
            new Win.ConsecutivePick(SlotPiece.CAT, 4, 5, GenericPieces));
    public static PharaohsGoldWin ThreeCats = new PharaohsGoldWin(0.02, 10,
            new Win.StartOf(SlotPiece.CAT, 3),
            new Win.ConsecutivePick(SlotPiece.CAT, 3, 5, GenericPieces));
    public static PharaohsGoldWin TwoCats = new PharaohsGoldWin(0.03, 3,
            new Win.StartOf(SlotPiece.CAT, 2),
            new Win.ConsecutivePick(SlotPiece.CAT, 2, 5, GenericPieces));

    public static PharaohsGoldWin FiveSevens = new PharaohsGoldWin(0.008, 75,
            new Win.StartOf(SlotPiece.SEVEN, 5),
            new Win.ConsecutivePick(SlotPiece.SEVEN, 5, 5, GenericPieces));
    public static PharaohsGoldWin FourSevens = new PharaohsGoldWin(0.025, 20,
            new Win.StartOf(SlotPiece.SEVEN, 4),
            new Win.ConsecutivePick(SlotPiece.SEVEN, 4, 5, GenericPieces));
    public static PharaohsGoldWin ThreeSevens = new PharaohsGoldWin(0.04, 4,
            new Win.StartOf(SlotPiece.SEVEN, 3),
            new Win.ConsecutivePick(SlotPiece.SEVEN, 3, 5, GenericPieces));



    public static PharaohsGoldWin FiveMummys = new PharaohsGoldWin(0.008, 60,
            new Win.StartOf(SlotPiece.MUMMY, 5),
            new Win.ConsecutivePick(SlotPiece.MUMMY, 5, 5, GenericPieces));
    public static PharaohsGoldWin FourMummys = new PharaohsGoldWin(0.01, 15,
            new Win.StartOf(SlotPiece.MUMMY, 4),
            new Win.ConsecutivePick(SlotPiece.MUMMY, 4, 5, GenericPieces));
    public static PharaohsGoldWin ThreeMummys = new PharaohsGoldWin(0.1, 5,
            new Win.StartOf(SlotPiece.MUMMY, 3),
            new Win.ConsecutivePick(SlotPiece.MUMMY, 3, 5, GenericPieces));

    /**
     * Each single-bar win pairs AllOf on one piece with UniformPick over five reels, while AllBars
     * gives both AllOf and MultiRandomPick all three bar pieces; its payout of 20 is below the
     * single-bar payouts of 50, 40 and 30.
     */
    public static PharaohsGoldWin AllGoldBars = new PharaohsGoldWin(0.005, 50,
            new Win.AllOf(SlotPiece.GOLD_BAR),
            new Win.UniformPick(5, SlotPiece.GOLD_BAR));
    public static PharaohsGoldWin AllSilverBars = new PharaohsGoldWin(0.005, 40,
            new Win.AllOf(SlotPiece.SILVER_BAR),
            new Win.UniformPick(5, SlotPiece.SILVER_BAR));
    public static PharaohsGoldWin AllBlackBars = new PharaohsGoldWin(0.005, 30,
            new Win.AllOf(SlotPiece.BLACK_BAR),
            new Win.UniformPick(5, SlotPiece.BLACK_BAR));
    public static PharaohsGoldWin AllBars = new PharaohsGoldWin(0.01, 20,
            new Win.AllOf(SlotPiece.GOLD_BAR, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR),
            new Win.MultiRandomPick(5, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR));


    /**
     * Scarab wins use CountOf instead of StartOf; FiveScarabs pairs it with UniformPick and no
     * other pieces, while the four and three cases pass GenericPieces to FixedRandomPick.
     */
    public static PharaohsGoldWin FiveScarabs = new PharaohsGoldWin(0.008, 50,
            new Win.CountOf(SlotPiece.SCARAB, 5),
            new Win.UniformPick(5, SlotPiece.SCARAB));
    public static PharaohsGoldWin FourScarabs = new PharaohsGoldWin(0.010, 20,
            new Win.CountOf(SlotPiece.SCARAB, 4),
            new Win.FixedRandomPick(SlotPiece.SCARAB, 4, 5, GenericPieces));
    public static PharaohsGoldWin ThreeScarabs = new PharaohsGoldWin(0.04, 5,
            new Win.CountOf(SlotPiece.SCARAB, 3),
            new Win.FixedRandomPick(SlotPiece.SCARAB, 3, 5, GenericPieces));

    /**
     * Declared last, so by the time LosingSlotPick is constructed the list it receives already
     * holds the 22 earlier wins; Lose itself is added afterwards by its own constructor, with a
     * null HasWonIndexes and a payout of 0.
     */
    public static PharaohsGoldWin Lose = new PharaohsGoldWin(1, 0,
            null,
            new Win.LosingSlotPick(5, 0, GenericPieces, wins));

    /**
     * Runs after the Win constructor returns and registers every instance, including any subclass
     * instance, in the class-wide list; nothing checks for duplicates, so each construction adds
     * one more entry.
     */
    protected PharaohsGoldWin(double probability, int payout, HasWonIndexes hasWonIndexes, Generate generate) {
        super(probability, payout, hasWonIndexes, generate);
        wins.add(this);
    }

    @Override
    public List<Win> GetAllWins() {
        // Returns the shared static list itself, so every instance gives back the same object and
        // a change made through one caller shows up for all.
        return wins;
    }

    @Override
    public List<SlotPiece>[] GetMachineReels() {
        // A new array of five new lists is built on each call; the reels have 17, 17, 16, 15 and
        // 14 entries.
        List<SlotPiece>[] reels = new List[5];

        // reel 1
        reels[0] = new ArrayList<>();
        // Each add is one entry, in order, so a piece listed more often takes up more entries:
        // PHARAOH fills 3 of these 17 (indexes 1, 6 and 15) and MINIGAME only the last, index 16.
        reels[0].add(SlotPiece.MUMMY);
        reels[0].add(SlotPiece.PHARAOH);
        reels[0].add(SlotPiece.SEVEN);
        reels[0].add(SlotPiece.BLACK_BAR);
        reels[0].add(SlotPiece.CAT);
        reels[0].add(SlotPiece.SILVER_BAR);
        reels[0].add(SlotPiece.PHARAOH);
        reels[0].add(SlotPiece.MUMMY);
        reels[0].add(SlotPiece.GOLD_BAR);
        reels[0].add(SlotPiece.SEVEN);
        reels[0].add(SlotPiece.BLACK_BAR);
        reels[0].add(SlotPiece.CAT);
        reels[0].add(SlotPiece.SCARAB);
        reels[0].add(SlotPiece.CAT);
        reels[0].add(SlotPiece.SEVEN);
        reels[0].add(SlotPiece.PHARAOH);
        reels[0].add(SlotPiece.MINIGAME);

        // Reel 2
        reels[1] = new ArrayList<>();
        // MUMMY fills only one of these 17 entries, while PHARAOH and BLACK_BAR fill three each.
        reels[1].add(SlotPiece.BLACK_BAR);
        reels[1].add(SlotPiece.SCARAB);
        reels[1].add(SlotPiece.GOLD_BAR);
        reels[1].add(SlotPiece.MINIGAME);
        reels[1].add(SlotPiece.CAT);
        reels[1].add(SlotPiece.SILVER_BAR);
        reels[1].add(SlotPiece.PHARAOH);
        reels[1].add(SlotPiece.BLACK_BAR);
        reels[1].add(SlotPiece.MUMMY);
        reels[1].add(SlotPiece.SEVEN);
        reels[1].add(SlotPiece.SILVER_BAR);
        reels[1].add(SlotPiece.PHARAOH);
        reels[1].add(SlotPiece.BLACK_BAR);
        reels[1].add(SlotPiece.SCARAB);
        reels[1].add(SlotPiece.CAT);
        reels[1].add(SlotPiece.SEVEN);
        reels[1].add(SlotPiece.PHARAOH);

        // Reel 3
        reels[2] = new ArrayList<>();
        // PHARAOH appears once in these 16 entries, against three times on each of the first two
        // reels; SEVEN and BLACK_BAR fill three each.
        reels[2].add(SlotPiece.SILVER_BAR);
        reels[2].add(SlotPiece.SEVEN);
        reels[2].add(SlotPiece.SCARAB);
        reels[2].add(SlotPiece.GOLD_BAR);
        reels[2].add(SlotPiece.BLACK_BAR);
        reels[2].add(SlotPiece.SCARAB);
        reels[2].add(SlotPiece.BLACK_BAR);
        reels[2].add(SlotPiece.MINIGAME);
        reels[2].add(SlotPiece.SILVER_BAR);
        reels[2].add(SlotPiece.CAT);
        reels[2].add(SlotPiece.PHARAOH);
        reels[2].add(SlotPiece.SEVEN);
        reels[2].add(SlotPiece.MUMMY);
        reels[2].add(SlotPiece.SEVEN);
        reels[2].add(SlotPiece.CAT);
        reels[2].add(SlotPiece.BLACK_BAR);

        // Reel 4
        reels[3] = new ArrayList<>();
        // Fifteen entries, with PHARAOH only at index 0 and GOLD_BAR last.
        reels[3].add(SlotPiece.PHARAOH);
        reels[3].add(SlotPiece.BLACK_BAR);
        reels[3].add(SlotPiece.MINIGAME);
        reels[3].add(SlotPiece.MUMMY);
        reels[3].add(SlotPiece.SILVER_BAR);
        reels[3].add(SlotPiece.SEVEN);
        reels[3].add(SlotPiece.CAT);
        reels[3].add(SlotPiece.SEVEN);
        reels[3].add(SlotPiece.SCARAB);
        reels[3].add(SlotPiece.CAT);
        reels[3].add(SlotPiece.BLACK_BAR);
        reels[3].add(SlotPiece.SILVER_BAR);
        reels[3].add(SlotPiece.SCARAB);
        reels[3].add(SlotPiece.SEVEN);
        reels[3].add(SlotPiece.GOLD_BAR);

        // Reel 5
        reels[4] = new ArrayList<>();
        // The shortest reel at 14 entries; SCARAB fills three of them.
        reels[4].add(SlotPiece.SEVEN);
        reels[4].add(SlotPiece.MINIGAME);
        reels[4].add(SlotPiece.SCARAB);
        reels[4].add(SlotPiece.MUMMY);
        reels[4].add(SlotPiece.PHARAOH);
        reels[4].add(SlotPiece.BLACK_BAR);
        reels[4].add(SlotPiece.SCARAB);
        reels[4].add(SlotPiece.GOLD_BAR);
        reels[4].add(SlotPiece.PHARAOH);
        reels[4].add(SlotPiece.CAT);
        reels[4].add(SlotPiece.SILVER_BAR);
        reels[4].add(SlotPiece.SCARAB);
        reels[4].add(SlotPiece.SEVEN);
        reels[4].add(SlotPiece.MUMMY);
        return reels;
    }


}
