/*
 * Checks two minigame rules on the bare models, built with null and driven by direct calls with no
 * screen. Across many resets, one board hides between four and eight skulls. For the sword, the
 * tap count set before CountdownComplete picks the length, and the jackpot comes exactly when the
 * length reaches 4.
 */
package com.welneria.minigames;

import static org.junit.Assert.assertEquals;

import java.util.TreeSet;

import org.junit.Test;

public class MinigameRulesTest {
	@Test
	public void xMarksTheSpotHidesFourToEightSkulls() {
		XMarksTheSpotGameModel model = new XMarksTheSpotGameModel(null);
		TreeSet<Integer> counts = new TreeSet<Integer>();
		// Three hundred resets make it very likely that every count from 4 to 8 turns up, and the
		// sorted TreeSet string then shows both the range and that no count is missed.
		for (int round = 0; round < 300; round++) {
			model.ResetGame();
			int skulls = 0;
			for (XMarksTheSpotGameModel.GameItem[] row : model.Board) {
				for (XMarksTheSpotGameModel.GameItem item : row) {
					if (item.Type == XMarksTheSpotGameModel.GameItem.ItemType.SkullAndCrossBones) {
						skulls++;
					}
				}
			}
			counts.add(skulls);
		}
		assertEquals("[4, 5, 6, 7, 8]", counts.toString());
	}

	@Test
	public void theSwordComesOutFurtherForMoreTaps() {
		SwordInTheStoneGameModel model = new SwordInTheStoneGameModel(null);
		int[] taps = { 5, 15, 25, 40 };
		String[] lengths = { "[0]", "[1]", "[2]", "[3, 4]" };
		for (int band = 0; band < taps.length; band++) {
			TreeSet<Integer> seen = new TreeSet<Integer>();
			for (int round = 0; round < 200; round++) {
				model.ResetGame();
				model.TapCounter = taps[band];
				model.CountdownComplete();
				seen.add(model.SwordLength);
				assertEquals(model.SwordLength == 4, model.WonJackpot);
			}
			assertEquals(lengths[band], seen.toString());
		}
	}
}
