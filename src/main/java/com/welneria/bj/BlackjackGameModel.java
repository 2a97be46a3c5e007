/*
 * Runs one seat of blackjack as a step-by-step state machine that a view drives through DoNext,
 * dealing from a shared Deck into one dealer hand and up to three player hands. Each call handles
 * the current GameState, may move State on, and returns whether the caller may step again at once
 * or should redraw first. Bets, insurance, splits and double downs take coins straight from the
 * bankroll in AppSettingsManager, and UpdateWinLoseInfo pays them back once every hand has been
 * shown. SetTableNumber builds the deck, table limit and hand list before play, NewRound resets
 * the hands for each round, and RunTest replays a scripted deck and move list to check net
 * earnings.
 */
package com.welneria.bj;

import com.jaldalia.slotcasinoGame;
import com.welneria.Card;
import com.welneria.CardXNA;
import com.welneria.Deck;
import com.welneria.MainMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import zennerel.AppSettingsManager;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;

public class BlackjackGameModel extends SaladGameComponent {
	/**
	 * Upper bound on the number of player hands; CanSplit refuses once PlayerHands already holds
	 * this many.
	 */
	public static final int MAX_SPLITS = 3;
	/**
	 * Table ids passed to SetTableNumber; only the riverboat table allows ten-coin chips when a
	 * bet is rebuilt.
	 */
	public static final int RIVERBOAT = 1;
	public static final int BACK_ALLEY = 0;
	
	private static Random rand = new Random();
	
	public  int TableNumber = BACK_ALLEY;
	public  int NumDecks = 1;
	/**
	 * Table limit set by SetTableNumber; every bet is capped at the smaller of this and the
	 * bankroll.
	 */
	protected int MaxBet;
	/**
	 * Total returned to the bankroll by the last UpdateWinLoseInfo, stake included, so a plain win
	 * on a bet of 5 leaves 10 here.
	 */
	public int Win = 0;	
	
	// Current state of the game
	protected GameState State;
	
	// Index for the hand
	protected int HandIndex;
	
	// Dynamic values for ante, current game, decks, etc.
	public Deck BlackjackDeck = new Deck();
	protected BlackjackHand DealerHand;
	protected ArrayList<BlackjackHand> PlayerHands = new ArrayList<BlackjackHand>();
	/**
	 * Set when the player bought insurance, or took even money on a blackjack.
	 */
	protected boolean HandInsured;
	/**
	 * Set once insurance was offered, whatever the answer; payout and blackjack rules change when
	 * it is true.
	 */
	protected boolean CoveredInsurance;
	/**
	 * Chips of the last round's bet, handed back one per step by doRebetLastPlayerBet.
	 */
	protected List<Integer> RebetChips;
	
	/**
	 * Returns false while any card in any hand still has its marked flag, which DealCard sets on
	 * every card it deals.
	 */
	public boolean NoCardsInMotion() {
		for (BlackjackHand cur : PlayerHands)
			for (Card card : cur.Hand)
				if (((CardXNA)card).marked)
					return false;
		
		if (DealerHand != null)
			for (Card card : DealerHand.Hand)
				if (((CardXNA)card).marked)
					return false;
		
		return true;
	}

	/**
	 * Looks at every playing hand, not only the current one: one playing hand of two cards is
	 * enough for true.
	 */
	public boolean CanDoubleDown()
	{
		if(PlayerHands != null)
		{
			int sizeTwoHands = 0;
			for (BlackjackHand cur : PlayerHands)
				if (cur.State == HandState.Playing && cur.Hand.size() == 2)
					sizeTwoHands++;
			
			return sizeTwoHands > 0;
		}

		return false;
	}
	
	/**
	 * True while fewer than three hands exist and every hand still playing holds exactly two cards
	 * of the same rank. With no hand in Playing the loop checks nothing and the result is true.
	 */
	public boolean CanSplit()
	{
		if(PlayerHands == null || PlayerHands.size() >= MAX_SPLITS)
			return false;
		
		for (BlackjackHand cur : PlayerHands)
			if (cur.State == HandState.Playing)
			{
				if (cur.Hand.size() != 2)
					return false;
				
				if (cur.Hand.get(0).CardRank != cur.Hand.get(1).CardRank)
					return false;
			}

		return true;
	}
	
	public boolean CanHitStand()
	{
		if (PlayerHands != null)
			for (BlackjackHand cur : PlayerHands)
				if (cur.State == HandState.Playing)
					return true;
		
		return false;
	}
	
