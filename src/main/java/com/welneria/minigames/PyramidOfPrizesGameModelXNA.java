/*
 * Runs the pyramid coin-tapping minigame as a state machine. Initial waits for the instructions
 * button, CoinsDropping lets the player tap falling coins for 15 seconds, and CoinsFadingOut fades
 * them out over one second. After that the summary dialog shows the totals and the state becomes
 * Done. update advances timers and coin physics only while no dialog is visible and
 * UpdateUserInput returned true. draw renders the background, clips coins to a scissor rectangle
 * and animates bonus labels, working on inherited fields such as Pieces, Bonuses and the bonus
 * totals.
 */
package com.welneria.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.dialogs.ConfirmMinigameDialog;
import com.welneria.dialogs.MinigameSummaryDialog;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.base.GameTime;
import zennerel.base.MathHelper;
import zennerel.base.TimeSpan;
import zennerel.base.TouchCollection;
import zennerel.base.TouchLocationState;

public class PyramidOfPrizesGameModelXNA extends PyramidOfPrizesGameModel
{
	 public enum GameState
	 {
	     Initial,
	     CoinsDropping,
	     CoinsFadingOut,
	     ShowingScore,
	     Done,
	 }

	 
	 
		/**
		 * Length of the tapping phase, compared in update against the CoinDropTime accumulated
		 * from elapsed game time.
		 */
		private static TimeSpan COIN_DROP_TIME = TimeSpan.fromSeconds(15);
		private static TimeSpan COIN_FADE_TIME = TimeSpan.fromSeconds(1);
		private static TimeSpan BONUS_SCORE_ANIM_TIME = TimeSpan.fromSeconds(1);

	    public ConfirmMinigameDialog ConfirmQuitDialog;
	 	private GameState CurrentGameState;
	 	private String ReturnToGame;
	 	
	 	public final int DIALOG_BUTTON = 0;
	 	/**
	 	 * Scratch color that floatBitsToColor fills in draw on each frame the coins are drawn.
	 	 */
	 	private Color _tempColor = new Color();
	 	    	    
		/**
		 * Phase timers that grow by ElapsedGameTime and are zeroed by ResetGame so each round
		 * starts its phases from zero.
		 */
		private TimeSpan ScoreTime = new TimeSpan();	
		private TimeSpan CoinFadeOutTime = new TimeSpan();
		private TimeSpan CoinDropTime = new TimeSpan();
		public MinigameSummaryDialog SummaryDialog;
		
	public PyramidOfPrizesGameModelXNA(SaladGame game) {
		super(game);
	}
	
	@Override
	public void ResetGame()
	{
	    super.ResetGame();
	    
	    // Sends the round back to waiting for the start button.
	    CurrentGameState = GameState.Initial;
		CoinDropTime.zero();
		CoinFadeOutTime.zero();
	    ScoreTime.zero();
	}
	
	@Override
	public void initialize() {
		super.initialize();
		// One button at (300, 438); a completed tap on it moves Initial to CoinsDropping through
		// buttonSelected.
		initializeButtons(new SaladUtil.GameButton(new Vector2(300, 438), "minigames/pyramidinstructions"));
        registerDemandAssets("minigames/pyramidbackground", "minigames/pyramidinstructions", "minigames/pyramidcoin", "minigames/goldpyramidcoin");

		SummaryDialog = new MinigameSummaryDialog(game);
		registerChild(SummaryDialog);
		ConfirmQuitDialog = new ConfirmMinigameDialog(game);
		registerChild(ConfirmQuitDialog);
	
		// Runs after both dialogs exist, so the round starts in Initial with zeroed timers.
		ResetGame();
	}
	
	@Override
	protected void onVisibleChanged() {
		super.onVisibleChanged();
		if(isVisible()) {
			// Captures the transition source each time the screen appears, so both dialogs return
			// to whichever screen opened the minigame, then restarts the round.
			ReturnToGame = game.transitionSource;
			SummaryDialog.ReturnComponent = ReturnToGame;
			ConfirmQuitDialog.ReturnComponent = ReturnToGame;
			ResetGame();
		} 
	}

