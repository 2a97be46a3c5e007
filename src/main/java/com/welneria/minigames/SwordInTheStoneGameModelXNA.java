/*
 * Runs and draws one timed round. The first sword tap starts a five-second countdown in which
 * further taps are counted; then the base model scores the round, the sword slides out one segment
 * at a time, the award shows briefly, and the summary dialog and finish callback fire. update
 * moves a GameState machine forward using TimeSpan accumulators, and draw reads the same state and
 * timers. Every timer pauses while either dialog is visible, and ResetGame runs on initialize and
 * each time the component becomes visible.
 */
package com.welneria.minigames;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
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

public class SwordInTheStoneGameModelXNA extends SwordInTheStoneGameModel 
{
	public static TimeSpan 	COUNTDOWN_ANIM_TIME 	= TimeSpan.fromMilliseconds(5000);
	public static TimeSpan 	SWORD_PULL_TIME 		= TimeSpan.fromMilliseconds(1500);
	public static TimeSpan  SCORE_TIME				= TimeSpan.fromMilliseconds(2300);
	public static TimeSpan	CLOUD_TIME				= TimeSpan.fromMilliseconds(8000);
	
	/**
	 * Index of the single button registered in initialize, matched in buttonSelected.
	 */
	public final int	SWORD					= 0;
	public final float 	MAX_STRENGTH 			= 400f;
	
	public Vector2 SWORD_POS = new Vector2(330, 504);
	
	public MinigameSummaryDialog		SummaryDialog;
	public ConfirmMinigameDialog		ConfirmQuitDialog;
	
	private String						ReturnToGame;
	private GameState					CurrentGameState;
	/**
	 * Scratch colour reused by drawSword on each frame it draws the pulsing button.
	 */
	private Color _tempColor = new Color();
	
	/**
	 * Ranges over 0–11; drawClouds uses it modulo 3 for height and its parity for flipping.
	 */
	private int CloudIndex;
	private TimeSpan InitialTime = new TimeSpan();
	private TimeSpan CountDownTime = new TimeSpan();
	private TimeSpan SwordPullTime	= new TimeSpan();
	private TimeSpan ScoreTime = new TimeSpan();
	private TimeSpan CloudTime = new TimeSpan();
	
	public enum GameState
	{
		Initial,
		CountingDown,
		SwordBeingPulled,
		ShowingScore,
		Done
	}
	
	public SwordInTheStoneGameModelXNA(SaladGame game) 
	{
		super(game);
	}

	public void ResetGame()
	{
		super.ResetGame();

		CloudIndex = 0;
		InitialTime.zero();
		CountDownTime.zero();
		SwordPullTime.zero();
		CloudTime.zero();
		ScoreTime.zero();
		CurrentGameState = GameState.Initial;
	}
	
	public void initialize() 
	{
		super.initialize();

		initializeButtons(new SaladUtil.GameButton(new Vector2(300, 598), "minigames/minigamesword"));
		
		registerDemandAssets("minigames/cloud",
							 "minigames/stone",
							 "minigames/minigamesword",
							 "minigames/swordinstonebackground",
							 "minigames/swordinstoneinstructions",
							 "minigames/swordinstonetitle",
							 "minigames/rockcracks",
							 "minigames/piratecoin",
							 "minigames/pirateticket");
			
		SummaryDialog	    = new MinigameSummaryDialog(game);
		
		registerChild(SummaryDialog);
	    
	    ConfirmQuitDialog	= new ConfirmMinigameDialog(game);
	    
	    registerChild(ConfirmQuitDialog);
	    
	    // Sets CurrentGameState and every timer before the first update or draw.
	    ResetGame();
	}
	
	@Override
	protected void onVisibleChanged()
	{
		super.onVisibleChanged();
		
		if (this.isVisible())
		{
	    	// Remembers where the player came from so both dialogs return there.
	    	ReturnToGame 			            = game.transitionSource;
			SummaryDialog.ReturnComponent	    = ReturnToGame;
	    	ConfirmQuitDialog.ReturnComponent   = ReturnToGame;
	    	
	    	ResetGame();
		}
	}