	public boolean CanMakeInsurance()
	{
		// Insurance costs the first hand's full bet. A bet of 5 needs a bankroll of 5 or more.
		return (AppSettingsManager.appSettings.CoinBankroll >= PlayerHands.get(0).Bet);
	}
	
	/**
	 * Bet clearing is only offered while bets are being placed and something is on the table.
	 */
	public boolean CanClearBet()
	{
		return (State == GameState.WaitForPlayerBet && PlayerHands.get(0).Bet > 0);
	}
	
	/**
	 * Checks the hand at HandIndex: two cards with a total of 21 among its values.
	 */
	public boolean PlayerHasInitialBlackjack()
	{
		return (PlayerHands.get(HandIndex).Hand.size() == 2 && PlayerHands.get(HandIndex).GetHandValues().contains(21));
	}
	
	public boolean DealerHasInitialBlackjack()
	{
		return (DealerHand.GetHandValues().contains(21) && DealerHand.Hand.size() == 2);
	}
	
	/**
	 * The dealer can stop drawing when every player hand is busted or is a two-card 21, unless
	 * insurance was offered and taken, or offered and the dealer holds a blackjack.
	 */
	public boolean ForceDealerStand()
	{
		boolean playerBlackjack = true;
		
		for (BlackjackHand cur : PlayerHands)
			if (cur.State != HandState.BustedHand && !(cur.Hand.size() == 2 && cur.GetHandValues().contains(21)))
			{
				playerBlackjack = false;
				break;
			}
		
		return ((!CoveredInsurance || (CoveredInsurance && !HandInsured && !DealerHasInitialBlackjack())) && playerBlackjack);
	}
	
	/**
	 * Sets the limit and deck count for the table, then builds and shuffles a fresh shoe and
	 * empties the hand list, so the next NewRound waits for a new bet. An unknown number keeps the
	 * old limit and deck count but still rebuilds the deck.
	 */
	public void SetTableNumber(int num)
	{
		switch (num)
		{
			case BACK_ALLEY:
				MaxBet = 10;
				NumDecks = 2;
				break;
			case RIVERBOAT:
				MaxBet = 20;
				NumDecks = 4;				
				break;
			default:
				break;
		}
		
		TableNumber = num;
		// Back alley gets 2 decks and a limit of 10; riverboat gets 4 decks and a limit of 20.
		BlackjackDeck = new Deck(game, NumDecks);
		BlackjackDeck.Shuffle();
		PlayerHands = new ArrayList<BlackjackHand>();
	}
	
	// Constructor
	public BlackjackGameModel(SaladGame game) {
		super(game);
	}

	/**
	 * In a normal round the phases run: betting, DealToPlayer and DealToDealer alternating for the
	 * first two cards each, insurance and the blackjack check when the dealer shows an Ace, player
	 * moves, dealer play, then one ShowingResults step per hand.
	 */
	public enum GameState {
		 RebetLastPlayerBet,	 WaitForPlayerBet,
		 DealToPlayer,			 DealToDealer,
		 AskForInsurance,		 DealerCheckForBlackjack,
		 WaitForPlayerMove,		 WaitForDealerToShow,
		 ShowingResults
	}
	
	/**
	 * Playing, Standing and BustedHand are set during play; Win, Lose, Push and Blackjack are set
	 * only by EvaluateHands.
	 */
	public enum HandState {
		Playing,
		Standing,
		BustedHand,
		Win,
		Lose,
		Push,
		Blackjack
	}
	
	public enum PlayerAction {
		NoAction,
		BetOne,
		BetFive,
		BetTen,
		ClearBet,
		Deal,
		Hit,
		Stand,
		DoubleDown,
		Split,
		YesForInsurance,
		NoForInsurance
	}

	/**
	 * The first hand's bet carries into the new round as its Bet, and its chip list becomes
	 * RebetChips so the chips can be shown again one by one. A new hand list starts with no hands,
	 * so betting begins from zero.
	 */
	public void NewRound()
	{
		int prevBet = 0;
		if (PlayerHands != null && PlayerHands.size() > 0)
		{
			prevBet = PlayerHands.get(0).Bet;
			RebetChips = PlayerHands.get(0).BetChipValues;
			State = GameState.RebetLastPlayerBet;
		}
		else
			State = GameState.WaitForPlayerBet;
		
		// The old hand list is cleared only after its first hand's values were read above.
		PlayerHands.clear();
		PlayerHands.add(new BlackjackHand(prevBet, new ArrayList<Integer>(), false));

		DealerHand = new BlackjackHand();
		HandIndex = 0;
		HandInsured = false;
		CoveredInsurance = false;
	}

