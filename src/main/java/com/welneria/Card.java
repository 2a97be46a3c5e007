/*
 * Plain playing card, a rank and a suit. Each enum constant carries the numbers that other code
 * reads: rank index, sprite column and point value, and the suit's sprite row. Equality compares
 * rank and suit only, so two separate objects for the same card are equal.
 */
package com.welneria;

public class Card{
	
	/**
	 * Sentinel with the NoCard suit, whose texture index is -1.
	 */
	public static Card NoCard = new Card(Rank.Ace, Suit.NoCard);
	
	public enum Rank {
		/**
		 * Ace stores -1 rather than a point value, so callers of getCardValue must score aces
		 * themselves. Jack, Queen and King all count 10.
		 */
		Ace(			0,		0,		 -1),
		Two(			1,		1,		2),
		Three(			2,		2,		3),
		Four(			3,		3,		4),
		Five(			4,		4,		5),
		Six(			5,		5,		6),
		Seven(			6,		6,		7),
		Eight(			7,		7,		8),
		Nine(			8,		8,		9),
		Ten(			9,		9,		10),
		Jack(			10,		10,		10),
		Queen(			11,		11,		10),
		King(			12,		12,		10);

		public int index;
		public int textureIndex;
		public int value;
		Rank(int index, int textureIndex, int value) {
			this.index = index;
			this.textureIndex = textureIndex;
			this.value = value;
		}
	}

	public enum Suit {
		/**
		 * Texture indices give the row in the card sprite sheet; they differ from declaration
		 * order, so Diamonds is row 0.
		 */
		Clubs	(2), 
		Diamonds(0),
		Hearts	(1), 
		Spades	(3), 
		NoCard	(-1);
		
		public int textureIndex;
		Suit(int textureIndex) {
			this.textureIndex = textureIndex;
		}
	}

	public Suit CardSuit;
	public Rank CardRank;

	public Card(Rank cardRank, Suit cardSuit) {
		this.CardSuit = cardSuit;
		this.CardRank = cardRank;
	}

	public int getCardValue() {
		return this.CardRank.value;
	}

	public boolean equals(Object obj) {
		Card testedCard = (Card) obj;
		return (obj != null &&
			   this.CardSuit == testedCard.CardSuit &&
			   this.CardRank == testedCard.CardRank);
	}

	public String toString() {
		return "[" + this.CardRank + " " + this.CardSuit + "]";
	}
}