    /**
     * Returns false while either dialog is visible and true otherwise, and update only simulates
     * on true. Frames with zero or several touches do nothing here but still return true.
     */
    private boolean UpdateUserInput()
    {        
        if (SummaryDialog != null && SummaryDialog.isVisible()) {}
        else if (ConfirmQuitDialog != null && ConfirmQuitDialog.isVisible()) {}                
        else
        {//Otherwise, allow user to tap the buttons and coins
        	
			// Button rectangles are built once, on the first input pass that reaches here.
			if (buttonRects == null)
			{
				buttonRects = new Rectangle[buttons.length];
				for (int i = 0; i < buttons.length; i++)
					buttonRects[i]  = game.util.getButtonRect(buttons[i]);
			}
	
			TouchCollection touches = game.touchPanel.getState();
            if(touches.size() == 1)
            {                
            	curTouch = touches.get(0);
                if (curTouch.State == TouchLocationState.Pressed) {
                	for (int i=0; i<buttonRects.length; i++) {
                		// A press on a button counts only in Initial; it arms the button, and the
                		// action fires on release if the finger is still inside.
                		if (buttonRects[i].contains((int)curTouch.Position.x, (int)curTouch.Position.y) &&
                			CurrentGameState == GameState.Initial) {
							game.soundsEngine.playSoundEffect("sounds/button");
                			buttonSelected = i;
                			isSelected = true;
	                	}
                		
	                	// Each pass removes at most one coin, the first in list order whose bounds
	                	// contain the touch point.
	                	if (!isSelected && CurrentGameState == GameState.CoinsDropping) {
	                		for (int j=0; j<Pieces.size(); j++) {
	                			if (Pieces.get(j).getBounds().contains((int)curTouch.Position.x, (int)curTouch.Position.y)) {
	                				// The 3000 jackpot pays once per round while CurrentJackpot is
	                				// 0; a later jackpot coin takes the else branch and pays its
	                				// own coin and ticket rewards.
	                				if (Pieces.get(j).Jackpot && CurrentJackpot == 0) {
		            					CurrentJackpot += 3000;
			                            Bonuses.add(new BonusAnimObject(Pieces.get(j).Position, "JACKPOT!"));
										game.soundsEngine.playSoundEffect("sounds/slotjackpot");
		                			} else {
		            					CurrentCoinBonus += Pieces.get(j).CoinReward;
		            					CurrentTicketBonus += Pieces.get(j).TicketReward;
			                            
			                            // The label shows coins when CoinReward is positive,
			                            // otherwise tickets; for example CoinReward 0 with
			                            // TicketReward 5 gives "+ 5 Tickets".
			                            if (Pieces.get(j).CoinReward > 0)
			                                Bonuses.add(new BonusAnimObject(Pieces.get(j).Position, "+ " + Pieces.get(j).CoinReward + " Coins"));
			                            else
			                                Bonuses.add(new BonusAnimObject(Pieces.get(j).Position, "+ " + Pieces.get(j).TicketReward + " Tickets"));
										game.soundsEngine.playSoundEffect("sounds/pokerwin");		                            
		                			}
	                				
	                				// Removing shifts later coins down, so the loop must stop
	                				// here.
	                				Pieces.remove(j);
	                				break;
	                			}
	                		}
	                	}
                	}                	
                }
                else if (curTouch.State == TouchLocationState.Moved)
                {
                	// Sliding off the button disarms it but keeps its index, so sliding back on
                	// re-arms it.
                	if (buttonSelected != -1)
                		isSelected = buttonRects[buttonSelected].contains((int)curTouch.Position.x, (int)curTouch.Position.y);
                }
                else if (curTouch.State == TouchLocationState.Released)
                {
                	// Fires the button only if the finger lifted inside it, then clears the
                	// selection either way.
                	if (isSelected)
                		buttonSelected(buttonSelected);
                	
					isSelected = false;
					buttonSelected = -1;
                }
            }
            return true;
        }
        
        return false;
    }
    
