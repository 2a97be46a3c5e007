/*
 * Drives a three-reel slot machine screen on top of ThreeReelGameModel: it sets up the layout and
 * five buttons, animates each spin and draws the result every frame. A press routed through
 * buttonSelected either starts a spin or snaps the next moving reel onto its target.
 * StartSpinAnimation resets the per-reel position and velocity arrays, and UpdateSpin then
 * advances them in phases until each reel's FinalReelIndexes piece sits on its display line.
 * spinStopTime only grows while the third reel is still, and it times the respin guard, the
 * minigame hand-off and the win flash. draw reads the same reel state to render clipped,
 * cross-faded reel strips.
 */
package com.welneria.slots;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.dialogs.SelectMinigameDialog;
import com.welneria.dialogs.SlotMachinePayoutsDialog;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.base.GameTime;
import zennerel.base.TimeSpan;

public class ThreeReelGameModelXNA extends ThreeReelGameModel
{
	private final int REEL_ONE = 0;
	private final int REEL_TWO = 1;
	private final int REEL_THREE = 2;
	
	/**
	 * These indexes follow the argument order passed to initializeButtons in SetMachineNumber, so
	 * reordering those arguments changes which action each index triggers.
	 */
	public final int SPIN_REELS_BUTTON = 0;
	public final int BET_ONE_BUTTON = 1;
	public final int BET_MAX_BUTTON = 2;
	public final int PAYOUTS_BUTTON = 3;
	public final int MAIN_MENU_BUTTON = 4;

	public final TimeSpan MINIGAME_DELAY_MS = TimeSpan.fromMilliseconds(2000f);
	public final TimeSpan RESPIN_DELAY_MS = TimeSpan.fromMilliseconds(350f);
	/**
	 * Velocities are in pixels per second, because UpdateSpin adds reelVel times elapsed seconds
	 * to reelPos.
	 */
	public final float INITIAL_REEL_VEL = 900f;
	/**
	 * Fraction of the gap to the desired velocity closed each frame while a reel is speeding up.
	 */
	public final float REEL_EMA = 0.1f;
	public final float WINNINGS_EMA = 0.15f;
	/**
	 * A reel is told to stop once its target piece's centre lies within this many pixels above its
	 * display line, leaving that distance for braking.
	 */
	public final float STOP_DISTANCE = 65f;
	

	public ThreeReelGameModelXNA(SaladGame game )
	{
		super(game);


	}
	
	public void initialize()
	{
		super.initialize();
		
		initializeButtons();
		
		// Only the PIRATES_BOOTY slot of each layout array is filled; the other entries stay null,
		// and draw and UpdateSpin index these arrays by MachineNumber.
		ReelDisplayLocations = new Vector2[NUM_MACHINES][];
		ReelDisplayLocations[PIRATES_BOOTY] = new Vector2[NUM_REELS];

		ReelDisplayLocations[PIRATES_BOOTY][REEL_ONE] = new Vector2(146, 564);
		ReelDisplayLocations[PIRATES_BOOTY][REEL_TWO] = new Vector2(299, 564);
		ReelDisplayLocations[PIRATES_BOOTY][REEL_THREE] = new Vector2(451, 564);

		OverlayPositions = new Vector2[NUM_MACHINES];
		OverlayPositions[PIRATES_BOOTY] = new Vector2(75, 433);

		BetPositions = new Vector2[NUM_MACHINES];
		BetPositions[PIRATES_BOOTY] = new Vector2(179, 798);
		
		WonPositions = new Vector2[NUM_MACHINES];
		WonPositions[PIRATES_BOOTY] = new Vector2(334, 798);
		
		ReelTops = new int[NUM_MACHINES];
		ReelTops[PIRATES_BOOTY] = 432;
		
		ReelBottoms = new int[NUM_MACHINES];
		ReelBottoms[PIRATES_BOOTY] = 695;

		payoutsDialog = new SlotMachinePayoutsDialog(game);
		registerChild(payoutsDialog);
		
		minigameDialog = new SelectMinigameDialog(game, false);
		registerChild(minigameDialog);
	}
	
	
	public void demandAllAssets()
	{
		// Stored as "<MachineNumber>,threeSlots", for example "0,threeSlots" when MachineNumber is
		// 0.
		AppSettingsManager.appSettings.lastUsedMachineName = MachineNumber + "," + "threeSlots";

		if (MachineNumber == PIRATES_BOOTY)
		{		
			registerDemandAssets("threeslots/slotmachinebackground0",
								"threeslots/slotsoverlay0",
								"threeslots/viewpayoutslots0",
								"threeslots/slotsbetonebutton0",
								"threeslots/slotsbetmaxbutton0",
								"threeslots/spinreelsbutton0",
								"threeslots/slotsmainmenubutton0");
		}
		
		super.demandAllAssets();
	}
	
