/*
 * Plays the five minigames through the phone harness, from the menu's minigame dialog to the
 * summary payout. bootWithMinigames seeds MinigameBankroll, and openMinigame taps into a game and
 * checks that its component became the transition source. playToSummary sends scripted touches
 * until the summary and its continue button show, then reads the coin, ticket and jackpot figures
 * from the last three texts. Tests compare the bankrolls with those figures after continue, after
 * back, or after a purchase and restart, and check that leaving a game early pays nothing and
 * spends no minigame.
 */
package com.jaldalia.slotcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welneria.minigames.SwordInTheStoneGameModelXNA;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import zennerel.AppSettingsManager;

@RunWith(RobolectricTestRunner.class)
public class MinigameTest {
	/** The minigame dialog's buttons, from X Marks the Spot down to Sword in the Stone. */
	static final int[] GAME_Y = { 320, 440, 560, 680, 800 };
	/**
	 * Component names in the same order as GAME_Y; openMinigame expects transitionSource to equal
	 * the chosen entry.
	 */
	static final String[] GAMES = { "xMarksTheSpot", "bigTopStrength", "rockMeMinigame", "pyramidOfPrizes", "swordInTheStone" };

	static Phone bootWithMinigames(int minigames) {
		Phone phone = Phone.boot();
		AppSettingsManager.appSettings.MinigameBankroll = minigames;
		// A short wait lets the menu redraw with the new bankroll before the test reads its
		// images.
		phone.waitSeconds(0.1);
		return phone;
	}

	/** The most red lights Big Top Strength showed during the last game played. */
	static int mostRedLights;

	/** Plays the open minigame as a player would until its summary shows; answers coins, tickets, jackpot. */
	public static int[] playToSummary(Phone phone, int game) {
		// Reset for each play so that the maximum gathered by summaryShown covers only this game.
		mostRedLights = 0;
		// At most 60 rounds of input; game 0 taps a 4 by 4 grid, one cell per round (round 5 taps
		// x 225, y 498), while the other games are touched at their start point in round 0, and
		// game 2 is touched there every round.
		for (int round = 0; round < 60 && !summaryShown(phone); round++) {
			if (game == 0) {
				phone.touch(100 + (round % 4) * 125, 378 + (round / 4 % 4) * 120);
			} else if (round == 0 || game == 2) {
				// Start point for each game; index 0 is unused because game 0 is driven by the
				// grid.
				int[][] start = { null, { 388, 777 }, { 439, 827 }, { 300, 438 }, { 300, 598 } };
				phone.touch(start[game][0], start[game][1]);
			}
			// Each round waits at most 1.5 seconds, so a summary that appears during the wait ends
			// the loop early.
			phone.waitUntil(() -> summaryShown(phone), 1.5);
		}
		// A final long wait covers games that finish on their own after the start touch.
		assertTrue(phone.waitUntil(() -> summaryShown(phone), 30));
		List<String> text = phone.text();
		int n = text.size();
		// The last three texts are read as coins, tickets and jackpot; the payout checks add the
		// jackpot to the coin bankroll.
		return new int[] { Integer.parseInt(text.get(n - 3)), Integer.parseInt(text.get(n - 2)), Integer.parseInt(text.get(n - 1)) };
	}

	/** The summary has slid in: its continue button shows. */
	static boolean summaryShown(Phone phone) {
		// Sampled on every poll, so the largest number of red-light sprites seen while waiting is
		// kept.
		mostRedLights = Math.max(mostRedLights, phone.sprites("minigames/redlights"));
		return phone.images().contains("minigamesummarydialog") && phone.images().contains("continuebutton");
	}

	static void openMinigame(Phone phone, int game) {
		// Opens the minigame dialog and picks a game; the half-second wait lets the screen change
		// begin, so transitionSource names the game.
		phone.tap(503, 237);
		phone.tap(300, GAME_Y[game]);
		phone.waitSeconds(0.5);
		assertEquals(GAMES[game], phone.game.transitionSource);
	}

