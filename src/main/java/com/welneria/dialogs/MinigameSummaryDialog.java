/*
 * Shows the prizes won in a minigame, credits them, then returns to the component named by
 * ReturnComponent. The caller fills TicketBonus, CoinBonus, Jackpot and ReturnComponent. Once the
 * slide in ends, update credits the prizes once, guarded by DidAward. The continue button, or back
 * after the award, calls WrapupMinigame, which leaves the dialog, transitions back and undoes the
 * FreezeTopBar call that SelectMinigameDialog makes when it starts a minigame. While the dialog is
 * shown, the aux provider's ad is hidden.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.MainMenu;
import com.welneria.slots.FiveReelGameModel;
import com.welneria.slots.ThreeReelGameModel;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class MinigameSummaryDialog extends SaladGameComponent {

	public int TicketBonus;
	public int CoinBonus;
	public int Jackpot;
	/**
	 * Name of the component to go back to. It must be set before the dialog settles, since update
	 * calls equals on it. Only "fiveSlots", "threeSlots" and "mainMenu" lead to a credit.
	 */
	public String ReturnComponent;
	private Color _tempColor = new Color();
	/**
	 * Guards against crediting the prizes again on every frame; cleared whenever the dialog becomes
	 * visible, so each showing awards once, however the last one was left.
	 */
	private boolean DidAward = false;
	
	public MinigameSummaryDialog(SaladGame game) {
		super(game);
	}

	@Override
	public void initialize() {
		super.initialize();
		
		initializeButtons(new SaladUtil.GameButton(new Vector2(300.0F, 750.0F),"continuebutton"));    	
    	
    	registerDemandAssets("continuebutton","minigamesummarydialog");
	}
	/**
	 * The ad is hidden while the dialog is shown and shown again when it hides; with no aux
	 * provider, visibility changes do nothing here.
	 */
	@Override
	protected void onVisibleChanged() {
		super.onVisibleChanged();
		if (SaladGame.auxProvider != null) {
			if (isVisible())
			{
				DidAward = false;
				SaladGame.auxProvider.hideAd();
			}
			else
				SaladGame.auxProvider.showAd();
		}
	}
	/**
	 * The button and, once the prizes are credited, back both end here: leave the dialog,
	 * transition to ReturnComponent, then unfreeze the top bar.
	 */
	public void WrapupMinigame()
	{
		childPopOut();
		((slotcasinoGame)game).startTransition(ReturnComponent);
		((slotcasinoGame)game).UnFreezeTopBar();
	}
	@Override
	public void buttonSelected(int button) {
		WrapupMinigame();
	}
	
	@Override
	protected void onParentBack() {
		// Back is ignored until the prizes have been credited, like a press during the slide in.
		if (DidAward)
			WrapupMinigame();
	}
	@Override
	public void update(GameTime gameTime) {
		// A transition that starts after the award clears DidAward, so the credit waits again for
		// a frame with no transition.
		super.update(gameTime);
		// Award the prizes once the dialog has finished transitioning in
		if (DidAward && isTransitioning())
			DidAward = false;
		else
		if (!DidAward && !isTransitioning())
		{
			// For a slot screen, tickets go to TicketBankroll and coins go both to CoinBankroll
			// and to that model's Win. For example, CoinBonus 200, Jackpot 1000 and TicketBonus 5
			// add 1200 to both CoinBankroll and Win and 5 to tickets. The main menu gets the same
			// totals through WonAPrize.
			if (ReturnComponent.equals("fiveSlots"))
			{
				AppSettingsManager.appSettings.TicketBankroll+=TicketBonus;
				AppSettingsManager.appSettings.CoinBankroll+=CoinBonus+Jackpot;
				((FiveReelGameModel)game.getComponent("fiveSlots")).Win+=CoinBonus+Jackpot;
			}
			else
			if (ReturnComponent.equals("threeSlots"))
			{
				AppSettingsManager.appSettings.TicketBankroll+=TicketBonus;
				AppSettingsManager.appSettings.CoinBankroll+=CoinBonus+Jackpot;
				((ThreeReelGameModel)game.getComponent("threeSlots")).Win+=CoinBonus+Jackpot;
			}
			else
			if (ReturnComponent.equals("mainMenu"))
				((MainMenu)game.getComponent("mainMenu")).WonAPrize(CoinBonus+Jackpot,TicketBonus);
			// Set even when ReturnComponent matches none of the names, so back is accepted and
			// later frames credit nothing.
			DidAward = true;
		}
	}
	@Override
	public void draw(GameTime gameTime) {
		super.draw(gameTime);
		// Text tint is the transition color multiplied by MAIN_COLOR, so the numbers fade with the
		// dialog; _tempColor serves as scratch each frame.
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		game.util.floatBitsToColor(_tempColor, baseColor);
		_tempColor.mul(slotcasinoGame.MAIN_COLOR);
		float shadedMainColor = _tempColor.toFloatBits();
		updateAllButtonPositions(offset);

		Texture mainTex = AssetHelper.getTexture("minigamesummarydialog");
		
		// The background is centered on the base resolution and moved by the transition offset;
		// the three amounts sit at fixed points on it.
		game.batch.Draw(mainTex,
				((game.baseWidth - mainTex.getWidth())/2) + offset.x,
				((game.baseHeight - mainTex.getHeight())/2) + offset.y,
				baseColor);
		
		game.batch.DrawString(AssetHelper.getFont("scoreFont"), ""+CoinBonus, 
				149+offset.x, 
				424+offset.y, 
				shadedMainColor);
		game.batch.DrawString(AssetHelper.getFont("scoreFont"), ""+TicketBonus, 
				405+offset.x, 
				425+offset.y, 
				shadedMainColor);
		game.batch.DrawString(AssetHelper.getFont("scoreFont"), ""+Jackpot, 
				246+offset.x, 
				596+offset.y, 
				shadedMainColor);
		
		// Buttons appear only once the dialog has stopped moving.
		if (!isTransitioning())
		{
			drawAllButtons(baseColor);
		}
		
		
		drawChildren(gameTime);
	}
}
