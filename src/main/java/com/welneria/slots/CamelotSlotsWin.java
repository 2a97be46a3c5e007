/*
 * Defines the Camelot machine's outcome table and its five reel strips. Each static entry pairs a
 * draw probability and payout multiplier with a matcher and a generator. The game model runs the
 * matcher on every played line and calls the generator once when that entry is drawn as the spin's
 * main result. Static fields initialise top to bottom, so the constructor appends entries to the
 * shared list in declaration order, and the model walks the list in that order when drawing.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public class CamelotSlotsWin extends Win {
	/**
	 * Must be declared before the entries, because static initialisers run in textual order and
	 * each entry's constructor adds to this list.
	 */
	private static java.util.List<Win> wins = new ArrayList<Win>();
	
	/**
	 * Every ConsecutiveWildPick entry below passes this same value, so changing it changes all of
	 * them at once.
	 */
	private static double WILD_PROB = 0.15f;
	/**
	 * Filler pieces handed to the generators. SHIELD_WILD is not among them, and every piece here
	 * appears on all five reels in GetMachineReels.
	 */
	private static SlotPiece[] GenericPieces = {SlotPiece.SILVER_BAR, SlotPiece.MINIGAME, SlotPiece.SWORD, SlotPiece.BLACK_BAR, SlotPiece.COIN, SlotPiece.KNIGHT, SlotPiece.CHERRY, SlotPiece.GOLD_BAR};
	
	/**
	 * With probability 0.0 the model's draw never picks this entry, because nextDouble() is never
	 * below zero. It is used only when the model forces it once the minigame countdown reaches
	 * zero.
	 */
	public static CamelotSlotsWin Minigame = new CamelotSlotsWin(0.0, 5, new CountAtLeastOf(SlotPiece.MINIGAME, 3), new FixedRandomPick(SlotPiece.MINIGAME, 3, 5, GenericPieces));
	/**
	 * The probabilities from here down to TripleCherry sum to 0.1065, so about 10.65% of draws
	 * give a paying main result and the rest fall through to Lose. When several matchers accept
	 * one line, the higher payout wins, and on equal payouts the entry declared earlier stays.
	 */
	public static CamelotSlotsWin FiveWilds = new CamelotSlotsWin(0.0005,250,  new StartOf(SlotPiece.SHIELD_WILD, 5), new ConsecutivePick(SlotPiece.SHIELD_WILD, 5, 5, GenericPieces));
	/**
	 * In every entry the length given to the matcher equals the first count given to the generator
	 * (3, 4 or 5 here); keep them equal when adding entries.
	 */
	public static CamelotSlotsWin FiveKnights = new CamelotSlotsWin(0.0010,75,  new StartOf(SlotPiece.KNIGHT, 5, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.KNIGHT, 5, 5, SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin FourKnights = new CamelotSlotsWin(0.0015,40,  new StartOf(SlotPiece.KNIGHT, 4, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.KNIGHT, 4, 5,  SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin ThreeKnights = new CamelotSlotsWin(0.002,15,  new StartOf(SlotPiece.KNIGHT, 3, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.KNIGHT, 3, 5,  SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	
	public static CamelotSlotsWin FiveSwords = new CamelotSlotsWin(0.0020,60,  new StartOf(SlotPiece.SWORD, 5, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.SWORD, 5, 5, SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin FourSwords = new CamelotSlotsWin(0.0025,30,  new StartOf(SlotPiece.SWORD, 4, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.SWORD, 4, 5,  SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin ThreeSwords = new CamelotSlotsWin(0.004,15,  new StartOf(SlotPiece.SWORD, 3, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.SWORD, 3, 5,  SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	
	public static CamelotSlotsWin FiveCoins = new CamelotSlotsWin(0.0030,50,  new StartOf(SlotPiece.COIN, 5, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.COIN, 5, 5, SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin FourCoins = new CamelotSlotsWin(0.0050,20,  new StartOf(SlotPiece.COIN, 4, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.COIN, 4, 5,  SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin ThreeCoins = new CamelotSlotsWin(0.008,12,  new StartOf(SlotPiece.COIN, 3, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.COIN, 3, 5,  SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	
	public static CamelotSlotsWin AllGoldBars = new CamelotSlotsWin(0.0040,40,  new StartOf(SlotPiece.GOLD_BAR, 5, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.GOLD_BAR, 5, 5, SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin AllSilverBars = new CamelotSlotsWin(0.0060,30,  new StartOf(SlotPiece.SILVER_BAR, 5, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.SILVER_BAR, 5, 5, SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin AllBlackBars = new CamelotSlotsWin(0.0080,20,  new StartOf(SlotPiece.BLACK_BAR, 5, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.BLACK_BAR, 5, 5, SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	/**
	 * AllBars and QuintCherry are the only generators built without GenericPieces; their pieces
	 * come only from the symbols passed in.
	 */
	public static CamelotSlotsWin AllBars = new CamelotSlotsWin(0.010,8,  new AllOf(SlotPiece.GOLD_BAR, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.SHIELD_WILD), new MultiRandomPick(5, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR, SlotPiece.SHIELD_WILD));
	public static CamelotSlotsWin FourGoldBars = new CamelotSlotsWin(0.0050,20,  new StartOf(SlotPiece.GOLD_BAR, 4, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.GOLD_BAR, 4, 5, SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin FourSilverBars = new CamelotSlotsWin(0.0060,10,  new StartOf(SlotPiece.SILVER_BAR, 4, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.SILVER_BAR, 4, 5, SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));
	public static CamelotSlotsWin FourBlackBars = new CamelotSlotsWin(0.0080,5,  new StartOf(SlotPiece.BLACK_BAR, 4, SlotPiece.SHIELD_WILD), new ConsecutiveWildPick(SlotPiece.BLACK_BAR, 4, 5, SlotPiece.SHIELD_WILD, WILD_PROB, GenericPieces));

	
	public static CamelotSlotsWin QuintCherry = new CamelotSlotsWin(0.008, 15, new CountOf(SlotPiece.CHERRY, 5), new UniformPick(5, SlotPiece.CHERRY));
	public static CamelotSlotsWin QuadCherry = new CamelotSlotsWin(0.010, 8, new CountOf(SlotPiece.CHERRY, 4), new FixedRandomPick(SlotPiece.CHERRY, 4, 5, GenericPieces));
	public static CamelotSlotsWin TripleCherry = new CamelotSlotsWin(0.012, 5, new CountOf(SlotPiece.CHERRY, 3), new FixedRandomPick(SlotPiece.CHERRY, 3, 5, GenericPieces));
	
	
	/**
	 * Lose must stay last. Its probability of 1.0 takes whatever is left of the draw after earlier
	 * entries subtract theirs, so the model always ends with a main result. Its null matcher makes
	 * the model skip it when scoring lines. It receives the list itself, which holds Lose too once
	 * class initialisation ends.
	 */
	public static CamelotSlotsWin Lose = new CamelotSlotsWin(1.0d, 0,  null, new LosingSlotPick(5, 0.0d, GenericPieces, wins));
	
	/**
	 * Every construction registers in the shared list, so any extra instance also joins the table
	 * the model draws from.
	 */
	protected CamelotSlotsWin(double probability, int payout, HasWonIndexes hasWon, Generate generate) {
		super(probability, payout, hasWon, generate);
		wins.add(this);
	}

	/**
	 * Returns the static list itself, so the result is the same for every instance.
	 */
	@Override
	public List<Win> GetAllWins() {
		return wins;
	}

	/**
	 * Builds new lists on each call; the raw array is needed because Java cannot create an array
	 * of a generic type. The strips hold 17, 14, 16, 15 and 16 stops, and each holds all nine
	 * pieces at least once. The model relies on that, because it picks a random stop showing the
	 * generated piece, and that pick fails if the piece is absent.
	 */
	@Override
	public List<SlotPiece>[] GetMachineReels() {
		@SuppressWarnings("unchecked")
		List<SlotPiece>[] Reels = new List[5];
		
		// Paylines read the stops just before and after the chosen one with wrap-around, so
		// neighbouring entries here are read together, and the last entry neighbours the first.
		Reels[0] = new ArrayList<SlotPiece>();
		Reels[0].add(SlotPiece.COIN);
		Reels[0].add(SlotPiece.CHERRY);
		Reels[0].add(SlotPiece.KNIGHT);
		Reels[0].add(SlotPiece.SHIELD_WILD);
		Reels[0].add(SlotPiece.BLACK_BAR);
		Reels[0].add(SlotPiece.KNIGHT);
		Reels[0].add(SlotPiece.MINIGAME);
		Reels[0].add(SlotPiece.SILVER_BAR);
		Reels[0].add(SlotPiece.GOLD_BAR);
		Reels[0].add(SlotPiece.BLACK_BAR);
		Reels[0].add(SlotPiece.KNIGHT);
		Reels[0].add(SlotPiece.CHERRY);
		Reels[0].add(SlotPiece.SHIELD_WILD);
		Reels[0].add(SlotPiece.COIN);
		Reels[0].add(SlotPiece.SWORD);
		Reels[0].add(SlotPiece.KNIGHT);
		Reels[0].add(SlotPiece.SILVER_BAR);

		Reels[1] = new ArrayList<SlotPiece>();;
		Reels[1].add(SlotPiece.SILVER_BAR);
		Reels[1].add(SlotPiece.MINIGAME);
		Reels[1].add(SlotPiece.SHIELD_WILD);
		Reels[1].add(SlotPiece.SWORD);
		Reels[1].add(SlotPiece.KNIGHT);
		Reels[1].add(SlotPiece.SHIELD_WILD);
		Reels[1].add(SlotPiece.CHERRY);
		Reels[1].add(SlotPiece.GOLD_BAR);
		Reels[1].add(SlotPiece.BLACK_BAR);
		Reels[1].add(SlotPiece.COIN);
		Reels[1].add(SlotPiece.KNIGHT);
		Reels[1].add(SlotPiece.BLACK_BAR);
		Reels[1].add(SlotPiece.COIN);
		Reels[1].add(SlotPiece.CHERRY);

		Reels[2] = new ArrayList<SlotPiece>();;
		Reels[2].add(SlotPiece.BLACK_BAR);
		Reels[2].add(SlotPiece.SHIELD_WILD);
		Reels[2].add(SlotPiece.SILVER_BAR);
		Reels[2].add(SlotPiece.KNIGHT);
		Reels[2].add(SlotPiece.SWORD);
		Reels[2].add(SlotPiece.KNIGHT);
		Reels[2].add(SlotPiece.CHERRY);
		Reels[2].add(SlotPiece.COIN);
		Reels[2].add(SlotPiece.SHIELD_WILD);
		Reels[2].add(SlotPiece.MINIGAME);
		Reels[2].add(SlotPiece.BLACK_BAR);
		Reels[2].add(SlotPiece.COIN);
		Reels[2].add(SlotPiece.GOLD_BAR);
		Reels[2].add(SlotPiece.COIN);
		Reels[2].add(SlotPiece.SILVER_BAR);
		Reels[2].add(SlotPiece.KNIGHT);

		Reels[3] = new ArrayList<SlotPiece>();;
		Reels[3].add(SlotPiece.SHIELD_WILD);
		Reels[3].add(SlotPiece.KNIGHT);
		Reels[3].add(SlotPiece.SWORD);
		Reels[3].add(SlotPiece.MINIGAME);
		Reels[3].add(SlotPiece.SILVER_BAR);
		Reels[3].add(SlotPiece.BLACK_BAR);
		Reels[3].add(SlotPiece.SHIELD_WILD);
		Reels[3].add(SlotPiece.CHERRY);
		Reels[3].add(SlotPiece.COIN);
		Reels[3].add(SlotPiece.SHIELD_WILD);
		Reels[3].add(SlotPiece.COIN);
		Reels[3].add(SlotPiece.GOLD_BAR);
		Reels[3].add(SlotPiece.BLACK_BAR);
		Reels[3].add(SlotPiece.KNIGHT);
		Reels[3].add(SlotPiece.SWORD);

		
		Reels[4] = new ArrayList<SlotPiece>();;
		Reels[4].add(SlotPiece.KNIGHT);
		Reels[4].add(SlotPiece.COIN);
		Reels[4].add(SlotPiece.CHERRY);
		Reels[4].add(SlotPiece.KNIGHT);
		Reels[4].add(SlotPiece.CHERRY);
		Reels[4].add(SlotPiece.MINIGAME);
		Reels[4].add(SlotPiece.KNIGHT);
		Reels[4].add(SlotPiece.SWORD);
		Reels[4].add(SlotPiece.CHERRY);
		Reels[4].add(SlotPiece.SWORD);
		Reels[4].add(SlotPiece.GOLD_BAR);
		Reels[4].add(SlotPiece.SILVER_BAR);
		Reels[4].add(SlotPiece.SHIELD_WILD);
		Reels[4].add(SlotPiece.BLACK_BAR);
		Reels[4].add(SlotPiece.SWORD);
		Reels[4].add(SlotPiece.SHIELD_WILD);
		
		return Reels;
	}

}
