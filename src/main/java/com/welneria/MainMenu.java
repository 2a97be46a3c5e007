/*
 * Runs the casino lobby screen: it lays out eight buttons, opens a child dialog for each game or
 * feature, and draws the coin and ticket bankrolls from AppSettingsManager. When the screen
 * becomes visible, onVisibleChanged decides whether the daily lucky ticket is offered. update then
 * runs a slide-in animation, and draw renders the buttons by hand until that animation ends. When
 * the slide-in finishes, update may ask the score manager for server time, and updatedTime then
 * either allows or blocks further ticket plays. WonAPrize and update together make the displayed
 * totals count up toward the new bankroll.
 */
package com.welneria;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.dialogs.LeaderboardDialog;
import com.welneria.dialogs.LuckyTicketDialog;
import com.welneria.dialogs.RefillDialog;
import com.welneria.dialogs.SelectBlackjackDialog;
import com.welneria.dialogs.SelectMinigameDialog;
import com.welneria.dialogs.SelectSlotsDialog;
import com.welneria.dialogs.SelectVideoPokerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladScores;
import zennerel.SaladUtil;
import zennerel.base.GameTime;
import zennerel.base.Pair;
import zennerel.base.TimeSpan;

public class MainMenu extends SaladGameComponent implements SaladScores.ServerTimeCallback {
	/**
	 * Fraction of the remaining gap the displayed totals close on each update; for example, a
	 * shown value of 100 heading to 200 becomes 108.5 after one frame.
	 */
	private final float PRIZE_EMA = 0.085f;

	/**
	 * Each button id equals that button's position in the initializeButtons argument list, so
	 * reordering that list requires changing these values too.
	 */
	private final int PLAY_MINIGAMES_BUTTON 	= 1;
	private final int PLAY_BLACKJACK_BUTTON 	= 0;
	private final int PLAY_SLOTS_BUTTON 		= 2;
	private final int PLAY_VIDEO_POKER_BUTTON	= 3;

	private final int STATISTICS_BUTTON = 4;
	private final int SOUND_BUTTON 		= 5;
	private final int RATE_ME_BUTTON 	= 6;
	private final int FEELING_LUCKY_BUTTON = 7;
	private float ticketEma;
	private float coinEma;


	/**
	 * onVisibleChanged offers the ticket only while TicketsSinceTimeVerified is below this value;
	 * updatedTime sets the counter to this value to block further plays.
	 */
	private final int MAX_TICKET_PLAYS_BEFORE_SYNC = 2;

	//slide-in animation variables
	private static TimeSpan LOBBY_SLIDE_TIME = TimeSpan.fromMilliseconds(2000f);
	/**
	 * Length of the button slide-in; when no ticket is shown, the whole animation ends after this
	 * time instead of LOBBY_SLIDE_TIME.
	 */
	private static TimeSpan SLIDING_IN_TIME = TimeSpan.fromMilliseconds(1200f);
	/**
	 * Elapsed time since resetSlideIn; update adds to it only while IsAnimatingSliding is true.
	 */
	private TimeSpan LobbySlideTime;
	private boolean IsAnimatingSliding;
	private boolean FinishedAnimatingSliding;
	/**
	 * While true, update eases coinEma and ticketEma toward the real bankrolls, and draw shows
	 * those values instead of the bankrolls.
	 */
	private boolean animatingPrize = false;

	private SelectBlackjackDialog blackjackDialog;
	private SelectSlotsDialog slotsDialog;
	private SelectVideoPokerDialog pokerDialog;
	private LeaderboardDialog leaderboardDialog;
	private SelectMinigameDialog minigameDialog;
	private LuckyTicketDialog ticketDialog;
	private RefillDialog refillDialog;
	public boolean ShowLotteryTicket = false;

    public MainMenu(SaladGame _game) { super(_game); }
    
    @Override
	public void initialize() {
		super.initialize();
			
		initializeButtons(
			new SaladUtil.GameButton(new Vector2(95f,236f),"playblackjackbutton"),
			new SaladUtil.GameButton(new Vector2(503f,237f),"playminigamesbutton"),
			new SaladUtil.GameButton(new Vector2(504f,90f),"playslotsbutton"),
			new SaladUtil.GameButton(new Vector2(96f,90f),"playvideopokerbutton"),

			new SaladUtil.GameButton(new Vector2(300f,936f),"statisticsbutton"),
			new SaladUtil.GameButton(new Vector2(34f,988f),"soundbutton", null),
			new SaladUtil.GameButton(new Vector2(559f,988f),"ratemebutton"),
			new SaladUtil.GameButton(new Vector2(300f,177f),"feelingluckybutton")		
			);
		
		slotsDialog = new SelectSlotsDialog(game);
        registerChild(slotsDialog);
		pokerDialog = new SelectVideoPokerDialog(game);
        registerChild(pokerDialog);
		minigameDialog = new SelectMinigameDialog(game, true);
        registerChild(minigameDialog);
		blackjackDialog = new SelectBlackjackDialog(game);
        registerChild(blackjackDialog);		
		leaderboardDialog = new LeaderboardDialog(game);
        registerChild(leaderboardDialog);
		ticketDialog = new LuckyTicketDialog(game);
        registerChild(ticketDialog);
		refillDialog = new RefillDialog(game);
        registerChild(refillDialog);
		
		// Starts every new lobby in the sliding state, so draw renders the animated textures
		// rather than the interactive buttons.
		resetSlideIn();
	}

