/*
 * Runs a board-game bonus round. A tap on the spinner gets a result from SpinWheel, the spinner
 * animates through several turns, and then the result either raises Multiplier or moves the
 * microphone piece forward along nine board slots. update drives a single state machine in
 * currentState, advancing timers by elapsed game time, while draw only reads that state to render
 * the board, piece, counters and a staged winnings equation. When Default is reached with NumSpins
 * at zero, the landing slot decides a coin or ticket prize, which is multiplied and handed to
 * SummaryDialog once. initialize must run before the view is shown, because it creates both
 * dialogs and, through ResetGame, the timers.
 */
package com.welneria.minigames;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.MiniParticle;
import com.welneria.dialogs.ConfirmMinigameDialog;
import com.welneria.dialogs.MinigameSummaryDialog;

import java.util.ArrayList;
import java.util.List;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.base.GameTime;
import zennerel.base.MathHelper;
import zennerel.base.TimeSpan;

public class RockMeMinigameModelXNA extends RockMeMinigameModel {

	/**
	 * Length of one free spinner turn; a spin lasts NumPeriods such turns plus two periods of
	 * easing, so 5000 to 7000 ms in all.
	 */
	private static TimeSpan SPIN_PERIOD = TimeSpan.fromMilliseconds(1000);
	/**
	 * Each hop between adjacent slots lerps for this long, then holds on the target for half as
	 * long again, 1200 ms per hop.
	 */
	private static TimeSpan MOVE_PIECE_TIME = TimeSpan.fromMilliseconds(800);
	/**
	 * draw splits this into six 900 ms stages; update leaves AnimateWinnings once this much time
	 * has built up.
	 */
	private static TimeSpan WINNINGS_ANIM_TIME = TimeSpan.fromMilliseconds(5400);
	
	/**
	 * Design-space coordinates to which the transition offset is added; the spinner button gets a
	 * copy of SPINNER_POS.
	 */
	private static Vector2 SPINNER_POS = new Vector2(439, 827);
	private static Vector2 NUM_SPINS_POS = new Vector2(525, 940);
	private static Vector2 MULTIPLIER_POS = new Vector2(525, 980);
	
	
	public MinigameSummaryDialog SummaryDialog;
	public List<MiniParticle> particles;
	public ConfirmMinigameDialog ConfirmQuitDialog;
	
	/**
	 * Index of the spinner in buttons; it is the only button passed to initializeButtons.
	 */
	public final int SPINNER_BUTTON = 0;

	public String ReturnToGame;
	
	 public enum GameState {
         MovingPiece,
         SpinningWheel,
         AnimateWinnings,
         DisplaySummary,
         Default
     }

     public GameState currentState;  

    // Last Dialog Winnings
    private int CurrentCoinBonus;
    /**
     * Prizes before Multiplier; each paying slot sets at most one of the pair above zero, so draw
     * shows the larger of the two as the amount won.
     */
    private int CurrentTicketBonus;
    
    // Movepiece Vars
    private TimeSpan DisplayPrizeTime;

    /**
     * Time into the current hop; zeroed when each hop ends so the next starts from zero.
     */
    private TimeSpan MovePieceTime;
    public Vector2 PiecePosition;
    /**
     * Number of constant-speed turns before the spinner eases onto its result, rerolled to 3, 4 or
     * 5 on each spin.
     */
    public int NumPeriods;
    
    // Spinner Vars
    private TimeSpan SpinTime;            
    /**
     * Rotation in radians for the spinner; it keeps its last value after a spin, so the wheel
     * stays on the result.
     */
    private float spinAngle;
    private int spinValue;
    /**
     * Hops still to animate; GamePosition already holds the destination, so the current hop runs
     * from slot GamePosition - spacesToMove to the slot after it.
     */
    private int spacesToMove;
    
    /**
     * Scratch color reused every frame for the shaded tint and the fade colors.
     */
    private Color _tempColor = new Color();
    