	// Update delegate -- all updates do the minimum modification to the current game state,
	//					  and returns, y/n, whether we can do another update now (true) or
	//					  the view should update now and update again in a little bit (false).
	public boolean DoNext( PlayerAction action )
	{
		boolean doAgain;
		switch (State)
		{
		// Each handler changes State at most as far as its own phase allows and returns true when
		// the next phase can run without a redraw; states waiting for the player return false on
		// actions they ignore, leaving everything unchanged.
		case RebetLastPlayerBet:
			doAgain = doRebetLastPlayerBet();
			break;
		case WaitForPlayerBet:
			doAgain = doWaitForPlayerBet(action);
			break;
		case DealToPlayer:
			doAgain = doDealToPlayer();
			break;
		case DealToDealer:
			doAgain = doDealToDealer();
			break;
		case AskForInsurance:
			doAgain = doAskForInsurance(action);
			break;
		case DealerCheckForBlackjack:
			doAgain = doDealerCheckForBlackjack();
			break;
		case WaitForPlayerMove:
			doAgain = doWaitForPlayerMove(action);
			break;
		case WaitForDealerToShow:
			doAgain = doWaitForDealerToShow(action);
			break;
		case ShowingResults:
			doAgain = doShowingResults();
			break;
			default:
				doAgain = false;
				break;
		}
		return doAgain;
	}
	
	/**
	 * Bet already holds the carried amount from NewRound, so this only refills the chip list, one
	 * chip per call, then hands over to normal betting.
	 */
	private boolean doRebetLastPlayerBet()
	{
		boolean doAgain;
		if (RebetChips.size() == 0)
		{
			State = GameState.WaitForPlayerBet;
			doAgain = true;
		}
		else
		{
			PlayerHands.get(HandIndex).BetChipValues.add(RebetChips.get(0));
			RebetChips.remove(0);
			doAgain = false;
		}
		return doAgain;
	}
	
	/**
	 * Coins are taken here only when insurance is bought without a player blackjack. If the
	 * bankroll is below the bet, the call returns false and the question stays open; any other
	 * action also leaves it open.
	 */
	private boolean doAskForInsurance(PlayerAction action)
	{
		boolean doAgain;
		CoveredInsurance = true;
		
		if (action == PlayerAction.YesForInsurance)
		{
			// Did the player also get a blackjack?
			if (PlayerHasInitialBlackjack())
			{
				HandInsured = true;
				DealerHand.State = HandState.Standing;
				State = GameState.ShowingResults;
			}
			else
			{
				// Insurance costs one full bet; a bet of 5 with a bankroll of 12 leaves 7.
				int insuranceBet = PlayerHands.get(0).Bet;
				if (CanMakeInsurance())
				{
					HandInsured = true;
					AppSettingsManager.appSettings.CoinBankroll -= insuranceBet;
					State = GameState.DealerCheckForBlackjack;
				}
				else
					return false;
			}
			
			doAgain = true;
		}
		else if (action == PlayerAction.NoForInsurance)
		{
			State = GameState.DealerCheckForBlackjack;
			doAgain = true;
		}
		else
			doAgain = false;
		
		return doAgain;
	}
	
	/**
	 * Reached only after the insurance question; with no Ace showing doDealToDealer goes straight
	 * to player moves.
	 */
	private boolean doDealerCheckForBlackjack()
	{
		// Did the dealer get a blackjack?
		if (DealerHasInitialBlackjack())
			State = GameState.WaitForDealerToShow;
		else
			State = GameState.WaitForPlayerMove;
		
		return true;
	}
	
	/**
	 * When the shoe runs out it is reshuffled and every card still in a hand is taken out of it,
	 * so the cards on the table are not dealt a second time.
	 */
	private Card DealCard(BlackjackHand hand)
	{
		if (BlackjackDeck.cardsLeft() == 0)
		{
			BlackjackDeck.Shuffle();

			BlackjackDeck.removeAll(DealerHand.Hand);
			for (BlackjackHand cur : PlayerHands)
				BlackjackDeck.removeAll(cur.Hand);		
		}
		
		// Deal card
		CardXNA c = BlackjackDeck.Deal();
		// Flags the card as moving for NoCardsInMotion.
		c.marked = true;
		hand.Hand.add(c);
		return c;
	}