	@Override
	public void update(GameTime gameTime) 
	{
		super.update(gameTime);
		
		// Back opens the quit confirmation; while that dialog shows, the press is not handled
		// here.
		if (game.isBackButtonPressed() && !ConfirmQuitDialog.isVisible())
		{
			game.handledBackButton();
            ConfirmQuitDialog.childSlideIn();
		}

		// Pausing here freezes the round and the clouds, so play resumes exactly where it stopped
		// when a dialog closes.
		if (!ConfirmQuitDialog.isVisible() && !SummaryDialog.isVisible())
		{
            if (CurrentGameState == GameState.Initial)
            {
                InitialTime.add(gameTime.ElapsedGameTime);
            }

			if (CurrentGameState == GameState.CountingDown)
			{
				CountDownTime.add(gameTime.ElapsedGameTime);
	
				// Once 5000 ms have passed, scoring runs; later taps are ignored because
				// buttonSelected only counts them in CountingDown.
				if (CountDownTime.totalMilliseconds() > COUNTDOWN_ANIM_TIME.totalMilliseconds())
				{
					CurrentGameState = GameState.SwordBeingPulled;
					// Must run before the pull state, which compares against the SwordLength it
					// sets.
					CountdownComplete();
					game.soundsEngine.playSoundEffect("sounds/sword");
				}
			}
			else if (CurrentGameState == GameState.SwordBeingPulled)
			{
				SwordPullTime.add(gameTime.ElapsedGameTime);
				
				// A segment is added every 1500 ms, with a sound while within SwordLength. E.g.
				// SwordLength 2: sounds at 1.5 s and 3.0 s, then at 4.5 s the count reaches 3 and
				// the state moves on silently.
				if (SwordPullTime.totalMilliseconds() > SWORD_PULL_TIME.totalMilliseconds())
				{
					CurrentSwordLengthPulled++;
					SwordPullTime.zero();
					if (CurrentSwordLengthPulled <= SwordLength) {
						game.soundsEngine.playSoundEffect("sounds/sword");
					}
				}
				
				// Checked after the increment, so the state leaves in the same frame the count
				// passes SwordLength.
				if (CurrentSwordLengthPulled > SwordLength)
				{
					CurrentGameState = GameState.ShowingScore;
				}
			}
			else if (CurrentGameState == GameState.ShowingScore)
			{
				ScoreTime.add(gameTime.ElapsedGameTime);
				
				// Copies the results to the dialog once, since the state then becomes Done, which
				// has no branch here and stays until a reset.
				if (ScoreTime.totalMilliseconds() > SCORE_TIME.totalMilliseconds())
				{
			        SummaryDialog.CoinBonus				    = CurrentCoinBonus;
			        SummaryDialog.TicketBonus			    = CurrentTicketBonus;
			        SummaryDialog.Jackpot				    = CurrentJackpot; 
		            SummaryDialog.childSlideIn();
						
		            if (gameFinishedCallback != null) 
		            {       
		            	gameFinishedCallback.gameFinished();
		            }
		            
		            CurrentGameState = GameState.Done;
				}
			}
			
			// The cloud timer runs in every state; each 8-second pass ends with a new random
			// cloud.
			CloudTime.add(gameTime.ElapsedGameTime);
			
			if (CloudTime.totalMilliseconds() > CLOUD_TIME.totalMilliseconds())
			{
				CloudIndex = rand.nextInt(12);
				CloudTime.zero();
			}
		}
	}

    @Override
	public void buttonSelected(int button) 
	{
		// The first tap starts the countdown and later taps during it are counted; other states
		// ignore the button.
		if (button == SWORD)
		{
			if (CurrentGameState == GameState.Initial)
			{
				CurrentGameState = GameState.CountingDown;
			}
			else if (CurrentGameState == GameState.CountingDown)
			{
				TapCounter++;
			}
		}
	}
	
	@Override
	public SaladUtil.GameButtonState getButtonState(int button)
	{
		// The button is clickable only before and during the countdown.
		return (CurrentGameState == GameState.CountingDown || CurrentGameState == GameState.Initial) ? 
				SaladUtil.GameButtonState.ClickableNormal : SaladUtil.GameButtonState.NonClickableNormal;
	}

