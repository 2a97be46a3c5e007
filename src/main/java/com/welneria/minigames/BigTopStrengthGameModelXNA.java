/*
 * Runs the strength-tester round as a state machine advanced by update. The first press on the
 * target starts a 5-second countdown, and further presses call DoTap. The mallet then falls back
 * to rest, CountdownComplete picks the result, the lights climb, the bell rings if all 8 light,
 * and the summary dialog shows the bonuses. draw renders the background, buttons, mallet, bell and
 * lights from the same state and timers. ResetGame runs on initialize and each time the component
 * becomes visible, and update holds still while either dialog is shown.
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

public class BigTopStrengthGameModelXNA extends BigTopStrengthGameModel {
	/**
	 * States move forward in declared order, except that LightsFlashing skips BellRinging unless
	 * all eight lights come on.
	 */
	public enum GameState {
		Initial,
		CountingDown,
		MalletFalling,
		LightsFlashing,
		BellRinging,
		ShowingScore,
		Done
	}
	
	/// CONSTS
	public static Vector2 MALLET_POS = new Vector2(494, 662);
	public static Vector2 BELL_POS = new Vector2(112, 335);
	public static Vector2 LIGHT_POS = new Vector2(120, 438);
	
	public static TimeSpan COUNTDOWN_ANIM_TIME = TimeSpan.fromMilliseconds(5000);
	public static TimeSpan FALLING_MALLET_TIME = TimeSpan.fromMilliseconds(1500);
	public static TimeSpan LIGHT_TIME = TimeSpan.fromMilliseconds(200);
	public static TimeSpan BELL_TIME = TimeSpan.fromMilliseconds(100);
	public static TimeSpan SCORE_TIME = TimeSpan.fromMilliseconds(2000);
	
	private GameState CurrentGameState;
	
	/**
	 * Each timer accumulates elapsed time only while its own state is current, and all of them are
	 * recreated by ResetGame.
	 */
	private TimeSpan InitialTime;
	private TimeSpan CountDownTime;
	private TimeSpan FallingMalletTime;
	private TimeSpan LightTime;
	private TimeSpan BellTime;
	private TimeSpan ScoreTime;
	/**
	 * fallingMalletAngle is animated during MalletFalling. initialFallingMalletAngle records where
	 * that fall began.
	 */
	private float fallingMalletAngle;
	private float initialFallingMalletAngle;
	
	public MinigameSummaryDialog SummaryDialog;
	public ConfirmMinigameDialog ConfirmQuitDialog;
	
	/**
	 * Captured from game.transitionSource when the component becomes visible, then handed to both
	 * dialogs as their ReturnComponent.
	 */
	public String ReturnToGame;
	
	public BigTopStrengthGameModelXNA(SaladGame game) {
		super(game);
	}
	
	public void ResetGame() {
		super.ResetGame();
		
		CurrentGameState = GameState.Initial;
		InitialTime = new TimeSpan();
		CountDownTime = new TimeSpan();
		FallingMalletTime = new TimeSpan();
		LightTime = new TimeSpan();
		BellTime = new TimeSpan();
		ScoreTime = new TimeSpan();
		fallingMalletAngle = MathHelper.Pi;
		initialFallingMalletAngle = MathHelper.Pi;
	}

	public void initialize () {
		super.initialize ();
		
		// This is the only button, so it has index 0 in getButtonState and buttonSelected.
		initializeButtons(new SaladUtil.GameButton(new Vector2(388, 777), "minigames/target"));
		
		registerDemandAssets("minigames/bigtopstrengthbackground",
				"minigames/bell",
				"minigames/mallet",
				"minigames/target",
				"minigames/redlights",
				"minigames/yellowlights",
				"minigames/downarrow");
		
		SummaryDialog = new MinigameSummaryDialog(game);
		registerChild(SummaryDialog);
		
		ConfirmQuitDialog = new ConfirmMinigameDialog(game);
		registerChild(ConfirmQuitDialog);
		
		ResetGame();
	}

	@Override
	protected void onVisibleChanged () {
		super.onVisibleChanged ();
		if(isVisible()) {
			ReturnToGame = this.game.transitionSource;
			
			SummaryDialog.ReturnComponent = ReturnToGame;
			ConfirmQuitDialog.ReturnComponent = ReturnToGame;
			
			ResetGame();
		}
	}
	
	@Override
	public SaladUtil.GameButtonState getButtonState(int button) {
		// The target can be clicked only before and during the countdown.
		if(CurrentGameState != GameState.CountingDown
					&& CurrentGameState != GameState.Initial)
			return SaladUtil.GameButtonState.NonClickableNormal;
		return SaladUtil.GameButtonState.ClickableNormal;
	}
	
	public void buttonSelected(int button) {
		// The first press only starts the countdown and does not count as a tap. Only presses
		// during CountingDown reach DoTap.
		if(button == 0) {
			if(CurrentGameState == GameState.Initial) {
				CurrentGameState = GameState.CountingDown;
			}
			else if(CurrentGameState == GameState.CountingDown) {
				DoTap();
			}
		}
	}
	
	@Override
	public void update (GameTime gameTime) {
		super.update (gameTime);
		
		// Back opens the quit confirmation unless it is already showing.
		if(game.isBackButtonPressed() && !ConfirmQuitDialog.isVisible()) {
			game.handledBackButton();
			
			ConfirmQuitDialog.childSlideIn();
		}
		
		// While either dialog is visible, no timer advances and the state does not change.
		if(ConfirmQuitDialog.isVisible() || SummaryDialog.isVisible()) {
		} else {
			if(CurrentGameState == GameState.Initial)
				InitialTime.add(gameTime.ElapsedGameTime);
			if(CurrentGameState == GameState.CountingDown) {
				CountDownTime.add(gameTime.ElapsedGameTime);
		
				if(CountDownTime.totalMilliseconds() > COUNTDOWN_ANIM_TIME.totalMilliseconds()) {
					CurrentGameState = GameState.MalletFalling;
					
					// This is the same formula drawMallet uses during the countdown, so the fall
					// starts where the mallet was drawn. For example, StrengthLevel 200 gives
					// 200/400=0.5 and an angle of −π/4. At 400 or more, the angle is capped at 0.
					initialFallingMalletAngle = fallingMalletAngle = -MathHelper.PiOver2 + Math.min(1.0f, StrengthLevel / MAX_STRENGTH) * MathHelper.PiOver2;
				}
			} else if(CurrentGameState == GameState.MalletFalling) {
				FallingMalletTime.add(gameTime.ElapsedGameTime);
				
				// Raising progress to the fifth power keeps the mallet near its start, then snaps
				// it down. At 750 of 1500 ms, 0.5^5≈0.03, so it has covered only 3% of the way.
				fallingMalletAngle = MathHelper.lerp(initialFallingMalletAngle, -MathHelper.PiOver2, 
															Math.min(1.0f, (float) Math.pow(FallingMalletTime.totalMilliseconds() / FALLING_MALLET_TIME.totalMilliseconds(), 5.0)));
						
				if(FallingMalletTime.totalMilliseconds() > FALLING_MALLET_TIME.totalMilliseconds()) {
					CurrentGameState = GameState.LightsFlashing;
					
					// This must run before the LightsFlashing state reads NumLightsToShow and
					// WonJackpot.
					CountdownComplete();
					// Play hammer sound
					game.soundsEngine.playSoundEffect("sounds/hammerhit");
				}
			} else if(CurrentGameState == GameState.LightsFlashing) {
				LightTime.add(gameTime.ElapsedGameTime);
			
				// The thresholds are squared, so the gaps between lights grow. Light 1 comes on
				// after 0.04 s, light 2 after 0.16 s, and light 8 after (8×0.2)²=2.56 s.
				if(LightTime.totalSeconds() > Math.pow((LightCounter+1) * LIGHT_TIME.totalSeconds(), 2.0)) {
					LightCounter++;
					
					// Reaching all 8 lights is checked before NumLightsToShow, so only the jackpot
					// result (8 lights) rings the bell; other results stop at their light count.
					if(LightCounter == NUM_LIGHTS) {
						CurrentGameState = GameState.BellRinging;
						// Play jackpot sound
						if(WonJackpot) {
							game.soundsEngine.playSoundEffect("sounds/slotjackpot");
						}
					} else if(LightCounter >= NumLightsToShow) {
						CurrentGameState = GameState.ShowingScore;
					}
				}
			} else if(CurrentGameState == GameState.BellRinging ) {
				BellTime.add(gameTime.ElapsedGameTime);
			
				// The bell frame advances every 100 ms. After 20×100=2000 ms, the game moves on to
				// the score.
				if(BellTime.totalMilliseconds() > 20 * BELL_TIME.totalMilliseconds()) {
					CurrentGameState = GameState.ShowingScore;
				} else if (BellTime.totalMilliseconds() > (BellCounter + 1) * BELL_TIME.totalMilliseconds()) {
					BellCounter++;
				}
				
			} else if(CurrentGameState == GameState.ShowingScore) {
				ScoreTime.add(gameTime.ElapsedGameTime);

				// After 2 s, the bonuses are copied to the summary dialog, the dialog slides in
				// and the callback fires. Done then does nothing until ResetGame runs again.
				if(ScoreTime.compareTo(SCORE_TIME) > 0) {
					SummaryDialog.CoinBonus = this.CurrentCoinBonus;
					SummaryDialog.TicketBonus = this.CurrentTicketBonus;
					SummaryDialog.Jackpot = this.CurrentJackpot;
				
					SummaryDialog.childSlideIn();
					
					if(gameFinishedCallback != null)
						gameFinishedCallback.gameFinished();
					CurrentGameState = GameState.Done;
				} 
			} else if (CurrentGameState == GameState.Done) {
			}
		}
	}
	
	/**
	 * Scratch colour reused by every draw call.
	 */
	private Color _tempColor = new Color();
	@Override
	public void draw (GameTime gameTime) {
		super.draw (gameTime);
		
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
	
		// Tints MAIN_COLOR by the transition colour. The result is used for the countdown text.
		game.util.floatBitsToColor(_tempColor, baseColor);
		_tempColor.mul(slotcasinoGame.MAIN_COLOR);
		float shadedMainColor = _tempColor.toFloatBits();
		
		updateAllButtonPositions(offset);
		
		Texture mainTex = AssetHelper.getTexture("minigames/bigtopstrengthbackground");
		game.batch.Draw(mainTex, (game.baseWidth - mainTex.getWidth()) / 2 + offset.x, 0 + offset.y, baseColor);
		
		
		if(CurrentGameState == GameState.Initial) {
			game.util.floatBitsToColor(_tempColor, baseColor);
			
			// Gives a 2-second triangle pulse of the button's alpha between 0.5 and 1. At 0 s,
			// fade is 1 and alpha is 1.0. At 0.5 s, fade is 1.5 and alpha is 0.75. At 1 s, fade is
			// 0 and alpha is 0.5.
			double fade = (InitialTime.totalSeconds() + 1) % 2;
			
			if(fade < 1.0)
				_tempColor.a = (float) fade / 2 + 0.5f;
			else
				_tempColor.a = (float) (2.0 - fade) / 2 + 0.5f;
			
			drawAllButtons(_tempColor.toFloatBits());
		} else {
			drawAllButtons(baseColor);
		}
		drawMallet(offset, baseColor);
		drawBell(offset, baseColor);
		drawLights(offset, baseColor);
				
		if(CurrentGameState == GameState.CountingDown) {
			// Formats the remaining time as seconds and hundredths. For example, 3.27 s left gives
			// secsLeft 3 and fracsLeft 27, which is shown as "3.27".
			float secondsDiff = COUNTDOWN_ANIM_TIME.totalSeconds() - CountDownTime.totalSeconds();

			int secsLeft = (int) secondsDiff;
			int fracsLeft = (int) ((secondsDiff % 1) * 100);
			
			String str = String.valueOf(secsLeft) + "." + String.format("%02d", fracsLeft);

			game.batch.DrawString(AssetHelper.getFont("countdownFont"), str, 350 + offset.x, 380 + offset.y, shadedMainColor);
		} else if(CurrentGameState == GameState.LightsFlashing) {
		} else if(CurrentGameState == GameState.BellRinging) {
		}

        ((slotcasinoGame)game).drawTopBar(offset, baseColor);
		
		drawChildren(gameTime);
	}
	
	private void drawLights(Vector2 offset, float baseColor) {
		Texture yellowLightTex = AssetHelper.getTexture("minigames/yellowlights");
		Texture redLightTex = AssetHelper.getTexture("minigames/redlights");
		
		if(CurrentGameState == GameState.LightsFlashing
				|| CurrentGameState == GameState.BellRinging
				|| CurrentGameState == GameState.ShowingScore) {
			for(int i = 0; i < NUM_LIGHTS; i++) {
				Texture texToUse = yellowLightTex;
				// Lights are drawn from the bottom up, and the LightCounter lights that have come
				// on are lit red.
				if(i < LightCounter)
					texToUse = redLightTex;
				
				game.batch.Draw(texToUse, LIGHT_POS.x + offset.x, LIGHT_POS.y + offset.y + ((NUM_LIGHTS - 1)-i) * texToUse.getHeight(), baseColor);
			}
		} else  {
			for(int i = 0; i < NUM_LIGHTS; i++)
				game.batch.Draw(yellowLightTex, LIGHT_POS.x + offset.x, LIGHT_POS.y + offset.y + yellowLightTex.getHeight() * i, baseColor);
		}
	}
	
	private void drawMallet(Vector2 offset, float baseColor) {
		Texture malletTex = AssetHelper.getTexture("minigames/mallet");
		
		if(CurrentGameState == GameState.CountingDown) {
			// The mallet rotates about a point half its width across and three quarters of its
			// height down. Its angle follows the live StrengthLevel with the same mapping used
			// when the fall starts.
			game.batch.Draw(malletTex, MALLET_POS.x + offset.x, MALLET_POS.y + offset.y, 
							-MathHelper.PiOver2 + Math.min(1.0f, StrengthLevel / MAX_STRENGTH) * MathHelper.PiOver2, malletTex.getWidth()/2, malletTex.getHeight()*3/4, baseColor);
		} else if(CurrentGameState == GameState.MalletFalling) {
			game.batch.Draw(malletTex, MALLET_POS.x + offset.x, MALLET_POS.y + offset.y, 
							fallingMalletAngle, malletTex.getWidth()/2, malletTex.getHeight()*3/4, baseColor);
		} else {
			// In every other state the mallet rests at −π/2.
			game.batch.Draw(malletTex, MALLET_POS.x + offset.x, MALLET_POS.y + offset.y, 
							-MathHelper.PiOver2, malletTex.getWidth()/2, malletTex.getHeight()*3/4, baseColor);
		}
	}
	
	private void drawBell(Vector2 offset, float baseColor) {
		Texture bellTex = AssetHelper.getTexture("minigames/bell");
		
		// The bell texture is a strip of three frames, and BellCounter%3 picks one. For example,
		// BellCounter 4 selects the frame starting at width/3.
		game.batch.Draw(bellTex, BELL_POS.x + offset.x, BELL_POS.y + offset.y, 
						BellCounter % 3 * (bellTex.getWidth()/3), 0, bellTex.getWidth()/3, bellTex.getHeight(), baseColor);
	}
}