	/**
	 * Pays all hands for the round: insurance cases first, then per-hand payouts only if they paid
	 * nothing, then bankroll, record win, refill and bet trimming. Each call also adds 3 to the
	 * ticket bankroll.
	 */
	public void UpdateWinLoseInfo()
	{
		AppSettingsManager.appSettings.TicketBankroll += 3;
		
		Win = 0;
		
		if (CoveredInsurance)
		{
			// Only a round with one hand can hold an initial blackjack; after a split HandIndex
			// points at the last hand.
			if (PlayerHands.size() == 1 && PlayerHasInitialBlackjack())
			{
				if (HandInsured)
					Win = PlayerHands.get(0).Bet * 2;
				else if (DealerHasInitialBlackjack())
					Win = PlayerHands.get(0).Bet;
				else
				{
					// Rounds the 3/2 payout up: a bet of 5 gives (15 + 1) / 2 = 8, so Win is 13.
					int winnings = (PlayerHands.get(0).Bet * 3 + 1) / 2;
					Win = PlayerHands.get(0).Bet + winnings;					
				}
			}
			else if (HandInsured)
			{
				if(DealerHasInitialBlackjack())
					Win = PlayerHands.get(0).Bet * 2;
				else
					Win = 0;
			}
		}
		
		// Per-hand payouts include the stake, since the bet was taken from the bankroll when it
		// was placed.
		if (Win == 0)
			for (int i = 0; i < PlayerHands.size(); i++)
				if (PlayerHands.get(i).State == HandState.Blackjack) // Blackjack pays 3/2
				{
					int winnings = (PlayerHands.get(i).Bet * 3 + 1) / 2;
					Win += PlayerHands.get(i).Bet + winnings;
				}
				else if (PlayerHands.get(i).State == HandState.Win) // Normal win pays 1/1...
				{
					if (PlayerHands.get(i).DoubledDown) // ...double down pays 2/1, though
						Win += PlayerHands.get(i).Bet * 4;
					else
						Win += PlayerHands.get(i).Bet * 2; 
				}
				else if (PlayerHands.get(i).State == HandState.Push && PlayerHands.get(i).DoubledDown) // If it was pushed, you just get your money back
					Win += PlayerHands.get(i).Bet * 2;
				else if (PlayerHands.get(i).State == HandState.Push)
					Win += PlayerHands.get(i).Bet;
				
		AppSettingsManager.appSettings.CoinBankroll += Win;
		if (Win > AppSettingsManager.appSettings.LargestJackpot)
			AppSettingsManager.appSettings.LargestJackpot = Win;
		
		// If the player is out of money, start a refill
		if (AppSettingsManager.appSettings.CoinBankroll <= 0)
			((MainMenu)game.getComponent("mainMenu")).InitiateRefill();
		// If the current bet is greater than the remaining bankroll, shave off the excess
		else if (PlayerHands.get(0).Bet > AppSettingsManager.appSettings.CoinBankroll)
		{
			PlayerHands.get(0).Bet = AppSettingsManager.appSettings.CoinBankroll;
			PlayerHands.get(0).BetChipValues.clear();
			
			// Rebuilds the chips greedily from the trimmed bet. A bankroll of 17 gives 10, 5, 1, 1
			// on the riverboat table and 5, 5, 5, 1, 1 at the back alley.
			int tempBet = PlayerHands.get(0).Bet;
			while (tempBet > 0)
				if (tempBet >= 10 && TableNumber == RIVERBOAT)
				{
					PlayerHands.get(0).BetChipValues.add(10);
					tempBet -= 10;
				}
				else if (tempBet >= 5)
				{
					PlayerHands.get(0).BetChipValues.add(5);
					tempBet -= 5;
				}
				else if (tempBet >= 1)
				{
					PlayerHands.get(0).BetChipValues.add(1);
					tempBet -= 1;
				}
		}
		
		((slotcasinoGame)game).UpdateWinnings(false);
	}
	