	public void SetMachineNumber(int num)
	{
		super.SetMachineNumber(num);
		
		if (num == PIRATES_BOOTY)
		{
			initializeButtons(
					new SaladUtil.GameButton(new Vector2(456, 860), "threeslots/spinreelsbutton0", null),
					new SaladUtil.GameButton(new Vector2(141, 883), "threeslots/slotsbetonebutton0"),
					new SaladUtil.GameButton(new Vector2(300, 884), "threeslots/slotsbetmaxbutton0"),
					new SaladUtil.GameButton(new Vector2(400, 975), "threeslots/viewpayoutslots0"),
					new SaladUtil.GameButton(new Vector2(200, 975), "threeslots/slotsmainmenubutton0"));
		}
	}
	
	
	private SlotMachinePayoutsDialog payoutsDialog;
	private SelectMinigameDialog minigameDialog;
	
	private Vector2[][] ReelDisplayLocations;
	
	private Vector2[] OverlayPositions;
	private Vector2[] BetPositions;
	private Vector2[] WonPositions;
	
	private int[] ReelTops, ReelBottoms;
	
	protected void onVisibleChanged()
	{
		super.onVisibleChanged();
		
		// When the screen is shown from any of the five listed transition sources, reels, bet and
		// win keep their current state; any other source resets them.
		if (isVisible() &&
			(!game.transitionSource.equals("xMarksTheSpot")) &&
			(!game.transitionSource.equals("bigTopStrength")) && 
			(!game.transitionSource.equals("pyramidOfPrizes")) &&
			(!game.transitionSource.equals("swordInTheStone")) && 
			(!game.transitionSource.equals("rockMeMinigame")))
		{
			SlotWin = null;
			isSpinning = false;
			Win = 0;
			Bet = 1;
			
			// randomize reel positions
			
			for (int i = 0; i < NUM_REELS; i++)
			{
				reelHeight[i] = 0;
				reelVel[i] = 0;
				
				for (int j = 0; j < Reels[i].size(); j++)
				{
					SlotPiece piece = Reels[i].get(j);
					
					reelHeight[i] += piece.getHeight();
					// Each piece replaces the choice with probability 3 in size, and the last
					// accepted piece wins, so reelPos lands on some piece's centre; if none is
					// accepted, reelPos keeps its previous value.
					if(rand.nextInt(Reels[i].size()) < 3)
						reelPos[i] = reelHeight[i] - piece.getHeight() / 2;
				}
			}
			
			// Seeding the stop timer at exactly the respin delay means one frame of stopped time
			// is enough to pass the compareTo check in buttonSelected.
			spinStopTime = TimeSpan.fromTicks(RESPIN_DELAY_MS.Ticks);
		}
	}
	
	public void onEnabledChanged()
	{
		super.onEnabledChanged();
		
		if(SaladGame.auxProvider != null)
		{
			if(isEnabled())
			{
				SaladGame.auxProvider.showAd();
				SaladGame.auxProvider.refreshAd();
			}
			else
				SaladGame.auxProvider.hideAd();
		}
	}

	
	public SaladUtil.GameButtonState getButtonState(int button)
	{
		// Bet buttons are locked for the whole spin, including the minigame wait after the reels
		// stop, because isSpinning only clears in UpdateSpin.
		if (isSpinning && (button == BET_MAX_BUTTON || button == BET_ONE_BUTTON))
			return SaladUtil.GameButtonState.NonClickableNormal;
		else
			return SaladUtil.GameButtonState.ClickableNormal;
	}
	
