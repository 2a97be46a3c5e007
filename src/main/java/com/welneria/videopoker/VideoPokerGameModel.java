package com.welneria.videopoker;

import com.jaldalia.slotcasinoGame;
import com.welneria.Card;
import com.welneria.CardXNA;
import com.welneria.Deck;
import com.welneria.MainMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zennerel.AppSettingsManager;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;

public class VideoPokerGameModel extends SaladGameComponent {
	// ----------------
	// Constants
	// ----------------

	public final int NUM_CARDS_IN_HAND = 5;
	public final int BEST_OF_N_DRAWS = 2;
	public final int MIN_BET = 1;

	public final int CARD_1 = 0;
	public final int CARD_2 = 1;
	public final int CARD_3 = 2;
	public final int CARD_4 = 3;
	public final int CARD_5 = 4;
	
	
	public final static int MACHINE_WILD_WEST = 0;
	public final static int MACHINE_WORMHOLE = 1;
	public final int NUM_MACHINES = 2;	

	// ----------------
	// Fields
	// ----------------
	public int MachineNumber = 0;
	public int[] MaxBets;
	
	// Hand
	public List<CardXNA> CurrentHand = new ArrayList<CardXNA>();
	
	
	public Deck PokerDeck = new Deck();

	// Held cards
	public boolean[] HeldCardsIndices;
	public int CurrentBet = MIN_BET;
	
	// Move tracking
	public boolean HasDealt = false;
	public boolean HasDrawn = false;

	public int CurrentWin;

	static public List<Card.Rank> AllRanks = new ArrayList<Card.Rank>();

	static {
		AllRanks.add(Card.Rank.Two);
		AllRanks.add(Card.Rank.Three);
		AllRanks.add(Card.Rank.Four);
		AllRanks.add(Card.Rank.Five);
		AllRanks.add(Card.Rank.Six);
		AllRanks.add(Card.Rank.Seven);
		AllRanks.add(Card.Rank.Eight);
		AllRanks.add(Card.Rank.Nine);
		AllRanks.add(Card.Rank.Ten);
		AllRanks.add(Card.Rank.Jack);
		AllRanks.add(Card.Rank.Queen);
		AllRanks.add(Card.Rank.King);
		AllRanks.add(Card.Rank.Ace);
	}

	public static abstract class PokerOutcome {

		// Payout amount (in coins)
		protected int Payout;

		public PokerOutcome(int payout) {
			Payout = payout;
		}

		public abstract List<Card> PokerHand(List<Card> hand, List<Card> wilds);

		public static List<Card> JacksOrBetter(List<Card> hand, List<Card> wilds) {
			// Two wilds always form a pair, even with no Jack or higher in the hand.
			if (wilds.size() >= 2) {
				return wilds.subList(0, 2);
			}
			// Only Jack through Ace count. Wilds are added to each rank's cards, so one wild
			// matches the highest Jack-or-better card held.
			for (int i = AllRanks.indexOf(Card.Rank.Ace); i >= AllRanks.indexOf(Card.Rank.Jack); i--) { // Start from Ace and go down to Jack.
				// Build up list
				List<Card> cards = new ArrayList<Card>();

				for (Card card : hand) {
					if (card.CardRank == AllRanks.get(i)) {
						cards.add(card);
					}
				}
				// Add wilds
				cards.addAll(wilds);

				// If we have two for this hand, return it
				if (cards.size() >= 2) {
					return cards.subList(0, 2);
				}
			}
			return null;
		}

