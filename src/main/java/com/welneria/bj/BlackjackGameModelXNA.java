/*
 * Drives the screen side of a blackjack table on top of BlackjackGameModel's rules. It builds
 * per-table button layouts and assets, and turns button presses into PlayerAction values passed to
 * DoNext. Each update advances the game's state machine, after a fixed pause for states that need
 * one, using the single ResultsTime accumulator. update also lays out and darkens cards. draw
 * renders the table, prompts, cards, hand labels through DrawInfo and chip stacks through
 * DrawStacks, whose slide animations read the same ResultsTime. InfoDisplayCache keeps labels
 * steady while cards move and is emptied at each new round.
 */
package com.welneria.bj;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.Card;
import com.welneria.Card.Rank;
import com.welneria.CardXNA;
import com.welneria.dialogs.BlackjackCheatsheetDialog;
import com.welneria.dialogs.BlackjackInstructionsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladUtil.GameButton;
import zennerel.SaladUtil.GameButtonState;
import zennerel.base.GameTime;
import zennerel.base.TimeSpan;

public class BlackjackGameModelXNA extends BlackjackGameModel
{
	/**
	 * SetTableNumber lays out buttons for table numbers 0 and 1, matching this count.
	 */
	public final int NUM_TABLES = 2;
	
	
	public final int HAND_DISP_WIDTH = 150;
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * CHIP_SIZE and HALF_CHIP_SIZE are passed to the batch's Draw in DrawSingleStack.
	 * HALF_CHIP_SIZE also shifts payout stacks right of the bet in DrawStacks.
	 */
	public final int CHIP_SIZE = 100;
	public final int HALF_CHIP_SIZE = 50;
	
	/**
	 * These indices follow the argument order of the GameButton list that SetTableNumber passes to
	 * initializeButtons, so reordering one requires reordering the other.
	 */
	public final int DEAL_BUTTON = 0;
	public final int CHIP1_BUTTON = 1;
	public final int CHIP5_BUTTON = 2;
	public final int CHIP10_BUTTON = 3;
	public final int HIT_BUTTON = 4;
	public final int STAND_BUTTON = 5;
	public final int DOUBLE_DOWN_BUTTON = 6;
	public final int SPLIT_BUTTON = 7;
	public final int CHEAT_SHEET_BUTTON = 8;
	public final int INSTRUCTIONS_BUTTON = 9;
	public final int CLEAR_BET_BUTTON = 10;
	public final int YES_BUTTON = 11;
	public final int NO_BUTTON = 12;
	public final int MAIN_MENU_BUTTON = 13;
	
	/**
	 * Pauses and animation lengths measured against ResultsTime. update waits out most of them
	 * before calling DoNext. CHIP_MOVEMENT instead sets how long chip stacks slide in DrawStacks,
	 * and DEALER_CHECK_BJ_TIME also times the insurance chip animation.
	 */
	public static TimeSpan CHIP_MOVEMENT = TimeSpan.fromMilliseconds(1200);
	public static TimeSpan CHIP_STAY_TIME = TimeSpan.fromMilliseconds(2000);
	public static TimeSpan DEALER_FLIP_TIME = TimeSpan.fromMilliseconds(500);
	public static TimeSpan DOUBLE_DOWN_DELAY_TIME = TimeSpan.fromMilliseconds(2000);
	public static TimeSpan REPLAY_BET_TIME = TimeSpan.fromMilliseconds(150);
	public static TimeSpan DEALER_CHECK_BJ_TIME = TimeSpan.fromMilliseconds(1000);
	public static TimeSpan SPLIT_DELAY_TIME = TimeSpan.fromMilliseconds(1000);
	public static TimeSpan SHOW_PLAYER_BJ_TIME = TimeSpan.fromMilliseconds(1500);
	
	public static Vector2 DECK_POS = new Vector2(562, 128);
	public static Vector2 INSURANCE_POS = new Vector2(7, 838);
	public static Vector2 PLAYER_CARD_POS_1 = new Vector2(205, 476);
	public static Vector2 PLAYER_CARD_POS_2 = new Vector2(5, 476);
	public static Vector2 PLAYER_CARD_POS_3 = new Vector2(422, 476);
	public static Vector2 PLAYER_INFO_POS_1 = new Vector2(395, 476);
	public static Vector2 PLAYER_INFO_POS_2 = new Vector2(140, 445);
	public static Vector2 PLAYER_INFO_POS_3 = new Vector2(556, 445);
	public static Vector2 PLAYER_BET_POS_1 = new Vector2(205, 700);
	public static Vector2 PLAYER_BET_POS_2 = new Vector2(5, 700);
	public static Vector2 PLAYER_BET_POS_3 = new Vector2(410, 700);
	public static Vector2 DEALER_CARD_POS = new Vector2(188, 270);
	public static Vector2 DEALER_INFO_POS = new Vector2(448, 243);
	public static Vector2 DEALER_LARGE_INFO_POS = new Vector2(400, 272);
	