    private boolean HasInitialized = false;
    /**
     * Makes the summary hand-off happen once per round even though DisplaySummary persists across
     * frames.
     */
    private boolean ShowedSummary;
    
    /**
     * Nine board slots in design coordinates, indexed by GamePosition from 0 at the start to 8 at
     * the end.
     */
    public RockMeMinigameModelXNA(SaladGame game) {
        super(game);
        
        GamePositions = new Vector2[9];
        GamePositions[0] = new Vector2(60,380);
        GamePositions[1] = new Vector2(61, 502);
        GamePositions[2] = new Vector2(72, 645);
        GamePositions[3] = new Vector2(205, 690);
        GamePositions[4] = new Vector2(230,560);
        GamePositions[5] = new Vector2(245,442);
        GamePositions[6] = new Vector2(350,341);
        GamePositions[7] = new Vector2(471,380);
        GamePositions[8] = new Vector2(450,561);
        
    }

    /**
     * True only when the round is over with the piece on the last slot; update then puts 2000 in
     * the summary's Jackpot.
     */
    public boolean DeservesJackpot()
    {
    	return NumSpins == 0 && GamePosition == 8;
    }
    
    /**
     * Restores every field owned here to a fresh round after the base reset; it also creates the
     * timers, so update must not run before the first call.
     */
    public void ResetGame()
    {
        super.ResetGame();
        spinAngle = 0;

        SpinTime = new TimeSpan();
        MovePieceTime = new TimeSpan();
        DisplayPrizeTime = new TimeSpan(); 
        currentState = GameState.Default;
        // Gives 3, 4 or 5.
        NumPeriods = rand.nextInt(3) + 3;
        spinValue = 0; 
        spacesToMove = 0;
        PiecePosition = GamePositions[0];
        CurrentCoinBonus = 0;
        CurrentTicketBonus = 0;
        ShowedSummary = false;
    }

	/**
	 * Registers the spinner button and four textures, creates both dialogs as children, then
	 * resets so the timers exist before the first update.
	 */
	@Override
	public void initialize() {
		super.initialize();
		
		initializeButtons(new SaladUtil.GameButton(SPINNER_POS.cpy(), "minigames/spinner"));
		registerDemandAssets("minigames/rockmeminigamebackground", "minigames/rockmeminigametitle", "minigames/spinner", "minigames/mic");
		
		SummaryDialog = new MinigameSummaryDialog(game);
		registerChild(SummaryDialog);
		
		ConfirmQuitDialog = new ConfirmMinigameDialog(game);
		registerChild(ConfirmQuitDialog);
		
		ResetGame();
	}
	
	/**
	 * Each time the view becomes visible, both dialogs are pointed back at whichever component
	 * transitioned here, and a new round starts; the dialogs come from initialize, so that must
	 * have run first.
	 */
	protected void onVisibleChanged()
	{
		super.onVisibleChanged();
		if (isVisible())
		{
			ReturnToGame = game.transitionSource;
			SummaryDialog.ReturnComponent = ReturnToGame;
			ConfirmQuitDialog.ReturnComponent = ReturnToGame;
			
			ResetGame();
		}
	}

	/**
	 * Spins are accepted only in Default, so taps during spinning, moving or the prize display do
	 * nothing; a SpinWheel result of -1 leaves the state unchanged and plays no sound.
	 */
	@Override
	public void buttonSelected(int button) {
		if (button == SPINNER_BUTTON && currentState == GameState.Default) {
            spinValue = SpinWheel();
            if (spinValue != -1)
            {
                currentState = GameState.SpinningWheel;
                SpinTime.zero();
                NumPeriods = rand.nextInt(3) + 3;
                game.soundsEngine.playSoundEffect("sounds/guitar");
            }

        } 
	}

	/**
	 * draw renders the spinner itself, so the button stays invisible and is clickable only while
	 * idle.
	 */
	@Override
	public SaladUtil.GameButtonState getButtonState(int button) {
		return currentState != GameState.Default ? SaladUtil.GameButtonState.NonClickableInvisible : SaladUtil.GameButtonState.ClickableInvisible;
	}

