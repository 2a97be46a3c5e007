/*
 * Plays video poker through Phone and also scores hands directly on VideoPokerGameModel. open taps
 * the poker dialog and a machine row; the tests then deal, hold and draw, checking coins, tickets,
 * held cards and the payout dialogs against the model's fields. deal waits for IsAnimatingDeal to
 * clear, and draw waits for the three-ticket award, so each step starts only after the last one
 * has settled. score builds a one-suit hand with no screen to test the outcome rules. The last
 * test runs the game's own self checks and reads what they print.
 */
package com.welneria.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaldalia.slotcasino.Steps;
import com.welneria.Card;
import com.welneria.CardXNA;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import zennerel.AppSettingsManager;
import zennerel.SaladUtil;

@RunWith(RobolectricTestRunner.class)
public class VideoPokerTest {
	/**
	 * machineY picks the machine's row in the dialog; the transitionSource check confirms the
	 * poker screen opened before the model is fetched.
	 */
	static VideoPokerGameModelXNA open(Phone phone, int machineY) {
		phone.tap(96, 90);
		phone.tap(300, machineY);
		assertEquals("videoPoker", phone.game.transitionSource);
		return (VideoPokerGameModelXNA) phone.game.getComponent("videoPoker");
	}

	/** Taps deal and waits until the cards are dealt. */
	static void deal(Phone phone, VideoPokerGameModelXNA model, int x, int y) {
		phone.touch(x, y);
		assertTrue(phone.waitUntil(() -> !model.IsAnimatingDeal, 5));
	}

	/** Taps draw and waits until the hand is scored (every hand gives 3 tickets). */
	static void draw(Phone phone, int x, int y) {
		int tickets = AppSettingsManager.appSettings.TicketBankroll;
		phone.touch(x, y);
		assertTrue(phone.waitUntil(() -> AppSettingsManager.appSettings.TicketBankroll == tickets + 3, 5));
	}

	@Test
	public void wildWestDealsHoldsDrawsAndPaysByItsTable() {
		Phone phone = Phone.boot();
		VideoPokerGameModelXNA model = open(phone, 320);
		phone.tap(238, 819);
		assertEquals(2, model.CurrentBet);
		phone.tap(330, 819);
		assertEquals(3, model.CurrentBet);
		int coins = AppSettingsManager.appSettings.CoinBankroll;
		deal(phone, model, 478, 819);
		// Dealing takes the 3-coin bet at once and counts one hand played.
		assertEquals(coins - 3, AppSettingsManager.appSettings.CoinBankroll);
		assertEquals(1, AppSettingsManager.appSettings.VideoPokerPlayed);
		CardXNA first = model.CurrentHand.get(0);
		CardXNA second = model.CurrentHand.get(1);
		// Holding the first two cards must keep those very objects through the draw, which
		// assertSame checks by identity.
		phone.tap(84, 498);
		phone.tap(191, 498);
		assertTrue(model.HeldCardsIndices[0] && model.HeldCardsIndices[1] && !model.HeldCardsIndices[2]);
		draw(phone, 478, 819);
		assertSame(first, model.CurrentHand.get(0));
		assertSame(second, model.CurrentHand.get(1));
		// A null CurrentOutcome counts as payout 0; the win is the payout times the bet, e.g.
		// payout 2 at bet 3 gives 6.
		int payout = model.CurrentOutcome == null ? 0 : model.CurrentOutcome.Payout;
		assertEquals(payout * 3, model.CurrentWin);
		assertEquals(coins - 3 + payout * 3, AppSettingsManager.appSettings.CoinBankroll);

		phone.tap(300, 959);
		assertTrue(phone.images().contains("videopokerpayoutdialog0"));
		phone.tap(300, 860);
		assertFalse(phone.images().contains("videopokerpayoutdialog0"));
		phone.tap(495, 959);
		assertTrue(phone.images().contains("pokerinstructions"));
		phone.tap(300, 860);
		assertFalse(phone.images().contains("pokerinstructions"));
		phone.tap(105, 959);
		assertEquals("mainMenu", phone.game.transitionSource);
	}