	/**
	 * The minigames button is hidden and its clicks are ignored while this returns false.
	 */
	public boolean showingBonusGames() {
		return AppSettingsManager.appSettings.MinigameBankroll > 0;
	}
	
	public void resetSlideIn() {
		LobbySlideTime = new TimeSpan(); 		
		IsAnimatingSliding = true;
		FinishedAnimatingSliding = false;
	}

    /**
     * Records the old bankrolls as the display start values before adding the prize, so the shown
     * totals count up. For example, 500 coins plus a 100 coin prize is displayed rising from 500
     * to 600.
     */
    public void WonAPrize(int coins, int tickets)
    {
        animatingPrize = true;
        coinEma = AppSettingsManager.appSettings.CoinBankroll;
        ticketEma = AppSettingsManager.appSettings.TicketBankroll;
        AppSettingsManager.appSettings.TicketBankroll += tickets;
        AppSettingsManager.appSettings.CoinBankroll += coins;
    }
	@Override 
	protected void onVisibleChanged() {
		super.onVisibleChanged();
		if(isVisible()) { 
			Calendar cur = Calendar.getInstance();
			// Packs the date into one sortable number, such as year*1000+45 for day 45; this works
			// because a day of the year never reaches 1000, so a later day is always a larger
			// value.
			long yearDay = cur.get(Calendar.YEAR) * 1000 + cur.get(Calendar.DAY_OF_YEAR);

			// The ticket is offered only on a later day than the last ticket, and only while
			// unverified plays are below the limit. Nothing here sets ShowLotteryTicket back to
			// false.
			if(yearDay > AppSettingsManager.appSettings.YearDayOfLastTicket && AppSettingsManager.appSettings.TicketsSinceTimeVerified < MAX_TICKET_PLAYS_BEFORE_SYNC) {
				ShowLotteryTicket = true;				
			}				
		}		
	}


	@Override
	public void buttonSelected(int buttonSelected) {
		if (buttonSelected == SOUND_BUTTON) {
			// Clicking the sound button toggles effects. The click sound plays only when effects
			// are switched on, because a disabled engine would not play it anyway.
			AppSettingsManager.saladSettings.SFXEnabled = !AppSettingsManager.saladSettings.SFXEnabled;

			// play click sound if just enabled
			if (AppSettingsManager.saladSettings.SFXEnabled) {
				game.soundsEngine.playSoundEffect("sounds/button");
			}
		}			
		else if (buttonSelected == PLAY_SLOTS_BUTTON) {			
			slotsDialog.childSlideIn();
		} 
		else if (buttonSelected == PLAY_VIDEO_POKER_BUTTON) {		
			pokerDialog.childSlideIn();						
		} 		
		else if (buttonSelected == PLAY_BLACKJACK_BUTTON) {					
			blackjackDialog.childSlideIn();						
		} 		
		else if (buttonSelected == STATISTICS_BUTTON) {
			leaderboardDialog.childSlideIn();			
		} 		
		else if (buttonSelected == FEELING_LUCKY_BUTTON && ShowLotteryTicket) {			
			ticketDialog.childSlideIn();		
		}
		else if (buttonSelected == PLAY_MINIGAMES_BUTTON && showingBonusGames()) { 			
			minigameDialog.childSlideIn();		
		} 			
		else if (buttonSelected == RATE_ME_BUTTON) 
			SaladGame.auxProvider.launchReviewTask();		
	}
	@Override
	public SaladUtil.GameButtonState getButtonState(int button) {
		// Muted sound stays clickable so it can be turned back on; it is only drawn grey.
		if(button== SOUND_BUTTON && !AppSettingsManager.saladSettings.SFXEnabled)
			return SaladUtil.GameButtonState.ClickableGrey;
		else if(button == FEELING_LUCKY_BUTTON && !ShowLotteryTicket)
			return SaladUtil.GameButtonState.NonClickableInvisible;
		if(button == PLAY_MINIGAMES_BUTTON && !showingBonusGames())
			return SaladUtil.GameButtonState.NonClickableInvisible;

		return SaladUtil.GameButtonState.ClickableNormal;
	}
	
