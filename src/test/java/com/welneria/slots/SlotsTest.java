/*
 * Drives the slot machines end to end through Phone, which boots the app, taps in game coordinates
 * and reports what each frame drew. Assertions read the settings bankrolls and the machine models
 * that the game keeps as named components. Each test boots its own phone, so a setting changed
 * after boot applies only to that run. The helpers open the three-reel machine and spin it,
 * waiting on the two-ticket award that ends a spin. Tests raise MinigameCountdown so it cannot run
 * out, or lower it or replace FiveReelGameModel.rand to force a minigame.
 */
package com.welneria.slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaldalia.slotcasino.MinigameTest;
import com.jaldalia.slotcasino.Steps;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import zennerel.AppSettingsManager;

@RunWith(RobolectricTestRunner.class)
public class SlotsTest {
	/** The five-reel machines by their number: select dialog row, unlock item, then spin, bet one, bet max, 1/3/5 lines. */
	static final int[] SELECT_Y = { 530, 410, 650, 770 };
	static final int[] ITEM = { 2, 1, 13, 15 };
	/**
	 * Bet max sets the bet to this value, and a five-line spin costs five times it, e.g. 15 * 5 =
	 * 75 coins on machine 3.
	 */
	static final int[] MAX_BET = { 5, 3, 10, 15 };
	/**
	 * Machines 0 and 1 share one button layout.
	 */
	static final int[][][] BUTTONS = {
			{ { 491, 779 }, { 102, 802 }, { 265, 802 }, { 82, 867 }, { 216, 867 }, { 350, 867 } },
			{ { 491, 779 }, { 102, 802 }, { 265, 802 }, { 82, 867 }, { 216, 867 }, { 350, 867 } },
			{ { 479, 743 }, { 109, 768 }, { 274, 768 }, { 81, 853 }, { 209, 853 }, { 343, 853 } },
			{ { 479, 729 }, { 109, 768 }, { 274, 768 }, { 90, 853 }, { 210, 853 }, { 331, 853 } } };

	/**
	 * Returns the model the game keeps under "threeSlots", so the tests read the same fields the
	 * screen updates.
	 */
	static ThreeReelGameModel pirates(Phone phone) {
		return (ThreeReelGameModel) phone.game.getComponent("threeSlots");
	}

	static FiveReelGameModel fiveReels(Phone phone) {
		return (FiveReelGameModel) phone.game.getComponent("fiveSlots");
	}

	/**
	 * The countdown is set after boot, because boot clears the settings and rereads them from
	 * files; at 1000 it cannot run out within one test.
	 */
	static Phone bootWithoutMinigameWins() {
		Phone phone = Phone.boot();
		AppSettingsManager.appSettings.MinigameCountdown = 1000;
		return phone;
	}

	/**
	 * The transitionSource check fails at once if the tap opened some screen other than the
	 * three-reel machine.
	 */
	static void openPiratesBooty(Phone phone) {
		phone.tap(504, 90);
		phone.tap(300, 290);
		assertEquals("threeSlots", phone.game.transitionSource);
	}

	/** Spins Pirate's Booty, stops each reel with a press and waits for the spin to end (it gives 2 tickets). */
	static void spinPirates(Phone phone) {
		// The ticket count is read before the spin so that the wait below can spot the +2 that
		// marks the spin's end.
		int tickets = AppSettingsManager.appSettings.TicketBankroll;
		// The first press starts the spin; after 0.6 s, each of the next three presses stops one
		// reel.
		phone.touch(456, 860);
		phone.waitSeconds(0.6);
		for (int reel = 0; reel < 3; reel++) {
			phone.touch(456, 860);
		}
		assertTrue(phone.waitUntil(() -> AppSettingsManager.appSettings.TicketBankroll == tickets + 2, 10));
		// a press within 350 ms of the last stop only stops reels
		phone.waitSeconds(0.4);
	}

	@Test
	public void theSlotsDialogListsTheMachinesAndTheLockedOnesPrices() {
		Phone phone = Phone.boot();
		// Four locked machines show their prices, while five machine buttons are listed in all.
		phone.tap(504, 90);
		assertTrue(phone.text().containsAll(Arrays.asList("200 Tickets to Unlock", "1000 Tickets to Unlock",
				"1500 Tickets to Unlock", "2000 Tickets to Unlock")));
		assertTrue(phone.images().containsAll(Arrays.asList("slotmachinebutton0", "slotmachinebutton1",
				"slotmachinebutton2", "slotmachinebutton3", "slotmachinebutton4")));
		phone.tap(300, 880);
		assertFalse(phone.images().contains("slotsdialog"));
		phone.tap(504, 90);
		phone.back();
		assertFalse(phone.images().contains("slotsdialog"));
	}