		public static List<Card> TwoPair(List<Card> hand, List<Card> wilds) {
			if (wilds.size() == 0) {
				List<Card> outcome = new ArrayList<Card>();
				// Try to find two pair
				for (int i = AllRanks.indexOf(Card.Rank.Ace); i >= AllRanks.indexOf(Card.Rank.Two); i--) { // Start from Ace and go down to 2.
					// Build up list
					List<Card> cards = new ArrayList<Card>();

					for (Card card : hand) {
						if (card.CardRank == AllRanks.get(i)) {
							cards.add(card);
						}
					}

					// If we have a pair for this hand, add them to our output
					if (cards.size() == 2) {
						outcome.addAll(cards);
					}
				}
				if (outcome.size() == 4) {
					return outcome;
				}
				return null;
			} else if (wilds.size() == 1) {
				List<Card> outcome = new ArrayList<Card>();
				// Try to find two pair
				for (int i = AllRanks.indexOf(Card.Rank.Ace); i >= AllRanks.indexOf(Card.Rank.Two); i--) { // Start from Ace and go down to 2.
					// Build up list
					List<Card> cards = new ArrayList<Card>();

					for (Card card : hand) {
						if (card.CardRank == AllRanks.get(i)) {
							cards.add(card);
						}
					}

					// If we have a pair for this hand, add them to our output
					if (cards.size() == 2) {
						outcome.addAll(cards);
						break;
					}
				}
				
				// The wild is always added as the second card of the first pair found. A two-pair
				// result with one wild needs exactly three natural cards, so it is only returned
				// when the hand has three.
				outcome.add(wilds.get(0));
				if (hand.size() == 3) {
					for (int i = AllRanks.indexOf(Card.Rank.Ace); i >= AllRanks.indexOf(Card.Rank.Two); i--) { // Start from Ace and go down to 2.
						// Build up list
						List<Card> cards = new ArrayList<Card>();

						for (Card card : hand) {
							if (card.CardRank == AllRanks.get(i)) {
								cards.add(card);
							}
						}

						// If we have a single card of this rank, add it to our output
						if (cards.size() == 1) {
							outcome.addAll(cards);
							return outcome;
						}
					}
					return null;
				}
				return null;
			} else {
				return null;
			}
		}

		public static List<Card> ThreeOfAKind(List<Card> hand, List<Card> wilds) {
			// Three or more wilds return null here, so that case cannot score as three of a kind.
			if (wilds.size() >= 3) {
				return null;
			}
			for (int i = AllRanks.indexOf(Card.Rank.Ace); i >= AllRanks.indexOf(Card.Rank.Two); i--) { // Start from Ace and go down to 2.
				// Build up list
				List<Card> cards = new ArrayList<Card>();

				for (Card card : hand) {
					if (card.CardRank == AllRanks.get(i)) {
						cards.add(card);
					}
				}
				cards.addAll(wilds);

				// If we have three of these, return this hand
				if (cards.size() >= 3) {
					return cards.subList(0, 3);
				}
			}

			return null;
		}

		public static List<Card> StraightHelper(List<Card> sortedCards, List<Card> wilds, boolean aceHigh) {
			List<Card> outcome = new ArrayList<Card>();
			int gaps = 0;
			for (int i = 1; i < sortedCards.size(); i++) {
				int indexA = sortedCards.get(i - 1).CardRank.index;
				int indexB = sortedCards.get(i).CardRank.index;

				if (aceHigh) {
					// With aceHigh the Ace is given index 13 so it follows the King. The
					// comparator used for this list sorts Aces last to match.
					if (sortedCards.get(i - 1).CardRank == Card.Rank.Ace) {
						indexA = 13;
					}
					if (sortedCards.get(i).CardRank == Card.Rank.Ace) {
						indexB = 13;
					}
				}

				// A repeated rank can never be part of a straight, so the helper returns null at
				// once.
				if (indexA == indexB) {
					return null;
				}

				gaps += indexB - indexA;
			} // for each consecutive pair

			// The rank distances between sorted cards must add up to no more than the unit steps a
			// straight needs plus one per wild. For example, 5-6-8-9 with one wild gives gaps
			// 1+2+1 = 4, and 4 <= 3 + 1, so it passes.
			if (gaps <= sortedCards.size() - 1 + wilds.size()) {
				outcome.addAll(sortedCards);
				outcome.addAll(wilds);
			} else {
				outcome = null;
			}
			return outcome;
		}

