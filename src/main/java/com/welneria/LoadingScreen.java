/*
 * Loading screen that draws a full background and a progress bar whose width follows the asset
 * loader's percentage. Both are shifted and tinted by the component's screen-transition offset and
 * colour.
 */
package com.welneria;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.base.GameTime;

public class LoadingScreen extends SaladGameComponent{
	public LoadingScreen(SaladGame game){
		super(game);
	}
	
	@Override
	public void initialize(){
		super.initialize();
		initializeButtons();
	}
	
	@Override
	public void draw(GameTime gameTime) { 
		Vector2 offset = this.getTransitionOffset();
		
		float baseColor = this.getTransitionColor();
		game.batch.Draw(AssetHelper.getTexture("loadingscreen"), 
				offset.x,
				offset.y, baseColor);
		// At 40 percent, a 500-pixel-wide bar is drawn 200 pixels wide. The source region starts
		// at x 0, so the bar fills from its left end, and the int cast drops any fraction of a
		// pixel.
		float percentLoaded = AssetHelper.percentLoaded() / 100.0f;
		Texture loadingBar = AssetHelper.getTexture("loadingbar");
		game.batch.Draw(loadingBar,
				offset.x + 55,
				offset.y + 829, 0, 0,
        		(int)(loadingBar.getWidth() * percentLoaded), loadingBar.getHeight(), baseColor);
		
	}
}
