/*
 * Card shoe made of one or more 52-card decks. Shuffle throws away the current contents, builds
 * Decks full decks of face-up CardXNA cards and mixes them. Deal then takes cards from the front
 * of the list. The remove and replace methods match cards through Card.equals, so they work on any
 * card with the same rank and suit, not only the same object.
 */
package com.welneria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import zennerel.SaladGame;

public class Deck {
	/**
	 * One Random shared by all decks.
	 */
	private static Random rand = new Random();
	public List<CardXNA> cards;
	public SaladGame game;
	int Decks;
	public int cardsLeft()
	{
		return cards.size();
	}
	public Deck(SaladGame game, int decks){
		cards = new ArrayList<CardXNA>();
		Decks = decks;
		this.game = game;
	}
	/**
	 * Leaves game null, and that null is passed to every card Shuffle creates.
	 */
	public Deck()
	{
		cards = new ArrayList<CardXNA>();
		Decks = 1;
	}	
	public CardXNA Deal(){
		// Throws IndexOutOfBoundsException when the deck is empty; callers check cardsLeft first.
		CardXNA card = cards.get(0);
		cards.remove(0);
		return card;
	}
	@SuppressWarnings("rawtypes")
	public void removeAll(Collection removeCards){
		for (Object obj: removeCards){
			// Each element removes at most one matching card, so in a multi-deck shoe only one
			// copy of that rank and suit goes.
			cards.remove(obj);
		}
	}
	public void replace(CardXNA card){
		// Equality is by rank and suit, so with several decks a returned card is not added while
		// another copy is still in the list.
		if (!cards.contains(card))
			cards.add(card);
	}
	public void remove(CardXNA c) {
		cards.remove(c);
	}
	public void Shuffle(){
		int other;
		int i, j, k;
		cards.clear();
		// Six decks give 6 * 13 * 4 = 312 cards.
		for (k = 0; k < Decks; k++)
		{
			// only the four real suits, NoCard is excluded
			for (i = 0; i < 13; i++)
				for (j = 0; j < 4; j++)
				{
					cards.add(new CardXNA(this.game, Card.Rank.values()[i], Card.Suit.values()[j], true));
				}
		}
		for (i = 0; i < cards.size(); i++)
		{
			// Picks from the unshuffled part only, so all orders are equally likely.
			other = i + rand.nextInt(cards.size() - i);
            CardXNA temp = cards.get(other);
            cards.set(other, cards.get(i));
            cards.set(i, temp);
		}
	}
}
