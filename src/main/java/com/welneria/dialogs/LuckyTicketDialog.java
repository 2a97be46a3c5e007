package com.welneria.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.CasinoItem;
import com.welneria.MainMenu;
import com.welneria.MiniParticle;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;
import zennerel.base.TouchCollection;
import zennerel.base.TouchLocation;
import zennerel.base.TouchLocationState;

/**
 * Scratch-off ticket dialog. The prize is rolled on the first draw, the player rubs away a copy of
 * the scratch layer, and once enough of it is gone the cover fades, particles fall and the prize
 * is paid when they have all left the screen.
 */
public class LuckyTicketDialog extends SaladGameComponent
{
	/**
	 * Fraction of the remaining gap to fadeTarget that fadeValue closes each update, so from 1
	 * toward 0 it goes 0.85, 0.7225 and so on, and never lands exactly on the target.
	 */
	private final float FADE_EMA = 0.15f;
	
	public List<MiniParticle> particles;
	
	private Pixmap scratchData;
	private Texture scratchTex;
	private boolean needsInit;
	private float fadeTarget;
	private float fadeValue;
	private static Random rand = new Random();
	
	/**
	 * Screen offset of the scratch layer. RemoveScratch subtracts it to turn touch positions into
	 * pixel coordinates of scratchData, so it has to match where draw places the layer.
	 */
	private final int SCRATCH_TOP = 319;
	private final int SCRATCH_LEFT = 154;
	
	/**
	 * These values double as the row of the ticketprizes sheet in draw, so they must stay 0, 1 and
	 * 2.
	 */
	private final int COIN_PRIZE = 0;
	private final int TICKET_PRIZE = 1;
	private final int MINI_GAME_PRIZE = 2;
	private int prizeType;
	private int prizeIndex;
	private int prizeAmount;
	
	private final int PURCHASE_BUTTON = 0;
	private final int MAIN_MENU_BUTTON = 1;
	
	/**
	 * Pixels within this distance of a touch are always cleared. Between it and twice it they are
	 * cleared at random.
	 */
	private final float clearRadius = 10.0f;
	/**
	 * (0,0) means no stroke is in progress, so a real touch exactly at the origin also starts a
	 * new stroke.
	 */
	private Vector2 lastUsedPosition;
	/**
	 * Counts only cleared pixels inside the middle band of the layer: columns from a quarter to
	 * three quarters of the width, rows from half to three quarters of the height.
	 */
	private int scratchesRemoved = 0;
	
	public LuckyTicketItemsDialog itemsDialog;
	private Color _tempColor = new Color();
	
	public LuckyTicketDialog(SaladGame game)
	{
		super(game);
	}
	
	@Override
	public void initialize()
	{
		super.initialize();
		
		initializeButtons(
				new SaladUtil.GameButton(new Vector2(180, 720), "ticketprizesbutton"),
				new SaladUtil.GameButton(new Vector2(420, 720), "mainmenubutton")
				);
		registerDemandAssets("scratch", "luckyticketdialog", "ticketprizesbutton", "ticketprizes");
		needsInit = true;
		lastUsedPosition = new Vector2();
		
		itemsDialog = new LuckyTicketItemsDialog(game);
		registerChild(itemsDialog);
	}
	
	@Override
	public void buttonSelected(int button)
	{
		if (button == PURCHASE_BUTTON)
		{
			itemsDialog.childSlideIn();
		}
		else if (button == MAIN_MENU_BUTTON)
		{
			childSlideOut();
		}
	}

	/**
	 * Done once more than width*height/8.25 band pixels are cleared. For a 240x120 layer that is
	 * more than 3490. The band holds about an eighth of the pixels, so nearly the whole band must
	 * be cleared.
	 */
	public boolean isScratchedOff()
	{
		return (scratchTex != null && 
				scratchesRemoved > scratchTex.getWidth()*scratchTex.getHeight()/8.25d);
	}