	/**
	 * Advances at most one state per frame; while either dialog is visible nothing after the
	 * back-button check runs, which freezes all timers and animations.
	 */
	@Override
	public void update(GameTime gameTime) {
		super.update(gameTime);
		
		// The back button opens the quit confirmation only if it is not already showing.
		if (game.isBackButtonPressed() && !ConfirmQuitDialog.isVisible())
		{
			game.handledBackButton();
			ConfirmQuitDialog.childSlideIn();
		}
		
		if (ConfirmQuitDialog.isVisible() || SummaryDialog.isVisible()) return;

		if (currentState == GameState.DisplaySummary && !SummaryDialog.isVisible() && !ShowedSummary)
		{
			// Multiplied here, so a slot-4 roll of 60 coins with Multiplier 3 reports 180 coins.
			SummaryDialog.CoinBonus = CurrentCoinBonus * Multiplier;
			SummaryDialog.TicketBonus = CurrentTicketBonus * Multiplier;
			SummaryDialog.Jackpot = DeservesJackpot() ? 2000 : 0;
			SummaryDialog.childSlideIn();
			
			if (gameFinishedCallback != null)
				gameFinishedCallback.gameFinished();
			
			ShowedSummary = true;
		}
		
		if (currentState == GameState.SpinningWheel)
        {
            SpinTime.add(gameTime.ElapsedGameTime);
            // With NumPeriods 4 the wheel turns freely until 4000 ms, eases from 4000 to 6000 ms,
            // and the result applies on the first frame past 6000 ms.
            if (SpinTime.totalMilliseconds() > SPIN_PERIOD.totalMilliseconds() * (NumPeriods + 2)) {
                // Results 3 and 4 raise Multiplier by 2 and 3 and leave the piece in place; any
                // other result moves it spinValue + 1 slots.
                if (spinValue == 3) {
                    Multiplier += 2;
                    currentState = GameState.Default;
                }
                else if (spinValue == 4) {
                    Multiplier += 3;
                    currentState = GameState.Default;
                }
                else {
                    int prevPos = GamePosition;
                    // Capped at the last slot, so from slot 6 a result of 2 stops at 8 and
                    // spacesToMove is 2, not 3.
                    GamePosition = Math.min(8,GamePosition + spinValue + 1);
                    currentState = GameState.MovingPiece;
                    spacesToMove = GamePosition - prevPos;
                }
            }
            else if (SpinTime.totalMilliseconds() >= SPIN_PERIOD.totalMilliseconds() * NumPeriods) {
                // Eases from 0 to the result angle over two periods with factor 1 - (1 - t)^3, t
                // being the time past the free spin divided by two periods; each result step takes
                // 2π/5 radians off a full turn. Starting from 0 causes no jump, since the free
                // spin ends on a whole number of turns.
                spinAngle = MathHelper.lerp(0, (float)(Math.PI * 2 - spinValue * (Math.PI/2.5f)), 1 - (float)Math.pow(1 - (SpinTime.totalMilliseconds() - SPIN_PERIOD.totalMilliseconds()*NumPeriods)/(2*SPIN_PERIOD.totalMilliseconds()),3));
            }
            else {                 
                // One full turn per SPIN_PERIOD, growing past 2π across periods.
                spinAngle = (float)((Math.PI*2)*(SpinTime.totalMilliseconds() / SPIN_PERIOD.totalMilliseconds()));
            }
        }
        else if (currentState == GameState.MovingPiece)
        {
            MovePieceTime.add(gameTime.ElapsedGameTime);
            // Each hop slides the piece from 0 to 800 ms, holds it exactly on the target from 800
            // to 1200 ms, and ends after 1200 ms with the timer restarted.
            if (MovePieceTime.totalMilliseconds() > MOVE_PIECE_TIME.totalMilliseconds()*1.5)
            {
                MovePieceTime.zero();
                spacesToMove--;
                // When the last hop ends, landing on slot 3 grants one more spin and landing on
                // slot 8 ends the round by zeroing NumSpins.
                if (spacesToMove < 1)
                {
                    currentState = GameState.Default;
                    if (GamePosition == 3)
                        NumSpins++;
                    else if (GamePosition == 8)
                        NumSpins = 0;
                }
            }
            else if (MovePieceTime.totalMilliseconds() > MOVE_PIECE_TIME.totalMilliseconds())
            {
                PiecePosition = GamePositions[GamePosition - spacesToMove + 1];
            }
            else
            {
                // Example: from slot 2 with result 1, GamePosition becomes 4 and spacesToMove 2,
                // so the first hop goes slot 2 to 3 and the second slot 3 to 4; coordinates are
                // truncated to whole pixels.
                int xLerp = (int)MathHelper.lerp(GamePositions[GamePosition - spacesToMove].x, GamePositions[GamePosition - spacesToMove + 1].x, MovePieceTime.totalMilliseconds() / MOVE_PIECE_TIME.totalMilliseconds());
                int yLerp = (int)MathHelper.lerp(GamePositions[GamePosition - spacesToMove].y, GamePositions[GamePosition - spacesToMove + 1].y, MovePieceTime.totalMilliseconds() / MOVE_PIECE_TIME.totalMilliseconds());
                PiecePosition = new Vector2(xLerp, yLerp);
            }

        }
		else if (currentState == GameState.AnimateWinnings)
        {
			// Zeroed only by ResetGame; AnimateWinnings is entered at most once per round, because
			// DisplaySummary is never left.
			DisplayPrizeTime.add(gameTime.ElapsedGameTime);
            if (DisplayPrizeTime.totalMilliseconds() > WINNINGS_ANIM_TIME.totalMilliseconds())
            {
                currentState = GameState.DisplaySummary;
            }

            // On the last slot, particles take the place of the equation; each is stepped every
            // frame, and the list is dropped once all have y at or beyond baseHeight.
            if (GamePosition == 8 && particles != null) {
            	boolean animDone = true;
            	for (MiniParticle obj : particles) {
                    obj.Update(gameTime);
                    if (obj.Position.y < game.baseHeight) animDone = false;
                }
            	
            	if (animDone) particles = null;
            	
            	return;
            }
        } 
		else if (currentState == GameState.Default && NumSpins == 0)
        {
            // Runs once per round, since the state changes here: slots 0 and 3 pay nothing and go
            // straight to the summary, while every other slot plays the winnings animation first.
            if (GamePosition == 0 || GamePosition == 3)
            {
                CurrentCoinBonus = 0;
                CurrentTicketBonus = 0;
                currentState = GameState.DisplaySummary;
            }
            else
                currentState = GameState.AnimateWinnings;

            // Prizes in multiples of 5: slots 1 and 2 give 25 to 45, slots 4 and 5 give 50 to 95,
            // slots 6 and 7 give 100 to 245, coins on slots 1, 4 and 6 and tickets on 2, 5 and 7;
            // slot 8 pays through Jackpot instead.
            switch (GamePosition)
            {
                case 1:
                    CurrentCoinBonus = (rand.nextInt(5) + 5) * 5;
                    CurrentTicketBonus = 0;
                    break;
                case 2:
                    CurrentCoinBonus = 0;
                    CurrentTicketBonus = (rand.nextInt(5) + 5) * 5;
                    break;
                case 4:
                    CurrentCoinBonus = (rand.nextInt(10) + 10) * 5;
                    CurrentTicketBonus = 0;
                    break;
                case 5:
                    CurrentCoinBonus = 0;
                    CurrentTicketBonus = (rand.nextInt(10) + 10) * 5;
                    break;
                case 6:
                    CurrentCoinBonus = (rand.nextInt(30) + 20) * 5;
                    CurrentTicketBonus = 0;
                    break;
                case 7:
                    CurrentCoinBonus = 0;
                    CurrentTicketBonus = (rand.nextInt(30) + 20) * 5;
                    break;
                case 8:
                    CurrentCoinBonus = 0;
                    CurrentTicketBonus = 0;
                    ResetParticles(GamePositions[8]);
                    game.soundsEngine.playSoundEffect("sounds/slotjackpot");
                    break;

            }               
        }
	}
	