	/**
	 * Compares each hand's highest value with the dealer's highest value and sets its final state.
	 * Then, if some hand is not yet done, it points HandIndex at it and moves to ShowingResults.
	 */
	private void EvaluateHands()
	{
		int maxDealerHand = -1;
		for (int cur : DealerHand.GetHandValues())
			if (cur > maxDealerHand)
				maxDealerHand = cur;

		for (int i = 0; i < PlayerHands.size(); i++)
		{
			int maxPlayerHand = -1;
			for (int cur : PlayerHands.get(i).GetHandValues())
				if (cur > maxPlayerHand)
					maxPlayerHand = cur;
			
			// A busted player hand loses even when the dealer also busts, since none of the three
			// checks holds for it.
			boolean dealerBustedHandOnly 		= (DealerHand.State == HandState.BustedHand && PlayerHands.get(i).State != HandState.BustedHand);
			boolean playerHasHigherNonBustedHand = (DealerHand.State != HandState.BustedHand && PlayerHands.get(i).State != HandState.BustedHand && maxDealerHand < maxPlayerHand);
			boolean playerHasEqualNonBustedHand 	= (DealerHand.State != HandState.BustedHand && PlayerHands.get(i).State != HandState.BustedHand && maxDealerHand == maxPlayerHand);
			
			// Any hand of two cards totalling 21 counts as a blackjack, split hands included.
			// After insurance was offered, a tie with the dealer's total makes it a push instead.
			if (PlayerHands.get(i).Hand.size() == 2 && PlayerHands.get(i).GetHandValues().contains(21) && (!CoveredInsurance || !playerHasEqualNonBustedHand) )
				PlayerHands.get(i).State = HandState.Blackjack;
			else if (dealerBustedHandOnly || playerHasHigherNonBustedHand)
				PlayerHands.get(i).State = HandState.Win;
			else if (playerHasEqualNonBustedHand)
				PlayerHands.get(i).State = HandState.Push;
			else
				PlayerHands.get(i).State = HandState.Lose;
		}
		
		// Set hand index to be a hand that is not done if another hand is not done
		for (BlackjackHand cur : PlayerHands)
			if (!cur.IsDone)
			{
				HandIndex = PlayerHands.indexOf(cur);
				State = GameState.ShowingResults;
				break;
			}
	}

	/**
	 * Marks the shown hand done and moves to the next undone hand, returning false so the view
	 * draws each result. After the last hand the round is paid and a new round starts.
	 */
	private boolean doShowingResults()
	{
		PlayerHands.get(HandIndex).IsDone = true;
		
		// Set hand index to another hand that is not done if there is one
		boolean done = false;
		for (BlackjackHand cur : PlayerHands)
			if (!cur.IsDone)
			{
				HandIndex = PlayerHands.indexOf(cur);
				done = true;
				break;
			}

		if (!done)
		{
			UpdateWinLoseInfo();
			NewRound();
		}
		
		return false;
	}
	
	// Reveal the dealer's hidden card, then deal to the dealer until it stands or busts
	private boolean doWaitForDealerToShow( PlayerAction action )
	{
		// Force the dealer to stand if the Player is going to always win regardless of the Dealer's hand
		if (ForceDealerStand())
			DealerHand.State = HandState.Standing;

		// Flip the first card if it is the first turn
		boolean flipFirstCard = false;
		for (Card cur : DealerHand.Hand)
			if(!((CardXNA)cur).visible)
			{
				flipFirstCard = true;
				break;
			}
		
		// If it is flipping time, flip the card, and return
		if (flipFirstCard && DealerHand.State == HandState.Playing)
		{
			for (Card cur : DealerHand.Hand)
				((CardXNA)cur).visible = true;

			return true;
		}
		
		int maxDealerHand = -1;
		for (int cur : DealerHand.GetHandValues())
			if (cur > maxDealerHand)
				maxDealerHand = cur;
		
		// True when no player hand needs the dealer's total: each is busted or is a two-card 21.
		boolean roundOver = true;
		for (BlackjackHand cur : PlayerHands)
		{
			if (cur.State != HandState.BustedHand && !(cur.GetHandValues().contains(21) && cur.Hand.size() == 2))
			{
				roundOver = false;
				break;
			}
		}

		boolean doAgain;
		// The dealer stops at 17 or more. At exactly 17 it draws again only when its value list
		// also holds 7, so values 7 and 17 draw while a lone 17 stands.
		if (DealerHand.State == HandState.Standing || roundOver || ((maxDealerHand >= 17) && (maxDealerHand != 17 || !(DealerHand.GetHandValues().contains(7)))))
		{
			DealerHand.State = HandState.Standing;
			EvaluateHands();
			doAgain = true;
		}
		else
		{
			// Each drawn card returns false unless it busts the dealer, so the view can show the
			// cards one at a time.
			CardXNA cardDealt = (CardXNA)DealCard(DealerHand);
			cardDealt.visible = true;
			if (DealerHand.CheckForBust())
			{
				DealerHand.State = HandState.BustedHand;
				EvaluateHands();
				doAgain = true;
			}
			else
				doAgain = false;
		}
		
		return doAgain;
	}
	
