/*
 * Defines the fixed table of winning combinations and the five reel strips for one slot machine
 * variant. Each public static constant pairs a probability and a payout with a matcher that checks
 * a spin and a generator that produces one. The constructor appends each constant to one shared
 * static list, so the list ends up in declaration order. The final losing entry is handed that
 * same list, which by then holds the 21 winning entries built before it. GetAllWins hands out the
 * shared list, and GetMachineReels builds fresh reel contents on each call.
 */
package com.welneria.slots;

import java.util.ArrayList;
import java.util.List;

/**
 * This subclass of Win provides details for the reels. 
 */
public class BigTopWin extends Win {

    /** The wins includes all the winning combinations defined by this class. */
    private static List<Win> wins = new ArrayList<Win>();
    
    /** This is the probability of a wild with normal duplicate pick. */
    private static double WILD_PROB = .15f;
	
	/** This represents the set of all pieces that are not wild, that can be picked. */
	private static SlotPiece[] GenericPieces = new SlotPiece[] {
          SlotPiece.SILVER_BAR, 
          SlotPiece.MINIGAME,
          SlotPiece.SEVEN, 
          SlotPiece.BLACK_BAR, 
          SlotPiece.COIN, 
          SlotPiece.ELEPHANT, 
          SlotPiece.CHERRY, 
          SlotPiece.GOLD_BAR};
	
	
  /**
   * Java runs static initializers from top to bottom, so wins, WILD_PROB and GenericPieces are
   * already set when this first constant is built. Moving any constant above them would hand the
   * constructor a null list or a null piece array. Arguments follow the constructor's order:
   * probability, payout, matcher, generator. Unlike the StartOf entries below, this one matches
   * with CountAtLeastOf for at least three MINIGAME pieces, and its probability argument is 0.
   */
  public static BigTopWin Minigame = new BigTopWin(     
       0, 5, 
       new CountAtLeastOf(SlotPiece.MINIGAME, 3),
       new FixedRandomPick(SlotPiece.MINIGAME, 3, 5, GenericPieces));
       
  /** The Five wilds. */
  public static BigTopWin FiveWilds = new BigTopWin(   
       0.004, 95, 
       new StartOf(SlotPiece.CIRCUS_WILD, 5),
       new ConsecutivePick(SlotPiece.CIRCUS_WILD, 5, 5, GenericPieces));
  
  /** The Five elephants. */
  public static BigTopWin FiveElephants = new BigTopWin(   
       0.035, 25, 
       new StartOf(SlotPiece.ELEPHANT, 5, SlotPiece.CIRCUS_WILD),
       new ConsecutiveWildPick(SlotPiece.ELEPHANT, 5, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));
  
  /** The Four elephants. */
  public static BigTopWin FourElephants = new BigTopWin(   
       0.05, 8, 
       new StartOf(SlotPiece.ELEPHANT, 4, SlotPiece.CIRCUS_WILD),
       new ConsecutiveWildPick(SlotPiece.ELEPHANT, 4, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));
  
  /** The Three elephants. */
  public static BigTopWin ThreeElephants = new BigTopWin(  
       0.1, 5, 
       new StartOf(SlotPiece.ELEPHANT, 3, SlotPiece.CIRCUS_WILD),
       new ConsecutiveWildPick(SlotPiece.ELEPHANT, 3, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));

  /** The Five sevens. */
  public static BigTopWin FiveSevens = new BigTopWin(   
       0.025, 10, 
       new StartOf(SlotPiece.SEVEN, 5, SlotPiece.CIRCUS_WILD),
       new ConsecutiveWildPick(SlotPiece.SEVEN, 5, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));
    
  /** The Four sevens. */
  public static BigTopWin FourSevens = new BigTopWin( 
       0.035, 5, 
    		  new StartOf(SlotPiece.SEVEN, 4, SlotPiece.CIRCUS_WILD),
    		  new ConsecutiveWildPick(SlotPiece.SEVEN, 4, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));
  
  /** The Three sevens. */
  public static BigTopWin ThreeSevens = new BigTopWin( 
       0.045, 2, 
       new StartOf(SlotPiece.SEVEN, 3, SlotPiece.CIRCUS_WILD),
       new ConsecutiveWildPick(SlotPiece.SEVEN, 3, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));
  
