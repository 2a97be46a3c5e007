/*
 * Shows the video poker picker with two machine buttons and a main-menu button. The second machine
 * stays locked until its item index is in the purchased list, and until then a tap on it opens the
 * child PurchaseDialog instead of the game. A tap on an open machine pops this dialog out, sets
 * the machine number on the shared video poker component and starts a transition to it.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.videopoker.VideoPokerGameModelXNA;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class SelectVideoPokerDialog extends SaladGameComponent{

	public PurchaseDialog purchaseDialog;
	
	private final int POKER_MACHINE_BUTTON_1 = 0;
	private final int POKER_MACHINE_BUTTON_2 = 1;
	private final int MAIN_MENU_BUTTON = 2;

	public SelectVideoPokerDialog(SaladGame game) {
		super(game);
	}
	
	@Override
	public void initialize(){
		super.initialize();
				
		registerDemandAssets("pokerdialog",
				"videopokermachinebutton0",
				"videopokermachinebutton1",
				"pokerlocked");
		
		// Button order fixes the indices: 0 and 1 are machines, and 2 is the main menu.
		initializeButtons(new SaladUtil.GameButton(new Vector2(300,320), "videopokermachinebutton0"),
				new SaladUtil.GameButton(new Vector2(300,545), "videopokermachinebutton1"),
				new SaladUtil.GameButton(new Vector2(300,870), "mainmenubutton"));
		
		// The purchase dialog is made and registered here, so purchaseDialog stays null until
		// initialize has run.
		purchaseDialog = new PurchaseDialog(game);
		registerChild(purchaseDialog);
	}

	@Override
	public void buttonSelected(int button){
		if(button == POKER_MACHINE_BUTTON_2 && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.WormholePoker.index)){
			purchaseDialog.ItemIndex = CasinoItem.WormholePoker.index;
			purchaseDialog.childSlideIn();
		}else if(button == MAIN_MENU_BUTTON){	
			childSlideOut();
		}else{
			// Only button 0, or button 1 once it is bought, reaches this branch. The button index
			// is passed straight on as the machine number.
			childPopOut();
			((VideoPokerGameModelXNA)game.getComponent("videoPoker")).SetMachineNumber(button);
			game.startTransition("videoPoker");
		}
	}

	
	
	@Override
	public void draw(GameTime gameTime){
		super.draw(gameTime);
		Vector2 globalPos = getTransitionOffset();
		float color = getTransitionColor();

		updateAllButtonPositions(globalPos);
		
		Texture mainTex = AssetHelper.getTexture("pokerdialog");
		game.batch.Draw(mainTex,  (game.baseWidth - mainTex.getWidth())/2 + globalPos.x, globalPos.y, color);		
		
		drawAllButtons(color);
		

		Texture lockTex = AssetHelper.getTexture("pokerlocked");
		BitmapFont scoreFont= AssetHelper.getFont("scoreFont");


		if(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.WormholePoker.index)){
			// The lock is centered on the second button, and its price label starts 140 pixels
			// left of center and 70 pixels along y.
			game.batch.Draw(lockTex, buttons[POKER_MACHINE_BUTTON_2].Center.x - lockTex.getWidth()/2, buttons[POKER_MACHINE_BUTTON_2].Center.y - lockTex.getHeight()/2, color);
			game.batch.DrawString(scoreFont, CasinoItem.WormholePoker.price + " Tickets to Unlock", buttons[POKER_MACHINE_BUTTON_2].Center.x - 140, buttons[POKER_MACHINE_BUTTON_2].Center.y + 70, Color.BLACK.toFloatBits());
		}
		
		drawChildren(gameTime);
	}
	
}