	/**
	 * Checks whether one more chip fits under the smaller of the table limit and the bankroll:
	 * with a bankroll of 8 and a limit of 10, a bet of 5 cannot add a five.
	 */
	protected boolean CanMakeBet(PlayerAction action)
	{
		int tempMaxBet = Math.min(AppSettingsManager.appSettings.CoinBankroll, MaxBet);
		int bet = 0;
		
		if (action == PlayerAction.BetOne)
			bet = 1;
		else if (action == PlayerAction.BetFive)
			bet = 5;
		else if (action == PlayerAction.BetTen)
			bet = 10;

		return (PlayerHands.get(HandIndex).Bet + bet <= tempMaxBet);
	}
	
	
	/**
	 * Each chip action adds one chip and returns false so the view redraws; Deal adds nothing,
	 * charges the bet to the bankroll, counts a game played and starts dealing.
	 */
	private boolean doWaitForPlayerBet( PlayerAction action )
	{
		int bet = 0;
		int tempMaxBet = Math.min(AppSettingsManager.appSettings.CoinBankroll, MaxBet);
		
		boolean doAgain;
		if (action == PlayerAction.ClearBet)
		{
			PlayerHands.get(HandIndex).Bet = 0;
			PlayerHands.get(HandIndex).BetChipValues.clear();
			doAgain = false;
		}
		else
		{
			if (action == PlayerAction.BetOne)
			{
				bet = 1;
				PlayerHands.get(HandIndex).BetChipValues.add(bet);
			}
			else if (action == PlayerAction.BetFive)
			{
				bet = 5;
				PlayerHands.get(HandIndex).BetChipValues.add(bet);
			}
			else if (action == PlayerAction.BetTen)
			{
				bet = 10;
				PlayerHands.get(HandIndex).BetChipValues.add(bet);
			}

			// Keeps chips in descending order, so 1, 10, 5 becomes 10, 5, 1.
			Collections.sort(PlayerHands.get(HandIndex).BetChipValues);
			Collections.reverse(PlayerHands.get(HandIndex).BetChipValues);
			// The bet never rises above the current limit: at a limit of 10 with 8 on the table, a
			// five raises it to 10.
			PlayerHands.get(HandIndex).Bet = Math.min(tempMaxBet, PlayerHands.get(HandIndex).Bet + bet);
			
			if(action == PlayerAction.Deal)
			{
				AppSettingsManager.appSettings.CoinBankroll -= PlayerHands.get(HandIndex).Bet;
				AppSettingsManager.appSettings.BlackjackPlayed++;
				State = GameState.DealToPlayer;
				doAgain = true;
			}
			else
				doAgain = false;
			
		}
		
		return doAgain;
	}

