/*
 * Shows a scrolling payout table for one slot machine, chosen by MachineNumber and built from up
 * to two stacked page textures named by that number. update sums the page heights to set the
 * scroll limit. draw cuts a fixed 450-pixel-tall window out of those pages at the current
 * scrollOffset, and splits it across both pages where they meet. MachineNumber must be set before
 * demandAllAssets so the right pages are requested. The continue button or a parent back slides
 * the dialog out.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.ScrollSaladGameComponent;
import zennerel.base.GameTime;

public class SlotMachinePayoutsDialog extends ScrollSaladGameComponent{

	public int MachineNumber;
	
	private final int CUTOFF_TOP = 434-112; //visible scroll area is 450 high
	private final int CUTOFF_BOTTOM = 884-112;
	
	public SlotMachinePayoutsDialog(SaladGame game) {
		super(game);
	}
	
	@Override
	public void initialize(){
		super.initialize();

		initializeButtons(new SaladUtil.GameButton(new Vector2(300,850), "continuebutton"));

		registerDemandAssets("continuebutton", "slotspayoutdialog");

		registerScrollRect(new Rectangle(0,200,600,550));
	}

	
	@Override
	public void demandAllAssets(){
		// Page names include MachineNumber, so machine 2 asks for slotspayout2pg0 and
		// slotspayout2pg1.
		registerDemandAssets("slotspayout" + MachineNumber + "pg0");
		registerDemandAssets("slotspayout" + MachineNumber + "pg1");

		super.demandAllAssets();
	}

	
	@Override
	protected void onVisibleChanged(){
		super.onVisibleChanged(); 
		// Each show or hide resets the scroll to -100 with no velocity, so the table always
		// reopens at the same spot.
		scrollOffset = -100;
		scrollVel = 0;
		
		// The ad is hidden while the dialog is visible and shown again when it hides, but only if
		// an ad provider is set.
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
	public void update(GameTime gameTime){
		super.update(gameTime);
		
		int totalHeight = AssetHelper.getTexture("slotspayout" + MachineNumber + "pg0").getHeight();
		
		Texture pg2Tex = AssetHelper.getTexture("slotspayout" + MachineNumber + "pg1");
		
		// A missing second page adds nothing, so a one-page table scrolls over page 0 alone.
		if(pg2Tex != null)
			totalHeight += pg2Tex.getHeight();
		
		// The limit leaves 350 pixels of the last page in view: pages of 800 and 400 give a total
		// of 1200 and a maximum offset of 850.
		setMaxScrollOffset(totalHeight - (850-500));
	}
	
	@Override
	public void draw(GameTime gameTime){
		super.draw(gameTime);
		Vector2 globalPos = getTransitionOffset();
		float color = getTransitionColor();

		updateAllButtonPositions(globalPos);
		
		Texture mainTex = AssetHelper.getTexture("slotspayoutdialog");
		game.batch.Draw(mainTex,  (game.baseWidth - mainTex.getWidth())/2 + globalPos.x, (game.baseHeight - mainTex.getHeight())/2 + globalPos.y, color);			
		
		String titleStr = "";
		
		if(MachineNumber == 0)
			titleStr = "Pirates Booty Payouts";
		else if(MachineNumber == 2)
			titleStr = "Big Top Slots Payouts";
		else if(MachineNumber == 1)
			titleStr = "Rock Me Slots Payouts";
		else if(MachineNumber == 3)
			titleStr = "Pharaoh's Payouts";
		else if(MachineNumber == 4)
			titleStr = "Camelot Slots Payouts";
		
		game.batch.DrawCenteredString(AssetHelper.getFont("mainFont"), titleStr, 300 + globalPos.x, 82 + globalPos.y, slotcasinoGame.MAIN_COLOR.toFloatBits());
		
		Texture payoutTex = AssetHelper.getTexture("slotspayout" + MachineNumber + "pg0");	
		Texture payoutTex2 = AssetHelper.getTexture("slotspayout" + MachineNumber + "pg1");
		
		// There are three cases by scrollOffset, with h0 as the page 0 height. Before h0 - 450 the
		// window shows only page 0. From there up to h0 it shows the tail of page 0 above the head
		// of page 1. Past h0 it shows only page 1, starting at row scrollOffset - h0.
		if(scrollOffset < payoutTex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP)){
			
			game.batch.Draw(payoutTex,  (game.baseWidth - payoutTex.getWidth())/2 + globalPos.x, CUTOFF_TOP + globalPos.y, 0, (int)scrollOffset, payoutTex.getWidth(), CUTOFF_BOTTOM - CUTOFF_TOP, color);
			
		}else if(scrollOffset >= payoutTex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP) && scrollOffset < payoutTex.getHeight()){
			
			// For example, with h0 = 800 and offset 500 the overlap is 150. Page 0 rows from 500
			// fill 300 pixels starting at y 322, and page 1 rows 0 to 149 fill y 622 to 772.
			game.batch.Draw(payoutTex,  (game.baseWidth - payoutTex.getWidth())/2 + globalPos.x, CUTOFF_TOP + globalPos.y, 0, (int)scrollOffset, 
					payoutTex.getWidth(), (CUTOFF_BOTTOM - CUTOFF_TOP)-((int)scrollOffset-(payoutTex.getHeight()-(CUTOFF_BOTTOM - CUTOFF_TOP))), color);
			
			if(payoutTex2 != null)
				game.batch.Draw(payoutTex2,  (game.baseWidth - payoutTex2.getWidth())/2 + globalPos.x, CUTOFF_BOTTOM-((int)scrollOffset-(payoutTex.getHeight()-(CUTOFF_BOTTOM - CUTOFF_TOP)))+globalPos.y, 0, 0,
						payoutTex2.getWidth(), (int)scrollOffset-(payoutTex.getHeight()-(CUTOFF_BOTTOM - CUTOFF_TOP)), color);
				
			
		}else
			if(payoutTex2 != null)
				game.batch.Draw(payoutTex2,  (game.baseWidth - payoutTex2.getWidth())/2 + globalPos.x, CUTOFF_TOP + globalPos.y, 0, (int)scrollOffset - payoutTex.getHeight(),payoutTex2.getWidth(), CUTOFF_BOTTOM - CUTOFF_TOP, color);
		
		
		
		drawAllButtons(color);
		
		drawChildren(gameTime);
	}
}