	@Test
	public void piratesBootyBetsSpinsPaysAndShowsItsPayouts() {
		Phone phone = bootWithoutMinigameWins();
		openPiratesBooty(phone);
		ThreeReelGameModel model = pirates(phone);
		phone.tap(141, 883);
		assertEquals(2, model.Bet);
		phone.tap(300, 884);
		assertEquals(3, model.Bet);
		AppSettingsManager.appSettings.CoinBankroll = 2;
		phone.tap(300, 884);
		assertEquals("never above the bankroll", 2, model.Bet);
		AppSettingsManager.appSettings.CoinBankroll = 1000;
		// Restoring the bankroll and pressing again brings the bet back to 3, which the coin check
		// below subtracts on every spin.
		phone.tap(300, 884);

		boolean won = false;
		// A spin can lose, so up to 40 spins are tried until one pays. Each costs 3 and pays Bet
		// times the line's payout, e.g. payout 5 gives Win 15 and a bankroll of coins - 3 + 15.
		for (int spin = 0; spin < 40 && !won; spin++) {
			int coins = AppSettingsManager.appSettings.CoinBankroll;
			int played = AppSettingsManager.appSettings.SlotsPlayed;
			spinPirates(phone);
			assertEquals(played + 1, AppSettingsManager.appSettings.SlotsPlayed);
			assertEquals(model.Bet * model.SlotWin.payout, model.Win);
			assertEquals(coins - 3 + model.Win, AppSettingsManager.appSettings.CoinBankroll);
			won = model.Win > 0;
		}
		assertTrue(won);
		// The wait gives the screen time to draw the win before its text is checked.
		phone.waitSeconds(2);
		assertTrue(phone.text().contains(String.valueOf(model.Win)));

		phone.tap(400, 975);
		assertTrue(phone.images().contains("slotspayout0pg0"));
		assertTrue(phone.text().contains("Pirates Booty Payouts"));
		phone.tap(300, 850);
		assertFalse(phone.images().contains("slotspayoutdialog"));
		phone.tap(200, 975);
		assertEquals("mainMenu", phone.game.transitionSource);
	}

	@Test
	public void eachFiveReelMachinePlaysItsLinesAndBetsAndPagesItsPayouts() {
		Phone phone = bootWithoutMinigameWins();
		// Item indices 1, 2, 13 and 15 unlock the four five-reel machines. The large bankroll
		// keeps bet max from being capped by coins across many spins.
		AppSettingsManager.appSettings.ItemIndicesPurchased.addAll(Arrays.asList(1, 2, 13, 15));
		AppSettingsManager.appSettings.CoinBankroll = 100000;
		for (int machine = 0; machine < 4; machine++) {
			int[][] button = BUTTONS[machine];
			phone.tap(504, 90);
			// Each dialog row opens the shared five-reel screen set to that machine, which
			// MachineNumber confirms.
			phone.tap(300, SELECT_Y[machine]);
			FiveReelGameModel model = fiveReels(phone);
			assertEquals(machine, model.MachineNumber);
			// The line buttons are pressed from one up to five, so the model ends on 5 lines,
			// which the cost check relies on.
			phone.tap(button[3][0], button[3][1]);
			assertEquals(1, model.PayoutLines);
			phone.tap(button[4][0], button[4][1]);
			assertEquals(3, model.PayoutLines);
			phone.tap(button[5][0], button[5][1]);
			assertEquals(5, model.PayoutLines);
			phone.tap(button[1][0], button[1][1]);
			assertEquals(2, model.Bet);
			phone.tap(button[2][0], button[2][1]);
			assertEquals(MAX_BET[machine], model.Bet);

			boolean won = false;
			for (int spin = 0; spin < 30 && !won; spin++) {
				int coins = AppSettingsManager.appSettings.CoinBankroll;
				int tickets = AppSettingsManager.appSettings.TicketBankroll;
				phone.touch(button[0][0], button[0][1]);
				// The coins are taken when the spin starts, before any reel stops: the bet times
				// five lines.
				assertEquals(coins - MAX_BET[machine] * 5, AppSettingsManager.appSettings.CoinBankroll);
				phone.waitSeconds(0.6);
				// each press while the reels turn stops the next one
				for (int reel = 0; reel < 5; reel++) {
					phone.touch(button[0][0], button[0][1]);
				}
				// three minigame symbols on a played line win a minigame by chance: its dialog opens
				// once the reels have rested 2 s, and is left
				if (!Collections.disjoint(Arrays.asList(model.SlotWin), Arrays.asList(RockMeWin.Minigame,
						BigTopWin.Minigame, PharaohsGoldWin.Minigame, CamelotSlotsWin.Minigame))) {
					assertTrue(phone.waitUntil(() -> phone.images().contains("minigamedialog"), 3));
					phone.waitSeconds(1);
					phone.back();
					phone.waitSeconds(1);
				}
				assertTrue(phone.waitUntil(() -> AppSettingsManager.appSettings.TicketBankroll == tickets + 2, 0.5));
				// The expected total adds Bet times payout for each line, with a null line paying
				// nothing; e.g. bet 10 with lines paying 4 and 2 gives 60.
				int paid = 0;
				for (Win line : model.SlotWin) {
					paid += line == null ? 0 : model.Bet * line.payout;
				}
				assertEquals(paid, model.Win);
				assertEquals(coins - MAX_BET[machine] * 5 + paid, AppSettingsManager.appSettings.CoinBankroll);
				won = paid > 0;
				// As in spinPirates, the pause keeps the next press from being taken as a reel
				// stop.
				phone.waitSeconds(0.4);
			}
			assertTrue(won);
			// Each winning line's amount must be among the text drawn on screen.
			for (Win line : model.SlotWin) {
				assertTrue(line == null || phone.text().contains(String.valueOf(model.Bet * line.payout)));
			}

			phone.tap(400, 962);
			// Five-reel payout pages are numbered from 1, because slotspayout0 belongs to the
			// three-reel machine.
			String pages = "slotspayout" + (machine + 1);
			assertTrue(phone.images().contains(pages + "pg0"));
			// Two upward drags turn the payouts to the second page.
			phone.drag(300, 700, 300, 250);
			phone.drag(300, 700, 300, 250);
			phone.waitSeconds(1);
			assertTrue(phone.images().contains(pages + "pg1"));
			phone.tap(300, 850);
			phone.tap(200, 962);
			assertEquals("mainMenu", phone.game.transitionSource);
		}
	}