	public void buttonSelected(int button)
	{
		if (buttonSelected == SPIN_REELS_BUTTON)
		{
			if(!isSpinning)
				game.soundsEngine.playSoundEffect("sounds/slotpull");
			
			// While spinning, a press snaps the next reel. Within the respin delay after a stop,
			// it calls ForceWheelStop, which does nothing because isSpinning is false, so early
			// presses are swallowed.
			if (isSpinning || spinStopTime.compareTo(RESPIN_DELAY_MS) <= 0)
			{
				ForceWheelStop();
			}
			else
			{
				Spin();
			}
		}
		else if (buttonSelected == BET_ONE_BUTTON)
		{	
			if (!isSpinning)
				BetOne();
		}
		else if (buttonSelected == BET_MAX_BUTTON)
		{
			if (!isSpinning)
				BetMax();
		}
		else if (buttonSelected == PAYOUTS_BUTTON)
		{
			payoutsDialog.MachineNumber = MachineNumber;
			payoutsDialog.childSlideIn();
		}
		else if (buttonSelected == MAIN_MENU_BUTTON)
		{
			game.startTransition("mainMenu");
		}
	}
	
	private void ForceWheelStop()
	{
		// spinPhase 0 means the random target speeds are not set yet, and lastStoppedSpin past
		// REEL_THREE means every reel has already been snapped.
		if (isSpinning && (lastStoppedSpin <= REEL_THREE) && (spinPhase != 0))
		{
			{
				float yLoc,desiredY;

				int i = lastStoppedSpin;

				yLoc = TargetItemDistance(i);
				desiredY = ReelDisplayLocations[MachineNumber][i].y;

				desiredReelVel[i] = 0;
				reelVel[i] = 0;
				// Shifts the reel by the gap between the target piece's centre and the display
				// line, so TargetItemDistance now returns exactly desiredY.
				reelPos[i] += desiredY - yLoc;
				
				game.soundsEngine.playSoundEffect("sounds/slotstop");
				// The stop sound was just played here, so the natural stop that UpdateSpin detects
				// for this reel must not play it a second time.
				skipSound[i] = true;
				
				// Each press snaps one reel, from left to right; UpdateSpin also raises this
				// counter when a reel settles on its own.
				lastStoppedSpin++;
			}

		}
	}
	
	private boolean isSpinning;
	/**
	 * Sum of all piece heights on a reel; reel positions wrap modulo this value.
	 */
	private float[] reelHeight = new float[NUM_REELS];
	private float[] reelPos = new float[NUM_REELS];
	private float[] reelVel = new float[NUM_REELS];
	private float[] desiredReelVel = new float[NUM_REELS];
	/**
	 * spinTime counts from the start of the animation; spinStopTime counts only while the third
	 * reel is still.
	 */
	private TimeSpan spinTime,  spinStopTime;
	private int spinPhase;
	private int lastStoppedSpin;
	private boolean[] skipSound = new boolean[NUM_REELS];
	private boolean playedJackpotSound = false;
	
	public void StartSpinAnimation()
	{
		super.StartSpinAnimation();
		
		isSpinning = true;
		
		spinTime = new TimeSpan();
		spinStopTime = new TimeSpan();
		
		// Reels start slightly backwards, at different speeds, and ease toward INITIAL_REEL_VEL,
		// which gives a staggered kick-back before they roll.
		reelVel[REEL_ONE] = -75;
		reelVel[REEL_TWO] = -150;
		reelVel[REEL_THREE] = -300;
		
		desiredReelVel[REEL_ONE] = INITIAL_REEL_VEL;
		desiredReelVel[REEL_TWO] = INITIAL_REEL_VEL;
		desiredReelVel[REEL_THREE] = INITIAL_REEL_VEL;

		spinPhase = 0;
	
		lastStoppedSpin = 0;
		
		winEma = 0;
		
		// A fresh array clears every skip flag left by force-stops in the previous spin.
		skipSound = new boolean[NUM_REELS];
		playedJackpotSound = false;
	}
	
	private float TargetItemDistance(int reel)
	{
		// Top of piece 0 on screen; the loop then steps down through the earlier pieces, wrapping
		// exactly as draw does, so the result matches where draw places the target.
		float yLoc = reelPos[reel] % reelHeight[reel];
		
		for (int j = 0; j < FinalReelIndexes[reel]; j++)
		{
			SlotPiece piece = Reels[reel].get(j);
			yLoc = (piece.getHeight() + yLoc) % reelHeight[reel];
		}
		
		// Example: reelHeight 1000, pieces 100 tall, reelPos 2350, target index 2: 350, then 450,
		// then 550, plus 50 returns 600.
		return yLoc + Reels[reel].get(FinalReelIndexes[reel]).getHeight() / 2;
	}
	
