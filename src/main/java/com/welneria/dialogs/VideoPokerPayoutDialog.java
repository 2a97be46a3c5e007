/*
 * Shows the payout image for one video poker machine with a single continue button.
 * setMachineNumber must be called before assets are demanded and before drawing, because both
 * build the texture name from MachineNumber. It also moves the continue button to suit the chosen
 * image.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class VideoPokerPayoutDialog extends SaladGameComponent{

	private int MachineNumber;
	
	public VideoPokerPayoutDialog(SaladGame game) {
		super(game);
	}
	
	@Override
	public void initialize(){
		super.initialize();
		
		// The dialog starts with no buttons, because the continue button is only created by
		// setMachineNumber.
		initializeButtons();   
		registerDemandAssets("continuebutton");
	}
	
	@Override
	protected void onVisibleChanged(){
		super.onVisibleChanged();
		
		if(SaladGame.auxProvider != null)
			if(isVisible())
				SaladGame.auxProvider.hideAd();
			else
				SaladGame.auxProvider.showAd();
	}

	public void setMachineNumber(int num){
		MachineNumber = num;
		
		// Only 0 and 1 place a button. Any other number keeps whatever buttons were set before.
		if(num == 0){
			initializeButtons(new SaladUtil.GameButton(new Vector2(300,860), "continuebutton"));
		} else if(num == 1){
			initializeButtons(new SaladUtil.GameButton(new Vector2(400,800), "continuebutton"));
		}
	}
	
	@Override
	public void demandAllAssets(){
		// For example, machine 1 requests videopokerpayoutdialog1, the same name draw later reads.
		registerDemandAssets("videopokerpayoutdialog" + MachineNumber);
		
		super.demandAllAssets();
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
		
		Texture mainTex = AssetHelper.getTexture("videopokerpayoutdialog" + MachineNumber);
		game.batch.Draw(mainTex,  (game.baseWidth - mainTex.getWidth())/2 + globalPos.x, (game.baseHeight - mainTex.getHeight())/2 + globalPos.y, color);		
		
		drawAllButtons(color);
		
		drawChildren(gameTime);
	}
}
