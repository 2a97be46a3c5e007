package com.jaldalia.slotcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import zennerel.AppSettingsManager;

/** Steps several tests take. */
public class Steps {
	/**
	 * Taps a locked item with one ticket too few (its PurchaseDialog shows its art and refuses),
	 * cancels, then buys it with exactly its price. Leaves the dialog it was opened from showing.
	 */
	public static void buyLockedItem(Phone phone, int x, int y, String purchaseImage, int price) {
		// One ticket short of the price.
		AppSettingsManager.appSettings.TicketBankroll = price - 1;
		phone.tap(x, y);
		assertTrue(phone.images().contains(purchaseImage));
		phone.tap(180, 780);
		assertTrue("refused", phone.images().contains("purchasedialog"));
		assertEquals(price - 1, AppSettingsManager.appSettings.TicketBankroll);
		phone.tap(420, 780);
		AppSettingsManager.appSettings.TicketBankroll = price;
		phone.tap(x, y);
		phone.tap(180, 780);
		// Buying at exactly the price leaves no tickets.
		assertEquals(0, AppSettingsManager.appSettings.TicketBankroll);
	}

	/** The lines a self-check harness prints. */
	public static List<String> printedBy(Runnable harness) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush, so every line reaches the buffer before the stream is put back.
		System.setOut(new PrintStream(printed, true));
		try {
			harness.run();
		} finally {
			System.setOut(out);
		}
		// \R splits on any line break; split drops trailing empty strings.
		return Arrays.asList(printed.toString().split("\\R"));
	}
}
