/*
 * Lets the player buy one shop item, chosen by ItemIndex, which the parent sets before sliding the
 * dialog in. The item's texture is shown above a purchase button and a cancel button. Purchase is
 * grey and ignored unless CasinoItemShop.canPurchase allows it. A purchase or a cancel slides the
 * dialog out.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.CasinoItemShop;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class PurchaseDialog extends SaladGameComponent {
	/**
	 * Indices into the buttons array, in the order given to initializeButtons.
	 */
	public final int PURCHASE_BUTTON=0;
	public final int CANCEL_BUTTON=1;
	public int ItemIndex = 0;
	
	public PurchaseDialog(SaladGame game) {
		super(game);
		
	}
	@Override
	public void initialize() {
		super.initialize();
        registerDemandAssets("purchasebutton","cancelbutton","purchasedialog");
        
        initializeButtons(new SaladUtil.GameButton(new Vector2(180.0F, 780.0F),"purchasebutton"),
        			new SaladUtil.GameButton(new Vector2(420.0F, 780.0F),"cancelbutton"));
	}
	
	/**
	 * The item texture joins the demanded assets before the shared ones are demanded, so ItemIndex
	 * must name a valid item by then.
	 */
	@Override
	public void demandAllAssets() {
		registerDemandAssets(CasinoItem.getByIndex(ItemIndex).itemTexture);
		super.demandAllAssets();
	}
	/**
	 * Back behaves exactly as the cancel button.
	 */
	@Override
	protected void onParentBack() {
		buttonSelected(CANCEL_BUTTON);
	}
	@Override
	public void buttonSelected(int button) {
		// canPurchase is checked again here, so a press on the greyed button does nothing and the
		// dialog stays open.
		if (button==PURCHASE_BUTTON && CasinoItemShop.canPurchase(CasinoItem.getByIndex(ItemIndex)))
		{
			CasinoItemShop.Purchase(CasinoItem.getByIndex(ItemIndex));
			childSlideOut();
		}
		else
		if (button==CANCEL_BUTTON)
		{
			childSlideOut();
		}
	}
	
	@Override
	protected SaladUtil.GameButtonState getButtonState(int button)
    {
		if (button==CANCEL_BUTTON)
			return SaladUtil.GameButtonState.ClickableNormal;
		else
		{
			if (CasinoItemShop.canPurchase(CasinoItem.getByIndex(ItemIndex)))
				return SaladUtil.GameButtonState.ClickableNormal;
			else
				return SaladUtil.GameButtonState.NonClickableGrey;
		}
    }

	@Override
	public void draw(GameTime gameTime) {
		super.draw(gameTime);
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		updateAllButtonPositions(offset);
		
		Texture mainTex = AssetHelper.getTexture("purchasedialog");
		game.batch.Draw(mainTex,
				((game.baseWidth - mainTex.getWidth())/2) + offset.x,
				offset.y,
				baseColor);
		
		// An index of -1 skips the item picture; otherwise the picture is centered horizontally,
		// 230 below the dialog's top.
		if (ItemIndex!=-1)
		{
			Texture itemTex = AssetHelper.getTexture(CasinoItem.getByIndex(ItemIndex).itemTexture);
			
			game.batch.Draw(itemTex,
					((game.baseWidth - itemTex.getWidth())/2) + offset.x,
					230 + offset.y,
					baseColor);
		}
		
		drawAllButtons(baseColor);
		drawChildren(gameTime);
	}

}
