/*
 * Lists five minigames and a cancel button, and either starts the chosen minigame or offers to
 * unlock it. X Marks the Spot is always playable. Each of the other four needs its CasinoItem in
 * ItemIndicesPurchased; otherwise the child PurchaseDialog is pointed at that item and slid in.
 * Starting a game pops this dialog out, resets the model, registers this dialog as its finished
 * callback, freezes the top bar and transitions to it. When a game reports it has finished, one
 * minigame is taken from MinigameBankroll; in bonus mode, the remaining count is shown at the top.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.CasinoItem;
import com.welneria.minigames.BigTopStrengthGameModelXNA;
import com.welneria.minigames.GameFinishedCallback;
import com.welneria.minigames.PyramidOfPrizesGameModelXNA;
import com.welneria.minigames.RockMeMinigameModelXNA;
import com.welneria.minigames.SwordInTheStoneGameModelXNA;
import com.welneria.minigames.XMarksTheSpotGameModelXNA;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class SelectMinigameDialog extends SaladGameComponent implements GameFinishedCallback {
	
	/**
	 * Indices into buttons, matching the order of initializeButtons; draw also uses them to place
	 * a lock over each locked button.
	 */
	public final int X_MARKS_THE_SPOT_BUTTON = 0;
	public final int BIG_TOP_STRENGTH_BUTTON = 1;
	public final int ROCK_ME_BUTTON = 2;
	public final int PYRAMID_OF_PRIZES_BUTTON = 3;
	public final int SWORD_IN_THE_STONE_BUTTON = 4;
	public final int CANCEL_BUTTON = 5;
	private Color _tempColor = new Color();
	/**
	 * Fixed by the constructor; it only decides whether the remaining minigame count is drawn.
	 */
	private boolean BonusMode = false;
    /**
     * Child shown over this dialog when a locked game is picked; its ItemIndex is set just before
     * it slides in.
     */
    public PurchaseDialog purchaseDialog;
	public SelectMinigameDialog(SaladGame game, boolean bonusMode) {
		super(game);
		BonusMode = bonusMode;
	}

	@Override
	public void initialize() {
		super.initialize();
		
        registerDemandAssets("minigamedialog","minigamebutton0","minigamebutton1","minigamebutton2","minigamebutton3",
        		"minigamebutton4","locked","cancelbutton");
        
        initializeButtons(new SaladUtil.GameButton(new Vector2(300.0F, 320.0F),"minigamebutton0"),
        		new SaladUtil.GameButton(new Vector2(300.0F, 440.0F),"minigamebutton1"),
        		new SaladUtil.GameButton(new Vector2(300.0F, 560.0F),"minigamebutton2"),
        		new SaladUtil.GameButton(new Vector2(300.0F, 680.0F),"minigamebutton3"),
        		new SaladUtil.GameButton(new Vector2(300.0F, 800.0F),"minigamebutton4"),
        		new SaladUtil.GameButton(new Vector2(300.0F, 900.0F),"cancelbutton")
        );
        
        purchaseDialog = new PurchaseDialog(game);
        registerChild(purchaseDialog);
	}
	/**
	 * Spends one minigame from the saved bankroll. It is called only from gameFinished, so each
	 * finished game launched here costs one, whether or not BonusMode is on.
	 */
	private void subBonus()
	{
		AppSettingsManager.appSettings.MinigameBankroll--;
	}
	
	@Override
	public void buttonSelected(int button) {
		// X Marks the Spot has no purchase check and starts whenever pressed.
		if (button == X_MARKS_THE_SPOT_BUTTON)
		{
			// Each launch takes the same steps: leave this dialog, reset the model, set this as
			// its callback so gameFinished reaches subBonus, freeze the top bar, then transition.
			// The summary dialog unfreezes the bar on return.
			childPopOut();
			XMarksTheSpotGameModelXNA model = (XMarksTheSpotGameModelXNA)game.getComponent("xMarksTheSpot");
			model.ResetGame();
			model.gameFinishedCallback=this;
			((slotcasinoGame)game).FreezeTopBar();
			game.startTransition("xMarksTheSpot");
		}
		else
			if (button == BIG_TOP_STRENGTH_BUTTON)
			{
				// A locked game never starts from this branch; the purchase dialog for its item is
				// shown instead, and this dialog stays underneath.
				if (AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopStrength.index))
				{
					childPopOut();
					BigTopStrengthGameModelXNA model = (BigTopStrengthGameModelXNA)game.getComponent("bigTopStrength");
					model.ResetGame();
					model.gameFinishedCallback=this;
					((slotcasinoGame)game).FreezeTopBar();
					game.startTransition("bigTopStrength");
				}
				else
				{
					purchaseDialog.ItemIndex = CasinoItem.BigTopStrength.index;
					purchaseDialog.childSlideIn();
				}
			}
			else
			if (button == ROCK_ME_BUTTON)
			{
				if (AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.RockMeMinigame.index))
				{
					childPopOut();
					RockMeMinigameModelXNA model = (RockMeMinigameModelXNA)game.getComponent("rockMeMinigame");
					model.ResetGame();
					model.gameFinishedCallback=this;
					((slotcasinoGame)game).FreezeTopBar();
					game.startTransition("rockMeMinigame");
				}
				else
				{
					purchaseDialog.ItemIndex = CasinoItem.RockMeMinigame.index;
					purchaseDialog.childSlideIn();
				}
			}
			else
				if (button == PYRAMID_OF_PRIZES_BUTTON)
				{
					if (AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.PyramidOfPrizes.index))
					{
						childPopOut();
						PyramidOfPrizesGameModelXNA model = (PyramidOfPrizesGameModelXNA)game.getComponent("pyramidOfPrizes");
						model.ResetGame();
						model.gameFinishedCallback=this;
						((slotcasinoGame)game).FreezeTopBar();
						game.startTransition("pyramidOfPrizes");
					}
					else
					{
						purchaseDialog.ItemIndex = CasinoItem.PyramidOfPrizes.index;
						purchaseDialog.childSlideIn();
					}
				}
				else
					if (button == SWORD_IN_THE_STONE_BUTTON)
					{
						if (AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.SwordInTheStone.index))
						{
							childPopOut();
							SwordInTheStoneGameModelXNA model = (SwordInTheStoneGameModelXNA)game.getComponent("swordInTheStone");
							model.ResetGame();
							model.gameFinishedCallback=this;
							((slotcasinoGame)game).FreezeTopBar();
							game.startTransition("swordInTheStone");
						}
						else
						{
							purchaseDialog.ItemIndex = CasinoItem.SwordInTheStone.index;
							purchaseDialog.childSlideIn();
						}
					}
		else
			if (button==CANCEL_BUTTON)
			{
				// Cancel slides the dialog out without starting anything; indices outside 0 to 5
				// match no branch and do nothing.
				childSlideOut();
			}
	}

	/**
	 * Only hides the ad when shown; unlike the summary dialog, nothing here shows it again on
	 * hiding.
	 */
	@Override
	protected void onVisibleChanged() {
		super.onVisibleChanged();
		if (SaladGame.auxProvider != null) {
			if (isVisible())
			{
				SaladGame.auxProvider.hideAd();
			}
		}
	}
	@Override
	public void draw(GameTime gameTime) {
		super.draw(gameTime);
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		// The bonus text tint is the transition color times MAIN_COLOR, so the text fades with the
		// dialog.
		game.util.floatBitsToColor(_tempColor, baseColor);
		_tempColor.mul(slotcasinoGame.MAIN_COLOR);
		float shadedMainColor = _tempColor.toFloatBits();
		updateAllButtonPositions(offset);

		Texture mainTex = AssetHelper.getTexture("minigamedialog");
		 
		game.batch.Draw(mainTex,
				((game.baseWidth - mainTex.getWidth())/2) + offset.x,
				offset.y,
				baseColor);
		
			if (BonusMode)
			{
				// The singular is used for exactly one: 1 gives "1 Minigame left", while 0 or 3
				// give "0 Minigames left" or "3 Minigames left". The text is centred on x 300, 220
				// below the top.
				String bonusText = String.valueOf(AppSettingsManager.appSettings.MinigameBankroll);
				if (AppSettingsManager.appSettings.MinigameBankroll==1)
				{
					bonusText += " Minigame left";
				}
				else
				{
					bonusText += " Minigames left";
				}
				BitmapFont font = AssetHelper.getFont("mainFont");
				game.batch.DrawXCenteredString(font, bonusText, 300+offset.x, 220+offset.y, shadedMainColor);
			}
		
		drawAllButtons(baseColor);
		// Drawn after the buttons so each lock sits centred on its button. Each price label starts
		// 177 left of and 28 below the centre, in plain black. X Marks the Spot never gets a lock.
		Texture lockTex = AssetHelper.getTexture("locked");
		BitmapFont scoreFont = AssetHelper.getFont("scoreFont");
		if (!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopStrength.index))
		{
			game.batch.Draw(lockTex,
					buttons[BIG_TOP_STRENGTH_BUTTON].Center.x-(lockTex.getWidth()/2),
					buttons[BIG_TOP_STRENGTH_BUTTON].Center.y-(lockTex.getHeight()/2),
					baseColor);
			game.batch.DrawString(scoreFont, CasinoItem.BigTopStrength.price+" Tickets to Unlock", buttons[BIG_TOP_STRENGTH_BUTTON].Center.x-177, buttons[BIG_TOP_STRENGTH_BUTTON].Center.y+33-5, Color.BLACK.toFloatBits());
		}
		if (!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.RockMeMinigame.index))
		{
			game.batch.Draw(lockTex,
					buttons[ROCK_ME_BUTTON].Center.x-(lockTex.getWidth()/2),
					buttons[ROCK_ME_BUTTON].Center.y-(lockTex.getHeight()/2),
					baseColor);
			game.batch.DrawString(scoreFont, CasinoItem.RockMeMinigame.price+" Tickets to Unlock", buttons[ROCK_ME_BUTTON].Center.x-177, buttons[ROCK_ME_BUTTON].Center.y+33-5, Color.BLACK.toFloatBits());
		}
		if (!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.PyramidOfPrizes.index))
		{
			game.batch.Draw(lockTex,
					buttons[PYRAMID_OF_PRIZES_BUTTON].Center.x-(lockTex.getWidth()/2),
					buttons[PYRAMID_OF_PRIZES_BUTTON].Center.y-(lockTex.getHeight()/2),
					baseColor);
			game.batch.DrawString(scoreFont, CasinoItem.PyramidOfPrizes.price+" Tickets to Unlock", buttons[PYRAMID_OF_PRIZES_BUTTON].Center.x-177, buttons[PYRAMID_OF_PRIZES_BUTTON].Center.y+33-5, Color.BLACK.toFloatBits());
		}
		if (!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.SwordInTheStone.index))
		{
			game.batch.Draw(lockTex,
					buttons[SWORD_IN_THE_STONE_BUTTON].Center.x-(lockTex.getWidth()/2),
					buttons[SWORD_IN_THE_STONE_BUTTON].Center.y-(lockTex.getHeight()/2),
					baseColor);
			game.batch.DrawString(scoreFont, CasinoItem.SwordInTheStone.price+" Tickets to Unlock", buttons[SWORD_IN_THE_STONE_BUTTON].Center.x-177, buttons[SWORD_IN_THE_STONE_BUTTON].Center.y+33-5, Color.BLACK.toFloatBits());
		}
		
		drawChildren(gameTime);
	}

	/**
	 * Called by the minigame model through the callback set at launch.
	 */
	@Override
	public void gameFinished() {
		subBonus();
	}
}