	/**
	 * Indexed by player hand index: entry 0 is the centre spot, 1 the left and 2 the right. update
	 * and DrawStacks index these per hand, so PlayerHands must never hold more than three hands.
	 */
	public static Vector2[] CARD_POSITIONS = new Vector2[]{PLAYER_CARD_POS_1, PLAYER_CARD_POS_2, PLAYER_CARD_POS_3};
	public static Vector2[] BET_POSITIONS = new Vector2[]{PLAYER_BET_POS_1, PLAYER_BET_POS_2, PLAYER_BET_POS_3};
	public static Vector2[] INFO_POSITIONS = new Vector2[]{PLAYER_INFO_POS_1, PLAYER_INFO_POS_2, PLAYER_INFO_POS_3};
	
	public BlackjackCheatsheetDialog cheatSheetDialog;
	public BlackjackInstructionsDialog instructionsDialog;
	
	/**
	 * One accumulator shared by every timed branch of update and read by DrawStacks for chip
	 * animation. It is zeroed whenever a pause completes, so it measures time spent in the current
	 * wait.
	 */
	private TimeSpan ResultsTime;
	/**
	 * Set after a double down that did not bust, so update holds for DOUBLE_DOWN_DELAY_TIME before
	 * moving on.
	 */
	private boolean JustDoubledDown = false;
	/**
	 * Latched visibility of the hit, stand, double and split buttons. getButtonState changes it
	 * only while no cards are moving.
	 */
	private boolean ShowPlayerMoveButtons;	
	/**
	 * Last label text per DrawInfo position, keyed -1 for the dealer and by hand index for player
	 * hands.
	 */
	private Map<Integer, String> InfoDisplayCache = new HashMap<Integer, String>();
	
	
	
	public BlackjackGameModelXNA(SaladGame game)
	{
		super(game);
	}
	
	/**
	 * Clearing the cache stops last round's labels from showing during the first deal, whose cards
	 * are still in motion.
	 */
	@Override
	public void NewRound()
	{
		super.NewRound();
		InfoDisplayCache.clear();
		JustDoubledDown = false;
	}
	
	/**
	 * Shows and refreshes the ad when this screen becomes enabled and hides it when disabled. It
	 * does nothing if no aux provider is set.
	 */
	@Override
	public void onEnabledChanged() {
		super.onEnabledChanged();
		if (SaladGame.auxProvider == null) return;
		if (isEnabled()) {
			SaladGame.auxProvider.showAd();
			SaladGame.auxProvider.refreshAd();
		} else {
			SaladGame.auxProvider.hideAd();
		}
	}
	
	/**
	 * Both dialogs are registered as children, so drawChildren at the end of draw paints them over
	 * the table. ResultsTime is first created here, and update and DrawStacks dereference it.
	 */
	@Override
	public void initialize()
	{
		super.initialize();
		initializeButtons();
		instructionsDialog = new BlackjackInstructionsDialog(game);
		registerChild(instructionsDialog);
		cheatSheetDialog = new BlackjackCheatsheetDialog(game);
		registerChild(cheatSheetDialog);
		InfoDisplayCache.clear();
		ResultsTime = new TimeSpan();
	}
	
	/**
	 * Stores the table and game as "<TableNumber>,blackjack", e.g. "1,blackjack", before
	 * registering the textures whose names end in that table's digit.
	 */
	@Override
	public void demandAllAssets()
	{
		AppSettingsManager.appSettings.lastUsedMachineName = TableNumber + "," + "blackjack";
		
		if (TableNumber == BACK_ALLEY) {
			registerDemandAssets("blackjack/table0", 
					"blackjack/blackjackdealbutton0", 
					"blackjack/blackjackdoubledownbutton0", 
					"blackjack/blackjackhitbutton0", 
					"blackjack/blackjackinstructionsbutton0", 
					"blackjack/blackjacksplitbutton0", 
					"blackjack/blackjackstandbutton0", 
					"blackjack/cheatsheetbutton0", 
					"blackjack/blackjackclearbetbutton0", 
					"blackjack/yes0", 
					"blackjack/no0",
					"blackjack/mainmenubutton0");
		} else if (TableNumber == RIVERBOAT) {
			registerDemandAssets("blackjack/table1", 
					"blackjack/blackjackdealbutton1", 
					"blackjack/blackjackdoubledownbutton1", 
					"blackjack/blackjackhitbutton1", 
					"blackjack/blackjackinstructionsbutton1", 
					"blackjack/blackjacksplitbutton1", 
					"blackjack/blackjackstandbutton1", 
					"blackjack/cheatsheetbutton1", 
					"blackjack/blackjackclearbetbutton1", 
					"blackjack/yes1", 
					"blackjack/no1",
					"blackjack/mainmenubutton1");
		}
		super.demandAllAssets();
	}
	