	@Override 
	public void update(GameTime gameTime) {		
		super.update(gameTime);
		// The back button on the lobby exits the application; handledBackButton is called first to
		// consume the press.
		if(game.isBackButtonPressed()) {
			game.handledBackButton();
			Gdx.app.exit();
		}
		//slide-in animation
		if (IsAnimatingSliding) {
			LobbySlideTime.add(gameTime.ElapsedGameTime);

			// The animation ends after 2000 ms, or after 1200 ms when no ticket is shown, because
			// only the ticket fade-in needs the extra time.
			if (LobbySlideTime.compareTo(LOBBY_SLIDE_TIME) > 0
					|| (!ShowLotteryTicket && LobbySlideTime.compareTo(SLIDING_IN_TIME) > 0)) {
				IsAnimatingSliding = false;
				FinishedAnimatingSliding = true;

				// Server time is requested only if unverified ticket plays exist; the reply
				// arrives in updatedTime through this object as the callback.
				if (AppSettingsManager.appSettings.TicketsSinceTimeVerified > 0) {
					game.getScoreManager(game.gameName).updateServerTime(this);
		        }
			}
		}

        if(animatingPrize)
        {
            coinEma += (AppSettingsManager.appSettings.CoinBankroll - coinEma) * PRIZE_EMA;
            // Each value snaps to its target once within 1, because the fractional easing would
            // otherwise only approach it.
            if(Math.abs(coinEma - AppSettingsManager.appSettings.CoinBankroll) < 1)
                coinEma = AppSettingsManager.appSettings.CoinBankroll;

            ticketEma += (AppSettingsManager.appSettings.TicketBankroll - ticketEma) * PRIZE_EMA;
            if(Math.abs(ticketEma - AppSettingsManager.appSettings.TicketBankroll) < 1)
                ticketEma = AppSettingsManager.appSettings.TicketBankroll;

            if(Math.abs(coinEma - AppSettingsManager.appSettings.CoinBankroll) < 1 &&
               Math.abs(ticketEma - AppSettingsManager.appSettings.TicketBankroll) < 1)
            {
                animatingPrize = false;
            }
        }
	}
	/**
	 * Reused scratch colour, so draw does not allocate a Color every frame.
	 */
	private Color _tempColor = new Color();
	@Override 
	public void draw(GameTime gameTime) {
		Vector2 offset = getTransitionOffset();		
		float color = getTransitionColor();

		updateAllButtonPositions(offset);
		
		game.util.floatBitsToColor(_tempColor, color);
		// Tints the transition colour with the game's main colour; the result is used only for the
		// score text.
		_tempColor.mul(slotcasinoGame.MAIN_COLOR);
		float mainColorDraw = _tempColor.toFloatBits();
			
		//draw background image
		game.batch.Draw(AssetHelper.getTexture("menuback"), offset.x, offset.y, color);

		
		if (IsAnimatingSliding) {			
			// Ease-out cubic offset that falls from 1 to 0 over SLIDING_IN_TIME. At 0 ms it is 1,
			// so buttons start 400 px lower. At 600 ms it is 1-(1-0.5^3)=0.125. Past 1200 ms the
			// cube turns negative, the min clamps the result to 1, and the offset becomes 0.
			float lerp = 1.0f - (float) Math.min(1.0, 1.0 - Math.pow(1.0f - LobbySlideTime.totalMilliseconds()
					/ (SLIDING_IN_TIME.totalMilliseconds()), 3));			

			if (showingBonusGames()) {	
				Texture txt = AssetHelper.getTexture("playminigamesbutton");
				game.batch.Draw(txt
						, 503 - txt.getWidth()/2 + offset.x
						, 237 - txt.getHeight() / 2 - 400 * lerp + offset.y
						, color);
			}

			Texture txt = AssetHelper.getTexture("playblackjackbutton");
			game.batch.Draw(txt
					, 95 - txt.getWidth()/2 + offset.x
					, 236 - txt.getHeight() / 2 - 400 * lerp+ offset.y
					, color);

			txt = AssetHelper.getTexture("playslotsbutton");
			game.batch.Draw(txt
					, 504 - txt.getWidth()/2 + offset.x
					, -7.f - (txt.getHeight() / 2 + 90) * lerp+ offset.y
					, color);

			txt = AssetHelper.getTexture("playvideopokerbutton");
			game.batch.Draw(txt
					, 96 - txt.getWidth()/2 + offset.x
					, -7.f - (txt.getHeight() / 2 + 90) * lerp+ offset.y
					, color);

			// draw the ticket if enabled
			if (ShowLotteryTicket) {
				Texture lobbySlider = AssetHelper.getTexture("lobbyslider");
				// The slider's source width grows with 1-lerp, so it is revealed from its left
				// edge as the buttons settle.
				game.batch.Draw(lobbySlider, 191 + offset.x, 141 + offset.y, 0, 0, (int)(lobbySlider.getWidth() * (1-lerp)), lobbySlider.getHeight(), color);

				// fade the alpha
				if (LobbySlideTime.compareTo(SLIDING_IN_TIME) > 0) {
					// Fades the feeling lucky button in from 1200 to 2000 ms with the same cubic
					// easing; for example, at 1600 ms the alpha is 1-0.5^3=0.875.
					lerp = (float) Math.min(1.0, 1.0
							- Math.pow(1.0f - (LobbySlideTime.totalMilliseconds() - SLIDING_IN_TIME
									.totalMilliseconds())
									/ (LOBBY_SLIDE_TIME.totalMilliseconds() - SLIDING_IN_TIME
											.totalMilliseconds()), 3));
					game.util.floatBitsToColor(_tempColor, color);
					_tempColor.a = lerp;
					float finalColor = _tempColor.toFloatBits();
					game.batch.Draw(AssetHelper.getTexture("feelingluckybutton"), 186 + offset.x, 137 + offset.y, finalColor);
				}
			}
		}
		else if (FinishedAnimatingSliding) {
			// draw the ticket if enabled
			if (ShowLotteryTicket) {				
				game.batch.Draw(AssetHelper.getTexture("lobbyslider"), 191 + offset.x, 141 + offset.y, color);
			}
						
			// Only after the animation are real buttons drawn, so sound, statistics and rate-me
			// appear only then.
			drawAllButtons(color);				
		}

        int coins = AppSettingsManager.appSettings.CoinBankroll;
        int tickets = AppSettingsManager.appSettings.TicketBankroll;
        if (animatingPrize) {
            // Adding 0.5 before the int cast rounds positive values to the nearest whole number.
            coins = (int)(coinEma + 0.5f);
            tickets = (int)(ticketEma + 0.5f);
        }
				
		// The %,d format inserts locale grouping separators, for example 1234567 becomes
		// 1,234,567.
		String displayCoinsStr = String.format("%,d", coins);
		String displayTicketsStr = String.format("%,d", tickets);
		Pair<BitmapFont, String> fontPair = game.util.shrinkString(displayCoinsStr, AssetHelper.getFont("scoreFont"), AssetHelper.getFont("smallScoreFont"), 228);			
		// Text drawn in the large score font sits at y 982; a smaller font from shrinkString is
		// placed at 988.
		game.batch.DrawString(fontPair.first, fontPair.second, offset.x+145, offset.y + (fontPair.first.equals(AssetHelper.getFont("scoreFont")) ? 982 : 988), mainColorDraw);

		Pair<BitmapFont, String> fontPair2 = game.util.shrinkString(displayTicketsStr, AssetHelper.getFont("scoreFont"), AssetHelper.getFont("smallScoreFont"), 223);			
		game.batch.DrawString(fontPair2.first, fontPair2.second, offset.x+393, offset.y + (fontPair2.first.equals(AssetHelper.getFont("scoreFont")) ? 982 : 988), mainColorDraw);

		drawChildren(gameTime);
	}
	
	// shows the refill dialog and resets the coin bankroll
	public void InitiateRefill() {
		game.startTransition("mainMenu");
		refillDialog.childSlideIn();		
		// The coin bankroll is overwritten to 75, not added to.
		AppSettingsManager.appSettings.CoinBankroll = 75;
	}
	@Override
	public void updatedTime(Date serverTime) {
		// A null server time leaves the counter unchanged, so ticket plays stay limited by the
		// current count.
		if (serverTime != null) {

			Calendar cal = new GregorianCalendar();
			cal.setTime(new Date());
			cal.add(Calendar.HOUR, -6);

			Calendar serverTimeCal = new GregorianCalendar();
			serverTimeCal.setTime(serverTime);

			// The reply counts as genuine if the server time is later than the device clock minus
			// six hours. Then unverified plays reset to 0; otherwise they are set to the limit,
			// which blocks the ticket.
			if (cal.before(serverTimeCal)) {
				AppSettingsManager.appSettings.TicketsSinceTimeVerified = 0;
			} else {
				AppSettingsManager.appSettings.TicketsSinceTimeVerified = MAX_TICKET_PLAYS_BEFORE_SYNC;
			}
		}
	}
}