	@Test
	public void aLockedMachineIsBoughtWithTicketsOnlyAndStaysOpen() {
		Phone phone = Phone.boot();
		phone.tap(504, 90);
		// A locked row opens a purchase dialog instead of the machine, and back returns to the
		// slots dialog.
		phone.tap(300, 410);
		phone.back();
		assertFalse("back closes the purchase", phone.images().contains("purchasedialog"));
		assertTrue(phone.images().contains("slotsdialog"));
		Steps.buyLockedItem(phone, 300, 410, "bigtopslotspurchase", 200);
		// Cutting tickets to 50 after the purchase and then restarting shows that the unlock was
		// saved and no longer depends on the ticket count.
		AppSettingsManager.appSettings.TicketBankroll = 50;
		phone.back();
		// restart pauses the activity so the game saves, then boots a new phone that rereads the
		// files; the old phone is not used again.
		phone = phone.restart();
		phone.tap(504, 90);
		assertFalse(phone.text().contains("200 Tickets to Unlock"));
		phone.tap(300, 410);
		assertEquals("fiveSlots", phone.game.transitionSource);
		assertEquals(FiveReelGameModel.MACHINE_BIG_TOP, fiveReels(phone).MachineNumber);
	}

	@Test
	public void theSpinAfterTheCountdownRunsOutWinsAMinigamePaidIntoTheMachine() {
		Phone phone = Phone.boot();
		AppSettingsManager.appSettings.ItemIndicesPurchased.add(4);
		openPiratesBooty(phone);
		ThreeReelGameModel model = pirates(phone);
		phone.tap(141, 883);
		// With one spin left on the countdown, the next spin takes it to 0 without a minigame, and
		// only the spin after that, finding 0, wins one.
		AppSettingsManager.appSettings.MinigameCountdown = 1;
		spinPirates(phone);
		phone.waitSeconds(2.5);
		assertFalse("this spin counts the last one down", phone.images().contains("minigamedialog"));
		assertEquals(0, AppSettingsManager.appSettings.MinigameCountdown);
		spinPirates(phone);
		assertTrue(phone.waitUntil(() -> phone.images().contains("minigamedialog"), 5));
		phone.waitSeconds(1);
		assertEquals(1, AppSettingsManager.appSettings.MinigameBankroll);
		// A won minigame sets the countdown again to at least 70 spins.
		assertTrue(AppSettingsManager.appSettings.MinigameCountdown >= 70);
		// The reels and Win are copied before leaving, so the return to the machine can be checked
		// against them.
		int[] reels = model.FinalReelIndexes.clone();
		int win = model.Win;
		phone.tap(300, 560);
		assertEquals("rockMeMinigame", phone.game.transitionSource);
		int coins = AppSettingsManager.appSettings.CoinBankroll;
		int[] prize = MinigameTest.playToSummary(phone, 2);
		phone.tap(300, 750);
		phone.waitSeconds(1.5);
		assertEquals("threeSlots", phone.game.transitionSource);
		// Entries 0 and 2 of the summary are the amounts paid, and both go into the bankroll and
		// into the machine's Win.
		assertEquals(coins + prize[0] + prize[2], AppSettingsManager.appSettings.CoinBankroll);
		assertEquals(win + prize[0] + prize[2], model.Win);
		assertEquals("the bet is kept", 2, model.Bet);
		assertTrue("the reels are kept", Arrays.equals(reels, model.FinalReelIndexes));
		assertEquals(0, AppSettingsManager.appSettings.MinigameBankroll);
	}