	/**
	 * Runs one player action on the hand at HandIndex. After a hand ends, play moves to the next
	 * hand still playing, or to the dealer when none is left. A finished split hand first sends
	 * play back to DealToPlayer so the next hand gets its second card.
	 */
	private boolean doWaitForPlayerMove( PlayerAction action )
	{
		boolean doAgain = false;
		
		boolean playingHand = false;

		// If it is impossible to hit
		if (PlayerHands.get(HandIndex).GetHandValues().contains(21))
		{
			PlayerHands.get(HandIndex).State = HandState.Standing;
			doAgain = false;
			
			for (BlackjackHand cur : PlayerHands)
                if (cur.State == HandState.Playing)
                {
                    playingHand = true;
                    break;
                }
			
			if (!playingHand)
            {
            	State = GameState.WaitForDealerToShow;
            	doAgain = true;
            }
			else
            {
            	// If the hand came from a split, do the normal face up card thing
				if (PlayerHands.get(HandIndex).FromSplit)
					State = GameState.DealToPlayer;
				
				// Set hand index to a different hand
				for (BlackjackHand cur : PlayerHands)
					if (cur.State == HandState.Playing)
					{
						HandIndex = PlayerHands.indexOf(cur);
						break;
					}
			}
		}
		// The player can hit
		else
		{
			// If the player hits...
			if (action == PlayerAction.Hit)
			{
				CardXNA cardDealt = (CardXNA)DealCard(PlayerHands.get(HandIndex));
				cardDealt.visible = true;
				if (PlayerHands.get(HandIndex).CheckForBust())
				{
					PlayerHands.get(HandIndex).State = HandState.BustedHand;

					for (BlackjackHand cur : PlayerHands)
						if (cur.State == HandState.Playing)
						{
							playingHand = true;
							break;
						}
					
					if (!playingHand)
					{
						State = GameState.WaitForDealerToShow;
						doAgain = true;
						// Back to the first hand so the showing phase starts from it.
						HandIndex = 0;
					}
					else
					{
						// If the hand came from a split, do the normal face up card thing
						if (PlayerHands.get(HandIndex).FromSplit)
							State = GameState.DealToPlayer;
						
						// Set hand index to a different hand
						for (BlackjackHand cur : PlayerHands)
							if (cur.State == HandState.Playing)
							{
								HandIndex = PlayerHands.indexOf(cur);
								break;
							}
					}
				}
			}
			// If the player stands...
			else if (action == PlayerAction.Stand)
			{
				PlayerHands.get(HandIndex).State = HandState.Standing;
				
				for (BlackjackHand cur : PlayerHands)
	                if (cur.State == HandState.Playing)
	                {
	                    playingHand = true;
	                    break;
	                }
				
				if (!playingHand)
                {
                	State = GameState.WaitForDealerToShow;
                	doAgain = true;
                }
				else
                {  
                	// If the hand came from a split, do the normal face up card thing
					if (PlayerHands.get(HandIndex).FromSplit)
						State = GameState.DealToPlayer;
					
					// Set hand index to a different hand
					for (BlackjackHand cur : PlayerHands)
						if (cur.State == HandState.Playing)
						{
							HandIndex = PlayerHands.indexOf(cur);
			                break;
						}
                }
            }
			// If the player wants to split...
            else if (action == PlayerAction.Split)
            {
            	// Splitting needs two cards of equal rank and a bankroll covering one more bet.
            	// The new hand gets the same bet, the first card and FromSplit, and is added at
            	// the end; the current hand keeps the second card.
            	if(PlayerHands.get(HandIndex).Hand.size() == 2 
            		&& PlayerHands.get(HandIndex).Hand.get(0).CardRank == PlayerHands.get(HandIndex).Hand.get(1).CardRank
            		&& PlayerHands.get(HandIndex).Bet <= AppSettingsManager.appSettings.CoinBankroll)
            	{
            		// Do the split
            		AppSettingsManager.appSettings.CoinBankroll -= PlayerHands.get(HandIndex).Bet;
					PlayerHands.add(new BlackjackHand(PlayerHands.get(HandIndex).Bet, PlayerHands.get(HandIndex).BetChipValues, true, PlayerHands.get(HandIndex).Hand.get(0)));
					PlayerHands.get(HandIndex).FromSplit = true;
					PlayerHands.get(HandIndex).Hand.remove(0);
					// DealToPlayer gives the current hand its second card; the new hand gets its
					// second card when play reaches it.
					State = GameState.DealToPlayer;
					doAgain = false;            		
            	}
            }
            // If the player wants to double down...
			else if (action == PlayerAction.DoubleDown)
			{
				// Double down can only be done if the previous hand has not been touched (only two cards)
				if (PlayerHands.get(HandIndex).Hand.size() == 2 && PlayerHands.get(HandIndex).Bet * 2 <= AppSettingsManager.appSettings.CoinBankroll)
				{
					CardXNA cardDealt = (CardXNA)DealCard(PlayerHands.get(HandIndex));
					cardDealt.visible = true;
					
					AppSettingsManager.appSettings.CoinBankroll -= PlayerHands.get(HandIndex).Bet;
					PlayerHands.get(HandIndex).DoubledDown = true;
					
					// Busted?
					if (PlayerHands.get(HandIndex).CheckForBust())
					{
						PlayerHands.get(HandIndex).State = HandState.BustedHand;

						for (BlackjackHand cur : PlayerHands)
							if (cur.State == HandState.Playing)
							{
								playingHand = true;
								break;
							}
						
						if (!playingHand)
						{
							State = GameState.WaitForDealerToShow;
							doAgain = true;
							HandIndex = 0;
						}
						else
						{
							// If the hand came from a split, do the normal face up card thing
							if (PlayerHands.get(HandIndex).FromSplit)
								State = GameState.DealToPlayer;
							
							// Set hand index to a different hand
							for (BlackjackHand cur : PlayerHands)
								if (cur.State == HandState.Playing)
								{
									HandIndex = PlayerHands.indexOf(cur);
									break;
								}
						}
					}
					// Not busted?
					else
					{
						PlayerHands.get(HandIndex).State = HandState.Standing;
						
						for (BlackjackHand cur : PlayerHands)
                            if (cur.State == HandState.Playing)
                            {
                                playingHand = true;
                                break;
                            }
						
						if (!playingHand)
                        {
                        	State = GameState.WaitForDealerToShow;
                        	doAgain = true;
                        }
						else
                        {  
                        	// If the hand came from a split, do the normal face up card thing
							if (PlayerHands.get(HandIndex).FromSplit)
								State = GameState.DealToPlayer;
							
							// Set hand index to a different hand
							for (BlackjackHand cur : PlayerHands)
								if (cur.State == HandState.Playing)
								{
									HandIndex = PlayerHands.indexOf(cur);
					                break;
								}
                        }
					}
				}
			}
		}
		return doAgain;
	}

