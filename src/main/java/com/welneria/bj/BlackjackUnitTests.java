/*
 * Feeds a fixed series of 22 scripted rounds to the game model and prints what each one returns.
 * runTest sets the table number once, then for every scenario refills two shared lists: one of
 * cards in a chosen order and one of player actions. It passes both lists, plus two integers, to
 * model.RunTest and prints the returned value. Nothing is compared or asserted here, so the
 * console lines between the start and end markers are the only record of each outcome.
 */
package com.welneria.bj;

import com.welneria.Card;
import com.welneria.CardXNA;
import com.welneria.bj.BlackjackGameModel.PlayerAction;

import java.util.ArrayList;
import java.util.List;

import zennerel.SaladGame;

/**
 * Runs scripted Blackjack rounds against the game model and prints the results
 */
public class BlackjackUnitTests
{

	/**
	 * The caller supplies an already built game and model. The game is used only to construct each
	 * CardXNA, while the model receives every scenario in turn on the same instance. Any state the
	 * model keeps between RunTest calls therefore carries from one scenario into the next, after
	 * the single table number call.
	 */
	public static void runTests(SaladGame game, BlackjackGameModelXNA model)
	{
		// Marks where this batch's output begins so it can be picked out of other console output;
		// the closing "End!" line bounds it at the other end.
		System.out.println("Starting BJ");
		
		// Called once before any scenario, so every RunTest call below runs with the table number
		// already set to 1 and none of them changes it.
		model.SetTableNumber(1);
		
		// Created once and reused by every scenario. Each scenario must clear it before adding its
		// own cards.
		List<CardXNA> cards = new ArrayList<CardXNA>();
		
		// Reused the same way as the card list. Some scenarios leave it empty and others queue up
		// to six actions, always in the order they are added.
		List<PlayerAction> actions = new ArrayList<PlayerAction>();
		
		// Clearing first keeps scenarios independent. Without it, this scenario's cards would be
		// appended after the previous scenario's, shifting every card position for the rest of the
		// run.
		cards.clear();
		// Every card in this method is a Spade built with false as its last argument. Only the
		// rank and the position in the list vary from one scenario to another.
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		// The action list is left empty here, the only scenario that queues no action at all.
		actions.clear();
		// The third argument is 5 in every call except the final one. The fourth argument changes
		// from scenario to scenario.
		System.out.println(model.RunTest(cards, actions, 5, 8));
		
		// Five cards with a single Stand. The two integers match the two Hit scenarios that
		// immediately follow, 5 and 5.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Eight, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.Stand);
		System.out.println(model.RunTest(cards, actions, 5, 5));
		
		// Differs from the next scenario only in its last two cards, Three and Two here against
		// Ten and Ten there. Both queue a single Hit, and the last integer changes from 5 here to
		// -5 there.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Eight, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Three, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.Hit);
		System.out.println(model.RunTest(cards, actions, 5, 5));
		
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Eight, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.Hit);
		System.out.println(model.RunTest(cards, actions, 5, -5));
		
