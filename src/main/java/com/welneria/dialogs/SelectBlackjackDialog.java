/*
 * Lets the player pick one of two blackjack tables or go back to the main menu. The second table
 * stays locked until the riverboat item is in ItemIndicesPurchased. Pressing it while locked opens
 * the child PurchaseDialog for that item instead. Choosing an open table pops the dialog out, sets
 * the table number on the blackjack component, starts a new round and transitions there. A lock
 * and its ticket price are drawn over the second table's button while it is locked.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.bj.BlackjackGameModel;
import com.welneria.bj.BlackjackGameModelXNA;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class SelectBlackjackDialog extends SaladGameComponent {
	/**
	 * Button indices in initializeButtons order; the two table indices double as the table number
	 * passed to the blackjack model.
	 */
	private final int BLACKJACK_BUTTON_1=0;
	private final int BLACKJACK_BUTTON_2=1;
	private final int MAIN_MENU_BUTTON=2;
    public PurchaseDialog purchaseDialog;
	public SelectBlackjackDialog(SaladGame game) {
		super(game);
	}
	@Override
	public void initialize() {
		super.initialize();
		
        registerDemandAssets("blackjackdialog","blackjackbutton0","blackjackbutton1","blackjacklocked");
        
        initializeButtons(new SaladUtil.GameButton(new Vector2(300.0F, 350.0F),"blackjackbutton0"),
        		new SaladUtil.GameButton(new Vector2(300.0F, 650.0F),"blackjackbutton1"),
        		new SaladUtil.GameButton(new Vector2(300.0F, 870.0F),"mainmenubutton"));
        
        purchaseDialog = new PurchaseDialog(game);
        registerChild(purchaseDialog);
	}
	
	@Override
	public void buttonSelected(int button) {
		// Only a locked second table diverts to the purchase dialog; once bought, it falls through
		// to the last branch like table one.
		if ((button==BLACKJACK_BUTTON_2) &&(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.RiverboatBlackjack.index)))
		{
			purchaseDialog.ItemIndex = CasinoItem.RiverboatBlackjack.index;
			purchaseDialog.childSlideIn();
		}
		else
			if (button==MAIN_MENU_BUTTON)
			{
				childSlideOut();
			}
		else
		{
			// Reached for buttons 0 and 1 only, so SetTableNumber receives 0 or 1. The table is
			// set before NewRound, so the new round uses it.
			childPopOut();
			((BlackjackGameModelXNA)game.getComponent("blackjack")).SetTableNumber(button);
			((BlackjackGameModel)game.getComponent("blackjack")).NewRound();
			game.startTransition("blackjack");
		}
	}

	@Override
	public void draw(GameTime gameTime) {
		super.draw(gameTime);
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		updateAllButtonPositions(offset);
		Texture mainTex = AssetHelper.getTexture("blackjackdialog");
		
		game.batch.Draw(mainTex,
				((game.baseWidth - mainTex.getWidth())/2) + offset.x,
				offset.y,
				baseColor);
		
		drawAllButtons(baseColor);
		Texture lockTex = AssetHelper.getTexture("blackjacklocked");
		BitmapFont scoreFont = AssetHelper.getFont("scoreFont");
		// Drawn after the buttons so the lock covers the second table. The label starts 135 left
		// of and 100 below the button centre, in plain black rather than the transition color.
		if (!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.RiverboatBlackjack.index))
		{
			game.batch.Draw(lockTex,
					buttons[BLACKJACK_BUTTON_2].Center.x-(lockTex.getWidth()/2),
					buttons[BLACKJACK_BUTTON_2].Center.y-(lockTex.getHeight()/2),
					baseColor);
			game.batch.DrawString(scoreFont, CasinoItem.RiverboatBlackjack.price+" Tickets to Unlock", buttons[BLACKJACK_BUTTON_2].Center.x-135, buttons[BLACKJACK_BUTTON_2].Center.y+100, Color.BLACK.toFloatBits());
		}
		
		
		drawChildren(gameTime);	
	}

}