	/** The Five coins. */
	public static BigTopWin FiveCoins = new BigTopWin(   
	     0.035, 8, 
	     new StartOf(SlotPiece.COIN, 5, SlotPiece.CIRCUS_WILD),
	     new ConsecutiveWildPick(SlotPiece.COIN, 5, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));
	
  /** The Four coins. */
  public static BigTopWin FourCoins = new BigTopWin(  
       0.035, 6, 
       new StartOf(SlotPiece.COIN, 4, SlotPiece.CIRCUS_WILD),
       new ConsecutiveWildPick(SlotPiece.COIN, 4, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));

  /** The Three coins. */
  public static BigTopWin ThreeCoins = new BigTopWin(    
       0.065, 3, 
       new StartOf(SlotPiece.COIN, 3, SlotPiece.CIRCUS_WILD),
       new ConsecutiveWildPick(SlotPiece.COIN, 3, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));
  
  /** The All gold bars. */
  public static BigTopWin AllGoldBars = new BigTopWin(  
       0.005, 25, 
       new StartOf(SlotPiece.GOLD_BAR, 5, SlotPiece.CIRCUS_WILD),
       new ConsecutiveWildPick(SlotPiece.GOLD_BAR, 5, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));

  /** The All silver bars. */
  public static BigTopWin AllSilverBars = new BigTopWin( 
       0.005, 20, 
       new StartOf(SlotPiece.SILVER_BAR, 5, SlotPiece.CIRCUS_WILD),
       new ConsecutiveWildPick(SlotPiece.SILVER_BAR, 5, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));

  /** The All black bars. */
  public static BigTopWin AllBlackBars = new BigTopWin( 
		  0.005, 15, 
	      new StartOf(SlotPiece.BLACK_BAR, 5, SlotPiece.CIRCUS_WILD),
	      new ConsecutiveWildPick(SlotPiece.BLACK_BAR, 5, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));

  /** Bars of any kind (or wilds) in all five reels. */
  public static BigTopWin AllBars = new BigTopWin( 
		  0.01, 10, 
		  new AllOf(SlotPiece.GOLD_BAR, 
				    SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.CIRCUS_WILD),
		  new MultiRandomPick(5, 
				    SlotPiece.BLACK_BAR, SlotPiece.SILVER_BAR, SlotPiece.GOLD_BAR, SlotPiece.CIRCUS_WILD));

  /**
   * The four-of-a-kind bar entries are declared after AllBars, so they sit after it in wins, and a
   * caller walking that list in order meets AllBars first.
   */
  public static BigTopWin FourGoldBars = new BigTopWin(  
          0.01, 10, 
          new StartOf(SlotPiece.GOLD_BAR, 4, SlotPiece.CIRCUS_WILD),
          new ConsecutiveWildPick(SlotPiece.GOLD_BAR, 4, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));

  /**
   * Same shape as FourGoldBars but with SILVER_BAR and payout 8. StartOf is given CIRCUS_WILD as
   * an extra piece, and ConsecutiveWildPick receives the shared WILD_PROB.
   */
  public static BigTopWin FourSilverBars = new BigTopWin( 
          0.01, 8, 
          new StartOf(SlotPiece.SILVER_BAR, 4, SlotPiece.CIRCUS_WILD),
          new ConsecutiveWildPick(SlotPiece.SILVER_BAR, 4, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));

  /**
   * Payout steps down by bar type at both counts: gold pays 25 and 10, silver 20 and 8, and black
   * 15 and 5.
   */
  public static BigTopWin FourBlackBars = new BigTopWin( 
          0.01, 5, 
          new StartOf(SlotPiece.BLACK_BAR, 4, SlotPiece.CIRCUS_WILD),
          new ConsecutiveWildPick(SlotPiece.BLACK_BAR, 4, 5, SlotPiece.CIRCUS_WILD, WILD_PROB, GenericPieces));

  
  /** The Quint cherry. */
  public static BigTopWin QuintCherry = new BigTopWin(  
       0.035, 12, 
       new CountOf(SlotPiece.CHERRY, 5),
       new UniformPick(5, SlotPiece.CHERRY));