	@Override
	public void draw(GameTime gameTime) 
	{
		super.draw(gameTime);

		Vector2 offsetVec = getTransitionOffset();
		float baseColor = getTransitionColor();
		
		updateAllButtonPositions(offsetVec);
		
		Texture mainTex = AssetHelper.getTexture("minigames/swordinstonebackground");
		
		// Centres the background horizontally on the base width.
		game.batch.Draw(mainTex, (game.baseWidth - mainTex.getWidth())/2 + offsetVec.x, offsetVec.y, baseColor);
		
		drawClouds(offsetVec, baseColor);
		drawSword(offsetVec);
		drawStone(offsetVec);
		
		if (CurrentGameState == GameState.Initial)
		{
			Texture titleTex = AssetHelper.getTexture("minigames/swordinstonetitle");
			
			game.batch.Draw(titleTex, 16 + offsetVec.x, 215 + offsetVec.y, baseColor);
			
			Texture instructionsTex = AssetHelper.getTexture("minigames/swordinstoneinstructions");
			game.batch.Draw(instructionsTex, 16 + offsetVec.x, 706 + offsetVec.y, baseColor);
		}
		
		if (CurrentGameState == GameState.CountingDown)
		{
			// E.g. 3.456 s left gives secsLeft 3 and fracsLeft 45, shown as "3.45".
			float secondsDiff = COUNTDOWN_ANIM_TIME.totalSeconds() - CountDownTime.totalSeconds();
			int secsLeft = (int)secondsDiff;
			int fracsLeft = (int)((secondsDiff % 1)*100);
			
			String str = "" + secsLeft;
			str += ("." + String.format("%02d", fracsLeft));
			
			game.batch.DrawString(AssetHelper.getFont("countdownFont"), 
					              str,
					               245 + offsetVec.x,
					               588 + offsetVec.y, 
					               baseColor);
		}
		else if (CurrentGameState == GameState.ShowingScore)
		{
            // A jackpot replaces the text with the jackpot amount and always shows the coin icon.
            String str = "" + (IsCoinBonus ? CurrentCoinBonus : CurrentTicketBonus);
            
            if (WonJackpot)
            {
                str = "" + CurrentJackpot;
            }
			
            if (WonJackpot || IsCoinBonus)
            {
            	game.batch.Draw(AssetHelper.getTexture("minigames/piratecoin"), 261 + offsetVec.x, 588 + offsetVec.y, baseColor);
            }
            else
            {
                game.batch.Draw(AssetHelper.getTexture("minigames/pirateticket"), 261 + offsetVec.x, 588 + offsetVec.y, baseColor);
            }
            
            game.batch.DrawString(AssetHelper.getFont("countdownFont"),
		                          str,
		                          251 + offsetVec.x,
		                          675 + offsetVec.y,
		                          baseColor);
		}
		
		((slotcasinoGame)game).drawTopBar(offsetVec, baseColor);
		
		// Dialogs are drawn last so they sit above the game.
		drawChildren(gameTime);
	}

	private void drawClouds(Vector2 offsetVec, float baseColor) 
	{
		Texture cloudTex = AssetHelper.getTexture("minigames/cloud");
		
		// Slides the cloud from one width left of the origin to its width plus 600 as the cloud
		// timer goes from 0 to 8 seconds.
		float xLoc = MathHelper.lerp(-cloudTex.getWidth(), 
				cloudTex.getWidth() + 600, 
				CloudTime.totalMilliseconds()/CLOUD_TIME.totalMilliseconds());
		
		float yLoc = 375;
		
		// Index modulo 3 gives y 445 for 0, 285 for 1 and 375 for 2.
		if (CloudIndex % 3 == 0)
		{
			yLoc += 70;
		}
		else if (CloudIndex % 3 == 1)
		{
			yLoc -= 90;
		}
		
		float f = 0;
		float rotation = 0;
		
		if (CloudIndex % 2 == 1)
		{
			f = 2;
		}
		else
		{
			f = 1;
		}
		
		// Even indices are drawn rotated by Pi.
		if ((CloudIndex + 1) % 2 == 1)
		{
			rotation = MathHelper.Pi*1f;
		}
		
		f = f/2f;
		
		game.batch.Draw(cloudTex, offsetVec.x + xLoc, offsetVec.y + yLoc, 0, 0, cloudTex.getWidth(), cloudTex.getHeight(), rotation, 0, 0, baseColor);
	}