		public static List<Card> Straight(List<Card> hand, List<Card> wilds) { // All the cards need to be unique and be able to fit with the wilds in a
			// straight
			// and an unlimited number (up to the number of cards in hand, 5) of wilds can be used in a hand to fill any gaps between the cards

			// Sort the cards
			List<Card> sortedCardsA = new ArrayList<Card>(hand);
			// The Ace sorts after every other rank here, for the Ace-high straight check.
			Collections.sort(sortedCardsA, new Comparator<Card>() {
				@Override
				public int compare(Card arg0, Card arg1) {
					if (arg0.CardRank == Card.Rank.Ace) {
						return 1;
					}
					if (arg1.CardRank == Card.Rank.Ace) {
						return -1;
					}
					return arg0.CardRank.index - arg1.CardRank.index;
				}
			});

			List<Card> sortedCardsB = new ArrayList<Card>(hand);
			// The Ace sorts before every other rank here, for the Ace-low straight check.
			Collections.sort(sortedCardsB, new Comparator<Card>() {
				@Override
				public int compare(Card arg0, Card arg1) {
					if (arg0.CardRank == Card.Rank.Ace) {
						return -1;
					}
					if (arg1.CardRank == Card.Rank.Ace) {
						return 1;
					}
					return arg0.CardRank.index - arg1.CardRank.index;
				}
			});

			// Try Ace high straight first
			List<Card> aceHighStraight = StraightHelper(sortedCardsA, new ArrayList<Card>(wilds), true);
			List<Card> aceLowStraight = StraightHelper(sortedCardsB, new ArrayList<Card>(wilds), false);

			// The Ace-high result is used whenever it exists, or when neither straight exists
			// (both null); otherwise the Ace-low result is used.
			return (aceHighStraight != null || aceLowStraight == null ? aceHighStraight : aceLowStraight);
		}

		public static List<Card> Flush(List<Card> hand, List<Card> wilds) {
			Card.Suit flushSuit = Card.Suit.NoCard;
			for (Card card : hand) {
				// NoCard means no suit has been seen yet. Wilds are never checked, so any suit mix
				// among them still counts as a flush.
				if (flushSuit == Card.Suit.NoCard) {
					flushSuit = card.CardSuit;
				} else {
					if (flushSuit != card.CardSuit) {
						return null;
					}
				}
			}

			List<Card> outcome = new ArrayList<Card>(hand);
			outcome.addAll(wilds);
			return outcome;
		}

		public static List<Card> FullHouse(List<Card> hand, List<Card> wilds) {
			List<Card> outcome = null;
			int twos = 0;
			int threes = 0;
			for (int i = AllRanks.indexOf(Card.Rank.Ace); i >= AllRanks.indexOf(Card.Rank.Two); i--) { // Start from Ace and go down to 2.
				// Count cards of this rank
				int amount = 0;

				for (Card card : hand) {
					if (card.CardRank == AllRanks.get(i)) {
						amount++;
					}
				}
				if (amount == 2) {
					twos++;
				} else if (amount == 3) {
					threes++;
				}
			}

			// With one wild, a natural three of a kind is joined by the single cards and the wild,
			// and two natural pairs are joined by the wild. Two or more wilds never make a full
			// house here.
			if (wilds.size() == 0 && twos == 1 && threes == 1) {
				outcome = hand;
			} else if (wilds.size() == 1) {
				if (threes == 1) {
					outcome = new ArrayList<Card>();
					for (int i = AllRanks.indexOf(Card.Rank.Ace); i >= AllRanks.indexOf(Card.Rank.Two); i--) { // Start from Ace and go down to 2.
						// Build up list
						int amount = 0;
						List<Card> cards = new ArrayList<Card>();

						for (Card card : hand) {
							if (card.CardRank == AllRanks.get(i)) {
								amount++;
								cards.add(card);
							}
						}
						if (amount == 3 || amount == 1) {
							outcome.addAll(cards);
						}
					}
					outcome.addAll(wilds);
				} else if (twos == 2) {
					outcome = new ArrayList<Card>(hand);
					outcome.addAll(wilds);
				}
			}

			return outcome;
		}

