/*
 * Shared base for the minigame models: it holds an optional finish callback and one random
 * generator for all models, and shows and refreshes the ad when enabled and hides it when
 * disabled.
 */
package com.welneria.minigames;

import java.util.Random;

import zennerel.SaladGame;
import zennerel.SaladGameComponent;

public abstract class BaseMinigameModel extends SaladGameComponent {
	public GameFinishedCallback gameFinishedCallback;
	public static Random rand = new Random();
	
	public BaseMinigameModel(SaladGame game) {
		super(game);
	}

	@Override
	public void onEnabledChanged () {
		super.onEnabledChanged ();
		if(SaladGame.auxProvider != null) {
			if(isEnabled()) {
				SaladGame.auxProvider.showAd();
				SaladGame.auxProvider.refreshAd();
			} else {
				SaladGame.auxProvider.hideAd();
			}
		}
	}
}