	/**
	 * During the first deal play alternates with DealToDealer until the dealer holds two cards.
	 * For a split hand this is its second card, after which the hand plays on as usual, or stands
	 * at once if it holds an Ace.
	 */
	private boolean doDealToPlayer()
	{
		CardXNA cardDealt = (CardXNA)DealCard(PlayerHands.get(HandIndex));
		cardDealt.visible = true;
		
		// If the hand came from a split...
		if (PlayerHands.get(HandIndex).FromSplit)
		{
			// If Aces were split, the hand stands after its one extra card...
			if (PlayerHands.get(HandIndex).Hand.get(0).CardRank == Card.Rank.Ace)
			{
				PlayerHands.get(HandIndex).State = HandState.Standing;

                boolean playingHand = false;
				for (BlackjackHand cur : PlayerHands)
	                if (cur.State == HandState.Playing)
	                {
	                    playingHand = true;
	                    break;
	                }
				
				if (!playingHand)
                {
                	State = GameState.WaitForDealerToShow;
                	return true;
                }
				
				// Set hand index to a different hand
				for (BlackjackHand cur : PlayerHands)
					if (cur.State == HandState.Playing)
					{
						HandIndex = PlayerHands.indexOf(cur);
		                break;
					}
				
				return true;
			}
			
			// ... otherwise use normal rules
			State = GameState.WaitForPlayerMove;
		}
		else if (DealerHand.Hand.size() < 2)
			State = GameState.DealToDealer;

		return true;
	}
	
	private boolean doDealToDealer()
	{
		CardXNA tempCardDealt = (CardXNA)DealCard(DealerHand);
		// Only the dealer's first card is dealt face up; the second stays hidden until
		// doWaitForDealerToShow turns it.
		tempCardDealt.visible = DealerHand.Hand.size() == 1;
		
		if (DealerHand.Hand.size() < 2)
			State = GameState.DealToPlayer;
		else if (DealerHand.Hand.get(0).CardRank == Card.Rank.Ace)
			State = GameState.AskForInsurance;
		else
			State = GameState.WaitForPlayerMove;
		
		return true;
	}
	
	/**
	 * Plays one full round on a given card list with a bankroll of 1000, placing the bet as single
	 * coins and feeding scripted actions at each decision. It passes when the bankroll changes by
	 * the expected amount: a bet of 5 with a blackjack gives -5 + 13 = 8.
	 */
	public boolean RunTest(List<CardXNA> deck, List<PlayerAction> playerActions, int bet, int expectedEarnings) 
	{
		boolean success = false;
		
		PlayerHands = new ArrayList<BlackjackHand>();
		
		NewRound();
		BlackjackDeck.cards = deck;
		AppSettingsManager.appSettings.CoinBankroll = 1000;
		
		// NewRound sets RebetLastPlayerBet after paying out, which ends the loop.
		while (State != GameState.RebetLastPlayerBet)
		{
			if (State == GameState.WaitForPlayerBet)
			{
				// Bets above the table limit are capped by the betting step, so the stake may be
				// lower than requested.
				for (int i = 0; i < bet; i++)
					DoNext(PlayerAction.BetOne);
				DoNext(PlayerAction.Deal);
			}
			else if (State == GameState.WaitForPlayerMove || State == GameState.AskForInsurance)
			{
				if (playerActions.size() > 0)
				{
					PlayerAction nextAction = playerActions.get(0);
					playerActions.remove(0);
					DoNext(nextAction);
				}
				else
					DoNext(PlayerAction.NoAction);
			}
			else
				DoNext(PlayerAction.NoAction);
		}
		
		if (AppSettingsManager.appSettings.CoinBankroll - 1000 == expectedEarnings)
			success = true;
		
		return success;
	}	
}