		public static List<Card> FourOfAKind(List<Card> hand, List<Card> wilds) {
			for (int i = AllRanks.indexOf(Card.Rank.Ace); i >= AllRanks.indexOf(Card.Rank.Two); i--) { // Start from Ace and go down to 2.
				// Build up list
				List<Card> cards = new ArrayList<Card>();

				for (Card card : hand) {
					if (card.CardRank == AllRanks.get(i)) {
						cards.add(card);
					}
				}
				// Add wilds
				cards.addAll(wilds);

				// If we have four of these, return this hand
				if (cards.size() >= 4) {
					return cards.subList(0, 4);
				}
			}

			return null;
		}

		public static List<Card> StraightFlush(List<Card> hand, List<Card> wilds) {
			List<Card> outcome = Straight(hand, wilds);
			if (outcome != null) {
				List<Card> raw = new ArrayList<Card>();
				for (int i = 0; i < outcome.size(); i++) {
					// Wilds are left out so that only the natural cards must share a suit.
					if (!wilds.contains(outcome.get(i))) {
						raw.add(outcome.get(i));
					}
				} // for each card in outcome

				for (Card card : raw) {
					if (card.CardSuit != raw.get(0).CardSuit) {
						return null;
					}
				}

				return outcome;
			}
			return null;
		}

		public static List<Card> WildRoyalFlush(List<Card> hand, List<Card> wilds) {
			List<Card> outcome = StraightFlush(hand, wilds);
			if (outcome != null) {
				// Any natural card from Two to Nine rules out a wild royal flush. Wild Twos are
				// kept out of hand, so they are not counted.
				for (int i = AllRanks.indexOf(Card.Rank.Nine); i >= AllRanks.indexOf(Card.Rank.Two); i--) { // Start from Nine and go down to 2.

					for (Card card : hand) {
						if (card.CardRank == AllRanks.get(i)) {
							return null;
						}
					}
				} // for each rank
				return outcome;
			}

			return null;
		}

		public static List<Card> FiveOfAKind(List<Card> hand, List<Card> wilds) {
			for (int i = AllRanks.indexOf(Card.Rank.Ace); i >= AllRanks.indexOf(Card.Rank.Two); i--) { // Start from Ace and go down to 2.
				// Build up list
				List<Card> cards = new ArrayList<Card>();

				for (Card card : hand) {
					if (card.CardRank == AllRanks.get(i)) {
						cards.add(card);
					}
				}
				// Add wilds
				cards.addAll(wilds);

				// If we have five of these, return this hand
				if (cards.size() == 5) {
					return cards;
				}
			}

			return null;
		}

		public static List<Card> FourWilds(List<Card> hand, List<Card> wilds) {
			if (wilds.size() != 4) {
				return null;
			}
			return wilds;
		}

		public static List<Card> RoyalFlush(List<Card> hand, List<Card> wilds) {
			// A natural royal flush allows no wilds. It is the straight flush from Ten to Ace, the
			// only straight that holds both a King and an Ace.
			if (wilds.size() > 0) {
				return null;
			}
			List<Card> outcome = StraightFlush(hand, wilds);
			if (outcome != null) {
				boolean hasKing = false;
				boolean hasAce = false;
				for (Card card : hand) {
					hasKing |= card.CardRank == Card.Rank.King;
					hasAce |= card.CardRank == Card.Rank.Ace;
				} // for each card
				if (hasKing && hasAce) {
					return outcome;
				}
			}

			return null;
		}

	}

	public List<PokerOutcome> Outcomes;

	public VideoPokerGameModel(SaladGame game) {
		super(game);

		HeldCardsIndices = new boolean[NUM_CARDS_IN_HAND];
		for (int i = 0; i < NUM_CARDS_IN_HAND; i++) {
			HeldCardsIndices[i] = false;
		}
		
		HasDealt = false;
		HasDrawn = false;
		
		MaxBets = new int[NUM_MACHINES];
		MaxBets[VideoPokerGameModel.MACHINE_WILD_WEST] = 3;
		MaxBets[VideoPokerGameModel.MACHINE_WORMHOLE] = 5;
	}
	