  /**
   * The cherry entries use CountOf with exact counts of 5, 4 and 3 and pass no CIRCUS_WILD, unlike
   * the line entries above. The generator for four and for three passes GenericPieces as the pool,
   * while the one for five uses UniformPick of CHERRY alone.
   */
  public static BigTopWin QuadCherry = new BigTopWin(  
       0.035, 8, 
       new CountOf(SlotPiece.CHERRY, 4),
       new FixedRandomPick(SlotPiece.CHERRY, 4, 5, GenericPieces));

  /**
   * All three cherry entries share probability 0.035 and differ only in payout: 12, 8 and 5. This
   * is the last winning entry, so it is the 21st in wins when Lose is built just below.
   */
  public static BigTopWin TripleCherry = new BigTopWin( 
       0.035, 5, 
       new CountOf(SlotPiece.CHERRY, 3),
       new FixedRandomPick(SlotPiece.CHERRY, 3, 5, GenericPieces));

  /** The Lose. */
  public static BigTopWin Lose = new BigTopWin( 
       1.0f, 0, 
     null,
     new LosingSlotPick(5, 0, GenericPieces, wins));
	
	
	/**
	 * Instantiates a new big top win.
	 *
	 * @param probability the probability
	 * @param payout the payout
	 * @param hasWonIndexes the has won indexes
	 * @param generate the generate
	 */
	protected BigTopWin(double probability, int payout, HasWonIndexes hasWonIndexes, Generate generate) {
	    // The superclass constructor runs first, as Java requires, and only then is the instance
	    // registered.
	    super(probability, payout, hasWonIndexes, generate);
	    	// Every instance, Lose included, lands in the one static list. Any further BigTopWin
	    	// built later, for example by a subclass, appends to the same list that GetAllWins
	    	// returns.
	    	wins.add(this);
	}

	/**
	 * Every instance returns the same list object rather than a per-instance copy, so a change
	 * made through one caller is seen by all of them.
	 */
	@Override
	public List<Win> GetAllWins() {
		return wins;
	}

