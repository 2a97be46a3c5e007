/*
 * Shows the slot machine picker: a centered background with five machine buttons and a main-menu
 * button. The first machine always opens, and the other four stay locked until their CasinoItem
 * index is in the saved purchased-item list. A tap on a locked machine points the child
 * PurchaseDialog at that item and slides it in. A tap on an open machine pops this dialog out,
 * sets the machine number on the shared three-reel or five-reel game component and starts a
 * transition to it. Drawing reads the same purchased list every frame, so a purchase shows up as
 * an unlocked button without any extra refresh.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.slots.FiveReelGameModelXNA;
import com.welneria.slots.ThreeReelGameModelXNA;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class SelectSlotsDialog extends SaladGameComponent{

	/**
	 * Button indices follow the order of the buttons passed to initializeButtons, so
	 * buttons[SLOT_MACHINE_BUTTON_2] is the one at y 410. Reordering either list breaks the
	 * lookups in buttonSelected and draw.
	 */
	private final int SLOT_MACHINE_BUTTON_1 = 0;
	private final int SLOT_MACHINE_BUTTON_2 = 1;
	private final int SLOT_MACHINE_BUTTON_3 = 2;
	private final int SLOT_MACHINE_BUTTON_4 = 3;
	private final int SLOT_MACHINE_BUTTON_5 = 4;
	private final int MAIN_MENU_BUTTON = 5;
	
	public PurchaseDialog purchaseDialog;
	
	/**
	 * The purchase dialog is created and registered as a child here, so it exists before
	 * initialize runs and is drawn by drawChildren at the end of draw.
	 */
	public SelectSlotsDialog(SaladGame game) {
		super(game);
		
		purchaseDialog = new PurchaseDialog(game);
		registerChild(purchaseDialog);
	}

	@Override
	public void initialize(){
		super.initialize();
		
		registerDemandAssets("slotsdialog",
				"slotmachinebutton0",
				"slotmachinebutton1",
				"slotmachinebutton2",
				"slotmachinebutton3",
				"slotmachinebutton4",
				"locked");
		
		// Buttons sit at x 300 and step down the screen. The main-menu button is passed last,
		// which matches MAIN_MENU_BUTTON = 5.
		initializeButtons(new SaladUtil.GameButton(new Vector2(300,290), "slotmachinebutton0"),
				new SaladUtil.GameButton(new Vector2(300,410), "slotmachinebutton1"),
				new SaladUtil.GameButton(new Vector2(300,530), "slotmachinebutton2"),
				new SaladUtil.GameButton(new Vector2(300,650), "slotmachinebutton3"),
				new SaladUtil.GameButton(new Vector2(300,770), "slotmachinebutton4"),
				new SaladUtil.GameButton(new Vector2(300,880), "mainmenubutton"));
		
		
	}
	
	@Override
	public void buttonSelected(int button){
		// The locked checks come first, so a tap on a locked machine ends here. Only when its
		// index is in ItemIndicesPurchased does it fall through to the launching branches below.
		// ItemIndex is set before childSlideIn so the purchase dialog shows the right item.
		if(button == SLOT_MACHINE_BUTTON_2 && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopSlots.index)){
			purchaseDialog.ItemIndex = CasinoItem.BigTopSlots.index;
			purchaseDialog.childSlideIn();
		}else if(button == SLOT_MACHINE_BUTTON_3 && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.RockMeLikeASlotMachine.index)){
			purchaseDialog.ItemIndex = CasinoItem.RockMeLikeASlotMachine.index;
			purchaseDialog.childSlideIn();
		}else if(button == SLOT_MACHINE_BUTTON_4 && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.PharaohsGold.index)){
			purchaseDialog.ItemIndex = CasinoItem.PharaohsGold.index;
			purchaseDialog.childSlideIn();
		}else if(button == SLOT_MACHINE_BUTTON_5 && !AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.CamelotSlots.index)){
			purchaseDialog.ItemIndex = CasinoItem.CamelotSlots.index;
			purchaseDialog.childSlideIn();
		}else if(button == SLOT_MACHINE_BUTTON_1){
			childPopOut();
			((ThreeReelGameModelXNA)game.getComponent("threeSlots")).SetMachineNumber(0);
			game.startTransition("threeSlots");
		}else if(button == SLOT_MACHINE_BUTTON_2){
			childPopOut();
			((FiveReelGameModelXNA)game.getComponent("fiveSlots")).SetMachineNumber(1);
			game.startTransition("fiveSlots");
		}else if(button == SLOT_MACHINE_BUTTON_3){
			childPopOut();
			((FiveReelGameModelXNA)game.getComponent("fiveSlots")).SetMachineNumber(0);
			game.startTransition("fiveSlots");
		}else if(button == SLOT_MACHINE_BUTTON_4){
			childPopOut();
			((FiveReelGameModelXNA)game.getComponent("fiveSlots")).SetMachineNumber(2);
			game.startTransition("fiveSlots");
		}else if(button == SLOT_MACHINE_BUTTON_5){
			childPopOut();
			((FiveReelGameModelXNA)game.getComponent("fiveSlots")).SetMachineNumber(3);
			game.startTransition("fiveSlots");
		}else if(button == MAIN_MENU_BUTTON){
			childSlideOut();
		}
	}
	
	@Override
	public void draw(GameTime gameTime){
		super.draw(gameTime);
		// Offset and color come from the current transition, and every piece below uses them so
		// the dialog slides and fades as one.
		Vector2 globalPos = getTransitionOffset();
		float color = getTransitionColor();

		// This runs before anything reads buttons[].Center, so the lock overlays and labels follow
		// the buttons during a slide.
		updateAllButtonPositions(globalPos);
		
		Texture mainTex = AssetHelper.getTexture("slotsdialog");
		game.batch.Draw(mainTex,  (game.baseWidth - mainTex.getWidth())/2 + globalPos.x, globalPos.y, color);		
		
		// Lock icons and price labels are drawn after the buttons so they sit on top of them.
		drawAllButtons(color);

		Texture lockTex = AssetHelper.getTexture("locked");
		BitmapFont scoreFont= AssetHelper.getFont("scoreFont");


		if(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.BigTopSlots.index)){
			// The lock is centered on the button. The black label starts 177 pixels left of the
			// center and 28 pixels further along y, so a price of 500 reads "500 Tickets to
			// Unlock".
			game.batch.Draw(lockTex, buttons[SLOT_MACHINE_BUTTON_2].Center.x - lockTex.getWidth()/2, buttons[SLOT_MACHINE_BUTTON_2].Center.y - lockTex.getHeight()/2, color);
			game.batch.DrawString(scoreFont, CasinoItem.BigTopSlots.price + " Tickets to Unlock", buttons[SLOT_MACHINE_BUTTON_2].Center.x - 177, buttons[SLOT_MACHINE_BUTTON_2].Center.y + 28, Color.BLACK.toFloatBits());
		}
		if(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.RockMeLikeASlotMachine.index)){
			game.batch.Draw(lockTex, buttons[SLOT_MACHINE_BUTTON_3].Center.x - lockTex.getWidth()/2, buttons[SLOT_MACHINE_BUTTON_3].Center.y - lockTex.getHeight()/2, color);
			game.batch.DrawString(scoreFont, CasinoItem.RockMeLikeASlotMachine.price + " Tickets to Unlock", buttons[SLOT_MACHINE_BUTTON_3].Center.x - 177, buttons[SLOT_MACHINE_BUTTON_3].Center.y + 28, Color.BLACK.toFloatBits());
		}

		if(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.PharaohsGold.index)){
			game.batch.Draw(lockTex, buttons[SLOT_MACHINE_BUTTON_4].Center.x - lockTex.getWidth()/2, buttons[SLOT_MACHINE_BUTTON_4].Center.y - lockTex.getHeight()/2, color);
			game.batch.DrawString(scoreFont, CasinoItem.PharaohsGold.price + " Tickets to Unlock", buttons[SLOT_MACHINE_BUTTON_4].Center.x - 177, buttons[SLOT_MACHINE_BUTTON_4].Center.y + 28, Color.BLACK.toFloatBits());
		}

		if(!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.CamelotSlots.index)){
			game.batch.Draw(lockTex, buttons[SLOT_MACHINE_BUTTON_5].Center.x - lockTex.getWidth()/2, buttons[SLOT_MACHINE_BUTTON_5].Center.y - lockTex.getHeight()/2, color);
			game.batch.DrawString(scoreFont, CasinoItem.CamelotSlots.price + " Tickets to Unlock", buttons[SLOT_MACHINE_BUTTON_5].Center.x - 177, buttons[SLOT_MACHINE_BUTTON_5].Center.y + 28, Color.BLACK.toFloatBits());
		}
		
		// Children draw last so the purchase dialog covers this one.
		drawChildren(gameTime);
	}
	
}