	private void initializeWildWestPayouts() {
		// Initialize outcome list (lowest to highest payout)
		Outcomes = new ArrayList<PokerOutcome>();
		Outcomes.add(new PokerOutcome(1) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return JacksOrBetter(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(2) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return TwoPair(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(3) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return ThreeOfAKind(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(4) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return Straight(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(6) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return Flush(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(9) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return FullHouse(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(25) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return FourOfAKind(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(50) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return StraightFlush(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(250) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return RoyalFlush(hand, wilds);
			}
		});
	}

	private void initializeWormholePayouts() {
		// Initialize outcome list (lowest to highest payout)
		Outcomes = new ArrayList<PokerOutcome>();
		Outcomes.add(new PokerOutcome(1) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return ThreeOfAKind(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(2) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return Straight(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(3) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return Flush(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(4) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return FullHouse(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(5) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return FourOfAKind(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(9) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return StraightFlush(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(15) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return FiveOfAKind(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(25) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return WildRoyalFlush(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(30) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return FourWilds(hand, wilds);
			}
		});
		Outcomes.add(new PokerOutcome(600) {
			public List<Card> PokerHand(List<Card> hand, List<Card> wilds) {
				return RoyalFlush(hand, wilds);
			}
		});
	}
	
	public void SetMachineNumber(int machineNumber) {
		MachineNumber = machineNumber;
		CurrentHand = new ArrayList<CardXNA>();
		CurrentBet = MIN_BET;
		CurrentWin = 0;

		// Any other machine number leaves Outcomes unchanged, which may be null before any machine
		// is set.
		if (MachineNumber == VideoPokerGameModel.MACHINE_WILD_WEST) {
			initializeWildWestPayouts();
		} else if (MachineNumber == VideoPokerGameModel.MACHINE_WORMHOLE) {
			initializeWormholePayouts();
		}
	}

	// Once cards are dealt, they can be held/unheld or drawn
	public void DealCards() {
		PokerDeck = new Deck(game, 1);
		PokerDeck.Shuffle();
		
		// If we can't afford that bet, bet as much as we can
		CurrentBet = Math.min(CurrentBet, AppSettingsManager.appSettings.CoinBankroll);

		// Take their bet from their inventory
		AppSettingsManager.appSettings.CoinBankroll -= CurrentBet;

		AppSettingsManager.appSettings.VideoPokerPlayed++;
		// With a zero bet the old hand and the held flags are left as they were.
		if (CurrentBet > 0) {
			CurrentWin = 0;
			CurrentHand.clear();
			for (int i = 0; i < NUM_CARDS_IN_HAND; i++) {
				CurrentHand.add(PokerDeck.Deal());
			}

			for (int i = 0; i < NUM_CARDS_IN_HAND; i++) {
				HeldCardsIndices[i] = false;
			}

			HasDealt = true;
			HasDrawn = false;
			CalculateOutcome();
		}
	}



	public void DrawCards() {
		int bestDrawOutcome = -1;
		List<CardXNA> bestDrawHand = null;
		// Unheld positions are dealt BEST_OF_N_DRAWS times from one deck, so each pass takes fresh
		// cards; with 2 passes and nothing held, 15 cards leave the deck.
		for (int draw = 0; draw < BEST_OF_N_DRAWS; draw++) {
			for (int i = 0; i < NUM_CARDS_IN_HAND; i++) {
				if (!HeldCardsIndices[i]) {
					CurrentHand.set(i, PokerDeck.Deal());
				}
			}

			CalculateOutcome();

			// Only a draw that pays at least as much as the best so far replaces it. A draw with
			// no outcome, or one that pays less, is left in place and the next draw deals over the
			// same unheld positions.
			if (CurrentOutcome == null || CurrentOutcome.Payout < bestDrawOutcome) {
				for (int i = 0; i < NUM_CARDS_IN_HAND; i++) {
					if (!HeldCardsIndices[i]) {
						// This sets each unheld card to itself, so CurrentHand keeps the weaker
						// draw until the next pass or the final swap below.
						CurrentHand.set(i, CurrentHand.get(i));
					}
				}
			} else{
				// Keep the best paying draw so far
				bestDrawOutcome = CurrentOutcome.Payout;
				bestDrawHand = new ArrayList<CardXNA>(CurrentHand);
			}
		} // For each best of

		// bestDrawOutcome stays -1 only when no draw produced any outcome; CurrentHand then keeps
		// the last draw dealt.
		if (bestDrawOutcome != -1) {
			CurrentHand = bestDrawHand;
		}
		HasDrawn = true;
		HasDealt = false;
		CalculateOutcome();
	}

	public void BetOne() {
		CurrentBet++;
		// Raising the bet past the machine's maximum wraps it back to MIN_BET. The bet is then
		// capped by the bankroll, so it can end at 0.
		if (CurrentBet > MaxBets[MachineNumber]) {
			CurrentBet = MIN_BET;
		}
		CurrentBet = Math.min(CurrentBet, AppSettingsManager.appSettings.CoinBankroll);
	}

	public void BetMax() {
		CurrentBet = Math.min(MaxBets[MachineNumber], AppSettingsManager.appSettings.CoinBankroll);
	}

	public List<Card> CurrentOutcomeCards;
	public PokerOutcome CurrentOutcome;

	protected void CalculateOutcome() {
		List<Card> solidCards = new ArrayList<Card>();
		solidCards.addAll(CurrentHand);
		List<Card> wilds = new ArrayList<Card>();

		if (MachineNumber == VideoPokerGameModel.MACHINE_WORMHOLE) {
			// On the Wormhole machine every Two is moved from solidCards into wilds. j is stepped
			// back after each removal so the card that shifts into slot j is not skipped.
			for (int j = 0; j < solidCards.size(); j++) {
				if (solidCards.get(j).CardRank == Card.Rank.Two) {
					wilds.add(solidCards.get(j));
					solidCards.remove(j);
					j--;
				}
			} // for each card
		}

		int currentOutcome = 0;
		PokerOutcome outcome = null;
		// Every outcome is tested and the last match in list order wins, so Outcomes must stay
		// ordered lowest to highest payout for the best hand to be picked.
		for (int i = 0; i < Outcomes.size(); i++) {
			// Test for this outcome
			List<Card> outcomeCards = Outcomes.get(i).PokerHand(solidCards, wilds);
			if (outcomeCards != null) {
				currentOutcome = Math.max(currentOutcome, Outcomes.get(i).Payout);
				outcome = Outcomes.get(i);
			} // If there is a possible outcome
		} // for each outcome
		CurrentOutcome = outcome;
		if (CurrentOutcome != null) {
			// PokerHand is run again to keep the cards of the chosen outcome; it must give the
			// same result for the same input.
			CurrentOutcomeCards = CurrentOutcome.PokerHand(solidCards, wilds);
		} else{
			CurrentOutcomeCards = new ArrayList<Card>();
		}
	}

	protected void OnHandComplete() {
		AppSettingsManager.appSettings.TicketBankroll += 3;

		// If they got an outcome, give them whatever they get
		if (CurrentOutcome != null) {
			// The payout is per coin bet, for example 9 × 3 = 27 for a full house at a bet of 3.
			CurrentWin = CurrentOutcome.Payout * CurrentBet;
			AppSettingsManager.appSettings.CoinBankroll += CurrentWin;
			if (CurrentWin > AppSettingsManager.appSettings.LargestJackpot) {
				AppSettingsManager.appSettings.LargestJackpot = CurrentWin;
			}
		}

		// Update coin bankroll display
		((slotcasinoGame) game).UpdateWinnings(false);

		// An empty bankroll starts a refill; otherwise the next bet is lowered to what the
		// bankroll can cover.
		if (AppSettingsManager.appSettings.CoinBankroll <= 0) {
			((MainMenu)game.getComponent("mainMenu")).InitiateRefill();
		} else if (CurrentBet > AppSettingsManager.appSettings.CoinBankroll) {
			CurrentBet = AppSettingsManager.appSettings.CoinBankroll;
		}
	}

}
