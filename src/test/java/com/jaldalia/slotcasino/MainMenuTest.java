/*
 * Exercises the main menu end to end through the phone harness: the daily scratch ticket and its
 * payout, the ticket prize shop, gambler status, the sound toggle, the rate link, back-button
 * navigation, saved state across restarts and the ad banner. Each test boots a fresh phone, taps
 * screen positions and reads the texts and images shown. It also reads or sets the shared
 * AppSettingsManager.appSettings directly, to stage money or dates and to check what was saved.
 * restart returns a new Phone that must replace the old one before any further calls.
 */
package com.jaldalia.slotcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welneria.MainMenu;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import zennerel.AppSettingsManager;
import zennerel.SaladUtil;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private static MainMenu menu(Phone phone) {
		// The menu component is looked up by its registered name so that tests can read its
		// ShowLotteryTicket flag and button states.
		return (MainMenu) phone.game.getComponent("mainMenu");
	}

	/** Rubs the ticket's cover off, row by row. */
	static void scratch(Phone phone) {
		// Six strokes, at y = 465, 480, 495, 510, 525 and 540, each from x 215 to x 385; a later
		// test shows that a single stroke does not uncover the ticket.
		for (int y = 465; y <= 550; y += 15) {
			phone.drag(215, y, 385, y);
		}
	}

	@Test
	public void theDailyTicketIsScratchedOffPaysOnceAndIsGoneForTheDay() {
		Phone phone = Phone.boot();
		assertTrue(phone.images().contains("feelingluckybutton"));
		phone.tap(300, 177);
		assertTrue(phone.images().contains("luckyticketdialog"));
		// Text index 2 is the ticket's prize, read while the dialog shows and before any
		// scratching.
		int prize = Integer.parseInt(phone.text().get(2));
		scratch(phone);
		// ShowLotteryTicket turns false once enough of the cover is gone and the prize has been
		// paid.
		assertTrue(phone.waitUntil(() -> !menu(phone).ShowLotteryTicket, 10));
		// The prize can land in coins or in tickets, so the sum of the two is checked against the
		// starting 100 coins.
		int total = AppSettingsManager.appSettings.CoinBankroll + AppSettingsManager.appSettings.TicketBankroll;
		assertEquals(100 + prize, total);
		// the menu's figures count up to the prize
		assertTrue(Integer.parseInt(phone.text().get(0)) + Integer.parseInt(phone.text().get(1)) < total);
		// After three seconds the counting figures have caught up with the bankrolls, and the
		// total has not changed, so the prize was paid only once.
		phone.waitSeconds(3);
		assertEquals(String.valueOf(AppSettingsManager.appSettings.CoinBankroll), phone.text().get(0));
		assertEquals(String.valueOf(AppSettingsManager.appSettings.TicketBankroll), phone.text().get(1));
		assertEquals(total, AppSettingsManager.appSettings.CoinBankroll + AppSettingsManager.appSettings.TicketBankroll);
		Calendar today = Calendar.getInstance();
		// The day of the last ticket is stored as year times 1000 plus day of year, so day 33 of
		// year Y is stored as Y*1000+33.
		assertEquals(today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR), AppSettingsManager.appSettings.YearDayOfLastTicket);
		assertFalse(phone.images().contains("feelingluckybutton"));
		// Tapping where the button was no longer opens the ticket for the rest of the day.
		phone.tap(300, 177);
		assertFalse(phone.images().contains("luckyticketdialog"));
		// the server's clock check that gates the ticket has run
		assertTrue(phone.waitUntil(() -> AppSettingsManager.appSettings.TicketsSinceTimeVerified == 0, 5));
	}

	@Test
	public void aSecondDailyTicketInOneRunOpensCoveredAndPaysANewPrizeOnce() {
		Phone phone = Phone.boot();
		phone.tap(300, 177);
		scratch(phone);
		assertTrue(phone.waitUntil(() -> !menu(phone).ShowLotteryTicket, 10));
		phone.waitSeconds(3);
		// the next day, back from a game
		AppSettingsManager.appSettings.YearDayOfLastTicket--;
		// Entering a machine and leaving it brings the menu back, and the menu then offers the
		// ticket again.
		phone.tap(504, 90);
		phone.tap(300, 290);
		phone.tap(200, 975);
		phone.waitSeconds(2);
		assertTrue(phone.images().contains("feelingluckybutton"));
		phone.tap(300, 177);
		int prize = Integer.parseInt(phone.text().get(2));
		int total = AppSettingsManager.appSettings.CoinBankroll + AppSettingsManager.appSettings.TicketBankroll;
		// A single stroke across the middle pays nothing, because the new ticket starts fully
		// covered even though the previous one was cleared in this same run.
		phone.drag(215, 500, 385, 500);
		phone.waitSeconds(1);
		assertEquals("one stroke leaves the new cover on", total,
				AppSettingsManager.appSettings.CoinBankroll + AppSettingsManager.appSettings.TicketBankroll);
		scratch(phone);
		assertTrue(phone.waitUntil(() -> !menu(phone).ShowLotteryTicket, 10));
		phone.waitSeconds(3);
		assertEquals(total + prize, AppSettingsManager.appSettings.CoinBankroll + AppSettingsManager.appSettings.TicketBankroll);
	}

	@Test
	public void thePrizeShopSellsEachTierAfterTheOneBeforeAndOnlyForTickets() {
		Phone phone = Phone.boot();
		phone.tap(300, 177);
		// Opens the prize shop from the ticket dialog.
		phone.tap(180, 720);
		assertTrue(phone.images().contains("luckyticketitemsdialog"));
		// Tiers unlock in order: the large coin item opens no purchase until the medium one is
		// owned.
		phone.tap(475, 314);
		assertFalse("the large coin prize waits for the medium one", phone.images().contains("purchasedialog"));
		phone.tap(300, 314);
		assertTrue(phone.images().contains("mediumcoinpurchase"));
		phone.tap(180, 780);
		// With 0 tickets the purchase is refused, the purchase dialog stays up, and nothing is
		// recorded; the next tap cancels it.
		assertTrue("no tickets: refused", phone.images().contains("purchasedialog"));
		assertEquals(0, AppSettingsManager.appSettings.TicketBankroll);
		assertTrue(AppSettingsManager.appSettings.ItemIndicesPurchased.isEmpty());
		phone.tap(420, 780);

		// With 1300 tickets the medium coin item costs 600 and leaves 700; the large coin item is
		// then refused at 700, and the item at y 541 costs another 600, leaving 100.
		AppSettingsManager.appSettings.TicketBankroll = 1300;
		phone.tap(300, 314);
		phone.tap(180, 780);
		assertFalse(phone.images().contains("purchasedialog"));
		assertEquals(700, AppSettingsManager.appSettings.TicketBankroll);
		phone.tap(475, 314);
		assertTrue(phone.images().contains("largecoinpurchase"));
		phone.tap(180, 780);
		assertEquals(700, AppSettingsManager.appSettings.TicketBankroll);
		phone.back();
		phone.tap(300, 541);
		phone.tap(180, 780);
		assertEquals(100, AppSettingsManager.appSettings.TicketBankroll);
		// Both purchases are recorded, as item indices 5 and 7.
		assertEquals("[5, 7]", AppSettingsManager.appSettings.ItemIndicesPurchased.toString());

		// a new ticket is drawn from the medium tiers: 100 coins or tickets at least
		phone = phone.restart();
		phone.tap(300, 177);
		assertTrue(Integer.parseInt(phone.text().get(2)) >= 100);
	}

	@Test
	public void gamblerStatusRisesWithTheBankrollAndNeverFalls() {
		Phone phone = Phone.boot();
		// The statistics tap recomputes status: bankrolls of 1000, 10000, 100000 and 1000000 give
		// levels 1 to 4, and dropping to 5 coins keeps level 4.
		int[] bankrolls = { 1000, 10000, 100000, 1000000, 5 };
		int[] levels = { 1, 2, 3, 4, 4 };
		for (int i = 0; i < bankrolls.length; i++) {
			AppSettingsManager.appSettings.CoinBankroll = bankrolls[i];
			phone.tap(300, 936);
			assertEquals(levels[i], AppSettingsManager.appSettings.GamblerStatus);
			assertTrue(phone.images().contains("gamblerstatus" + levels[i]));
			phone.back();
		}
	}

	@Test
	public void soundTurnsOffAndOnAndIsKeptAcrossARestart() {
		Phone phone = Phone.boot();
		// Turning sound off greys menu button 5, and later taps play no sound.
		phone.tap(34, 988);
		assertFalse(AppSettingsManager.saladSettings.SFXEnabled);
		assertEquals(SaladUtil.GameButtonState.ClickableGrey, menu(phone).getButtonState(5));
		int played = phone.soundsPlayed();
		phone.tap(504, 90);
		assertEquals(played, phone.soundsPlayed());
		phone.back();

		// The off setting survives a restart; turning sound back on plays exactly one sound and
		// restores the button.
		phone = phone.restart();
		assertFalse(AppSettingsManager.saladSettings.SFXEnabled);
		played = phone.soundsPlayed();
		phone.tap(34, 988);
		assertTrue(AppSettingsManager.saladSettings.SFXEnabled);
		assertEquals(played + 1, phone.soundsPlayed());
		assertEquals(SaladUtil.GameButtonState.ClickableNormal, menu(phone).getButtonState(5));
	}

	@Test
	public void rateMeOpensThisAppsMarketPage() {
		Phone phone = Phone.boot();
		phone.tap(559, 988);
		// Robolectric records started activities, so the view intent can be checked without a
		// market app installed.
		Intent started = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.jaldalia.slotcasino", started.getDataString());
	}

	@Test
	public void backClosesDialogsLeavesGamesAndExitsFromTheMenu() {
		Phone phone = Phone.boot();
		// Back closes the machine list first, then leaves a machine for the menu, and finishes the
		// activity only from the menu.
		phone.tap(504, 90);
		assertTrue(phone.text().contains("200 Tickets to Unlock"));
		phone.back();
		assertFalse(phone.text().contains("200 Tickets to Unlock"));
		phone.tap(504, 90);
		phone.tap(300, 290);
		assertTrue(phone.images().contains("threeslots/slotmachinebackground0"));
		phone.back();
		assertEquals("mainMenu", phone.game.transitionSource);
		assertFalse(phone.activity.isFinishing());
		phone.back();
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void theSavedGameIsKeptAcrossARestart() {
		Phone phone = Phone.boot();
		phone.tap(504, 90);
		phone.tap(300, 290);
		phone.back();
		// These values are set after a machine has been visited; the restart must reload all of
		// them, with coins shown with a thousands separator.
		AppSettingsManager.appSettings.CoinBankroll = 1234;
		AppSettingsManager.appSettings.TicketBankroll = 56;
		AppSettingsManager.appSettings.SlotsPlayed = 7;
		AppSettingsManager.appSettings.ItemIndicesPurchased.add(1);
		phone = phone.restart();
		assertEquals("1,234", phone.text().get(0));
		assertEquals("56", phone.text().get(1));
		assertEquals(7, AppSettingsManager.appSettings.SlotsPlayed);
		assertTrue(AppSettingsManager.appSettings.ItemIndicesPurchased.contains(1));
		// The last machine used is saved as a comma-joined string that includes the machine's
		// component name.
		assertEquals("0,threeSlots", AppSettingsManager.appSettings.lastUsedMachineName);
	}

	@Test
	public void theBannerShowsAndRefreshesOnGamesAndHidesInTheirDialogs() {
		Phone phone = Phone.boot();
		// Ad requests are counted before entering a game; entering one makes exactly one new
		// request and shows the banner.
		int requests = phone.adRequests();
		phone.tap(504, 90);
		phone.tap(300, 290);
		assertEquals(View.VISIBLE, phone.adView().getVisibility());
		assertEquals(requests + 1, phone.adRequests());
		// Opening a dialog inside the game hides the banner and closing it shows the banner again;
		// the tap at (200, 975) leaves the game, and on the menu the banner is hidden.
		phone.tap(400, 975);
		assertEquals(View.GONE, phone.adView().getVisibility());
		phone.tap(300, 850);
		assertEquals(View.VISIBLE, phone.adView().getVisibility());
		phone.tap(200, 975);
		assertEquals(View.GONE, phone.adView().getVisibility());
	}
}
