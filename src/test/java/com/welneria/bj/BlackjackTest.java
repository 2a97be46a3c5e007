/*
 * Plays blackjack rounds through the phone harness with stacked shoes, so that each outcome is
 * fixed. open enters a table from the menu and returns its model. round waits for the bet state,
 * replaces the deck with cards of the given ranks, deals, and presses each button once no cards
 * are moving and the table waits for a move or an insurance answer; it returns the change in
 * coins. The end of a round is detected by the 3 tickets it awards. Tests cover each kind of
 * payout, buying the riverboat table, the bankroll limits on insurance and splits, cards on a
 * small display, and the model's self-checks.
 */
package com.welneria.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaldalia.slotcasino.Steps;
import com.welneria.Card;
import com.welneria.CardXNA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import zennerel.AppSettingsManager;

import static com.welneria.Card.Rank.*;

@RunWith(RobolectricTestRunner.class)
public class BlackjackTest {
	/**
	 * Screen positions of the table's buttons; several share y 890 and differ only in x.
	 */
	static final int[] DEAL = { 512, 885 }, CHIP1 = { 60, 883 }, CHIP5 = { 160, 883 }, HIT = { 530, 890 },
			STAND = { 378, 890 }, DOUBLE = { 226, 890 }, SPLIT = { 66, 890 }, CLEAR = { 312, 890 }, YES = { 402, 890 },
			NO = { 531, 890 };

	static BlackjackGameModelXNA open(Phone phone, int tableY) {
		phone.tap(95, 236);
		// tableY picks the table from the list: 350 for the first table, 650 for the riverboat.
		phone.tap(300, tableY);
		assertEquals("blackjack", phone.game.transitionSource);
		return (BlackjackGameModelXNA) phone.game.getComponent("blackjack");
	}

	/**
	 * Deals a round from a stacked shoe (player, dealer, player, dealer, then in order), presses the
	 * given buttons as the table offers them, and answers the coins won or lost.
	 */
	static int round(Phone phone, BlackjackGameModelXNA model, List<Card.Rank> shoe, int[]... presses) {
		assertTrue(phone.waitUntil(() -> model.State == BlackjackGameModel.GameState.WaitForPlayerBet, 5));
		List<CardXNA> cards = new ArrayList<CardXNA>();
		for (Card.Rank rank : shoe) {
			// Suit does not change hand totals, so every card is a spade.
			cards.add(new CardXNA(phone.game, rank, Card.Suit.Spades, true));
		}
		// Replacing the deck's card list before the deal makes the shoe's order the deal order.
		model.BlackjackDeck.cards = cards;
		int coins = AppSettingsManager.appSettings.CoinBankroll;
		int tickets = AppSettingsManager.appSettings.TicketBankroll;
		phone.touch(DEAL[0], DEAL[1]);
		for (int[] press : presses) {
			assertTrue(phone.waitUntil(() -> model.NoCardsInMotion() && (model.State == BlackjackGameModel.GameState.WaitForPlayerMove
					|| model.State == BlackjackGameModel.GameState.AskForInsurance), 10));
			phone.waitSeconds(0.3);
			phone.touch(press[0], press[1]);
		}
		// Every finished round adds 3 tickets, and that is the signal here that the payout is
		// done.
		assertTrue(phone.waitUntil(() -> AppSettingsManager.appSettings.TicketBankroll == tickets + 3, 15));
		return AppSettingsManager.appSettings.CoinBankroll - coins;
	}

