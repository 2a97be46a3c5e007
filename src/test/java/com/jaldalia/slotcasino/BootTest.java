/*
 * Boots a fresh install through the phone harness and checks that it lands on the main menu
 * showing 100 coins and 0 tickets.
 */
package com.jaldalia.slotcasino;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
	@Test
	public void freshInstallBootsToTheMainMenuWith100CoinsAnd0Tickets() {
		Phone phone = Phone.boot();
		assertEquals("mainMenu", phone.game.transitionSource);
		assertEquals(Arrays.asList("100", "0"), phone.text());
	}
}