	private void UpdateSpin(GameTime gameTime)
	{
		if(Math.abs(reelVel[REEL_THREE]) < 0.1f)
		{
			spinStopTime.add(gameTime.ElapsedGameTime);
		}
		
		if (isSpinning)
		{
			if(spinPhase == 0 && spinTime.totalMilliseconds() > 500)
			{
				for(int i = 0; i < NUM_REELS; i++)
					desiredReelVel[i] = INITIAL_REEL_VEL * (0.85f + (float)rand.nextDouble() / 3);
				
				spinPhase++;
			}
			else if(spinPhase >= 1 && spinPhase <= 3)
			{
				// Phase n may stop reel n-1 no earlier than 1150, 1900 and 2650 ms into the spin;
				// it waits until the target piece enters the stop window.
				if(spinTime.totalMilliseconds() > (spinPhase - 1) * 750 + 1150)
				{
					float yLoc = TargetItemDistance(spinPhase - 1);
					float desiredRelY = ReelDisplayLocations[MachineNumber][spinPhase - 1].y;
					float stopDistance = STOP_DISTANCE;
					
					if(yLoc <= desiredRelY && yLoc > desiredRelY - stopDistance)
					{
						desiredReelVel[spinPhase - 1] = 0;
	
						spinPhase++;
						
						// spinPhase was just incremented, so spinPhase - 2 is the reel that was
						// just told to stop; a force-stopped reel consumes its skip flag here
						// instead of playing the sound again.
						if(!skipSound[spinPhase - 2])
							game.soundsEngine.playSoundEffect("sounds/slotstop");
						else
							skipSound[spinPhase - 2] = false;
					}
				}
			}
			
			for(int i = 0; i < NUM_REELS; i++)
			{
				if(desiredReelVel[i] != 0)
					reelVel[i] += REEL_EMA * (desiredReelVel[i] - reelVel[i]);
				else
				{
					float yLoc = TargetItemDistance(i);
					
					// A reel within one pixel of its line is treated as settled and recorded in
					// lastStoppedSpin.
					if(Math.abs(yLoc - ReelDisplayLocations[MachineNumber][i].y) <= 1)
					{
						reelVel[i] = 0;
						
						if(lastStoppedSpin < i + 1)
							lastStoppedSpin = i + 1;
					}
					else
					{
						// Constant deceleration a = v squared over 2d brings the reel to rest
						// after the remaining distance d. For example, v 900 and d 60 give 6750
						// px/s², which removes 112.5 px/s in a 1/60 s frame.
						reelVel[i] -= (reelVel[i] * reelVel[i] / (2 * (ReelDisplayLocations[MachineNumber][i].y - yLoc))) * gameTime.ElapsedGameTime.totalSeconds();
					
						// If braking overshoots into a negative speed, the reel is zeroed and
						// snapped onto its line.
						if(reelVel[i] < 0)
						{
							reelVel[i] = 0;
							reelPos[i] += ReelDisplayLocations[MachineNumber][i].y - yLoc;
						}
					}
				}
				
				reelPos[i] += reelVel[i] * gameTime.ElapsedGameTime.totalSeconds();
			}
			
			// The third reel stops last in phase order, so its rest signals the end of the spin.
			if(Math.abs(reelVel[REEL_THREE]) < 0.1f)
			{
				if(SlotWin == PirateWin.Minigame)
				{
					if(!playedJackpotSound)
					{
						game.soundsEngine.playSoundEffect("sounds/slotjackpot");
						playedJackpotSound = true;
					}
					// The jackpot sound plays once; after two seconds of stillness the minigame
					// dialog opens and one minigame credit is added.
					if(spinStopTime.compareTo(MINIGAME_DELAY_MS) > 0)
					{
						AppSettingsManager.appSettings.MinigameBankroll+= 1;
						
						minigameDialog.childSlideIn();
						isSpinning = false;
						SpinAnimationFinished();
					}
				}
				else
				{
					isSpinning = false;
					SpinAnimationFinished();
					
					if(Win == 0)
						game.soundsEngine.playSoundEffect("sounds/slotlose");
					else
						game.soundsEngine.playSoundEffect("sounds/slotwin");
				}
			}
					
			spinTime.add(gameTime.ElapsedGameTime);
		}
	}
	
