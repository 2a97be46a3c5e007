/*
 * Checks the slide between the main menu and the three-slot machine in both directions: 0.2
 * seconds into a change, the outgoing screen has moved more than 100 up and the incoming one sits
 * exactly 1024 below it, one screen height in the game's coordinates.
 */
package com.jaldalia.slotcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import zennerel.SaladGameComponent;

@RunWith(RobolectricTestRunner.class)
public class ScreenChangeTest {
	/** Mid-way through a change the incoming screen is one height below the outgoing one. */
	private static void assertMidwayAHeightApart(Phone phone, String from, String to) {
		phone.waitSeconds(0.2);
		assertTrue(phone.game.isTransitioning);
		float outgoing = phone.game.getComponent(from).getTransitionOffset().y;
		float incoming = phone.game.getComponent(to).getTransitionOffset().y;
		assertTrue(outgoing < -100);
		assertEquals(outgoing + 1024, incoming, 0);
	}

	@Test
	public void goingIntoAGameAndBackTheScreensMoveUpTogether() {
		Phone phone = Phone.boot();
		phone.tap(504, 90);
		phone.touch(300, 290);
		assertMidwayAHeightApart(phone, "mainMenu", "threeSlots");
		phone.waitSeconds(1);
		phone.touch(200, 975);
		assertMidwayAHeightApart(phone, "threeSlots", "mainMenu");
	}
}