	@Test
	public void theMinigameButtonShowsOnlyWithMinigamesLeftAndOpensTheDialog() {
		Phone phone = bootWithMinigames(0);
		// With no minigames left the button is hidden, and tapping its place opens nothing.
		assertFalse(phone.images().contains("playminigamesbutton"));
		phone.tap(503, 237);
		assertFalse(phone.images().contains("minigamedialog"));
		AppSettingsManager.appSettings.MinigameBankroll = 2;
		phone.waitSeconds(0.1);
		assertTrue(phone.images().contains("playminigamesbutton"));
		phone.tap(503, 237);
		// The dialog shows the minigames left and the ticket price that unlocks a locked game.
		assertTrue(phone.text().contains("2 Minigames left"));
		assertTrue(phone.text().contains("800 Tickets to Unlock"));
		phone.tap(300, 900);
		assertFalse(phone.images().contains("minigamedialog"));
		phone.tap(503, 237);
		phone.back();
		assertFalse(phone.images().contains("minigamedialog"));
	}

	@Test
	public void xMarksTheSpotIsPlayedToItsSummaryWhichPaysOnceOnContinue() {
		Phone phone = bootWithMinigames(1);
		openMinigame(phone, 0);
		int coins = AppSettingsManager.appSettings.CoinBankroll;
		int tickets = AppSettingsManager.appSettings.TicketBankroll;
		int[] prize = playToSummary(phone, 0);
		// Continue pays coins plus jackpot into coins and the ticket prize into tickets, spends
		// the one minigame, returns to the menu, and the menu then hides the button.
		phone.tap(300, 750);
		phone.waitSeconds(2);
		assertEquals("mainMenu", phone.game.transitionSource);
		assertEquals(coins + prize[0] + prize[2], AppSettingsManager.appSettings.CoinBankroll);
		assertEquals(tickets + prize[1], AppSettingsManager.appSettings.TicketBankroll);
		assertEquals(0, AppSettingsManager.appSettings.MinigameBankroll);
		assertFalse(phone.images().contains("playminigamesbutton"));
	}

	/** A locked game opens its purchase; too few tickets are refused; enough unlock it, kept across a restart. */
	private void buyPlayAndGetPaid(int game, int price, String purchaseImage, int itemIndex) {
		Phone phone = bootWithMinigames(1);
		phone.tap(503, 237);
		// buyLockedItem leaves the minigame dialog open with 0 tickets; the bankroll is then set
		// to 5 so that the restart shows both the purchase and the ticket count were saved.
		Steps.buyLockedItem(phone, 300, GAME_Y[game], purchaseImage, price);
		AppSettingsManager.appSettings.TicketBankroll = 5;
		phone.back();
		phone = phone.restart();
		assertTrue(AppSettingsManager.appSettings.ItemIndicesPurchased.contains(itemIndex));
		assertEquals(5, AppSettingsManager.appSettings.TicketBankroll);

		openMinigame(phone, game);
		int coins = AppSettingsManager.appSettings.CoinBankroll;
		int[] prize = playToSummary(phone, game);
		if (game == 1) {
			assertEquals("no taps after the start score one light", 1, mostRedLights);
		}
		phone.tap(300, 750);
		phone.waitSeconds(1);
		assertEquals(coins + prize[0] + prize[2], AppSettingsManager.appSettings.CoinBankroll);
		assertEquals(5 + prize[1], AppSettingsManager.appSettings.TicketBankroll);
		assertEquals(0, AppSettingsManager.appSettings.MinigameBankroll);
	}

	@Test
	public void bigTopStrengthIsBoughtPlayedAndPays() {
		// Each call pairs a dialog slot with its ticket price, its purchase art and the item index
		// recorded when it is bought.
		buyPlayAndGetPaid(1, 800, "bigtopstrengthpurchase", 3);
	}

	@Test
	public void rockMeIsBoughtPlayedAndPays() {
		buyPlayAndGetPaid(2, 1200, "rockmeminigamepurchase", 4);
	}

	@Test
	public void pyramidOfPrizesIsBoughtPlayedAndPays() {
		buyPlayAndGetPaid(3, 1600, "pyramidofprizespurchase", 14);
	}