	/**
	 * Builds fourteen buttons for table 0 or 1; any other number builds none here. On table 0 the
	 * ten-chip button sits at y -1700, away from the layout, and getButtonState enables that chip
	 * only on RIVERBOAT.
	 */
	@Override
	public void SetTableNumber(int number)
	{
		super.SetTableNumber(number);
		
		if (number == 0) {
			initializeButtons(new GameButton(new Vector2(512, 885), "blackjack/blackjackdealbutton0"),
							  new GameButton(new Vector2(60, 883), "blackjack/chip0"),
							  new GameButton(new Vector2(160, 883), "blackjack/chip1"),
							  new GameButton(new Vector2(260, -1700), "blackjack/chip2"),
							  new GameButton(new Vector2(530, 890), "blackjack/blackjackhitbutton0"),
							  new GameButton(new Vector2(378, 890), "blackjack/blackjackstandbutton0"),
							  new GameButton(new Vector2(226, 890), "blackjack/blackjackdoubledownbutton0"),
							  new GameButton(new Vector2(66, 890), "blackjack/blackjacksplitbutton0"),
							  new GameButton(new Vector2(100, 990), "blackjack/cheatsheetbutton0"),
							  new GameButton(new Vector2(295, 989), "blackjack/blackjackinstructionsbutton0"),
							  new GameButton(new Vector2(312, 890), "blackjack/blackjackclearbetbutton0"),
							  new GameButton(new Vector2(402, 890), "blackjack/yes0"),
							  new GameButton(new Vector2(531, 890), "blackjack/no0"),
							  new GameButton(new Vector2(495, 989), "blackjack/mainmenubutton0")
							  );
		} else if (number == 1) {
			initializeButtons(new GameButton(new Vector2(512, 885), "blackjack/blackjackdealbutton1"),
							  new GameButton(new Vector2(60, 883), "blackjack/chip0"),
							  new GameButton(new Vector2(160, 883), "blackjack/chip1"),
							  new GameButton(new Vector2(260, 883), "blackjack/chip2"),
							  new GameButton(new Vector2(530, 890), "blackjack/blackjackhitbutton1"),
							  new GameButton(new Vector2(378, 890), "blackjack/blackjackstandbutton1"),
							  new GameButton(new Vector2(226, 890), "blackjack/blackjackdoubledownbutton1"),
							  new GameButton(new Vector2(66, 890), "blackjack/blackjacksplitbutton1"),
							  new GameButton(new Vector2(100, 990), "blackjack/cheatsheetbutton1"),
							  new GameButton(new Vector2(295, 989), "blackjack/blackjackinstructionsbutton1"),
							  new GameButton(new Vector2(369, 890), "blackjack/blackjackclearbetbutton1"),
							  new GameButton(new Vector2(402, 890), "blackjack/yes1"),
							  new GameButton(new Vector2(531, 890), "blackjack/no1"),
							  new GameButton(new Vector2(495, 990), "blackjack/mainmenubutton1")
							  );
		} 
	}
	
