/*
 * Shows the shop of lucky-ticket prize upgrades: seven item buttons and a cancel button drawn over
 * a backdrop that slides with this dialog's transition. Every button reads the shared
 * purchased-item list in AppSettingsManager.appSettings. getButtonState hides an owned item, greys
 * one whose lower tier is missing, and leaves the rest clickable. buttonSelected checks ownership
 * again, then puts the item's index into the child PurchaseDialog and slides it in. Cancel or the
 * back button slides this dialog out.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class LuckyTicketItemsDialog extends SaladGameComponent
{
	/**
	 * These values are positions in the list given to initializeButtons, so the constants and that
	 * list must keep the same order.
	 */
	private final int MEDIUM_COIN_BUTTON = 0;
	private final int LARGE_COIN_BUTTON = 1;
	private final int MEDIUM_TICKET_BUTTON = 2;
	private final int LARGE_TICKET_BUTTON = 3;
	private final int SMALL_MINI_GAME_BUTTON = 4;
	private final int MEDIUM_MINI_GAME_BUTTON = 5;
	private final int LARGE_MINI_GAME_BUTTON = 6;
	private final int CANCEL_BUTTON = 7;
	
	/**
	 * Child dialog shared by every item. ItemIndex is set just before each childSlideIn, so it
	 * opens on the item that was pressed.
	 */
	public PurchaseDialog purchaseDialog;
	
	public LuckyTicketItemsDialog(SaladGame game)
	{
		super(game);
	}
	
	@Override
	public void initialize()
	{
		super.initialize();
		
		registerDemandAssets("luckyticketitemsdialog", "lockedticketitem", "cancelbutton");

		// There are no small coin or small ticket buttons. Those tiers are the fallback in
		// LuckyTicketDialog.CheckInit when nothing bigger is owned. Mini-game prizes have all
		// three tiers, because CheckInit only offers that prize kind once one of them is owned.
		// Rows sit at y 314 for coins, 541 for tickets and 764 for mini-games.
		initializeButtons(
				new SaladUtil.GameButton(new Vector2(300,314), "lockedticketitem"),
				new SaladUtil.GameButton(new Vector2(475,314), "lockedticketitem"),
				new SaladUtil.GameButton(new Vector2(300,541), "lockedticketitem"),
				new SaladUtil.GameButton(new Vector2(475,541), "lockedticketitem"),
				new SaladUtil.GameButton(new Vector2(125,764), "lockedticketitem"),
				new SaladUtil.GameButton(new Vector2(300,764), "lockedticketitem"),
				new SaladUtil.GameButton(new Vector2(475,764), "lockedticketitem"),
				new SaladUtil.GameButton(new Vector2(300,913), "cancelbutton")
				);
		
		purchaseDialog = new PurchaseDialog(game);
		registerChild(purchaseDialog);
	}

	@Override
	public void buttonSelected(int button)
	{
		// A branch fires only if its item is not owned yet. Each large tier also needs its medium
		// tier, and the large mini-game needs both small and medium. A press that passes no branch
		// does nothing; for example, large coin without medium coin owned falls through every
		// test.
		if (button == MEDIUM_COIN_BUTTON && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumCoinPrize.index))
		{
			purchaseDialog.ItemIndex = CasinoItem.MediumCoinPrize.index;
			purchaseDialog.childSlideIn();
		}
		else if (button == LARGE_COIN_BUTTON && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.LargeCoinPrize.index) &&
				AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumCoinPrize.index))
		{
			purchaseDialog.ItemIndex = CasinoItem.LargeCoinPrize.index;
			purchaseDialog.childSlideIn();
		}
		
		else if (button == MEDIUM_TICKET_BUTTON && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumTicketPrize.index))
		{
			purchaseDialog.ItemIndex = CasinoItem.MediumTicketPrize.index;
			purchaseDialog.childSlideIn();
		}
		else if (button == LARGE_TICKET_BUTTON && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.LargeTicketPrize.index) &&
				AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumTicketPrize.index))
		{
			purchaseDialog.ItemIndex = CasinoItem.LargeTicketPrize.index;
			purchaseDialog.childSlideIn();
		}
		
		
		else if (button == SMALL_MINI_GAME_BUTTON && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.SmallMiniGamePrize.index))
		{
			purchaseDialog.ItemIndex = CasinoItem.SmallMiniGamePrize.index;
			purchaseDialog.childSlideIn();
		}
		else if (button == MEDIUM_MINI_GAME_BUTTON && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumMiniGamePrize.index) &&
				AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.SmallMiniGamePrize.index))
		{
			purchaseDialog.ItemIndex = CasinoItem.MediumMiniGamePrize.index;
			purchaseDialog.childSlideIn();
		}
		else if (button == LARGE_MINI_GAME_BUTTON && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.LargeMiniGamePrize.index) &&
				AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.SmallMiniGamePrize.index) &&
				AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumMiniGamePrize.index))
		{
			purchaseDialog.ItemIndex = CasinoItem.LargeMiniGamePrize.index;
			purchaseDialog.childSlideIn();
		}
		
		else if (button == CANCEL_BUTTON)
		{
			childSlideOut();
		}
	}
	
	@Override
	public SaladUtil.GameButtonState getButtonState(int button)
	{
		// Owned items are invisible, items whose lower tier is missing are grey, and the rest are
		// clickable. For the large mini-game button, the grey test looks only at the medium tier.
		// While game.isTransitioning is set, cancel fails the first test and matches none of the
		// item tests, so it ends at the final NonClickableInvisible and is hidden during the
		// slide.
		return (button == CANCEL_BUTTON && !game.isTransitioning) ?
					SaladUtil.GameButtonState.ClickableNormal : ((button == MEDIUM_COIN_BUTTON) ?
							(AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumCoinPrize.index) ?
									SaladUtil.GameButtonState.NonClickableInvisible : SaladUtil.GameButtonState.ClickableNormal)
							: (button == LARGE_COIN_BUTTON) ?
								(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumCoinPrize.index) ?
										SaladUtil.GameButtonState.NonClickableGrey :
									AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.LargeCoinPrize.index) ?
										SaladUtil.GameButtonState.NonClickableInvisible : SaladUtil.GameButtonState.ClickableNormal)
							: (button == MEDIUM_TICKET_BUTTON) ?
								(AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumTicketPrize.index) ?
										SaladUtil.GameButtonState.NonClickableInvisible : SaladUtil.GameButtonState.ClickableNormal)
							: (button == LARGE_TICKET_BUTTON) ?
								(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumTicketPrize.index) ?
										SaladUtil.GameButtonState.NonClickableGrey :
									AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.LargeTicketPrize.index) ?
										SaladUtil.GameButtonState.NonClickableInvisible : SaladUtil.GameButtonState.ClickableNormal)
							: (button == SMALL_MINI_GAME_BUTTON) ?
								(AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.SmallMiniGamePrize.index) ?
										SaladUtil.GameButtonState.NonClickableInvisible : SaladUtil.GameButtonState.ClickableNormal)
							: (button == MEDIUM_MINI_GAME_BUTTON) ?
								(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.SmallMiniGamePrize.index) ?
										SaladUtil.GameButtonState.NonClickableGrey :
									AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumMiniGamePrize.index) ?
										SaladUtil.GameButtonState.NonClickableInvisible : SaladUtil.GameButtonState.ClickableNormal)
							: (button == LARGE_MINI_GAME_BUTTON) ?
								(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumMiniGamePrize.index) ?
										SaladUtil.GameButtonState.NonClickableGrey :
									AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.LargeMiniGamePrize.index) ?
										SaladUtil.GameButtonState.NonClickableInvisible : SaladUtil.GameButtonState.ClickableNormal)
							: SaladUtil.GameButtonState.NonClickableInvisible);
	}
	
	@Override
	public void update(GameTime gameTime)
	{
		super.update(gameTime);
		
		// The back button behaves like cancel and closes only this dialog, leaving
		// LuckyTicketDialog underneath.
		if (game.isBackButtonPressed())
		{
        	game.handledBackButton();
			childSlideOut();
		}
	}

	@Override
	public void draw(GameTime gameTime) 
	{
		super.draw(gameTime);
		
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		
		// The buttons are moved by the same transition offset as the backdrop, so the whole panel
		// slides as one.
		updateAllButtonPositions(offset);
		
		Texture mainTex = AssetHelper.getTexture("luckyticketitemsdialog");
		game.batch.Draw(mainTex,
				(game.baseWidth-mainTex.getWidth())/2 + offset.x,
				offset.y,
				baseColor);

		// Buttons are drawn after the backdrop so they sit on top of it. Children are drawn after
		// both, so an open PurchaseDialog covers this panel.
		drawAllButtons(baseColor);
		
		// Draw child stuff last
		drawChildren(gameTime);
	}
}