	/**
	 * Builds 100 particles, each at its own copy of loc, with x speed in [-1/6, 1/6), y speed in
	 * (-0.5, 0], y acceleration in [0.00025, 0.00075), a fourth argument in [0.001, 0.026) and a
	 * fifth from 0 to 7.
	 */
	private void ResetParticles(Vector2 loc)
    {
        particles = new ArrayList<MiniParticle>();
        for (int k = 0; k < 100; k++) {
            Vector2 vel = new Vector2( ((float)(rand.nextDouble()*10) - 5f)/30f, (float)-(rand.nextDouble() * 15f)/30f );
            Vector2 acc = new Vector2(0, ((float)rand.nextDouble()+ 0.5f)/2000f);

            particles.add(new MiniParticle(loc.cpy(),vel,acc, (float)(rand.nextDouble() / 40f) + 0.001f, rand.nextInt(8), Color.WHITE.toFloatBits()));
        }
    }
	
	/**
	 * Every element is shifted by the transition offset and tinted with the transition color, so
	 * the whole screen slides and fades as one.
	 */
	@Override
	public void draw(GameTime gameTime) {
		super.draw(gameTime);
		
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		// shadedMainColor is the transition color multiplied by MAIN_COLOR, captured as float bits
		// before _tempColor is reused for the fades below.
		game.util.floatBitsToColor(_tempColor, baseColor);
		_tempColor.mul(slotcasinoGame.MAIN_COLOR);
		float shadedMainColor = _tempColor.toFloatBits();
		
		// Must come before the spinner draw, which reads the button's Center.
		updateAllButtonPositions(offset); 
		
		Texture mainTex = AssetHelper.getTexture("minigames/rockmeminigamebackground");
		game.batch.Draw(mainTex, (game.baseWidth - mainTex.getWidth())/2 + offset.x, 0 + offset.y, baseColor);
		
		Texture spinnerTex = AssetHelper.getTexture("minigames/spinner");
		// Rotated by spinAngle about the texture's center; it takes the highlight tint only while
		// selected, idle and with spins left.
		game.batch.Draw(spinnerTex, buttons[SPINNER_BUTTON].Center.x, buttons[SPINNER_BUTTON].Center.y, spinAngle, spinnerTex.getWidth()/2, spinnerTex.getHeight()/2, isSelected && buttonSelected == SPINNER_BUTTON && NumSpins > 0 && currentState == GameState.Default ? shadedMainColor : baseColor);
		
		Texture micTex = AssetHelper.getTexture("minigames/mic");
        if (currentState == GameState.MovingPiece) // Moving piece on the map
            game.batch.Draw(micTex, PiecePosition.x + offset.x, PiecePosition.y + offset.y, baseColor);
        else // Standing still
            game.batch.Draw(micTex, GamePositions[GamePosition].x + offset.x, GamePositions[GamePosition].y + offset.y, baseColor);

        game.batch.DrawString(AssetHelper.getFont("mainFont"), String.valueOf(NumSpins), NUM_SPINS_POS.x + offset.x, NUM_SPINS_POS.y + offset.y, baseColor);
        game.batch.DrawString(AssetHelper.getFont("mainFont"), String.valueOf(Multiplier), MULTIPLIER_POS.x + offset.x, MULTIPLIER_POS.y + offset.y, baseColor);
		
		// The title starts at (110, 213) and is moved to x 713 while winnings show, except on the
		// jackpot slot, where it stays.
		Vector2 titleOffset = new Vector2(110, 213);
		
		if (currentState == GameState.AnimateWinnings)
        {
			if (GamePosition == 8) {
				if (particles != null)
					for (MiniParticle obj : particles)
                    obj.Draw(game.batch);
			}
			else
			{
				BitmapFont dispFont = AssetHelper.getFont("scoreFont");
				// For the paying slots only one bonus is above zero, so the larger is the amount
				// won; 45 with Multiplier 3 builds "45 X 3 = 135".
				String amtWonStr = String.valueOf(Math.max(CurrentCoinBonus, CurrentTicketBonus));
				String multStr = String.valueOf(Multiplier);
				String finalScoreStr = "" + (Multiplier * Math.max(CurrentCoinBonus, CurrentTicketBonus));
				String finalStr = amtWonStr + " X " + multStr + " = " + finalScoreStr;
				BitmapFont.TextBounds size = dispFont.getBounds(finalStr);
				// Bounds are scaled into design units so the full equation is centered on (298,
				// 263); every stage draws from this same left edge.
				size.width *= game.xInvRatio;
				size.height *= game.yInvRatio;
				Vector2 dispPos = new Vector2(298 - size.width/2, 263 - size.height/2);
				
				// In the first of six 900 ms stages the title slides right by 600; each later
				// stage fades in one more part of the equation with alpha 1 - (1 - t)^3.
				if (DisplayPrizeTime.totalMilliseconds() < WINNINGS_ANIM_TIME.totalMilliseconds() / 6.0f)
	            {
					titleOffset = new Vector2(110 + 600 * (DisplayPrizeTime.totalMilliseconds() / (WINNINGS_ANIM_TIME.totalMilliseconds() / 6.0f)), 213);
	            }
	            else if (DisplayPrizeTime.totalMilliseconds() < ((2.0f * WINNINGS_ANIM_TIME.totalMilliseconds() / 6.0f)))
	            {
	            	float lerp = (DisplayPrizeTime.totalMilliseconds() -  (WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f)) / ((WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f));
	            	lerp = 1 - (float)Math.pow(1-lerp, 3);
	            	_tempColor.set(slotcasinoGame.MAIN_COLOR);
	                _tempColor.a = lerp;
	                game.batch.DrawString(dispFont, amtWonStr, dispPos.x + offset.x, dispPos.y + offset.y, _tempColor.toFloatBits());
	                
	                titleOffset = new Vector2(713, 213);
	            }
	            else if (DisplayPrizeTime.totalMilliseconds() < (3.0f * WINNINGS_ANIM_TIME.totalMilliseconds() / 6.0f))
	            {
	            	float lerp = (DisplayPrizeTime.totalMilliseconds() -  2f*(WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f)) / ((WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f));
	            	lerp = 1 - (float)Math.pow(1-lerp, 3);
	            	_tempColor.set(slotcasinoGame.MAIN_COLOR);
	                _tempColor.a = lerp;
	                game.batch.DrawString(dispFont, amtWonStr, dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                // The text shown so far is redrawn at full shade and a longer prefix is
	                // overlaid with the fading alpha; both start at the same left edge, so only
	                // the new tail appears to fade in.
	                game.batch.DrawString(dispFont, amtWonStr + " X ", dispPos.x + offset.x, dispPos.y + offset.y, _tempColor.toFloatBits());
	                
	                titleOffset = new Vector2(713, 213);
	            }
	            else if (DisplayPrizeTime.totalMilliseconds() < (4.0f * WINNINGS_ANIM_TIME.totalMilliseconds() / 6.0f))
	            {
	            	float lerp = (DisplayPrizeTime.totalMilliseconds() -  3f*(WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f)) / ((WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f));
	            	lerp = 1 - (float)Math.pow(1 - lerp, 3);
	            	_tempColor.set(slotcasinoGame.MAIN_COLOR);
	                _tempColor.a = lerp;
	                game.batch.DrawString(dispFont, amtWonStr, dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                game.batch.DrawString(dispFont, amtWonStr + " X ", dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                game.batch.DrawString(dispFont, amtWonStr + " X " + multStr, dispPos.x + offset.x, dispPos.y + offset.y, _tempColor.toFloatBits());
	                
	                titleOffset = new Vector2(713, 213);
	            }
	            else if (DisplayPrizeTime.totalMilliseconds() < (5.0f * WINNINGS_ANIM_TIME.totalMilliseconds() / 6.0f))
	            {
	            	float lerp = (DisplayPrizeTime.totalMilliseconds() -  4f*(WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f)) / ((WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f));
	            	lerp = 1 - (float)Math.pow(1 - lerp, 3);
	            	_tempColor.set(slotcasinoGame.MAIN_COLOR);
	                _tempColor.a = lerp;
	                game.batch.DrawString(dispFont, amtWonStr, dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                game.batch.DrawString(dispFont, amtWonStr + " X ", dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                game.batch.DrawString(dispFont, amtWonStr + " X " + multStr, dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                game.batch.DrawString(dispFont, amtWonStr + " X " + multStr + " = ", dispPos.x + offset.x, dispPos.y + offset.y, _tempColor.toFloatBits());
	                
	                titleOffset = new Vector2(713, 213);
	            }
	            else 
	            {
	            	float lerp = (DisplayPrizeTime.totalMilliseconds() -  5f*(WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f)) / ((WINNINGS_ANIM_TIME.totalMilliseconds()/6.0f));
	            	lerp = 1 - (float)Math.pow(1-lerp, 3);
	            	_tempColor.set(slotcasinoGame.MAIN_COLOR);
	                _tempColor.a = lerp;
	                game.batch.DrawString(dispFont, amtWonStr, dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                game.batch.DrawString(dispFont, amtWonStr + " X ", dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                game.batch.DrawString(dispFont, amtWonStr + " X " + multStr, dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                game.batch.DrawString(dispFont, amtWonStr + " X " + multStr + " = ", dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
	                game.batch.DrawString(dispFont, finalStr, dispPos.x + offset.x, dispPos.y + offset.y, _tempColor.toFloatBits());
	                
	                titleOffset = new Vector2(713, 213);
	            }
			}            
        }
		
		// The summary state keeps the full equation behind the dialog; for slots 0, 3 and 8 it
		// reads 0 X Multiplier = 0.
		if (currentState == GameState.DisplaySummary)
		{
			BitmapFont dispFont = AssetHelper.getFont("scoreFont");
			String amtWonStr = String.valueOf(Math.max(CurrentCoinBonus, CurrentTicketBonus));
			String multStr = String.valueOf(Multiplier);
			String finalScoreStr = "" + (Multiplier * Math.max(CurrentCoinBonus, CurrentTicketBonus));
			String finalStr = amtWonStr + " X " + multStr + " = " + finalScoreStr;
			BitmapFont.TextBounds size = dispFont.getBounds(finalStr);
			size.width *= game.xInvRatio;
			size.height *= game.yInvRatio;
			Vector2 dispPos = new Vector2(298 - size.width/2, 263 - size.height/2);
			
			game.batch.DrawString(dispFont, finalStr, dispPos.x + offset.x, dispPos.y + offset.y, shadedMainColor);
			if (GamePosition != 8)
			{
				titleOffset = new Vector2(713, 213);
			}
		}
		
		// Drawn after the equation at whichever titleOffset the current state chose.
		game.batch.Draw(AssetHelper.getTexture("minigames/rockmeminigametitle"), titleOffset.x + offset.x, titleOffset.y + offset.y, baseColor);
		
		((slotcasinoGame)game).drawTopBar(offset, baseColor);
	
		
		// Children are drawn last, so the dialogs appear over the board.
		drawChildren(gameTime);
	}
	
	/**
	 * Field initializers run before the constructor body, which replaces this array with the nine
	 * filled slots.
	 */
	public Vector2[] GamePositions = new Vector2[9];


}
