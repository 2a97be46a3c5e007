package com.welneria.bj;

import com.welneria.Card;
import com.welneria.bj.BlackjackGameModel.HandState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The class that represents a hand of cards
 */
public class BlackjackHand
{
	/**
	 * Cards in the order they were dealt; GetHandValues scores whatever is in this list.
	 */
	public List<Card> Hand = new ArrayList<Card>();
	public HandState State = HandState.Playing;
	public int Bet = 0;
	public boolean FromSplit = false;
	public boolean DoubledDown = false;
	public List<Integer> BetChipValues = new ArrayList<Integer>();
	
	public boolean IsDone = false;
	
	public BlackjackHand()
	{
		
	}
	
	public BlackjackHand(int bet, List<Integer> chips, boolean fromSplit, Card ...cards)
	{
		for(Card curCard : cards)
		{
			Hand.add(curCard);
		}
		State = HandState.Playing;
		Bet = bet;
		FromSplit = fromSplit;
		IsDone = false;
		DoubledDown = false;
		// The chip list is stored by reference, so a caller that passes the same list to two hands
		// shares it between them.
		BetChipValues = chips;
	}
	
	/**
	 * Returns the possible values of the cards in this hand
	 * @return All non-busted hand scores for this hand, or only 21 if it can be reached
	 */
	public List<Integer> GetHandValues()
	{
		List<Integer> values = new ArrayList<Integer>();
		int acesCount = 0;
		int withoutAces = 0;
		
		for(Card curCard : Hand)
		{
			if(curCard.CardRank == Card.Rank.Ace)
				acesCount++;
			else
				withoutAces += curCard.getCardValue();
		}
		
		values.add(withoutAces);
		
		if(acesCount > 0)
		{
			// With at least one ace there are two totals: all aces as 1, and one ace as 11. A
			// second ace as 11 would always bust (22+), so only one total counts it high.
			values.add(withoutAces);
			
			values.set(0, values.get(0) + 1);
			values.set(1, values.get(1) + 11);
			
			// Each further ace adds 1 to both totals; for example, A,A,9 gives 11 and 21.
			for(int ii = 0; ii < acesCount - 1; ++ii)
			{
				values.set(0, values.get(0) + 1);
				values.set(1, values.get(1) + 1);
			}
		}
		
		boolean hasBJ = false;
		for(int ii = 0; ii < values.size(); ++ii)
		{
			if(values.get(ii).intValue() == 21)
				hasBJ = true;
			
			if(values.get(ii).intValue() >= 22)
			{
				// Removing shifts later entries left, so the index steps back to check the one
				// that moved into this slot.
				values.remove(ii);
				--ii;
			}
		}
		
		if(hasBJ)
		{
			// Any way of reaching 21 wins out; for example, A,10 scores [21], not [11, 21].
			values.clear();
			values.add(21);
		}
		else
			Collections.sort(values);
		
		return values;
	}
	
	/**
	 * Checks for bust and sets the hand's state accordingly
	 * @return If the hand busted or not
	 */
	public boolean CheckForBust()
	{
		boolean result = false;
		
		// An empty list means every total is 22 or more.
		if(GetHandValues().size() == 0)
		{
			result = true;
			State = HandState.BustedHand;
		}
		
		return result;
	}
}
