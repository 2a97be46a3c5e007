/*
 * Shows the centered video poker instructions image with one continue button. The button or a
 * parent back slides it out, and the ad is hidden while it is visible and shown again once it
 * hides.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class VideoPokerInstructionsDialog extends SaladGameComponent{

	public VideoPokerInstructionsDialog(SaladGame game) {
		super(game);
	}
	
	@Override
	public void initialize(){
		super.initialize();
				
		initializeButtons(new SaladUtil.GameButton(new Vector2(300,860), "continuebutton"));
		
		registerDemandAssets("continuebutton", "pokerinstructions");
	}
	
	@Override
	protected void onVisibleChanged(){
		super.onVisibleChanged();
		
		// Nothing happens to the ad when no ad provider is set.
		if(SaladGame.auxProvider != null)
			if(isVisible())
				SaladGame.auxProvider.hideAd();
			else
				SaladGame.auxProvider.showAd();
	}
	
	@Override
	protected void onParentBack(){
		childSlideOut();
	}
	
	@Override
	public void buttonSelected(int button){
		childSlideOut();
	}
	
	@Override
	public void draw(GameTime gameTime){
		super.draw(gameTime);
		Vector2 globalPos = getTransitionOffset();
		float color = getTransitionColor();

		updateAllButtonPositions(globalPos);
		
		Texture mainTex = AssetHelper.getTexture("pokerinstructions");
		// The image is centered on both axes in base resolution and shifted by the transition
		// offset so it slides with the button.
		game.batch.Draw(mainTex,  (game.baseWidth - mainTex.getWidth())/2 + globalPos.x, (game.baseHeight - mainTex.getHeight())/2 + globalPos.y, color);		
		
		drawAllButtons(color);
		
		drawChildren(gameTime);
	}
	
	
}