	/* (non-Javadoc)
	 * @see com.welneria.slots.Win#GetMachineReels()
	 */
	@Override
	public List<SlotPiece>[] GetMachineReels() {
		
		// Java forbids creating an array of a generic type, so a raw List array is built and the
		// unchecked assignment warning is silenced. Each element is a separate ArrayList, one for
		// each reel index from 0 to 4.
		@SuppressWarnings("unchecked")
		List<SlotPiece>[] Reels = new List[] {
				new ArrayList<SlotPiece>(),
				new ArrayList<SlotPiece>(),
				new ArrayList<SlotPiece>(),
				new ArrayList<SlotPiece>(),
				new ArrayList<SlotPiece>()};

		   // Each call builds the strips anew, so every caller gets independent lists. Entries are
		   // appended in the order written, so list index follows line order. Reel 0 holds 14
		   // entries, including two CIRCUS_WILD and one MINIGAME.
		   Reels[0].add(SlotPiece.SILVER_BAR);
		   Reels[0].add(SlotPiece.MINIGAME);
		   Reels[0].add(SlotPiece.CIRCUS_WILD);
		   Reels[0].add(SlotPiece.SEVEN);
		   Reels[0].add(SlotPiece.ELEPHANT);
		   Reels[0].add(SlotPiece.CIRCUS_WILD);  
		   Reels[0].add(SlotPiece.CHERRY);
		   Reels[0].add(SlotPiece.GOLD_BAR);
		   Reels[0].add(SlotPiece.BLACK_BAR);
		   Reels[0].add(SlotPiece.COIN);
		   Reels[0].add(SlotPiece.ELEPHANT);
		   Reels[0].add(SlotPiece.BLACK_BAR);  
		   Reels[0].add(SlotPiece.COIN);  
		   Reels[0].add(SlotPiece.CHERRY);

		   // Reel 1 holds 17 entries: two CIRCUS_WILD, one MINIGAME, four ELEPHANT and two CHERRY.
		   Reels[1].add(SlotPiece.COIN);  
		   Reels[1].add(SlotPiece.CHERRY);
		   Reels[1].add(SlotPiece.ELEPHANT);
		   Reels[1].add(SlotPiece.CIRCUS_WILD);
		   Reels[1].add(SlotPiece.BLACK_BAR);
		   Reels[1].add(SlotPiece.ELEPHANT);  
		   Reels[1].add(SlotPiece.MINIGAME);
		   Reels[1].add(SlotPiece.SILVER_BAR);
		   Reels[1].add(SlotPiece.GOLD_BAR);
		   Reels[1].add(SlotPiece.BLACK_BAR);
		   Reels[1].add(SlotPiece.ELEPHANT);
		   Reels[1].add(SlotPiece.CHERRY);
		   Reels[1].add(SlotPiece.CIRCUS_WILD);
		   Reels[1].add(SlotPiece.COIN);
		   Reels[1].add(SlotPiece.SEVEN);
		   Reels[1].add(SlotPiece.ELEPHANT);
		   Reels[1].add(SlotPiece.SILVER_BAR);  
		   
		   // Reel 2 holds 16 entries: two CIRCUS_WILD, one MINIGAME, three COIN and one CHERRY.
		   Reels[2].add(SlotPiece.BLACK_BAR);  
		   Reels[2].add(SlotPiece.CIRCUS_WILD);
		   Reels[2].add(SlotPiece.SILVER_BAR);
		   Reels[2].add(SlotPiece.ELEPHANT);
		   Reels[2].add(SlotPiece.SEVEN);
		   Reels[2].add(SlotPiece.ELEPHANT);
		   Reels[2].add(SlotPiece.CHERRY);
		   Reels[2].add(SlotPiece.COIN);
		   Reels[2].add(SlotPiece.CIRCUS_WILD);
		   Reels[2].add(SlotPiece.MINIGAME);
		   Reels[2].add(SlotPiece.BLACK_BAR);
		   Reels[2].add(SlotPiece.COIN);
		   Reels[2].add(SlotPiece.GOLD_BAR);  
		   Reels[2].add(SlotPiece.COIN);
		   Reels[2].add(SlotPiece.SILVER_BAR);
		   Reels[2].add(SlotPiece.ELEPHANT);

		   // Reel 3 holds 15 entries and has the most wilds, three CIRCUS_WILD, along with one
		   // MINIGAME and one CHERRY.
		   Reels[3].add(SlotPiece.CIRCUS_WILD);
		   Reels[3].add(SlotPiece.ELEPHANT);
		   Reels[3].add(SlotPiece.SEVEN);
		   Reels[3].add(SlotPiece.MINIGAME);
		   Reels[3].add(SlotPiece.SILVER_BAR);
		   Reels[3].add(SlotPiece.BLACK_BAR);
		   Reels[3].add(SlotPiece.CIRCUS_WILD);
		   Reels[3].add(SlotPiece.CHERRY);
		   Reels[3].add(SlotPiece.COIN);
		   Reels[3].add(SlotPiece.CIRCUS_WILD);
		   Reels[3].add(SlotPiece.COIN);  
		   Reels[3].add(SlotPiece.GOLD_BAR);
		   Reels[3].add(SlotPiece.BLACK_BAR);
		   Reels[3].add(SlotPiece.ELEPHANT);
		   Reels[3].add(SlotPiece.SEVEN);

		   // Reel 4 holds 16 entries: two CIRCUS_WILD, one MINIGAME, three CHERRY and three SEVEN.
		   Reels[4].add(SlotPiece.ELEPHANT);
		   Reels[4].add(SlotPiece.COIN);
		   Reels[4].add(SlotPiece.CHERRY);
		   Reels[4].add(SlotPiece.ELEPHANT);
		   Reels[4].add(SlotPiece.CHERRY);
		   Reels[4].add(SlotPiece.MINIGAME);
		   Reels[4].add(SlotPiece.ELEPHANT);
		   Reels[4].add(SlotPiece.SEVEN);
		   Reels[4].add(SlotPiece.CHERRY);
		   Reels[4].add(SlotPiece.SEVEN);
		   Reels[4].add(SlotPiece.GOLD_BAR);
		   Reels[4].add(SlotPiece.SILVER_BAR);
		   Reels[4].add(SlotPiece.CIRCUS_WILD);
		   Reels[4].add(SlotPiece.BLACK_BAR);
		   Reels[4].add(SlotPiece.SEVEN);
		   Reels[4].add(SlotPiece.CIRCUS_WILD);
		   
		   // Across the five reels there are 78 entries, 11 of them CIRCUS_WILD, and each reel
		   // holds exactly one MINIGAME.
		   return Reels;
	}

}