	private float winEma;
	
	public void update(GameTime gameTime)
	{
		super.update(gameTime);
		
		if(game.isBackButtonPressed())
		{
			game.handledBackButton();
			game.startTransition("mainMenu");
		}
		else
		{
			UpdateSpin(gameTime);
			
			// The shown win climbs 15% of the remaining gap per frame and snaps once within 1. For
			// example, from 0 toward 100 it reads 15, then 27.75, and so on.
			if(Math.abs(winEma - Win) <= 1f)
				winEma = Win;
			else
				winEma += WINNINGS_EMA * (Win - winEma);
		}
	}
	
	/**
	 * Reused for every colour conversion in draw, so no Color is allocated per reel each frame.
	 */
	private Color _tempColor = new Color();
	
	public void draw(GameTime gameTime)
	{
		super.draw(gameTime);

		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();

		updateAllButtonPositions(offset);

		game.batch.Draw(AssetHelper.getTexture("threeslots/slotmachinebackground" + MachineNumber), offset.x, offset.y, baseColor);

		((slotcasinoGame)game).drawTopBar(offset, baseColor);

		for (int i = 0; i < NUM_REELS; i++)
		{
			float yLoc = reelPos[i] % reelHeight[i];
			float blurMix = 0;
			
			// Blur fades in above 300 px/s: at 750 px/s, blurMix is 450 / 900 = 0.5, so the sharp
			// and blurred strips are drawn at equal alpha. It reaches 1 at 1200 px/s.
			if(reelVel[i] > 300f)
			{
				blurMix = (reelVel[i] - 300f) / 900f;
				
				if(blurMix > 1)
					blurMix = 1;
			}
			
			game.util.floatBitsToColor(_tempColor, baseColor);
			_tempColor.a = 1f - blurMix;
			float mainColor = _tempColor.toFloatBits();
			
			game.util.floatBitsToColor(_tempColor, baseColor);
			_tempColor.a = blurMix;
			float blurColor = _tempColor.toFloatBits();
			
			Texture tex = AssetHelper.getTexture("slotitems" + "/" + "mainitems");
			Texture blurTex = AssetHelper.getTexture("slotitems" + "/" + "blurreditems");
			
			for (int j = 0; j < Reels[i].size(); j++)
			{
				SlotPiece piece = Reels[i].get(j);

				// A piece is drawn only if some part of it lies between ReelTops and ReelBottoms;
				// the pieces are assumed to grow downward in y.
				if (yLoc > ReelTops[MachineNumber] - piece.getHeight() && yLoc <= ReelBottoms[MachineNumber])
				{
					float drawLocX = ReelDisplayLocations[MachineNumber][i].x - 41 + offset.x;
					float drawLocY = (int)yLoc + offset.y;

					if(yLoc > ReelTops[MachineNumber] - piece.getHeight() && yLoc <= ReelTops[MachineNumber])
					{
						// Clips the top edge. Example: height 100, top 432, yLoc 400 gives
						// revealed 68, drawn at y 432 from 32 rows into the sprite.
						int revealed = (int)(piece.getHeight() + yLoc - ReelTops[MachineNumber]);
						
						// The source rectangle picks the piece's cell in a sheet with
						// PIECES_PER_LINE cells per row.
						game.batch.Draw(tex,
								drawLocX,
								drawLocY + piece.getHeight() - revealed,
								(piece.index % SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_WIDTH, piece.getHeight() - revealed + (piece.index / SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_HEIGHT, SlotPiece.PIECE_WIDTH, revealed, mainColor);
						
						game.batch.Draw(blurTex,
								drawLocX,
								drawLocY + piece.getHeight() - revealed,
								(piece.index % SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_WIDTH, piece.getHeight() - revealed + (piece.index / SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_HEIGHT, SlotPiece.PIECE_WIDTH, revealed, blurColor);
					}
					else if(yLoc <= ReelBottoms[MachineNumber] && yLoc >= ReelBottoms[MachineNumber] - piece.getHeight())
					{
						// Clips the bottom edge. Example: height 100, bottom 695, yLoc 650 gives
						// hidden 55, so 45 rows are drawn.
						int hidden = (int)(piece.getHeight() + yLoc - ReelBottoms[MachineNumber]);
						
						game.batch.Draw(tex,
								drawLocX,
								drawLocY,
								(piece.index % SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_WIDTH, (piece.index / SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_HEIGHT, SlotPiece.PIECE_WIDTH, piece.getHeight() - hidden, mainColor);
						
						game.batch.Draw(blurTex,
								drawLocX,
								drawLocY,
								(piece.index % SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_WIDTH, (piece.index / SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_HEIGHT, SlotPiece.PIECE_WIDTH, piece.getHeight() - hidden, blurColor);
					}
					else if(yLoc > ReelTops[MachineNumber] && yLoc < ReelBottoms[MachineNumber] - piece.getHeight())
					{
						// After a winning spin, the target piece on each reel is drawn sharp with
						// a pulse instead of the cross-faded pair.
						if(FinalReelIndexes != null && SlotWin != null && Win > 0 && FinalReelIndexes[i] == j && !isSpinning)
						{
							// Over the first second after the stop, fade goes from 0 up to 1 at
							// 0.5 s and back to 0, darkening the piece to at most 0.7. At 0.25 s
							// it is 0.85.
							float fade = (float)(spinStopTime.totalSeconds() / 1.0);
							boolean doFade = false;
							
							if(fade < 0.5f)
							{
								fade *= 2f;
								doFade = true;
							}
							else if(fade < 1f)
							{
								fade = 2f - 2f * fade;
								doFade = true;
							}
							
							// The highlight starts from white rather than from baseColor, so it is
							// not tinted by the transition colour.
							float winColor = Color.WHITE.toFloatBits();
							
							if(doFade)
							{
								_tempColor.set(1.0f - 0.3f * fade, 1.0f - 0.3f * fade, 1.0f - 0.3f * fade, 1.0f);
								winColor = _tempColor.toFloatBits();
							}
							
							game.batch.Draw(tex,
									drawLocX,
									drawLocY,
									(piece.index % SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_WIDTH, (piece.index / SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_HEIGHT, SlotPiece.PIECE_WIDTH, piece.getHeight(), winColor);
						}
						else
						{
							game.batch.Draw(tex,
									drawLocX,
									drawLocY,
									(piece.index % SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_WIDTH, (piece.index / SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_HEIGHT, SlotPiece.PIECE_WIDTH, piece.getHeight(), mainColor);
							
							game.batch.Draw(blurTex,
									drawLocX,
									drawLocY,
									(piece.index % SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_WIDTH, (piece.index / SlotPiece.PIECES_PER_LINE) * SlotPiece.PIECE_HEIGHT, SlotPiece.PIECE_WIDTH, piece.getHeight(), blurColor);
						}
					}
				}
				
				// Advances to the next piece's top, wrapping modulo reelHeight as
				// TargetItemDistance does.
				yLoc = (piece.getHeight() + yLoc) % reelHeight[i];
			}
		}

		// The overlay is drawn after the reels, so it covers them.
		game.batch.Draw(AssetHelper.getTexture("threeslots/slotsoverlay" + MachineNumber), OverlayPositions[MachineNumber].x + offset.x, OverlayPositions[MachineNumber].y + offset.y, baseColor);

		BitmapFont scoreFont = AssetHelper.getFont("scoreFont");

		String betStr = String.valueOf(Bet);
		
		game.batch.DrawCenteredString(scoreFont, betStr, BetPositions[MachineNumber].x + offset.x, BetPositions[MachineNumber].y + offset.y, slotcasinoGame.MAIN_COLOR.toFloatBits());

		// Adding 0.5 before truncating rounds a non-negative win to the nearest whole number; a
		// rounded zero is not drawn.
		String winStr = String.valueOf((int)(winEma + 0.5f));
		
		if(!winStr.equals("0"))
		{	
			game.batch.DrawCenteredString(scoreFont, winStr, WonPositions[MachineNumber].x + offset.x, WonPositions[MachineNumber].y + offset.y, slotcasinoGame.MAIN_COLOR.toFloatBits());
		}

		drawAllButtons(baseColor);

		// Child dialogs are drawn last so they appear above the machine.
		drawChildren(gameTime);
	}
}
