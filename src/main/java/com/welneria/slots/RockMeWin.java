/*
 * Defines the win table and reel strips for one five-reel machine. Each constant is a win built
 * from a probability, a payout multiplier, a matcher and a generator. Constructing a constant
 * appends it to the shared static list wins, so that list is in declaration order with Lose last.
 * GetAllWins hands out that list, and GetMachineReels builds five reel lists on each call. A model
 * such as ThreeReelGameModel draws a win by walking such a list cumulatively, asks its generator
 * for pieces, then looks for each piece on the matching reel.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

public class RockMeWin extends Win {
	/**
	 * Must stay declared above every constant. Static initializers run in text order and the
	 * constructor adds to this list, so declaring it later would leave it null at the first add.
	 */
	private static List<Win> wins = new ArrayList<Win>();
	/**
	 * Must also come before the constants that pass it on, or they would receive null. Each of the
	 * five reels in GetMachineReels holds all nine of these pieces at least once.
	 */
	private static SlotPiece[] GenericPieces =  new SlotPiece[] { SlotPiece.SILVER_BAR, SlotPiece.MINIGAME, SlotPiece.MIC, SlotPiece.SEVEN, SlotPiece.BLACK_BAR, SlotPiece.COIN, SlotPiece.GUITAR, SlotPiece.CHERRY, SlotPiece.GOLD_BAR };
	
	//Minigame
	public static RockMeWin Minigame = new RockMeWin(0, 5, new CountAtLeastOf(SlotPiece.MINIGAME, 3), new FixedRandomPick(SlotPiece.MINIGAME, 3, 5, GenericPieces));
	
	//Guitars
	public static RockMeWin FiveGuitars = new RockMeWin(0.01, 150, new StartOf(SlotPiece.GUITAR, 5), new ConsecutivePick(SlotPiece.GUITAR, 5, 5, GenericPieces));
	/**
	 * In the guitar, mic, seven, coin and cherry groups, the matcher and generator of an entry
	 * take the same piece and count. Fewer pieces means a higher probability and a lower payout:
	 * four guitars pay 15 at 0.02, while five pay 150 at 0.01.
	 */
	public static RockMeWin FourGuitars = new RockMeWin(0.02, 15, new StartOf(SlotPiece.GUITAR, 4), new ConsecutivePick(SlotPiece.GUITAR, 4, 5, GenericPieces));
	public static RockMeWin ThreeGuitars = new RockMeWin(0.03, 5, new StartOf(SlotPiece.GUITAR, 3), new ConsecutivePick(SlotPiece.GUITAR, 3, 5, GenericPieces));
	public static RockMeWin TwoGuitars = new RockMeWin(0.05, 2, new StartOf(SlotPiece.GUITAR, 2), new ConsecutivePick(SlotPiece.GUITAR, 2, 5, GenericPieces));
	
	//Mics
	public static RockMeWin FiveMics = new RockMeWin(0.005, 75, new StartOf(SlotPiece.MIC, 5), new ConsecutivePick(SlotPiece.MIC, 5, 5, GenericPieces));
	public static RockMeWin FourMics = new RockMeWin(0.015, 15, new StartOf(SlotPiece.MIC, 4), new ConsecutivePick(SlotPiece.MIC, 4, 5, GenericPieces));
	public static RockMeWin ThreeMics = new RockMeWin(0.025, 10, new StartOf(SlotPiece.MIC, 3), new ConsecutivePick(SlotPiece.MIC, 3, 5, GenericPieces));
	public static RockMeWin TwoMics = new RockMeWin(0.05, 3, new StartOf(SlotPiece.MIC, 2), new ConsecutivePick(SlotPiece.MIC, 2, 5, GenericPieces));
	
	//Sevens
	public static RockMeWin FiveSevens = new RockMeWin(0.008, 65, new StartOf(SlotPiece.SEVEN, 5), new ConsecutivePick(SlotPiece.SEVEN, 5, 5, GenericPieces));
	public static RockMeWin FourSevens = new RockMeWin(0.02, 15, new StartOf(SlotPiece.SEVEN, 4), new ConsecutivePick(SlotPiece.SEVEN, 4, 5, GenericPieces));
	public static RockMeWin ThreeSevens = new RockMeWin(0.05, 4, new StartOf(SlotPiece.SEVEN, 3), new ConsecutivePick(SlotPiece.SEVEN, 3, 5, GenericPieces));
	
	//Coins
	public static RockMeWin FiveCoins = new RockMeWin(0.008, 55, new StartOf(SlotPiece.COIN, 5), new ConsecutivePick(SlotPiece.COIN, 5, 5, GenericPieces));
	public static RockMeWin FourCoins = new RockMeWin(0.02, 12, new StartOf(SlotPiece.COIN, 4), new ConsecutivePick(SlotPiece.COIN, 4, 5, GenericPieces));
	public static RockMeWin ThreeCoins = new RockMeWin(0.08, 5, new StartOf(SlotPiece.COIN, 3), new ConsecutivePick(SlotPiece.COIN, 3, 5, GenericPieces));
			
	//Bars
	public static RockMeWin AllGoldBars = new RockMeWin(0.005, 45, new AllOf(SlotPiece.GOLD_BAR), new UniformPick(5, SlotPiece.GOLD_BAR));
	public static RockMeWin AllSilverBars = new RockMeWin(0.005, 35, new AllOf(SlotPiece.SILVER_BAR), new UniformPick(5, SlotPiece.SILVER_BAR));
	public static RockMeWin AllBlackBars = new RockMeWin(0.005, 25, new AllOf(SlotPiece.BLACK_BAR), new UniformPick(5, SlotPiece.BLACK_BAR));
	public static RockMeWin AllBars = new RockMeWin(0.01, 20, new AllOf(SlotPiece.GOLD_BAR, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR), new MultiRandomPick(5, SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR));
	
	//Cherries
	public static RockMeWin QuintCherry = new RockMeWin(0.01, 45, new CountOf(SlotPiece.CHERRY, 5), new UniformPick(5, SlotPiece.CHERRY));
	public static RockMeWin QuadCherry = new RockMeWin(0.015, 15, new CountOf(SlotPiece.CHERRY, 4), new FixedRandomPick(SlotPiece.CHERRY, 4, 5, GenericPieces));
	/**
	 * This is the last paying entry. The probabilities before Lose total 0.491 (guitars 0.11, mics
	 * 0.095, sevens 0.078, coins 0.108, bars 0.025, cherries 0.075, minigame 0). A cumulative draw
	 * over wins therefore reaches Lose, with its probability of 1, about 50.9% of the time.
	 */
	public static RockMeWin TripleCherry = new RockMeWin(0.05, 3, new CountOf(SlotPiece.CHERRY, 3), new FixedRandomPick(SlotPiece.CHERRY, 3, 5, GenericPieces));
	
	//Lose
	public static RockMeWin Lose = new RockMeWin(1, 0, null, new LosingSlotPick(5, 0D, GenericPieces, wins));
	
	/**
	 * Each constant registers itself here, so the order of declaration is the order a cumulative
	 * draw tests the entries. The generator for Lose is built before this runs, so it gets the
	 * list while Lose is not yet in it.
	 */
	protected RockMeWin(double probability, int payout, HasWonIndexes hasWonIndexes, Generate generate)
	{
		super(probability, payout, hasWonIndexes, generate);
		wins.add(this);
	}
	
	/**
	 * Returns the static list itself rather than a copy. Every instance returns the same list, and
	 * any change a caller makes is seen by all of them.
	 */
	public List<Win> GetAllWins()
	{
		return wins;
	}
	
	public List<SlotPiece>[] GetMachineReels()
	{
		// Java cannot create an array of a generic type, so a raw ArrayList array is cast and the
		// unchecked warning is suppressed. The reels hold 17, 17, 16, 15 and 14 stops.
		@SuppressWarnings("unchecked")
		List<SlotPiece>[] Reels = (List<SlotPiece>[])new ArrayList[5];
		Reels[0] = new ArrayList<SlotPiece>();
		Reels[0].add(SlotPiece.BLACK_BAR);
		Reels[0].add(SlotPiece.CHERRY);
		Reels[0].add(SlotPiece.GOLD_BAR);
		Reels[0].add(SlotPiece.MINIGAME);
		Reels[0].add(SlotPiece.MIC);
		Reels[0].add(SlotPiece.SILVER_BAR);
		// Pieces repeat on a reel. A lookup like Spin's picks uniformly among all positions
		// holding the wanted piece, so repeats add stopping places without changing the outcome.
		Reels[0].add(SlotPiece.GUITAR);
		Reels[0].add(SlotPiece.BLACK_BAR);
		Reels[0].add(SlotPiece.COIN);
		Reels[0].add(SlotPiece.SEVEN);
		Reels[0].add(SlotPiece.SILVER_BAR);
		Reels[0].add(SlotPiece.GUITAR);
		Reels[0].add(SlotPiece.BLACK_BAR);
		Reels[0].add(SlotPiece.CHERRY);
		Reels[0].add(SlotPiece.MIC);
		Reels[0].add(SlotPiece.SEVEN);
		Reels[0].add(SlotPiece.GUITAR);
		
		Reels[1] = new ArrayList<SlotPiece>();
		Reels[1].add(SlotPiece.COIN);
		Reels[1].add(SlotPiece.GUITAR);
		Reels[1].add(SlotPiece.SEVEN);
		Reels[1].add(SlotPiece.BLACK_BAR);
		Reels[1].add(SlotPiece.MIC);
		Reels[1].add(SlotPiece.SILVER_BAR);
		Reels[1].add(SlotPiece.GUITAR);
		Reels[1].add(SlotPiece.COIN);
		Reels[1].add(SlotPiece.GOLD_BAR);
		Reels[1].add(SlotPiece.SEVEN);
		Reels[1].add(SlotPiece.BLACK_BAR);
		Reels[1].add(SlotPiece.MIC);
		Reels[1].add(SlotPiece.CHERRY);
		Reels[1].add(SlotPiece.MIC);
		Reels[1].add(SlotPiece.SEVEN);
		Reels[1].add(SlotPiece.GUITAR);
		Reels[1].add(SlotPiece.MINIGAME);
		
		Reels[2] = new ArrayList<SlotPiece>();
		Reels[2].add(SlotPiece.SILVER_BAR);
		Reels[2].add(SlotPiece.SEVEN);
		Reels[2].add(SlotPiece.CHERRY);
		Reels[2].add(SlotPiece.GOLD_BAR);
		Reels[2].add(SlotPiece.BLACK_BAR);
		Reels[2].add(SlotPiece.CHERRY);
		Reels[2].add(SlotPiece.BLACK_BAR);
		Reels[2].add(SlotPiece.MINIGAME);
		Reels[2].add(SlotPiece.SILVER_BAR);
		Reels[2].add(SlotPiece.MIC);
		Reels[2].add(SlotPiece.GUITAR);
		Reels[2].add(SlotPiece.SEVEN);
		Reels[2].add(SlotPiece.COIN);
		Reels[2].add(SlotPiece.SEVEN);
		Reels[2].add(SlotPiece.MIC);
		Reels[2].add(SlotPiece.BLACK_BAR);
		
		Reels[3] = new ArrayList<SlotPiece>();
		Reels[3].add(SlotPiece.GUITAR);
		Reels[3].add(SlotPiece.BLACK_BAR);
		Reels[3].add(SlotPiece.MINIGAME);
		Reels[3].add(SlotPiece.COIN);
		Reels[3].add(SlotPiece.SILVER_BAR);
		Reels[3].add(SlotPiece.SEVEN);
		Reels[3].add(SlotPiece.MIC);
		Reels[3].add(SlotPiece.SEVEN);
		Reels[3].add(SlotPiece.CHERRY);
		Reels[3].add(SlotPiece.MIC);
		Reels[3].add(SlotPiece.BLACK_BAR);
		Reels[3].add(SlotPiece.SILVER_BAR);
		Reels[3].add(SlotPiece.CHERRY);
		Reels[3].add(SlotPiece.SEVEN);
		Reels[3].add(SlotPiece.GOLD_BAR);
		
		Reels[4] = new ArrayList<SlotPiece>();
		Reels[4].add(SlotPiece.SEVEN);
		Reels[4].add(SlotPiece.MINIGAME);
		Reels[4].add(SlotPiece.CHERRY);
		Reels[4].add(SlotPiece.COIN);
		Reels[4].add(SlotPiece.GUITAR);
		Reels[4].add(SlotPiece.BLACK_BAR);
		Reels[4].add(SlotPiece.CHERRY);
		Reels[4].add(SlotPiece.GOLD_BAR);
		Reels[4].add(SlotPiece.GUITAR);
		Reels[4].add(SlotPiece.MIC);
		Reels[4].add(SlotPiece.SILVER_BAR);
		Reels[4].add(SlotPiece.CHERRY);
		Reels[4].add(SlotPiece.SEVEN);
		Reels[4].add(SlotPiece.COIN);
		
		return Reels;
	}
}