	@Test
	public void tableOneBetsDealsAndPaysEachResult() {
		Phone phone = Phone.boot();
		BlackjackGameModelXNA model = open(phone, 350);
		// Chips add up, so 5 then 1 makes 6, and clear resets the bet to 0; the 5 chip then stays
		// as the bet for every round below.
		phone.tap(CHIP5[0], CHIP5[1]);
		phone.tap(CHIP1[0], CHIP1[1]);
		assertEquals(6, model.PlayerHands.get(0).Bet);
		phone.tap(CLEAR[0], CLEAR[1]);
		assertEquals(0, model.PlayerHands.get(0).Bet);
		phone.tap(CHIP5[0], CHIP5[1]);
		int played = AppSettingsManager.appSettings.BlackjackPlayed;

		// Player 10+10 is 20 against the dealer's 7+10, which is 17.
		assertEquals("stand on 20 against 17 wins 1:1", 5, round(phone, model, Arrays.asList(Ten, Seven, Ten, Ten), STAND));
		assertEquals(played + 1, AppSettingsManager.appSettings.BlackjackPlayed);
		// Ace and King give the player a two-card 21 against the dealer's 16; 3:2 on 5 is 7.5,
		// which comes out as 8 here.
		assertEquals("a natural pays 3:2", 8, round(phone, model, Arrays.asList(Ace, Seven, King, Nine)));
		assertEquals("a push returns the bet", 0, round(phone, model, Arrays.asList(Ten, Ten, Eight, Eight), STAND));
		// Player 5+6 is 11 against the dealer's 17; the hit draws the fifth card, a Ten, for 21.
		assertEquals("hit to 21", 5, round(phone, model, Arrays.asList(Five, Ten, Six, Seven, Ten), HIT, STAND));
		// Same shoe with a double: the bet becomes 10 and the one card drawn makes 21.
		assertEquals("double down pays on twice the bet", 10, round(phone, model, Arrays.asList(Five, Ten, Six, Seven, Ten), DOUBLE));
		// Eights are split against the dealer's 10+7, each eight draws a Ten for 18, and both
		// hands beat 17.
		assertEquals("each split hand wins", 10,
				round(phone, model, Arrays.asList(Eight, Ten, Eight, Seven, Ten, Ten), SPLIT, STAND, STAND));
		// Dealer Ace and Five; after the player stands on 19, the dealer draws both remaining Tens
		// and busts at 26.
		assertEquals("insurance declined, the dealer busts", 5,
				round(phone, model, Arrays.asList(Ten, Ace, Nine, Five, Ten, Ten), NO, STAND));
		assertEquals("insured against the dealer's blackjack", 0, round(phone, model, Arrays.asList(Ten, Ace, Nine, King), YES));

		// These taps open and close the cheat sheet, then open the instructions, which back
		// closes.
		phone.tap(100, 990);
		assertTrue(phone.images().contains("blackjack/cheatsheet"));
		phone.tap(300, 890);
		assertFalse(phone.images().contains("blackjack/cheatsheet"));
		phone.tap(295, 989);
		assertTrue(phone.images().contains("blackjack/instructions0"));
		phone.back();
		assertFalse(phone.images().contains("blackjack/instructions0"));
	}

	@Test
	public void riverboatIsBoughtForTicketsAndPlays() {
		Phone phone = Phone.boot();
		phone.tap(95, 236);
		// The riverboat costs 3600 tickets; buyLockedItem leaves the table list open, back closes
		// it, and open then enters the bought table.
		Steps.buyLockedItem(phone, 300, 650, "riverboatpurchase", 3600);
		phone.back();
		BlackjackGameModelXNA model = open(phone, 650);
		assertEquals(BlackjackGameModel.RIVERBOAT, model.TableNumber);
		// One chip at this table's position bets 10, so the same 20 against 17 wins 10.
		phone.tap(260, 883);
		assertEquals(10, model.PlayerHands.get(0).Bet);
		assertEquals(10, round(phone, model, Arrays.asList(Ten, Seven, Ten, Ten), STAND));
	}