    public @Override void update(GameTime gameTime)
    {
    	// Nothing advances during a screen transition.
    	if (game.isTransitioning)
    		return;
    	
        // When a child dialog handles the update, the minigame itself does not advance this frame.
        if (updateChildren(gameTime))
        	return;

		updateButtonRects();
		
		// Back opens the quit confirmation unless it is already showing.
		if (game.isBackButtonPressed()) {
			if(!ConfirmQuitDialog.isVisible() ) {
				game.handledBackButton();
				
				ConfirmQuitDialog.childSlideIn();
			}
		}

    	if (ConfirmQuitDialog.isVisible() ||
    		SummaryDialog.isVisible())
    	{}//do nothing here if a dialog took over
    	else if (UpdateUserInput() &&
    			(CurrentGameState == GameState.CoinsDropping ||
    			 CurrentGameState == GameState.CoinsFadingOut))
		{
        	
	        if (CurrentGameState == GameState.CoinsDropping)
	        {
				CoinDropTime.add(gameTime.ElapsedGameTime);
	            // Once more than 15000 ms have accumulated, fading starts; coins still move for
	            // the rest of this frame.
	            if (CoinDropTime.totalMilliseconds() > COIN_DROP_TIME.totalMilliseconds())
	                CurrentGameState = GameState.CoinsFadingOut;
	        }
	        else
	        {
	            CoinFadeOutTime.add(gameTime.ElapsedGameTime);
	            // After the fade the totals go to the summary dialog and the callback fires.
	            // Setting Done stops this branch, so both happen once per round.
	            if (CoinFadeOutTime.totalMilliseconds() > COIN_FADE_TIME.totalMilliseconds())
	            {
	                SummaryDialog.CoinBonus = CurrentCoinBonus;
	                SummaryDialog.TicketBonus = CurrentTicketBonus;
	                SummaryDialog.Jackpot = CurrentJackpot;
	                SummaryDialog.childSlideIn();
					
					if (gameFinishedCallback != null)
	                	gameFinishedCallback.gameFinished();	            
					
	                CurrentGameState = GameState.Done;
	            }
	        }

           	for (int i=0; i<Pieces.size(); i++) {
           		// Velocity is per millisecond and acceleration per millisecond squared; position
           		// advances with the velocity from before this frame's acceleration is added.
           		float elapsedMillis = gameTime.ElapsedGameTime.totalMilliseconds();
					Pieces.get(i).Position.x += Pieces.get(i).Velocity.x * (elapsedMillis);
                	Pieces.get(i).Position.y += Pieces.get(i).Velocity.y * (elapsedMillis);
                	Pieces.get(i).Velocity.x += Pieces.get(i).Acceleration.x * (elapsedMillis);
                	Pieces.get(i).Velocity.y += Pieces.get(i).Acceleration.y * (elapsedMillis);
                	// At the floor (y 946) the coin bounces back at 95% of its vertical speed and
                	// gets a new random downward pull between 0.5/3000 and 1.5/3000. It is pinned
                	// to 945. If it had no sideways speed, it gets a random left or right speed of
                	// 0.1 to 0.2.
                	if (Pieces.get(i).Position.y >= 946)
                	{                    
                		Pieces.get(i).Velocity.y *= -0.95f;
                		Pieces.get(i).Acceleration = new Vector2(0, ((float)rand.nextDouble() + 0.5f) / 3000);
                		Pieces.get(i).Position.y = 945;
						if (Pieces.get(i).Velocity.x == 0) {
							if (rand.nextDouble() > 0.5)
								Pieces.get(i).Velocity.x = ((float)rand.nextDouble() + 1) / 10;
							else
								Pieces.get(i).Velocity.x = ((-(float)rand.nextDouble()) - 1) / 10;
						}
                	}
                
                //Take care of offscreen pieces
                if (Pieces.get(i).Position.x < -75 || Pieces.get(i).Position.x > 600)
                {
                    // A coin leaving x -75..600 is replaced, and i-- revisits the index now
                    // holding the next coin.
                    Pieces.remove(i);
                    AddPiece();
                    i--;
                }
            }
        }
    }
 
      
	@Override
	public void buttonSelected(int button) {
		// Any button starts the drop, but only from Initial.
		if (CurrentGameState == GameState.Initial)
				CurrentGameState = GameState.CoinsDropping;
	}
	
	@Override
	public SaladUtil.GameButtonState getButtonState(int button)
	{
		// The button is shown and tappable only before the round starts.
		if (CurrentGameState == GameState.Initial)
			return SaladUtil.GameButtonState.ClickableNormal;
		else
			return SaladUtil.GameButtonState.NonClickableInvisible;
	}