	/**
	 * Instructions, cheat sheet and main menu are always clickable. During betting, deal needs a
	 * positive bet on the first hand, and chip buttons grey out when the bet is not allowed.
	 * During insurance, yes and no are clickable. Every other index, including unmatched ones in
	 * those states, falls through to the move-button logic and defaults to invisible.
	 */
	@Override
	protected GameButtonState getButtonState(int i)
	{
		GameButtonState buttonState = GameButtonState.NonClickableInvisible;
		
		if (i == INSTRUCTIONS_BUTTON || i == CHEAT_SHEET_BUTTON || i == MAIN_MENU_BUTTON)
		{
			return GameButtonState.ClickableNormal;
		}
		
		else if (State == GameState.WaitForPlayerBet)
		{
			if (i == DEAL_BUTTON)
			{
				return PlayerHands.get(0).Bet > 0 ? 
						GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
			else if (i == CHIP1_BUTTON)
			{
				return CanMakeBet(PlayerAction.BetOne) ? 
						GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
			else if (i == CHIP5_BUTTON)
			{
				return CanMakeBet(PlayerAction.BetFive) ? 
						GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
			else if (i == CLEAR_BET_BUTTON)
			{
				return CanClearBet() ? 
						GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
			else if (TableNumber == RIVERBOAT && i == CHIP10_BUTTON)
			{
				return CanMakeBet(PlayerAction.BetTen) ? 
						GameButtonState.ClickableNormal : GameButtonState.NonClickableGrey;
			}
		}
		else if (State == GameState.AskForInsurance)
		{
			if (i == NO_BUTTON || i == YES_BUTTON)
			{
				return GameButtonState.ClickableNormal;
			}
		}
		// Tracing the negation: moves show only when the state is none of the four dealing or
		// results states, the player has no initial blackjack, and either the state is
		// WaitForPlayerMove or cards are still moving in some other state.
		boolean newShowPlayerMoveButtons = false;
		if (!(	State == GameState.DealToDealer ||
			 	State == GameState.DealToPlayer ||
			 	State == GameState.ShowingResults ||
			 	State == GameState.WaitForDealerToShow ||
			 	(!(	State == GameState.WaitForPlayerMove) && NoCardsInMotion()) ||
			 	PlayerHasInitialBlackjack()
									)) {
			
			newShowPlayerMoveButtons = true;
		}
		
		// Only switch the move buttons on or off once the cards have settled
		if (newShowPlayerMoveButtons != ShowPlayerMoveButtons && NoCardsInMotion()) {
			ShowPlayerMoveButtons = newShowPlayerMoveButtons;
		}
		
		if (ShowPlayerMoveButtons) {
				
			// Hit and stand stay visible while CanHitStand holds or while the latch still lags the
			// fresh value. Visible but unusable buttons get NonClickableNormal. Double and split
			// are greyed rather than hidden.
			boolean showHitStand = CanHitStand() || newShowPlayerMoveButtons != ShowPlayerMoveButtons
					? true : false;
				
			if (i == HIT_BUTTON || i == STAND_BUTTON) {
				buttonState = showHitStand ? CanHitStand() ? GameButtonState.ClickableNormal 
						: GameButtonState.NonClickableNormal : GameButtonState.NonClickableInvisible;
			}
			else if (i == DOUBLE_DOWN_BUTTON) {
				
				buttonState = CanDoubleDown() ? GameButtonState.ClickableNormal : 
					GameButtonState.NonClickableGrey;	
			}
			else if (i == SPLIT_BUTTON) {
				buttonState = CanSplit() ? GameButtonState.ClickableNormal
						: GameButtonState.NonClickableGrey;
				
			}
				
		}
			
		return buttonState;
	}
	
	/**
	 * Each game button maps to one PlayerAction for DoNext. The dialog buttons slide in a child,
	 * and main menu starts a screen transition.
	 */
	@Override
	public void buttonSelected(int i)
	{
		if (i == DEAL_BUTTON)
		{
			DoNext(PlayerAction.Deal);
		}
		else if (i == CHIP1_BUTTON)
		{
			DoNext(PlayerAction.BetOne);
		}
		else if (i == CHIP5_BUTTON)
		{
			DoNext(PlayerAction.BetFive);
		}
		else if (i == CHIP10_BUTTON)
		{
			DoNext(PlayerAction.BetTen);
		}
		else if (i == HIT_BUTTON)
		{
			DoNext(PlayerAction.Hit);
		}
		else if (i == STAND_BUTTON)
		{
			DoNext(PlayerAction.Stand);
		}
		else if (i == DOUBLE_DOWN_BUTTON)
		{
			// The hand is fetched before DoNext, so the bust check reads the doubled hand even if
			// DoNext moves HandIndex on.
			BlackjackHand doubled = PlayerHands.get(HandIndex);
			DoNext(PlayerAction.DoubleDown);
			JustDoubledDown = doubled.State != HandState.BustedHand;
		}
		else if (i == SPLIT_BUTTON)
		{
			DoNext(PlayerAction.Split);
		}
		else if (i == INSTRUCTIONS_BUTTON)
		{
			instructionsDialog.childSlideIn();
		}
		else if (i == CHEAT_SHEET_BUTTON)
		{
			cheatSheetDialog.childSlideIn();
		}
		else if (i == CLEAR_BET_BUTTON)
		{
			DoNext(PlayerAction.ClearBet);
		}
		else if (i == YES_BUTTON)
		{
			DoNext(PlayerAction.YesForInsurance);
		}
		else if (i == NO_BUTTON)
		{
			DoNext(PlayerAction.NoForInsurance);
		}
		else if (i == MAIN_MENU_BUTTON)
		{
			game.startTransition("mainMenu");
		}
	}
	
	/**
	 * Only the first matching branch runs each frame, and each timed branch fires NoAction once
	 * its pause passes. The final branch fires NoAction every frame once cards settle. After that,
	 * every card gets its target position and darkening.
	 */
	@Override
	public void update(GameTime gameTime)
	{
		super.update(gameTime);

		if (game.isBackButtonPressed())
		{
			game.handledBackButton();
			game.startTransition("mainMenu");
		}
		
		// Holds for 2000 ms after a non-busting double down. The card sound plays only while a
		// dealer card is still hidden and the dealer is still playing without a forced stand.
		if (JustDoubledDown && PlayerHands.get(HandIndex).State != HandState.BustedHand)
		{
			ResultsTime.add(gameTime.ElapsedGameTime);
			if (ResultsTime.compareTo(DOUBLE_DOWN_DELAY_TIME) > 0)
			{
				ResultsTime.zero();
				JustDoubledDown = false;
				
				boolean anyDealerCardHidden = false;
				for(Card c : DealerHand.Hand) {
					if (!((CardXNA)c).visible) {
						anyDealerCardHidden = true;
						break;
					}
				}
				
				if (anyDealerCardHidden && DealerHand.State == HandState.Playing && !ForceDealerStand())
				{
					game.soundsEngine.playSoundEffect("sounds/cardsit");
				}
				
				DoNext(PlayerAction.NoAction);
			}
		}
		else if (State == GameState.WaitForPlayerMove && PlayerHasInitialBlackjack())
		{
			ResultsTime.add(gameTime.ElapsedGameTime);
			if (ResultsTime.compareTo(SHOW_PLAYER_BJ_TIME) > 0)
			{
				ResultsTime.zero();
				DoNext(PlayerAction.NoAction);
			}
		}
		else if (State == GameState.ShowingResults && NoCardsInMotion())
		{
			ResultsTime.add(gameTime.ElapsedGameTime);
			if (ResultsTime.compareTo(CHIP_STAY_TIME) > 0)
			{
				ResultsTime.zero();
				DoNext(PlayerAction.NoAction);
			}
		}
		else if (State == GameState.DealToPlayer && PlayerHands.get(HandIndex).FromSplit && PlayerHands.get(HandIndex).Hand.get(0).CardRank == Rank.Ace)
		{
			ResultsTime.add(gameTime.ElapsedGameTime);
			if (ResultsTime.totalMilliseconds() > (HandIndex == 0 ? SPLIT_DELAY_TIME.totalMilliseconds() / 2 : SPLIT_DELAY_TIME.totalMilliseconds()))
			{
				ResultsTime.zero();
				DoNext(PlayerAction.NoAction);
			}
		}
		else if (State == GameState.DealerCheckForBlackjack)
		{
			ResultsTime.add(gameTime.ElapsedGameTime);
			if (ResultsTime.compareTo(DEALER_CHECK_BJ_TIME) > 0)
			{
				ResultsTime.zero();
				DoNext(PlayerAction.NoAction);
			}
		}
		else if (State == GameState.RebetLastPlayerBet)
		{
			ResultsTime.add(gameTime.ElapsedGameTime);
			if (ResultsTime.compareTo(REPLAY_BET_TIME) > 0)
			{
				ResultsTime.zero();
				DoNext(PlayerAction.NoAction);
			}
		}
		else if (State == GameState.WaitForDealerToShow && DealerHand.Hand.size() == 2)
		{
			ResultsTime.add(gameTime.ElapsedGameTime);
			if (ResultsTime.compareTo(DEALER_FLIP_TIME) > 0)
			{
				ResultsTime.zero();
				
				boolean anyDealerCardHidden = false;
				for(Card c : DealerHand.Hand) {
					if (!((CardXNA)c).visible) {
						anyDealerCardHidden = true;
						break;
					}
				}
				
				if (anyDealerCardHidden && DealerHand.State == HandState.Playing && !ForceDealerStand())
				{
					game.soundsEngine.playSoundEffect("sounds/cardsit");
				}
				
				
				DoNext(PlayerAction.NoAction);
			}
		}
		else if (NoCardsInMotion())
		{
			DoNext(PlayerAction.NoAction);
		}
		
		for (int i = 0; i < PlayerHands.size(); i++)
		{
			// Squeeze the card spacing so the hand fits its display area
			float maxDim = 190;
			int spaceCount = PlayerHands.get(i).Hand.size() - 1;
			float cardWidth = 31;
			// The step starts at 31 px. A six-card hand has five gaps, so when CARD_WIDTH + 155
			// exceeds 190 the step shrinks by the excess over 5, which puts the last card's far
			// edge at exactly 190. The vertical step does the same with 25 px and 195.
			float totalWidth = CardXNA.CARD_WIDTH + spaceCount * cardWidth;
			if (totalWidth > maxDim)
			{
				cardWidth -= (totalWidth - maxDim) / spaceCount;
			}

			maxDim = 195;
			float cardHeight = 25;
			float totalHeight = CardXNA.CARD_HEIGHT + spaceCount*cardHeight;
			if (totalHeight > maxDim)
			{
				cardHeight -= (totalHeight - maxDim) / spaceCount;
			}
			
			// Darkening is reset every frame, then set again for a busted hand with no marked
			// card, or for any hand other than the active one while the player moves. cpy() is
			// needed because Vector2.add mutates, and would otherwise shift the shared static
			// position.
			for(int j = 0; j < PlayerHands.get(i).Hand.size(); j++) {
				((CardXNA)PlayerHands.get(i).Hand.get(j)).darkened = false;
				
				boolean playerHandAnyMarked = false;
				for(Card card : PlayerHands.get(i).Hand) {
					if (((CardXNA)card).marked) {
						playerHandAnyMarked = true;
						break;
					}
				}
				
				if (PlayerHands.get(i).CheckForBust() && !playerHandAnyMarked 
						|| PlayerHands.size() > 0 && State == GameState.WaitForPlayerMove && i != HandIndex)
				{
					((CardXNA)PlayerHands.get(i).Hand.get(j)).darkened = true;
				}
				((CardXNA)PlayerHands.get(i).Hand.get(j)).Update(gameTime, CARD_POSITIONS[i].cpy().add(j * cardWidth, j  * cardHeight));
			}
		}
		
		// Dealer cards get no squeezing: each sits 35 px right of the previous one. They darken
		// only on a dealer bust with no card marked.
		boolean dealerHandAnyMarked = false;
		for(Card card : DealerHand.Hand) {
			if (((CardXNA)card).marked) {
				dealerHandAnyMarked = true;
				break;
			}
		}
		
		for (int i = 0; i < DealerHand.Hand.size(); i++)
		{
			if (DealerHand.CheckForBust() && !dealerHandAnyMarked)
			{
				((CardXNA)DealerHand.Hand.get(i)).darkened = true;
			}
			((CardXNA)DealerHand.Hand.get(i)).Update(gameTime, DEALER_CARD_POS.cpy().add(i * 35, 0));
		}
	}
	

	/**
	 * Painted back to front: table, insurance prompt, dealer cards, player cards and labels,
	 * dealer label, chips, top bar, buttons, and dialogs last. Everything is shifted by the
	 * transition offset and tinted by its colour.
	 */
	@Override
	public void draw(GameTime gameTime)
	{
		super.draw(gameTime);
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();

		updateAllButtonPositions(offset);

		game.batch.Draw(AssetHelper.getTexture("blackjack/table" + TableNumber),
				offset.x,  offset.y, baseColor);
		
		if (State == GameState.AskForInsurance)
		{
			if (PlayerHasInitialBlackjack())
			{
				game.batch.DrawString(AssetHelper.getFont("countdownFont"), "Even", 
						INSURANCE_POS.x, INSURANCE_POS.y, baseColor);
				game.batch.DrawString(AssetHelper.getFont("countdownFont"), "Money?", 
						INSURANCE_POS.x, INSURANCE_POS.y + 45, baseColor);
			}
			else
			{
				game.batch.DrawString(AssetHelper.getFont("countdownFont"), "Insurance?", 
						INSURANCE_POS.x, INSURANCE_POS.y, baseColor);
			}
		}
		
		for (int i = 0; i < DealerHand.Hand.size(); i++)
		{
			((CardXNA)DealerHand.Hand.get(i)).Draw(game.batch, baseColor, offset);
			
		}
		
		for (int i = 0; i < PlayerHands.size(); i++)
		{
			for (int j = 0; j < PlayerHands.get(i).Hand.size(); j++)
			{
				((CardXNA)PlayerHands.get(i).Hand.get(j)).shouldRotate = true;
				((CardXNA)PlayerHands.get(i).Hand.get(j)).Draw(game.batch, baseColor, offset);
			}

			// Only the active hand gets a label, and none while dealing. During the move phase a
			// two-card hand's label waits for cards to settle.
			if (PlayerHands.get(i).Hand.size() > 0 && 
			HandIndex == i && State != GameState.DealToDealer && State != GameState.DealToPlayer &&
			(State != GameState.WaitForPlayerMove || PlayerHands.get(i).Hand.size() != 2 || NoCardsInMotion()))
			{
				DrawInfo(PlayerHands.get(i), i, offset.x, offset.y, baseColor);
			}
		}
		
		boolean allDealerHandVisible = true;
		for(Card card : DealerHand.Hand) {
			card = (CardXNA)card;
			if (!((CardXNA)card).visible) {
				allDealerHandVisible = false;
				break;
			}
		}
		
		// By operator precedence this reads (showing or results state) and (all dealer cards face
		// up, or a dealer blackjack with insurance covered), or else the blackjack check state.
		// The label is then dropped when the hand is insured and the player also has an opening
		// blackjack.
		if ((State == GameState.WaitForDealerToShow 
				|| State == GameState.ShowingResults) && (allDealerHandVisible
						|| DealerHasInitialBlackjack() && CoveredInsurance)
						|| State == GameState.DealerCheckForBlackjack)
		{
			if (!HandInsured || !PlayerHasInitialBlackjack())
			{
				DrawInfo(DealerHand, -1, offset.x, offset.y, baseColor);
			}
		}


		DrawStacks(gameTime, offset, baseColor);
		
		((slotcasinoGame)game).drawTopBar(offset, baseColor);
		
		drawAllButtons(baseColor);

		drawChildren(gameTime);
	}
	
	/**
	 * posIndex -1 means the dealer, and any index outside INFO_POSITIONS falls back to the dealer
	 * spot. Labels are right-justified for players and left-aligned for the dealer.
	 */
	private void DrawInfo(BlackjackHand hand, int posIndex, float offsetX, float offsetY, float baseColor)
	{
		List<Integer> values = hand.GetHandValues();

		boolean usedLargePos = false;
		Vector2 basePos = DEALER_INFO_POS;
		if (posIndex >= 0 && posIndex < INFO_POSITIONS.length) {
			basePos = INFO_POSITIONS[posIndex];
		}
		
		String dispVals;
		// While cards are moving, keep showing the last computed text
		if (!NoCardsInMotion() && InfoDisplayCache.containsKey(posIndex))
		{
			dispVals = InfoDisplayCache.get(posIndex);
			
			if (dispVals.equals("Blackjack!") || dispVals.equals("All Clear!")) {
				basePos = DEALER_LARGE_INFO_POS;
				usedLargePos = true;
			}
			
		}
		else
		{
			// Priority order matters here: Push beats the dealer banners, and the banners beat
			// totals.
			if (hand.State == HandState.Push)
			{
				dispVals = "Push";
			}
			else if (DealerHasInitialBlackjack() && posIndex == -1)
			{
				dispVals = "Blackjack!";
				basePos = DEALER_LARGE_INFO_POS;
				usedLargePos = true;
			}
			else if (State == GameState.DealerCheckForBlackjack && posIndex == -1)
			{
				dispVals = "All Clear!";
				basePos = DEALER_LARGE_INFO_POS;
				usedLargePos = true;
			}
			else if (posIndex >= 0 && hand.Hand.size() == 2 && hand.GetHandValues().contains(21))
			{
				dispVals = "BJ!";
			}
			else if (values.size() == 0)
			{
				dispVals = "Bust!";
			}
			else if (values.size() == 1)
			{
				dispVals = values.get(0).toString();
			}
			else if (values.size() == 2)
			{
				dispVals = values.get(0) + "/" + values.get(1);
			}
			else
			{
				dispVals = values.get(0) + "-" + values.get(values.size() - 1);
			}
			
			InfoDisplayCache.put(posIndex, dispVals);
			
		}
		
		BitmapFont font = AssetHelper.getFont("scoreFont");
		BitmapFont.TextBounds measure = font.getBounds(dispVals);
		
		
		// Text over 100 px wide drops to the small font, except the dealer's large banners, which
		// are forced back to scoreFont below.
		if (measure.width > 100)
		{
			font = AssetHelper.getFont("smallScoreFont");
		}
		
		
		if (posIndex == -1)
		{
			if (usedLargePos) {
				font = AssetHelper.getFont("scoreFont");
			}
			game.batch.DrawString(font, dispVals, basePos.x + offsetX, basePos.y + offsetY, baseColor);
		}
		else
		{
			game.batch.DrawRightJustifiedString(font, dispVals, basePos.x + offsetX,
					basePos.y + offsetY, baseColor);
		}
	}
	
	/**
	 * For a blackjack payout, the list is copied so the hand's own BetChipValues stays unchanged.
	 * The bonus is half of hand 0's bet rounded up, broken down greedily into 10s, 5s and 1s. For
	 * a bet of 15: (15+1)/2 = 8, which adds 5, 1, 1 and 1.
	 */
	public void DrawSingleStack(List<Integer> stack, float offsetX, float offsetY, float baseColor,
								boolean blackjackPayout)
	{
		if (blackjackPayout)
		{
			stack = new ArrayList<Integer>(stack);
			
			// Blackjack pays an extra half of the bet, rounded up
			int additionalChips = (PlayerHands.get(0).Bet + 1) / 2;
			while (additionalChips > 0)
			{
				if (additionalChips >= 10)
				{
					stack.add(10);
					additionalChips -= 10;
				}
				else if (additionalChips >= 5)
				{
					stack.add(5);
					additionalChips -= 5;
				}
				else if (additionalChips >= 1)
				{
					stack.add(1);
					additionalChips -= 1;
				}
			}
			
			// Sorting then reversing orders the stack largest first, so 10s sit at the bottom.
			Collections.sort(stack);
			Collections.reverse(stack);
		}
		
		// Values 1, 5 and 10 pick textures chip0, chip1 and chip2. Each chip is drawn 6 px above
		// the previous one in y.
		for (int i = 0; i < stack.size(); i++)
		{
			int chipId = -1;
			if (stack.get(i) == 1) {
				chipId = 0;
			} else if (stack.get(i) == 5) {
				chipId = 1;
			} else if (stack.get(i) == 10) {
				chipId = 2;
			}
			
			game.batch.Draw(AssetHelper.getTexture("blackjack/chip" + chipId),
					offsetX,
					offsetY - i * 6,
					HALF_CHIP_SIZE, HALF_CHIP_SIZE,
					0, 0, CHIP_SIZE, CHIP_SIZE,
					baseColor);
		}
	}
	
	/**
	 * Second stacks drawn 139 px right mark a double down, and a third at 189 px marks an
	 * insurance payout. A vertical offset of -800 * val slides a stack between its spot and 800 px
	 * away as val runs from 0 to 1.
	 */
	public void DrawStacks(GameTime gameTime, Vector2 offset, float baseColor)
	{
		for (int i = 0; i < PlayerHands.size(); i++)
		{
			BlackjackHand hand = PlayerHands.get(i);
			
			if (State == GameState.ShowingResults)
			{
				// While results show, only the active hand animates. Hands after it are drawn
				// still, and hands before it are not drawn.
				if (HandIndex == i)
				{
					// The insured stack at +139 drops in over the first 500 ms: at 250 ms, val = 1
					// - 250/500 = 0.5, an offset of -400.
					if (HandInsured && PlayerHasInitialBlackjack())
					{
						float val = 0;
						if (ResultsTime.totalMilliseconds() < DEALER_CHECK_BJ_TIME.totalMilliseconds() / 2)
						{
							val = 1 - (ResultsTime.totalMilliseconds()) / (DEALER_CHECK_BJ_TIME.totalMilliseconds() / 2);
						}
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								139 + offset.x + BET_POSITIONS[i].x,
								-800 * val
										+ offset.y + BET_POSITIONS[i].y,
								baseColor, false);
						
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								offset.x + BET_POSITIONS[i].x,
								offset.y + BET_POSITIONS[i].y,
								baseColor, false);
					}
					else if (PlayerHands.get(i).State == HandState.Win || PlayerHands.get(i).State == HandState.Blackjack)
					{
						// Payout stacks arrive over 1200 ms, with val clamped at 0 afterwards. At
						// 600 ms, val = 0.5, so the payout sits 400 px away.
						float val = 1 - (ResultsTime.totalMilliseconds() / CHIP_MOVEMENT.totalMilliseconds());
						if (val < 0) val = 0;
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								+ HALF_CHIP_SIZE + offset.x + BET_POSITIONS[i].x,
								-800 * val
										+ offset.y + BET_POSITIONS[i].y,
								baseColor, PlayerHands.get(i).State == HandState.Blackjack);
						
						if (PlayerHands.get(i).DoubledDown)
						{
							DrawSingleStack(PlayerHands.get(i).BetChipValues,
									+ HALF_CHIP_SIZE + offset.x + BET_POSITIONS[i].x + 139,
									-800 * val
											+ offset.y + BET_POSITIONS[i].y,
									baseColor, PlayerHands.get(i).State == HandState.Blackjack);
						}
						
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								offset.x + BET_POSITIONS[i].x,
								offset.y + BET_POSITIONS[i].y,
								baseColor, false);

						if (PlayerHands.get(i).DoubledDown)
						{
							DrawSingleStack(PlayerHands.get(i).BetChipValues,
									139 + offset.x + BET_POSITIONS[i].x,
									offset.y + BET_POSITIONS[i].y,
									baseColor, false);
						}
					}
					else if (PlayerHands.get(i).State == HandState.Push)
					{
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								offset.x + BET_POSITIONS[i].x,
								offset.y + BET_POSITIONS[i].y,
								baseColor, false);
						if (PlayerHands.get(i).DoubledDown)
						{
							DrawSingleStack(PlayerHands.get(i).BetChipValues,
									139 + offset.x + BET_POSITIONS[i].x,
									offset.y + BET_POSITIONS[i].y,
									baseColor, false);
						}
					}
					else if (PlayerHands.get(i).State == HandState.Lose || PlayerHands.get(i).State == HandState.BustedHand)
					{
						// A losing stack stays put for 350 ms, then leaves by 1200 ms. At 775 ms,
						// val = (775-350)/850 = 0.5. val is capped at 1 so the stack stops 800 px
						// away.
						float val = 0;
						
						if (ResultsTime.totalMilliseconds() > 350)
						{
							val =  (ResultsTime.totalMilliseconds() - 350) / (CHIP_MOVEMENT.totalMilliseconds() - 350);
						}
						
						if (val > 1) val = 1;
						
						
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								offset.x + BET_POSITIONS[i].x,
								-800 * val
										+ offset.y + BET_POSITIONS[i].y,
								baseColor, false);
						
						if (PlayerHands.get(i).DoubledDown)
						{
							DrawSingleStack(PlayerHands.get(i).BetChipValues,
									139 + offset.x + BET_POSITIONS[i].x,
									-800 * val
											+ offset.y + BET_POSITIONS[i].y,
									baseColor, false);
						}
						else if (HandInsured && DealerHasInitialBlackjack())
						{
							DrawSingleStack(PlayerHands.get(i).BetChipValues,
									139 + offset.x + BET_POSITIONS[i].x,
									offset.y + BET_POSITIONS[i].y,
									baseColor, false);
							DrawSingleStack(PlayerHands.get(i).BetChipValues,
									189
											+ offset.x + BET_POSITIONS[i].x,
									offset.y + BET_POSITIONS[i].y,
									baseColor, false);
						}
					}
				}
				else if (i > HandIndex)
				{
					DrawSingleStack(PlayerHands.get(i).BetChipValues,
							offset.x + BET_POSITIONS[i].x,
							offset.y + BET_POSITIONS[i].y, baseColor, false);
					
					if (PlayerHands.get(i).DoubledDown)
					{
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								139 + offset.x + BET_POSITIONS[i].x,
								offset.y + BET_POSITIONS[i].y,
								baseColor, false);
					}
				}
			}
			else if (State == GameState.DealerCheckForBlackjack)
			{
				if (HandInsured)
				{
					
					// The insurance payout at +189 drops in over the first 500 ms of the check.
					if (DealerHasInitialBlackjack())
					{
						float val = 0;
						if (ResultsTime.totalMilliseconds() < DEALER_CHECK_BJ_TIME.totalMilliseconds() / 2)
						{
							val = 1 - (ResultsTime.totalMilliseconds()) / (DEALER_CHECK_BJ_TIME.totalMilliseconds() / 2);
						}
						
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								139 + offset.x + BET_POSITIONS[i].x,
								offset.y + BET_POSITIONS[i].y,
								baseColor, false);
						
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								189 + offset.x + BET_POSITIONS[i].x,
								-800 * val +
										offset.y + BET_POSITIONS[i].y,
								baseColor, false);
					}
					else
					{

						// Without a dealer blackjack, the insurance stack stays for 500 ms, then
						// slides away over the next 500 ms: val = (t-500)/500.
						float val = 0;
						if (ResultsTime.totalMilliseconds() > DEALER_CHECK_BJ_TIME.totalMilliseconds() / 2)
						{
							val =  (ResultsTime.totalMilliseconds() - DEALER_CHECK_BJ_TIME.totalMilliseconds() / 2)
												/ (DEALER_CHECK_BJ_TIME.totalMilliseconds() / 2);
						}
						
						if (val > 1) val = 1;
						
						DrawSingleStack(PlayerHands.get(i).BetChipValues,
								139 + offset.x + BET_POSITIONS[i].x,
								-800 * val
										+ offset.y + BET_POSITIONS[i].y,
								baseColor, false);
					}
				}
				
				DrawSingleStack(PlayerHands.get(i).BetChipValues,
						offset.x + BET_POSITIONS[i].x,
						offset.y + BET_POSITIONS[i].y,
						baseColor, false);
			}
			else
			{
				// Outside the check and results states, bets are drawn still, along with any
				// double-down or insurance stacks.
				DrawSingleStack(PlayerHands.get(i).BetChipValues,
						offset.x + BET_POSITIONS[i].x,
						offset.y + BET_POSITIONS[i].y,
						baseColor, false);
				
				if (PlayerHands.get(i).DoubledDown)
				{
					DrawSingleStack(PlayerHands.get(i).BetChipValues,
							139 + offset.x + BET_POSITIONS[i].x,
							offset.y + BET_POSITIONS[i].y,
							baseColor, false);
				}
				else if (HandInsured && DealerHasInitialBlackjack())
				{
					DrawSingleStack(PlayerHands.get(i).BetChipValues,
							139 + offset.x + BET_POSITIONS[i].x,
							offset.y + BET_POSITIONS[i].y,
							baseColor, false);
					
					DrawSingleStack(PlayerHands.get(i).BetChipValues,
							189
									+ offset.x + BET_POSITIONS[i].x,
							offset.y + BET_POSITIONS[i].y,
							baseColor, false);
				}
			}
		}
	}
}
