/*
 * Runs a console check of the static hand evaluators on VideoPokerGameModel.PokerOutcome, which
 * take a list of natural cards and a separate list of wild cards and return null when the hand
 * does not qualify. Each case refills two shared lists, calls one evaluator and prints a boolean
 * that is true when the null or non-null result matches what the case expects. Nothing is asserted
 * or counted, so the output has to be read line by line. Both lists must be cleared before each
 * case is filled, because every case reuses the same two list objects.
 */
package com.welneria.videopoker;

import com.welneria.Card;

import java.util.ArrayList;
import java.util.List;

import zennerel.SaladGame;

/**
 * Holds only the static driver below, so the checks can be started from any point that can supply
 * its two arguments.
 */
public class VideoPokerUnitTests {
    /**
     * Prints a header and then one boolean per case, in source order. Every wild card added here
     * is a Two, while the hand list holds the natural cards, which may include a Two.
     */
    public static void runTests(SaladGame game, VideoPokerGameModelXNA model) {
        // Never reassigned, so the only place it is read, the last case, always sees !ok as false.
        boolean ok = true;
        // Shared by every case. The evaluators receive this same object each time, so the clear at
        // the top of each block is what keeps cases independent.
        List<Card> handCards = new ArrayList<Card>();
        List<Card> wildCards = new ArrayList<Card>();

        // The only non-boolean line, which marks where the run's results begin.
        System.out.println("Starting VP Unit Test");

        // The lists are still empty in this first case. Clearing anyway keeps every block the same
        // shape, so a block can be moved or copied without leaking cards.
        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Eight, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // 4, 6 and 8 of clubs plus two wilds can become 4 through 8 by filling 5 and 7, so a
        // straight is expected.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Eight, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        // The wild Two of Hearts has another suit than the clubs, yet a straight flush is
        // expected, so true here means the evaluator ignores a wild's suit.
        System.out.println(VideoPokerGameModel.PokerOutcome.StraightFlush(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Eight, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        // The same cards again, now expecting a flush. Three clubs plus two wilds of mixed suits
        // counts as five of one suit only if wild suits are ignored.
        System.out.println(VideoPokerGameModel.PokerOutcome.Flush(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Seven, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        // Five natural cards with two aces and no wilds. The pair rules out five distinct ranks,
        // so no straight is expected.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) == null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Seven, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Eight, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // A, 6, 7, 8 and one wild. The ace can sit neither low in the wheel nor high above a king
        // here, so one wild cannot complete five in a row.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) == null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.King, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Queen, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Jack, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // A, K, Q, J of clubs plus a wild that stands for the ten, so the wild royal is expected.
        System.out.println(VideoPokerGameModel.PokerOutcome.WildRoyalFlush(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Diamonds));
        // A, 5 and 4 of clubs cannot reach ten through ace with two wilds, so the wild royal is
        // rejected.
        System.out.println(VideoPokerGameModel.PokerOutcome.WildRoyalFlush(handCards, wildCards) == null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.King, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Queen, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Jack, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // The same wild-completed royal as above, now passed to the natural royal check, which is
        // expected to refuse any hand that needs a wild.
        System.out.println(VideoPokerGameModel.PokerOutcome.RoyalFlush(handCards, wildCards) == null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.King, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Queen, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Jack, Card.Suit.Diamonds));
        handCards.add(new Card(Card.Rank.Ten, Card.Suit.Clubs));
        // Five natural royal ranks, but the jack is a diamond, so the natural royal fails on suit
        // alone.
        System.out.println(VideoPokerGameModel.PokerOutcome.RoyalFlush(handCards, wildCards) == null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.King, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Queen, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Jack, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Ten, Card.Suit.Clubs));
        // All five natural royal cards in clubs with no wilds, the one case where a natural royal
        // is expected.
        System.out.println(VideoPokerGameModel.PokerOutcome.RoyalFlush(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Three, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        // A through 5 in clubs is a straight flush, but not ten through ace, so no royal is
        // expected.
        System.out.println(VideoPokerGameModel.PokerOutcome.RoyalFlush(handCards, wildCards) == null);

        handCards.clear();
        wildCards.clear();
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Diamonds));
        // No natural cards and four wild entries. Two of them are the same Two of Clubs, so true
        // here also shows the check counts list entries.
        System.out.println(VideoPokerGameModel.PokerOutcome.FourWilds(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // Three wilds fall one short of the four needed.
        System.out.println(VideoPokerGameModel.PokerOutcome.FourWilds(handCards, wildCards) == null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Queen, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // 5 and Q span eight ranks, 5 through Q, more than a five-card window, so even three wilds
        // cannot bridge them.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) == null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // 5 and 6 with three wilds can fill any five-rank window around them, for example 4
        // through 8.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Seven, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Eight, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // 4, 6, 7, 8 with one wild: the wild fills the inner gap at 5.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Seven, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Eight, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // 5, 6, 7, 8 with one wild: no inner gap, so the wild extends an end to 4 or 9.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        // Two fives plus a six repeat a rank. The pair alone blocks a straight even with two
        // wilds.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) == null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.King, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Jack, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Ten, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        // K, J, 10 plus two wilds: one wild fills Q and the other adds A or 9.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        // The Two of Clubs sits in the natural list as rank two and also appears among the wilds.
        // 2, 4, 6 are completed by wilds at 3 and 5.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Hearts));
        // 2, 4, 5 with two wilds: one fills 3 and the other adds 6 or a low ace.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        wildCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        // A, 2, 4, 5 with one wild at 3 form the wheel, so the ace must be able to count low.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Three, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        // The natural wheel, A through 5, with no wilds.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Three, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        // A natural 2 through 6 with no wilds, the lowest straight without an ace.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.King, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Queen, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Jack, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Ten, Card.Suit.Clubs));
        // Ten through ace, all clubs, is expected to pass the plain straight check too, so sharing
        // a suit does not exclude a hand from it.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Two, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Three, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Four, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Five, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Six, Card.Suit.Clubs));
        // Repeats the 2 through 6 case. It prints a second line with the same expected value.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.King, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Queen, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Jack, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Ten, Card.Suit.Clubs));
        // Repeats the ten-through-ace case with the same expectation.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null);

        handCards.clear();
        wildCards.clear();
        handCards.add(new Card(Card.Rank.Ace, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.King, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Three, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Jack, Card.Suit.Clubs));
        handCards.add(new Card(Card.Rank.Ten, Card.Suit.Clubs));
        // The comparisons run left to right, so this prints (result != null) == false. It reads
        // true only when A, K, 3, J, 10 is rejected, meaning the ace cannot wrap from king around
        // to three.
        System.out.println(VideoPokerGameModel.PokerOutcome.Straight(handCards, wildCards) != null == !ok);

    }
}