	@Test
	public void insuranceNeedsTheFullBetAndIsNeverFree() {
		Phone phone = Phone.boot();
		BlackjackGameModelXNA model = open(phone, 350);
		// After the 5 bet, the bankroll left is 4 and then 3, both under the full bet of 5, so yes
		// is refused each time and the hand is lost without the bankroll going below that amount.
		for (int left : new int[] { 4, 3 }) {
			assertTrue(phone.waitUntil(() -> model.State == BlackjackGameModel.GameState.WaitForPlayerBet, 5));
			AppSettingsManager.appSettings.CoinBankroll = 5 + left;
			phone.tap(CLEAR[0], CLEAR[1]);
			phone.tap(CHIP5[0], CHIP5[1]);
			assertEquals(5, model.PlayerHands.get(0).Bet);
			// the dealer shows an Ace and has blackjack; yes is refused, so the player answers no
			assertEquals(-5, round(phone, model, Arrays.asList(Ten, Ace, Nine, King), YES, NO));
			assertFalse(model.HandInsured);
			assertEquals(left, AppSettingsManager.appSettings.CoinBankroll);
		}
	}

	@Test
	public void aSplitNeedsAnotherBetInTheBankroll() {
		Phone phone = Phone.boot();
		BlackjackGameModelXNA model = open(phone, 350);
		assertTrue(phone.waitUntil(() -> model.State == BlackjackGameModel.GameState.WaitForPlayerBet, 5));
		// 8 coins: after the 5 bet only 3 are left, less than the 5 that a split needs.
		AppSettingsManager.appSettings.CoinBankroll = 5 + 3;
		phone.tap(CHIP5[0], CHIP5[1]);
		// the split is refused, so the pair of eights stands as one hand on 16 against 17
		assertEquals(-5, round(phone, model, Arrays.asList(Eight, Ten, Eight, Seven), SPLIT, STAND));
		assertEquals(3, AppSettingsManager.appSettings.CoinBankroll);
	}

	@Test
	public void aSplitRoundUnderADealerAcePaysEachHand() {
		Phone phone = Phone.boot();
		BlackjackGameModelXNA model = open(phone, 350);
		phone.tap(CHIP5[0], CHIP5[1]);
		// 10+9 beats the dealer's 18 (1:1) and the split 10+A is a two-card 21 (3:2)
		assertEquals(-10 + 10 + 13, round(phone, model, Arrays.asList(Ten, Ace, Ten, Seven, Nine, Ace), NO, SPLIT, STAND));
	}

	@Test
	public void allCardsShowOnADisplayLessThan1024PixelsHigh() {
		// Boots at 240 by 320, well under the 1024-high layout, so the scaled display must still
		// draw every card.
		Phone phone = Phone.boot(240, 320);
		BlackjackGameModelXNA model = open(phone, 350);
		phone.tap(CHIP5[0], CHIP5[1]);
		assertTrue(phone.waitUntil(() -> model.State == BlackjackGameModel.GameState.WaitForPlayerBet, 5));
		List<CardXNA> cards = new ArrayList<CardXNA>();
		for (Card.Rank rank : Arrays.asList(Ten, Seven, Nine, Ten)) {
			cards.add(new CardXNA(phone.game, rank, Card.Suit.Spades, true));
		}
		model.BlackjackDeck.cards = cards;
		phone.touch(DEAL[0], DEAL[1]);
		assertTrue(phone.waitUntil(() -> model.NoCardsInMotion() && model.State == BlackjackGameModel.GameState.WaitForPlayerMove, 10));
		// One more frame so that the sprite count reflects the settled cards.
		phone.frame();
		// the player's two cards and the dealer's face-up card
		assertEquals(3, phone.sprites("cards"));
	}

	@Test
	public void theSelfChecksAllHold() {
		Phone phone = Phone.boot();
		List<String> lines = Steps.printedBy(
				() -> BlackjackUnitTests.runTests(phone.game, (BlackjackGameModelXNA) phone.game.getComponent("blackjack")));
		assertTrue(lines.contains("true"));
		assertFalse(lines.toString(), lines.contains("false"));
	}
}