	@Test
	public void wormholeIsBoughtForTicketsAndPlaysWithItsOwnTable() {
		Phone phone = Phone.boot();
		phone.tap(96, 90);
		Steps.buyLockedItem(phone, 300, 545, "wormholepurchase", 600);
		phone.back();
		VideoPokerGameModelXNA model = open(phone, 545);
		assertEquals(VideoPokerGameModel.MACHINE_WORMHOLE, model.MachineNumber);
		// Outcomes is ordered so that its last entry is the top prize, which pays 600 on this
		// machine.
		assertEquals(600, model.Outcomes.get(model.Outcomes.size() - 1).Payout);
		int coins = AppSettingsManager.appSettings.CoinBankroll;
		deal(phone, model, 474, 788);
		phone.tap(84, 498);
		draw(phone, 474, 788);
		int payout = model.CurrentOutcome == null ? 0 : model.CurrentOutcome.Payout;
		// The bet is still 1 here, so the bankroll changes by the payout alone.
		assertEquals(coins - 1 + payout, AppSettingsManager.appSettings.CoinBankroll);
		phone.tap(300, 959);
		assertTrue(phone.images().contains("videopokerpayoutdialog1"));
		phone.tap(400, 800);
		assertFalse(phone.images().contains("videopokerpayoutdialog1"));
	}

	@Test
	public void theBetButtonsStayGreyWhileTheDrawnCardsLand() {
		Phone phone = Phone.boot();
		VideoPokerGameModelXNA model = open(phone, 320);
		deal(phone, model, 478, 819);
		phone.tap(84, 498);
		// touch instead of tap, so the checks run while the drawn cards are still landing, before
		// tap's one-second settle.
		phone.touch(478, 819);
		assertTrue(model.HasDrawn);
		assertEquals(SaladUtil.GameButtonState.NonClickableGrey, model.getButtonState(model.BET_ONE_BUTTON));
		assertEquals(SaladUtil.GameButtonState.NonClickableGrey, model.getButtonState(model.BET_MAX_BUTTON));
		// A press on a grey bet button is ignored, so the bet stays at 1.
		phone.touch(238, 819);
		assertEquals(1, model.CurrentBet);
	}

	/** Scores a hand of one suit on a machine, as the game does after a draw. */
	private static VideoPokerGameModel.PokerOutcome score(int machine, Card.Rank... ranks) {
		// Built with null and never drawn, the model only holds the cards and scores them; all the
		// cards are hearts, so five ranks in a row also make a flush.
		VideoPokerGameModel model = new VideoPokerGameModel(null);
		model.SetMachineNumber(machine);
		for (Card.Rank rank : ranks) {
			model.CurrentHand.add(new CardXNA(null, rank, Card.Suit.Hearts, true));
		}
		model.CalculateOutcome();
		return model.CurrentOutcome;
	}

	@Test
	public void onlyTenToAceOfASuitIsARoyalFlush() {
		Card.Rank[] nineToKing = { Card.Rank.Nine, Card.Rank.Ten, Card.Rank.Jack, Card.Rank.Queen, Card.Rank.King };
		Card.Rank[] tenToAce = { Card.Rank.Ten, Card.Rank.Jack, Card.Rank.Queen, Card.Rank.King, Card.Rank.Ace };
		// Nine to King pays 50 on Wild West and 9 on Wormhole, while Ten to Ace pays the royal
		// prize of 250 or 600.
		assertEquals(50, score(VideoPokerGameModel.MACHINE_WILD_WEST, nineToKing).Payout);
		assertEquals(250, score(VideoPokerGameModel.MACHINE_WILD_WEST, tenToAce).Payout);
		assertEquals(9, score(VideoPokerGameModel.MACHINE_WORMHOLE, nineToKing).Payout);
		assertEquals(600, score(VideoPokerGameModel.MACHINE_WORMHOLE, tenToAce).Payout);
		// on Wormhole a Two is wild: four of them pay the four-wilds prize
		assertEquals(30, score(VideoPokerGameModel.MACHINE_WORMHOLE, Card.Rank.Two, Card.Rank.Two, Card.Rank.Two,
				Card.Rank.Two, Card.Rank.King).Payout);
	}

	@Test
	public void theSelfChecksAllHold() {
		Phone phone = Phone.boot();
		// printedBy collects the lines the self checks print: at least one "true" and no "false"
		// means every check passed, and the failing output is shown in the message.
		List<String> lines = Steps.printedBy(
				() -> VideoPokerUnitTests.runTests(phone.game, (VideoPokerGameModelXNA) phone.game.getComponent("videoPoker")));
		assertTrue(lines.contains("true"));
		assertFalse(lines.toString(), lines.contains("false"));
	}
}