	@Test
	public void aFiveReelSpinThatFindsTheCountdownRunOutOpensTheMinigames() {
		Phone phone = Phone.boot();
		AppSettingsManager.appSettings.ItemIndicesPurchased.add(1);
		phone.tap(504, 90);
		phone.tap(300, 410);
		// on three lines the forced win is drawn for the second one, and lands on it
		phone.tap(216, 867);
		// The rand field is static, so the saved Random is put back in finally; otherwise the
		// override would carry on into later tests even after a failure.
		Random shared = FiveReelGameModel.rand;
		FiveReelGameModel.rand = new Random() {
			@Override
			public int nextInt(int bound) {
				// Only draws with a bound of 3 are fixed to 1, the second of three lines; every
				// other draw stays random.
				return bound == 3 ? 1 : super.nextInt(bound);
			}
		};
		try {
			AppSettingsManager.appSettings.MinigameCountdown = 0;
			phone.touch(491, 779);
			assertTrue(phone.waitUntil(() -> phone.images().contains("minigamedialog"), 10));
		} finally {
			FiveReelGameModel.rand = shared;
		}
		// SlotWin[1] holds the forced minigame win on the second line.
		assertEquals(BigTopWin.Minigame, fiveReels(phone).SlotWin[1]);
		assertEquals("fiveSlots", phone.game.transitionSource);
		assertEquals(1, AppSettingsManager.appSettings.MinigameBankroll);
		assertTrue(AppSettingsManager.appSettings.MinigameCountdown >= 70);
	}

	@Test
	public void losingTheLastCoinOnASpinRefillsTheBankrollTo75() {
		Phone phone = bootWithoutMinigameWins();
		openPiratesBooty(phone);
		// The bankroll is reset to 1 before every spin; the loop ends once a spin loses that coin
		// and the game heads for the main menu, or after 40 spins.
		for (int spin = 0; spin < 40 && !"mainMenu".equals(phone.game.transitionDest); spin++) {
			AppSettingsManager.appSettings.CoinBankroll = 1;
			spinPirates(phone);
		}
		phone.waitSeconds(1.5);
		assertEquals("mainMenu", phone.game.transitionSource);
		assertTrue(phone.images().contains("refilldialog"));
		assertEquals(75, AppSettingsManager.appSettings.CoinBankroll);
		phone.tap(300, 710);
		assertFalse(phone.images().contains("refilldialog"));
	}

	@Test
	public void aPressDuringATimedStopLeavesNoReelTurning() throws ReflectiveOperationException {
		Phone phone = Phone.boot();
		AppSettingsManager.appSettings.ItemIndicesPurchased.add(1);
		phone.tap(504, 90);
		phone.tap(300, 410);
		FiveReelGameModel model = fiveReels(phone);
		// spinPhase and lastStoppedSpin have no public accessors in use here, so they are read by
		// reflection after setAccessible.
		Field phase = FiveReelGameModelXNA.class.getDeclaredField("spinPhase");
		Field stopped = FiveReelGameModelXNA.class.getDeclaredField("lastStoppedSpin");
		phase.setAccessible(true);
		stopped.setAccessible(true);
		int tickets = AppSettingsManager.appSettings.TicketBankroll;
		phone.touch(491, 779);
		// the finger goes down on spin while the first reel is released by its timed stop, and
		// comes up before that reel has landed
		phone.waitSeconds(0.9);
		phone.down(491, 779);
		assertTrue(phone.waitUntil(() -> {
			try {
				return phase.getInt(model) == 2 && stopped.getInt(model) == 0;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}, 5));
		phone.up(491, 779);
		// One frame after the finger lifts, exactly one reel counts as stopped: the lift did not
		// stop a second reel.
		phone.frame();
		assertEquals(1, stopped.getInt(model));
		assertTrue("the spin ends by itself", phone.waitUntil(() -> AppSettingsManager.appSettings.TicketBankroll == tickets + 2, 6));
		Field velocities = FiveReelGameModelXNA.class.getDeclaredField("reelVel");
		velocities.setAccessible(true);
		// A zeroed float[5] matches only if all five reel velocities are exactly 0.
		assertTrue("every reel has stopped", Arrays.equals(new float[5], (float[]) velocities.get(model)));
	}
}