	@Test
	public void swordInTheStoneIsBoughtPlayedAndPays() {
		buyPlayAndGetPaid(4, 2000, "swordinthestonepurchase", 16);
	}

	@Test
	public void backDuringAnyMinigameAsksFirstAndYesLeavesWithoutAPrize() {
		Phone phone = bootWithMinigames(1);
		// Unlocks the four paid games directly so that every slot opens without a purchase.
		AppSettingsManager.appSettings.ItemIndicesPurchased.add(3);
		AppSettingsManager.appSettings.ItemIndicesPurchased.add(4);
		AppSettingsManager.appSettings.ItemIndicesPurchased.add(14);
		AppSettingsManager.appSettings.ItemIndicesPurchased.add(16);
		for (int game = 0; game < 5; game++) {
			int coins = AppSettingsManager.appSettings.CoinBankroll;
			openMinigame(phone, game);
			// Back asks for confirmation: the first answer stays in the game, the second leaves it
			// with the coins and the minigame count unchanged.
			phone.back();
			assertTrue(phone.images().contains("confirmdialog"));
			phone.tap(420, 616);
			assertFalse(phone.images().contains("confirmdialog"));
			assertEquals(GAMES[game], phone.game.transitionSource);
			phone.back();
			phone.tap(180, 616);
			phone.waitSeconds(0.5);
			assertEquals("mainMenu", phone.game.transitionSource);
			assertEquals(coins, AppSettingsManager.appSettings.CoinBankroll);
			assertEquals(1, AppSettingsManager.appSettings.MinigameBankroll);
		}
	}

	@Test
	public void backPressedOnEveryFrameWhileTheSummarySlidesInStillPays() {
		Phone phone = bootWithMinigames(1);
		AppSettingsManager.appSettings.ItemIndicesPurchased.add(16);
		openMinigame(phone, 4);
		// The model is fetched so the test can watch the summary dialog's visible and enabled
		// flags directly.
		SwordInTheStoneGameModelXNA model = (SwordInTheStoneGameModelXNA) phone.game.getComponent("swordInTheStone");
		// One touch starts the game, which then runs to its summary with no further input.
		phone.touch(300, 598);
		assertTrue(phone.waitUntil(() -> model.SummaryDialog.isVisible(), 30));
		int coins = AppSettingsManager.appSettings.CoinBankroll;
		int tickets = AppSettingsManager.appSettings.TicketBankroll;
		// the key goes down on each frame of the slide and on the frame it lands
		do {
			phone.game.setBackButtonPressed();
			phone.frame();
		} while (model.SummaryDialog.isVisible() && !model.SummaryDialog.isEnabled());
		phone.waitSeconds(0.5);
		// The bonuses are read from the dialog itself, and despite the repeated back presses they
		// are paid exactly once.
		assertEquals(coins + model.SummaryDialog.CoinBonus, AppSettingsManager.appSettings.CoinBankroll);
		assertEquals(tickets + model.SummaryDialog.TicketBonus, AppSettingsManager.appSettings.TicketBankroll);
		phone.back();
		phone.waitSeconds(1);
		assertEquals("mainMenu", phone.game.transitionSource);
	}

	@Test
	public void aSummaryLeftWithBackStillLetsTheNextOnePay() {
		Phone phone = bootWithMinigames(2);
		openMinigame(phone, 0);
		playToSummary(phone, 0);
		// Leaving the first summary with back instead of continue must not stop the second game's
		// summary from paying.
		phone.back();
		phone.waitSeconds(1);
		assertEquals("mainMenu", phone.game.transitionSource);
		openMinigame(phone, 0);
		int coins = AppSettingsManager.appSettings.CoinBankroll;
		int tickets = AppSettingsManager.appSettings.TicketBankroll;
		int[] prize = playToSummary(phone, 0);
		phone.tap(300, 750);
		phone.waitSeconds(1);
		assertEquals(coins + prize[0] + prize[2], AppSettingsManager.appSettings.CoinBankroll);
		assertEquals(tickets + prize[1], AppSettingsManager.appSettings.TicketBankroll);
	}
}