		// Differs from the next scenario only in the third card, Seven here against Eight there.
		// Both queue a single Stand, and the last integer is -5 here and 0 there.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Seven, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Eight, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.Stand);
		System.out.println(model.RunTest(cards, actions, 5, -5));
		
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Eight, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Eight, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.Stand);
		System.out.println(model.RunTest(cards, actions, 5, 0));
		
		// The first scenario that answers insurance: YesForInsurance is queued ahead of Stand. The
		// next scenario repeats these four cards, adds three more Sixes and keeps the same
		// actions, while its last integer moves from 0 to -10.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.YesForInsurance);
		actions.add(PlayerAction.Stand);
		System.out.println(model.RunTest(cards, actions, 5, 0));
		
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.YesForInsurance);
		actions.add(PlayerAction.Stand);
		System.out.println(model.RunTest(cards, actions, 5, -10));
		
		// Uses the same seven cards as the next scenario, and both answer YesForInsurance first.
		// Only the second action differs, Hit here against DoubleDown there, and the last integer
		// is 0 here and 5 there.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.YesForInsurance);
		actions.add(PlayerAction.Hit);
		System.out.println(model.RunTest(cards, actions, 5, 0));
		
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.YesForInsurance);
		actions.add(PlayerAction.DoubleDown);
		System.out.println(model.RunTest(cards, actions, 5, 5));
		
		// Differs from the next scenario only in the fourth card, King here against Five there.
		// Both queue a lone YesForInsurance and both pass 5 as the last integer.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.YesForInsurance);
		System.out.println(model.RunTest(cards, actions, 5, 5));
		
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.YesForInsurance);
		System.out.println(model.RunTest(cards, actions, 5, 5));
		
		// Repeats the Ace, Ace, King, King cards from two scenarios earlier but answers
		// NoForInsurance instead. The last integer drops from 5 there to 0 here.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.NoForInsurance);
		System.out.println(model.RunTest(cards, actions, 5, 0));
		
		// The only scenario whose actions include NoAction, placed between Split and Hit. It also
		// supplies eight cards, more than any earlier scenario.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.Split);
		actions.add(PlayerAction.NoAction);
		actions.add(PlayerAction.Hit);
		System.out.println(model.RunTest(cards, actions, 5, 3));
		
		// Seven cards, four of them Fives, answered by a lone NoForInsurance. It passes 8, the
		// same last integer as the very first scenario.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.NoForInsurance);
		System.out.println(model.RunTest(cards, actions, 5, 8));
		
		// This scenario and the next two all build the identical seventeen-card list.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Eight, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Jack, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.NoForInsurance);
		actions.add(PlayerAction.Split);
		actions.add(PlayerAction.Split);
		actions.add(PlayerAction.Stand);
		actions.add(PlayerAction.DoubleDown);
		actions.add(PlayerAction.DoubleDown);
		// Queues NoForInsurance, two Splits, a Stand and two DoubleDowns, passing -15. The next
		// scenario changes only the final DoubleDown to Stand and passes 0. The one after that
		// changes only the insurance answer to YesForInsurance and passes -20.
		System.out.println(model.RunTest(cards, actions, 5, -15));
		
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Eight, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Jack, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.NoForInsurance);
		actions.add(PlayerAction.Split);
		actions.add(PlayerAction.Split);
		actions.add(PlayerAction.Stand);
		actions.add(PlayerAction.DoubleDown);
		actions.add(PlayerAction.Stand);
		System.out.println(model.RunTest(cards, actions, 5, 0));
		
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Eight, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Jack, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.YesForInsurance);
		actions.add(PlayerAction.Split);
		actions.add(PlayerAction.Split);
		actions.add(PlayerAction.Stand);
		actions.add(PlayerAction.DoubleDown);
		actions.add(PlayerAction.DoubleDown);
		System.out.println(model.RunTest(cards, actions, 5, -20));
		
		// The next three scenarios each queue a single Split and share their first four cards:
		// Ace, King, Ace, Two. This one adds only King and Jack, for six cards, and passes 16.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Jack, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.Split);
		System.out.println(model.RunTest(cards, actions, 5, 16));
		
		// Differs from the next scenario only in the fifth and sixth cards, Two and Jack here
		// against Ace and Ace there. The last integer is 3 here and -10 there.
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Jack, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.Split);
		System.out.println(model.RunTest(cards, actions, 5, 3));
		
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.King, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Two, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Five, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.Split);
		System.out.println(model.RunTest(cards, actions, 5, -10));
		
		cards.clear();
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ace, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Ten, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Six, Card.Suit.Spades, false));
		cards.add(new CardXNA(game, Card.Rank.Four, Card.Suit.Spades, false));
		actions.clear();
		actions.add(PlayerAction.NoForInsurance);
		// The only call that passes 10 rather than 5 as the third argument. It pairs that with
		// five cards, a lone NoForInsurance and 15 as the last integer.
		System.out.println(model.RunTest(cards, actions, 10, 15));

		// Printed after the final scenario so the end of the batch can be seen in the console
		// output.
		System.out.println("End!");
	}

}