    public @Override void draw(GameTime gameTime)
	{
		super.draw(gameTime);
		
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		
		updateAllButtonPositions(offset);
        
        Texture mainTex = AssetHelper.getTexture("minigames/pyramidbackground");
        
        // Centres the background horizontally and shifts it by the transition offset.
        game.batch.Draw(mainTex, (game.baseWidth - mainTex.getWidth())/2 + offset.x, offset.y, baseColor);  
		
		drawAllButtons(baseColor);
        // Flushes so sprites already queued are drawn before clipping starts.
        game.batch.flush();
        
		// The clip box in base coordinates is x 24 to 578 and y 295 to 1022. GL scissor counts y
		// from the bottom, so its origin is screen height minus 1022 scaled.
		float newYRatio = (float)Gdx.graphics.getHeight() / game.baseHeight; 
		Gdx.graphics.getGLCommon().glScissor((int)(24 * game.xRatio), (int)(Gdx.graphics.getHeight() - (1022 * newYRatio)), (int)(554 * game.xRatio), (int)(727 * newYRatio));
		Gdx.graphics.getGLCommon().glEnable(GL10.GL_SCISSOR_TEST);
		
        if (CurrentGameState == GameState.CoinsDropping ||
        	CurrentGameState == GameState.CoinsFadingOut)
        {
            Texture coinTex = AssetHelper.getTexture("minigames/pyramidcoin");
            Texture goldTex = AssetHelper.getTexture("minigames/goldpyramidcoin");
            // While dropping, coins use the transition tint. While fading, white with alpha 1
            // minus fade progress replaces it; for example 500 ms into the 1000 ms fade gives
            // alpha 0.5.
            game.util.floatBitsToColor(_tempColor, baseColor);
            Color fadeColor = _tempColor;
            if (CurrentGameState == GameState.CoinsFadingOut)
            	fadeColor = new Color(1.0f, 1.0f, 1.0f, 1.0f - MathHelper.clamp(CoinFadeOutTime.totalMilliseconds() / COIN_FADE_TIME.totalMilliseconds(), 0.0f, 1.0f));
            
            for (GamePiece cur : Pieces)
            	game.batch.Draw(cur.Golden ? goldTex : coinTex, cur.Position.x + offset.x, cur.Position.y + offset.y, fadeColor.toFloatBits());        	
        }

        // Queued coins must be drawn before clipping is switched off, or they would escape the
        // box.
        game.batch.flush();
		Gdx.graphics.getGLCommon().glDisable(GL10.GL_SCISSOR_TEST);
        
        for (int i=0; i<Bonuses.size(); i++)
        {
            BonusAnimObject bonus = Bonuses.get(i);
            if (bonus.Visible)
            {
                // With t the elapsed fraction of one second, the label moves 25 right and 88 up
                // times (1 - (1-t)^3) and fades to alpha 1 - t^3. At t = 0.5 that is about 21.9
                // right, 77 up and alpha 0.875. Jackpot labels stay solid red.
                if (bonus.AnimTime.totalMilliseconds() <= BONUS_SCORE_ANIM_TIME.totalMilliseconds())
                {
                	float moveScale = (float) Math.pow(1.0f - Math.max(0, bonus.AnimTime.totalMilliseconds() / BONUS_SCORE_ANIM_TIME.totalMilliseconds()), 3);
                    float colorScale = 1.0f - (float) Math.pow(Math.max(0, bonus.AnimTime.totalMilliseconds() / BONUS_SCORE_ANIM_TIME.totalMilliseconds()), 3);
                    // Time advances after the scales are computed, so the first frame draws at t =
                    // 0.
                    bonus.AnimTime.add(gameTime.ElapsedGameTime);
                    
                    game.batch.DrawString(AssetHelper.getFont("scoreFont"), bonus.Value, bonus.Location.x + 25 * (1.0f - moveScale) + offset.x, bonus.Location.y - 88 * (1.0f - moveScale) + offset.y, 
                    						 bonus.Value.equals("JACKPOT!") ? Color.RED.toFloatBits() : new Color(1.0f, 1.0f, 1.0f, colorScale).toFloatBits());                    
                }
                else
                {
                    // Expired labels are removed here in draw, and i-- keeps the next label from
                    // being skipped.
                    Bonuses.remove(i);
                    i--;
                }
            }
        }

		// The cast requires the running game to be a slotcasinoGame, or it throws
		// ClassCastException.
		slotcasinoGame slotGame = (slotcasinoGame)game;
		slotGame.drawTopBar(offset, baseColor);
		
		// Dialogs draw last, so they sit above the coins and the top bar.
		drawChildren(gameTime);
    }

}