	private void drawStone(Vector2 offsetVec) 
	{
		Texture stoneTex = AssetHelper.getTexture("minigames/stone");
		
		game.batch.Draw(stoneTex, offsetVec.x + 70, offsetVec.y + 500, getTransitionColor());
		
		// Crack reveal fraction eases out over the first 50 taps: 1 - (1 - t)^3 with t = taps/50,
		// e.g. 25 taps gives 0.875. Past 50 taps the power goes negative and Math.max clamps it to
		// 0, so the whole texture shows.
		float lerp = 1 - Math.max(0, (float) Math.pow(1 - MathHelper.lerp(0, 1f, ((float)TapCounter/50f)), 3));
		
		Texture cracksTex = AssetHelper.getTexture("minigames/rockcracks");
		
		// Draws only the texture rows from height*(1-lerp) to the bottom, placed at the same
		// offset they have in the full image, so nothing shows at 0 taps and the whole crack shows
		// from 50.
		game.batch.Draw(cracksTex, 
				        135 + offsetVec.x, 
				        650 + cracksTex.getHeight()*(1 - lerp) + offsetVec.y, 
				        cracksTex.getWidth(), 
				        (int)(cracksTex.getHeight()*lerp), 
				        0, 
				        (int)(cracksTex.getHeight()*(1 - lerp)), 
				        cracksTex.getWidth(), 
				        (int)(cracksTex.getHeight()*lerp), 
				        getTransitionColor());
	}

	private void drawSword(Vector2 offsetVec) 
	{
		if (CurrentGameState == GameState.Initial)
		{
			game.util.floatBitsToColor(_tempColor, getTransitionColor());
	        
	        // Triangle wave with a 2-second period: alpha starts at 1.0, drops to 0.5 after one
	        // second and climbs back.
	        double fade = (InitialTime.totalSeconds() + 1) % 2;
	        
	        if (fade < 1.0)
	        {
	        	_tempColor.a = (((float)fade)/2f) + .5f;
	        }
	        else
	        {
	        	_tempColor.a = (((float)(2.0 - fade))/2f) + .5f;
	        }
	        
	        drawAllButtons(_tempColor.toFloatBits());		
		}
		
		Texture swordTex = AssetHelper.getTexture("minigames/minigamesword");
		float rotation = 0;
		
		if (CurrentGameState == GameState.CountingDown)
		{
			// 2.5 degrees per tap, swinging back over a 10 degree range
			rotation = -0.043633234f * (float)(TapCounter % 5);
			
			// For TapCounter % 10 in 5–9 the angle returns toward 0, e.g. 5 taps gives -10°, 7
			// gives -5° and 10 gives 0°.
			if (TapCounter % 10 >= 5)
			{
				rotation = -0.17453294f - rotation;
			}

			game.batch.Draw(swordTex, SWORD_POS.x + offsetVec.x, SWORD_POS.y + offsetVec.y, rotation, 130, 120, getTransitionColor());
		}
		else if (CurrentGameState == GameState.SwordBeingPulled)
		{
			rotation = -0.043633234f * (float)(TapCounter % 5);
			
			if (TapCounter % 10 >= 5)
			{
				rotation = -0.17453294f - rotation;
			}

			// Each segment's slide finishes at four fifths of the interval (1200 ms) and then
			// holds until the next one.
			float lerp = Math.min(1, SwordPullTime.totalMilliseconds()/((4f*SWORD_PULL_TIME.totalMilliseconds())/5f));
			
			// Direction of travel is Pi/2.65 minus the tilt, so the sword moves along its own
			// lean.
			float origRotation = -rotation + MathHelper.Pi/2.65f;

			// Moves 50 px per segment, e.g. one segment done and lerp 0.5 gives 75 px.
			float scalar = 50 * (CurrentSwordLengthPulled + lerp);
			float xDist = (float)Math.cos(origRotation)*scalar;
			float yDist = -scalar*(float)Math.sin(origRotation);
			
			Vector2 offset = new Vector2(xDist, yDist);

			game.batch.Draw(swordTex, SWORD_POS.x + offset.x + offsetVec.x, SWORD_POS.y + offset.y + offsetVec.y, rotation, 130, 120, getTransitionColor());
		}
	}
}
