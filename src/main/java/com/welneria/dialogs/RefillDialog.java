/*
 * Shows a centered refill notice with one continue button; pressing it slides the dialog out.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class RefillDialog extends SaladGameComponent {
	

	public final int CONTINUE_BUTTON=5;
	public RefillDialog(SaladGame game) {
		super(game);
	}
	@Override
	public void initialize() {
		super.initialize();
        registerDemandAssets("refilldialog");
        
        initializeButtons(new SaladUtil.GameButton(new Vector2(300.0F, 710.0F),"continuebutton"));
	}
	
	/**
	 * Every button index closes the dialog, since it has only the one button.
	 */
	@Override
	public void buttonSelected(int button) {
		childSlideOut();
	}

	@Override
	public void draw(GameTime gameTime) {
		super.draw(gameTime);
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		updateAllButtonPositions(offset);

		// The notice is centered both ways on the base resolution, then moved by the transition
		// offset so it slides with the dialog.
		Texture mainTex = AssetHelper.getTexture("refilldialog");
		game.batch.Draw(mainTex,
				((game.baseWidth - mainTex.getWidth())/2) + offset.x,
				((game.baseHeight - mainTex.getHeight())/2) + offset.y,
				baseColor);
		
		drawAllButtons(baseColor);
		drawChildren(gameTime);
	}
}