	/**
	 * Runs from draw so the ticket is rolled before its first frame. It rebuilds the layer and the
	 * prize only while needsInit is set: from initialize, and again once a ticket has been paid.
	 */
	@SuppressWarnings("deprecation")
	private void CheckInit() {
		// Check whether our ticket needs initialization.
		if (needsInit)
		{
			// Load the top part of the picture (the fillable portion)
			Pixmap initTex = new Pixmap(Gdx.files.internal("scratch.png"));
			// Copies scratch.png into an RGBA8888 pixmap so RemoveScratch can write alpha at byte
			// 4*(j*width+i)+3 of a known layout.
			scratchData = new Pixmap(initTex.getWidth(),initTex.getHeight(), Pixmap.Format.RGBA8888);
			scratchData.drawPixmap(initTex, 0, 0, 0, 0, initTex.getWidth(), initTex.getHeight());
			initTex.dispose();
			
			// Decide what kind of prize we won
			double randIndex = rand.nextDouble();
			
			// Collect the mini-game prizes that have been purchased
			
			List<Integer> miniGamePrizes = new ArrayList<Integer>();
			for (int itemIndex : AppSettingsManager.appSettings.ItemIndicesPurchased)
			{
				if (itemIndex == CasinoItem.SmallMiniGamePrize.index ||
					itemIndex == CasinoItem.MediumMiniGamePrize.index ||
					itemIndex == CasinoItem.LargeMiniGamePrize.index)
				{
					miniGamePrizes.add(itemIndex);
				}
			}
			
			// If we have at least one mini-game prize, it is one of three possible prize kinds
			if (miniGamePrizes.size() > 0)
			{
				// With a mini-game item owned, each kind has about a one-third chance. The last
				// one takes the slightly larger remainder above 0.66.
				if (randIndex < 0.33)
				{
					prizeType = COIN_PRIZE;
				}
				else if (randIndex < 0.66)
				{
					prizeType = TICKET_PRIZE;
				}
				else
				{
					prizeType = MINI_GAME_PRIZE;
				}
			}
			// If we don't have any mini-game prizes, we have a 50/50 shot on what we won
			else
			{
				if (randIndex < 0.5)
				{
					prizeType = COIN_PRIZE;
				}
				else
				{
					prizeType = TICKET_PRIZE;
				}
			}
			
			// The largest owned tier wins. The amount is rounded down to a step, so coins give 250
			// to 375 large, 100 to 225 medium, or 50/75 small, all in steps of 25.
			if (prizeType == COIN_PRIZE)
			{
				if (AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.LargeCoinPrize.index))
				{
					prizeAmount = rand.nextInt(150) + 250; 
					prizeAmount = prizeAmount - prizeAmount % 25;
					prizeIndex = 2; // Large prize
				}
				else if (AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumCoinPrize.index))
				{
					prizeAmount = rand.nextInt(150) + 100; 
					prizeAmount = prizeAmount - prizeAmount % 25;
					prizeIndex = 1; // Medium prize
				}
				else // Small prize
				{
					prizeAmount = rand.nextInt(50) + 50; 
					prizeAmount = prizeAmount - prizeAmount % 25;
					prizeIndex = 0; // Small prize
				}
			}
			else if (prizeType == TICKET_PRIZE)
			{
				// Tickets round down to steps of 5, so 175 to 245 large, 100 to 170 medium, 50 to
				// 95 small.
				if (AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.LargeTicketPrize.index))
				{
					prizeAmount = rand.nextInt(75) + 175; 
					prizeAmount = prizeAmount - prizeAmount % 5;
					prizeIndex = 2; // Big Ticket
				}
				else if (AppSettingsManager.appSettings.ItemIndicesPurchased.contains(CasinoItem.MediumTicketPrize.index))
				{
					prizeAmount = rand.nextInt(75) + 100; 
					prizeAmount = prizeAmount - prizeAmount % 5;
					prizeIndex = 1; // Medium Ticket
				}
				else // Small ticket
				{
					prizeAmount = rand.nextInt(50) + 50; 
					prizeAmount = prizeAmount - prizeAmount % 5;
					prizeIndex = 0; // Small Ticket
				}
			}
			else // MINI_GAME_PRIZE
			{
				// Maps the chosen item to 1, 2 or 3 mini games. This needs the three mini-game
				// item indices to be consecutive, starting at the small one. prizeIndex is then 0
				// to 2.
				prizeAmount = miniGamePrizes.get(rand.nextInt(miniGamePrizes.size())) - CasinoItem.SmallMiniGamePrize.index + 1;
				prizeIndex = prizeAmount - 1;
			}
			
			fadeTarget = 1.0f;
			fadeValue = 1.0f;
			needsInit = false;
		}
	}

	@Override
	public void update(GameTime gameTime)
	{
		super.update(gameTime);
		
		boolean needTexUpdate = false;
		TouchCollection touches = game.touchPanel.getState();
		// Check for scratches
		if (!itemsDialog.isVisible())
		{
			// Only a single touch scratches. Any other count ends the stroke so a new finger does
			// not draw a line from the old spot.
			if (touches.size() == 1)
			{
				TouchLocation curTouch = touches.get(0);
				if (curTouch.State == TouchLocationState.Released)
				{
					lastUsedPosition.set(0,0);
				}
				else if (!isScratchedOff())
				{
					if (lastUsedPosition.x == 0 && lastUsedPosition.y == 0)
					{
						lastUsedPosition.set(curTouch.Position);
					}
					// cpy() gives a fresh vector, so the touch position itself is left as it is.
					Vector2 difference = curTouch.Position.cpy();
					difference.sub(lastUsedPosition);
					
					// Moves of 2.5 or less are skipped and lastUsedPosition is left alone, so slow
					// drags build up until they cross the threshold.
					if (difference.len() > 2.5f)
					{
						// One clear per 10 pixels of travel, between 1 and 10 steps. For a 45 px
						// move that is 4 steps, at 0, 0.25, 0.5 and 0.75 of the way. The end point
						// is cleared at the start of the next move.
						int steps = (int)(difference.len()/clearRadius);
						if (steps < 1) steps = 1;
						if (steps > 10) steps = 10;
						for (int i = 0; i < steps; ++i)
						{
							needTexUpdate |= RemoveScratch(lastUsedPosition.x + difference.x*((float)i/steps), 
														   lastUsedPosition.y + difference.y*((float)i/steps));
						}
						lastUsedPosition.set(curTouch.Position);
					}
				}
			}
			else
			{
				lastUsedPosition.set(0,0);
			}
			
			// A new texture is uploaded only after pixels change, or on the first frame, and the
			// old one is disposed to free its GPU memory.
			if (needTexUpdate || scratchTex == null)
			{
				if (scratchTex != null)
				{
					scratchTex.dispose();
				}
				scratchTex = new Texture(scratchData);
			}
			
			// If we have successfully prepared our scratch texture, check if we are done scratching.
			if (scratchTex != null)
			{
				if (isScratchedOff())
				{
					fadeTarget = 0.0f;
					// Resetting the count ends isScratchedOff, so this branch runs once. Particles
					// and the sound start only the first time.
					scratchesRemoved = 0;
					// If we haven't made particles yet, we are doing it this time.
					if (particles == null)
					{
						ResetParticles(new Vector2(300,468));
						
						game.soundsEngine.playSoundEffect("sounds/slotwin");
					}
				}
			}

			fadeValue += FADE_EMA*(fadeTarget - fadeValue);
			
			if (particles != null)
			{
				boolean animDone = true;
				for(MiniParticle particle : particles){
					particle.Update(gameTime);
					
					// Particles are done once all have fallen to the screen's base height or
					// below.
					if (particle.Position.y < game.baseHeight)
					{
						animDone = false;
					}
				}
				if (animDone)
				{
					// Remove this dialog.
					particles = null;
					// Paying the prize, clearing the lottery flag and saving the day stamp happen
					// together here, once per ticket, before the dialog slides out. The next opening
					// deals a new ticket under a whole cover.
					needsInit = true;
					scratchTex.dispose();
					scratchTex = null;
					
					MainMenu mainMenu = (MainMenu)game.getComponent("mainMenu");
					
					// Coin or ticket prize
					if (prizeType == COIN_PRIZE || prizeType == TICKET_PRIZE)
					{
						mainMenu.WonAPrize(prizeType == COIN_PRIZE ? prizeAmount : 0,
										   prizeType == TICKET_PRIZE ? prizeAmount : 0);
					}
					else if (prizeType == MINI_GAME_PRIZE)
					{
						AppSettingsManager.appSettings.MinigameBankroll += prizeAmount;
					}
					
					mainMenu.resetSlideIn();
					mainMenu.ShowLotteryTicket = false;
					
					Date cur = new Date();
					Calendar curCal = new GregorianCalendar();
					curCal.setTime(cur);
					
					// Day stamp as year*1000 + day of year. For example, day 45 of a year gives
					// year*1000 + 45, which stays unique because a day of year is never above 366.
					AppSettingsManager.appSettings.YearDayOfLastTicket = 1000*curCal.get(Calendar.YEAR) + curCal.get(Calendar.DAY_OF_YEAR);
					
					AppSettingsManager.appSettings.TicketsSinceTimeVerified++;
					
					childSlideOut();
					return;
				}
			}
		}
	}
	
	/**
	 * Clears alpha around one point and returns whether any pixel changed. The bounds cover a box
	 * of twice clearRadius on each side, trimmed to the layer's edges.
	 */
	private boolean RemoveScratch(float screenPosX, float screenPosY) {
		boolean needTexUpdate = false;
		int iMin = (int)(screenPosX - SCRATCH_LEFT - clearRadius*2.0f);
		int iMax = (int)Math.ceil((screenPosX - SCRATCH_LEFT + clearRadius*2.0f));
		int jMin = (int)(screenPosY - SCRATCH_TOP - clearRadius*2.0f);
		int jMax = (int)Math.ceil((screenPosY - SCRATCH_TOP + clearRadius*2.0f));
		
		ByteBuffer buffer = scratchData.getPixels(); 
		// for each pixel in the touch ellipse
		for (int i = iMin; i < iMax; ++i)
		{
			if (i < 0 || i >= scratchTex.getWidth()) continue;
			for (int j = jMin; j < jMax; ++j)
			{
				if (j < 0 || j >= scratchTex.getHeight()) continue;
				
				// If the pixel isn't already removed...
				if (buffer.get(4*(j*scratchTex.getWidth() + i) + 3) != 0)
				{
					float distance = (float)Math.sqrt(Math.pow(i+SCRATCH_LEFT - screenPosX,2.0)+
							 						  Math.pow(j+SCRATCH_TOP - screenPosY,2.0));
					
					// if our distance is inside the core radius, fully remove the pixel
					if (distance < clearRadius)
					{
						buffer.put(4*(j*scratchTex.getWidth() + i)+3, (byte)0);
						if (i >= scratchTex.getWidth()/4 && i <= 3*scratchTex.getWidth()/4 &&
								j >= scratchTex.getHeight()/2 && j <= 3*scratchTex.getHeight()/4)
							++scratchesRemoved;
						needTexUpdate = true;
					}
					// if our distance is outside the core radius but inside the total radius
					else if (distance < clearRadius*2.0f)
					{
						// Do the randomness
						double u1 = rand.nextDouble();
						double u2 = rand.nextDouble();
						// Box-Muller standard normal. The chance of clearing drops as distance
						// moves out through the outer band, which gives a ragged edge.
						double randStdNormal = Math.sqrt(-2.0 * Math.log(u1)) *
						                       Math.sin(2.0 * Math.PI * u2);
						
						// randomness check against percent in the band.
						if (Math.abs(randStdNormal) > (distance - clearRadius)/clearRadius)
						{
							buffer.put(4*(j*scratchTex.getWidth() + i)+3, (byte)0);
							if (i >= scratchTex.getWidth()/4 && i <= 3*scratchTex.getWidth()/4 &&
									j >= scratchTex.getHeight()/2 && j <= 3*scratchTex.getHeight()/4)
								++scratchesRemoved;
							needTexUpdate = true;
						}
					}
				}
			}
		}
		return needTexUpdate;
	}

	private void ResetParticles(Vector2 loc) {
		// Initialize the particle list and particle parameters
		particles = new ArrayList<MiniParticle>();
		// 100 particles start at loc. They spread sideways, rise at first, then fall under small
		// random gravity.
		for (int i = 0; i < 100; ++i)
		{
			Vector2 vel = new Vector2(((float)(rand.nextDouble()*10.0) - 5.0f)/30.0f, -(float)(rand.nextDouble()*15.0)/30.0f);
			Vector2 acc = new Vector2(0.0f, ((float)rand.nextDouble() + 0.5f)/2000.0f);
			particles.add(new MiniParticle(loc.cpy(), vel, acc, (float)(rand.nextDouble()/40.0) + 0.001f, rand.nextInt(8), Color.WHITE.toFloatBits()));
		}			
	}

	@Override
	public void draw(GameTime gameTime) 
	{
		super.draw(gameTime);
		
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		
		CheckInit();
		
		updateAllButtonPositions(offset);
		
		Texture mainTex = AssetHelper.getTexture("luckyticketdialog");
		game.batch.Draw(mainTex,
				(game.baseWidth-mainTex.getWidth())/2 + offset.x,
				offset.y, baseColor);
		
		if (particles != null)
		{
			for (MiniParticle particle : particles) 
			{
				particle.Draw(game.batch);
			}
		}
		
		Texture prizeTex = AssetHelper.getTexture("ticketprizes");
		Texture starterScratch = AssetHelper.getTexture("scratch");
		// ticketprizes is a 3x3 sheet. The column is prizeIndex and the row is prizeType, and the
		// cell is centred on the scratch area.
		game.batch.Draw(prizeTex, 
				SCRATCH_LEFT + offset.x + starterScratch.getWidth()/2 - prizeTex.getWidth()/6,
				SCRATCH_TOP + offset.y + starterScratch.getHeight()/2 - prizeTex.getHeight()/6,
				prizeTex.getWidth()/3, prizeTex.getHeight()/3,
				prizeIndex*(prizeTex.getWidth()/3), prizeType*(prizeTex.getHeight()/3), prizeTex.getWidth()/3, prizeTex.getHeight()/3,
				baseColor);
				
		String prizeStr = new StringBuilder().append(prizeAmount).toString();
		BitmapFont strFont = AssetHelper.getFont("countdownFont");
		
		if (prizeType == MINI_GAME_PRIZE)
		{
			prizeStr = "+" + prizeStr + " Mini Game";
			if (prizeAmount > 1)
			{
				prizeStr = prizeStr + "s";
			}
			strFont = AssetHelper.getFont("mainFont");
		}
				
		game.batch.DrawCenteredString(strFont, prizeStr,
				300 + offset.x, 600 + offset.y, 
				baseColor);
		
		if (scratchTex != null)
		{
			game.util.floatBitsToColor(_tempColor, baseColor);
			// The layer keeps the transition tint but uses fadeValue as alpha, so it fades out
			// after a win.
			_tempColor.a = fadeValue;
			game.batch.Draw(scratchTex,
					SCRATCH_LEFT + offset.x,
					SCRATCH_TOP + offset.y,
					_tempColor.toFloatBits());
		}
		else
		{
			// Until the first update has built scratchTex, the plain asset is drawn in its place.
			game.batch.Draw(AssetHelper.getTexture("scratch"),
					SCRATCH_LEFT + offset.x,
					SCRATCH_TOP + offset.y,
					baseColor);
		}
		
		drawAllButtons(baseColor);
		
		// Draw child stuff last
		drawChildren(gameTime);
	}
}
