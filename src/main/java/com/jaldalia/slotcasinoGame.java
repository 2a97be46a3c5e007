/*
 * Builds the casino app's root object: it registers the asset list, the loading screen and the
 * named game components, then draws the shared coin/ticket/name top bar and tracks score and
 * status updates. Settings live in AppSettingsManager and are read by the loadSettings step near
 * the end of the asset list. A second step in that list reads the last-used machine from those
 * settings, points the matching component at that machine, demands its assets, then moves to the
 * main menu. The top bar can be frozen so it keeps showing a snapshot of the bankrolls while the
 * stored values change. UpdateWinnings pushes rank updates at most hourly unless forced, raises
 * the gambler status from the coin bankroll and saves settings on every tenth call.
 */
package com.jaldalia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.welneria.LoadingScreen;
import com.welneria.MainMenu;
import com.welneria.bj.BlackjackGameModelXNA;
import com.welneria.minigames.BigTopStrengthGameModelXNA;
import com.welneria.minigames.PyramidOfPrizesGameModelXNA;
import com.welneria.minigames.RockMeMinigameModelXNA;
import com.welneria.minigames.SwordInTheStoneGameModelXNA;
import com.welneria.minigames.XMarksTheSpotGameModelXNA;
import com.welneria.slots.FiveReelGameModelXNA;
import com.welneria.slots.ThreeReelGameModelXNA;
import com.welneria.videopoker.VideoPokerGameModelXNA;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import zennerel.AppSettingsManager;
import zennerel.Asset;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladScores;
import zennerel.base.ApplicationOrientation;
import zennerel.base.Pair;

/**
 * Subclass of SaladGame, whose constructor, batch, util, MAIN_COLOR, gameName and component
 * registry this class uses.
 */
public class slotcasinoGame extends SaladGame {
	/**
	 * While true, drawTopBar shows LastCoinBankroll and LastTicketBankroll instead of the live
	 * settings values.
	 */
	private boolean TopBarFrozen = false;
	/**
	 * Snapshot taken by FreezeTopBar; it is read only while TopBarFrozen is set, and stays stale
	 * after UnFreezeTopBar until the next freeze.
	 */
	private int LastCoinBankroll;
	private int LastTicketBankroll;

	/**
	 * Scratch color reused on every drawTopBar call so drawing each frame does not allocate a new
	 * Color; its contents are overwritten before each use.
	 */
	private Color _tempColor = new Color();
	
	public slotcasinoGame() {
		// Passes a name, two numbers, portrait orientation and two colors to the base game; their
		// use is defined in SaladGame.
		super("CRAZY_CASINO_ANDROID", 600, 1024, ApplicationOrientation.Portrait, new Color(0.25882354f, 0.12941177f, 0.043137256f, 1), new Color(0.7294118f, 0f, 0f, 1));
		
		// Field initializers, including the assets list declared further down, run after
		// super(...) returns and before this line, so the list is already built here.
		AssetHelper.defineAssets(this, assets);

		// The loading screen is added through its own method, apart from the named components
		// below.
		addLoadingScreenComponent(new LoadingScreen(this));
		// The string keys given here are the names that later lookups such as
		// game.getComponent("threeSlots") and startTransition("mainMenu") use, so renaming one
		// means updating those calls too.
		addSaladComponent("mainMenu", new MainMenu(this));
		addSaladComponent("videoPoker", new VideoPokerGameModelXNA(this));
		addSaladComponent("threeSlots", new ThreeReelGameModelXNA(this));
		addSaladComponent("fiveSlots", new FiveReelGameModelXNA(this));
		addSaladComponent("blackjack", new BlackjackGameModelXNA(this));
		addSaladComponent("xMarksTheSpot", new XMarksTheSpotGameModelXNA(this));
		addSaladComponent("bigTopStrength", new BigTopStrengthGameModelXNA(this));
		addSaladComponent("rockMeMinigame", new RockMeMinigameModelXNA(this));
		addSaladComponent("swordInTheStone", new SwordInTheStoneGameModelXNA(this));
		addSaladComponent("pyramidOfPrizes", new PyramidOfPrizesGameModelXNA(this));
	}
	
	/**
	 * Copies the current coin and ticket bankrolls so the top bar keeps showing them while the
	 * live values change; calling it again while frozen takes a fresh snapshot.
	 */
	public void FreezeTopBar(){
		TopBarFrozen = true;
		LastCoinBankroll = AppSettingsManager.appSettings.CoinBankroll;
		LastTicketBankroll = AppSettingsManager.appSettings.TicketBankroll;
	}
	
	/**
	 * Only clears the flag; the next drawTopBar then reads the live bankrolls again, and the old
	 * snapshot is left in place.
	 */
	public void UnFreezeTopBar(){
		TopBarFrozen = false;
	}
	
	/**
	 * offset shifts every element of the bar, and baseColor is a packed float color used to tint
	 * the textures and, multiplied with MAIN_COLOR, the text.
	 */
	public void drawTopBar(Vector2 offset, float baseColor){
		// The bar background is drawn first, the three strings on top of it, and the overlay
		// texture last, so the overlay is layered above the text.
		batch.Draw(AssetHelper.getTexture("topbar"), offset.x, offset.y, baseColor);

		// Unpacks the packed float into _tempColor and multiplies it component-wise by MAIN_COLOR,
		// so the text takes both the main color and any fade in baseColor; with an opaque white
		// baseColor the result is just MAIN_COLOR.
		util.floatBitsToColor(_tempColor, baseColor);
		_tempColor.mul(MAIN_COLOR);
		// Packs the product back into a float, the form the batch draw calls take.
		float shadedMainColor = _tempColor.toFloatBits();

		int coins = AppSettingsManager.appSettings.CoinBankroll; 
		int tickets = AppSettingsManager.appSettings.TicketBankroll;
		// A frozen bar shows the snapshot from FreezeTopBar instead of the live bankrolls read
		// just above.
		if (TopBarFrozen){
			coins = LastCoinBankroll;
			tickets = LastTicketBankroll;
		}
		// "%,d" uses the default locale's grouping separator; in an English locale 1234567 becomes
		// "1,234,567".
		String coinString = String.format("%,d", coins);
		// shrinkString gets both score fonts and a limit of 100 and returns the font and string to
		// draw; the returned font is compared against scoreFont below to pick the y position.
		Pair<BitmapFont, String> coinResult = util.shrinkString(coinString, AssetHelper.getFont("scoreFont"), AssetHelper.getFont("smallScoreFont"), 100); 
		// Coins are drawn at x 94; the y is 121 when the large scoreFont came back and 124 for the
		// smaller font, so the two fonts sit differently in the bar.
		batch.DrawString(coinResult.first, coinResult.second, 94 + offset.x, (coinResult.first == AssetHelper.getFont("scoreFont") ? 121 : 124) + offset.y, shadedMainColor);

		String ticketString = String.format("%,d", tickets);
		Pair<BitmapFont, String> ticketResult =  util.shrinkString(ticketString, AssetHelper.getFont("scoreFont"), AssetHelper.getFont("smallScoreFont"), 100); 
		// Tickets use the same font choice and y rule as coins, at x 469.
		batch.DrawString(ticketResult.first, ticketResult.second, 469 + offset.x, (ticketResult.first == AssetHelper.getFont("scoreFont") ? 121 : 124) + offset.y, shadedMainColor);

		// The player name gets a wider limit of 139 than the two counts.
		Pair<BitmapFont, String> playerResult =  util.shrinkString(AppSettingsManager.saladSettings.PlayerName, AssetHelper.getFont("scoreFont"), AssetHelper.getFont("smallScoreFont"), 139); 
    	// Unlike the two counts, the name is drawn centered on x 285 at a fixed y of 131,
    	// whichever font was chosen.
    	batch.DrawCenteredString(playerResult.first, playerResult.second, 285 + offset.x, 131 + offset.y, shadedMainColor);
		
    	// Drawn last so it sits above the strings.
    	batch.Draw(AssetHelper.getTexture("topbaroverlay"), offset.x, offset.y, baseColor);
	}

	/**
	 * Counts UpdateWinnings calls; it controls how often settings are saved.
	 */
	private int winningUpdateCount = 0;
	
	/**
	 * Does three things in order: an hourly-throttled rank update, a one-way raise of
	 * GamblerStatus from the coin bankroll, and a save on every tenth call. With force true the
	 * rank update runs no matter how recent the last one was.
	 */
	public void UpdateWinnings(boolean force)
	{
		Date now = new Date();
		Calendar nowCal = new GregorianCalendar();
		nowCal.setTime(now);
		Calendar lastCal = new GregorianCalendar();
		// The stored LastTimeScoreUpdate is used as the start of the one-hour window.
		lastCal.setTime(AppSettingsManager.appSettings.LastTimeScoreUpdate);
		// Moves the stored time one hour ahead; the update runs only once that point is before
		// now. Example: last update 10:00, now 10:30 gives 11:00, not before 10:30, so it is
		// skipped; at 11:05 it runs.
		lastCal.add(Calendar.HOUR, 1);
		if (force || lastCal.before(nowCal))
		{
			// gameName is passed to the score manager lookup; a null result skips the update.
			SaladScores scores = getScoreManager(gameName);
			// When no score manager is found the timestamp is not moved, so the next call will try
			// again instead of waiting another hour.
			if (scores != null){
				// Sends player id, name and coin bankroll, with the slots and video poker play
				// counts converted to strings.
				scores.updateRank(AppSettingsManager.saladSettings.PlayerId, AppSettingsManager.saladSettings.PlayerName, 
						AppSettingsManager.appSettings.CoinBankroll, String.valueOf(AppSettingsManager.appSettings.SlotsPlayed), 
						String.valueOf(AppSettingsManager.appSettings.VideoPokerPlayed));
				// The timestamp is stamped only after the update call has run, which restarts the
				// one-hour window from now.
				AppSettingsManager.appSettings.LastTimeScoreUpdate = now;
			}
		}

		//Automatic gambler status
		if (AppSettingsManager.appSettings.CoinBankroll >= 1000000)
			AppSettingsManager.appSettings.GamblerStatus = Math.max(AppSettingsManager.appSettings.GamblerStatus, 4);
		else if (AppSettingsManager.appSettings.CoinBankroll >= 100000)
			AppSettingsManager.appSettings.GamblerStatus = Math.max(AppSettingsManager.appSettings.GamblerStatus, 3);		
		else if (AppSettingsManager.appSettings.CoinBankroll >= 10000)
			AppSettingsManager.appSettings.GamblerStatus = Math.max(AppSettingsManager.appSettings.GamblerStatus, 2);
		else if (AppSettingsManager.appSettings.CoinBankroll >= 1000)
			AppSettingsManager.appSettings.GamblerStatus = Math.max(AppSettingsManager.appSettings.GamblerStatus, 1);

        // Saves on calls 0, 10, 20 and so on, so the first call saves and later ones save every
        // tenth time, which limits how often saveSettings runs. The thresholds above use Math.max,
        // so GamblerStatus is only ever raised: a bankroll of 150,000 lifts it to at least 3, and
        // falling back below 1,000 leaves it at 3.
        if (winningUpdateCount % 10 == 0) AppSettingsManager.saveSettings();

        // Incremented after the check, which is why the very first call (count 0) saves.
        winningUpdateCount++;
	}

	@Override
	protected void onActivated() {
		super.onActivated();
	}

	@Override
	protected void onDeactivated() {
		super.onDeactivated();
		// Saving waits until AssetHelper reports loading done; settings are read by the
		// loadSettings step in the asset list, so this keeps a deactivation during loading from
		// writing settings before that step has run.
		if (AssetHelper.loaded()) {AppSettingsManager.saveSettings();}
	}
	
	/**
	 * Every asset the app uses, handed to AssetHelper.defineAssets in the constructor. Entries
	 * marked PreLoad, entries without a LoadType and entries marked Demand are told apart by that
	 * flag, and the Demand ones are requested through calls such as demandAllAssets. Names like
	 * "blackjack/table0" and "table1" are numbered per machine or table variant. The two Execute
	 * entries at the end run code rather than load a file.
	 */
	private List<Asset> assets = Arrays.asList(
			//Individual Assets
			//preload set
			new Asset("loadingscreen", Asset.Type.Texture, Asset.LoadType.PreLoad),
			new Asset("loadingbar", Asset.Type.Texture, Asset.LoadType.PreLoad),
			
			//the most-essential stuff
		    new Asset("mainFont", Asset.Type.SpriteFont),
		    new Asset("scoreFont", Asset.Type.SpriteFont),
		    new Asset("smallScoreFont", Asset.Type.SpriteFont),
		    new Asset("countdownFont", Asset.Type.SpriteFont),
		    
		    //menu
		    new Asset("menuback", Asset.Type.Texture),
		    new Asset("playslotsbutton", Asset.Type.Texture),
		    new Asset("playvideopokerbutton", Asset.Type.Texture),
		    new Asset("playminigamesbutton", Asset.Type.Texture),
		    new Asset("playblackjackbutton", Asset.Type.Texture),
		    new Asset("feelingluckybutton", Asset.Type.Texture),
		    new Asset("statisticsbutton", Asset.Type.Texture),
		    new Asset("lobbyslider", Asset.Type.Texture),
		    new Asset("soundbutton", Asset.Type.Texture),
		    new Asset("continuebutton", Asset.Type.Texture),
		    new Asset("ratemebutton", Asset.Type.Texture),
		    new Asset("mainmenubutton", Asset.Type.Texture),
		    
		    //topbar
		    new Asset("topbar", Asset.Type.Texture),
		    new Asset("topbaroverlay", Asset.Type.Texture),
		    
		    //menu stuff
		    new Asset("statisticsdialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("namechangebutton", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("findmebutton", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("gamblingstatusdialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("gamblerstatus0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("gamblerstatus1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("gamblerstatus2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("gamblerstatus3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("gamblerstatus4", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("refilldialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //blackjack stuff
		    new Asset("cards", Asset.Type.Texture),
		    new Asset("cardback", Asset.Type.Texture),
		    
		    //black-jack sheets
		    new Asset("blackjack/table0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackdealbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackdoubledownbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackhitbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackinstructionsbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjacksplitbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackstandbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/cheatsheetbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackclearbetbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/yes0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/no0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/mainmenubutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    new Asset("blackjack/table1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackdealbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackdoubledownbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackhitbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackinstructionsbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjacksplitbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackstandbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/cheatsheetbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/blackjackclearbetbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/yes1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/no1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/mainmenubutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //chips
		    new Asset("blackjack/chip0", Asset.Type.Texture),
		    new Asset("blackjack/chip1", Asset.Type.Texture),
		    new Asset("blackjack/chip2", Asset.Type.Texture),

		    //black-jack info dialog
		    new Asset("blackjack/blackjackinfodialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/instructions0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/instructions1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjack/cheatsheet", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //main machine selection dialog
		    new Asset("slotsdialog", Asset.Type.Texture),
		    new Asset("slotmachinebutton0", Asset.Type.Texture),
		    new Asset("slotmachinebutton1", Asset.Type.Texture),
		    new Asset("slotmachinebutton2", Asset.Type.Texture),
		    new Asset("slotmachinebutton3", Asset.Type.Texture),
		    new Asset("slotmachinebutton4", Asset.Type.Texture),
		    new Asset("locked", Asset.Type.Texture),

		    //main slot payout stuff
		    new Asset("slotspayoutdialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("slotspayout0pg0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("slotspayout1pg0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("slotspayout1pg1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("slotspayout2pg0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("slotspayout2pg1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("slotspayout3pg0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("slotspayout3pg1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("slotspayout4pg0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("slotspayout4pg1", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //minigame selection dialog
		    new Asset("minigamedialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigamebutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigamebutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigamebutton2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigamebutton3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigamebutton4", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //poker and blackjack selection dialogs
		    new Asset("pokerdialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopokermachinebutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopokermachinebutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("pokerlocked", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjackdialog", Asset.Type.Texture),
		    new Asset("blackjackbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjackbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("blackjacklocked", Asset.Type.Texture, Asset.LoadType.Demand),

		    //confirm dialog
		    new Asset("confirmdialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("yesbutton", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("cancelbutton", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //scratch ticket dialog
		    new Asset("luckyticketdialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("scratch", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("ticketprizesbutton", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("ticketprizes", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //lucky ticket items
		    new Asset("luckyticketitemsdialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("lockedticketitem", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //minigame summary dialog
		    new Asset("minigamesummarydialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //purchase screen
		    new Asset("purchasedialog", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("largecoinpurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("largeminigamepurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("largeticketpurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("mediumcoinpurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("mediumminigamepurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("mediumticketpurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("smallminigamepurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("wormholepurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("bigtopslotspurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("rockmepurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("bigtopstrengthpurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("rockmeminigamepurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("riverboatpurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("pharaohsgoldpurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("swordinthestonepurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("pyramidofprizespurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("camelotslotspurchase", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("purchasebutton", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("cancelbutton", Asset.Type.Texture, Asset.LoadType.Demand),

		    //poker instructions and payout dialogs
		    new Asset("pokerinstructions", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopokerpayoutdialog0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopokerpayoutdialog1", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //poker sheets
		    new Asset("videopoker/dealbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/drawbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/holdbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/instructions0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/pokerbetmaxbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/pokerbetonebutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/pokercardback0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/pokerwins0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/videopokerbackground0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/videopokermainmenubutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/viewpayoutpoker0", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    new Asset("videopoker/dealbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/drawbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/holdbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/instructions1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/pokerbetmaxbutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/pokerbetonebutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/pokercardback1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/pokerwins1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/videopokerbackground1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/videopokermainmenubutton1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/viewpayoutpoker1", Asset.Type.Texture, Asset.LoadType.Demand),

		    new Asset("videopoker/wildoverlay", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("videopoker/cardselector", Asset.Type.Texture, Asset.LoadType.Demand),

		    //slot stuff
		    new Asset("slotitems/mainitems", Asset.Type.Texture),
		    new Asset("slotitems/blurreditems", Asset.Type.Texture),
		    
		    //three slots
		    new Asset("threeslots/slotmachinebackground0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("threeslots/slotsoverlay0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("threeslots/viewpayoutslots0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("threeslots/slotsbetonebutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("threeslots/slotsbetmaxbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("threeslots/spinreelsbutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("threeslots/slotsmainmenubutton0", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    //five slots
		    new Asset("fiveslots/fiveslots1line0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslots3line0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslots5line0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbackground0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbetmax0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbetone0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotspayout0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsspin0", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsmainmenu0", Asset.Type.Texture, Asset.LoadType.Demand),

		    new Asset("fiveslots/fiveslots1line1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslots3line1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslots5line1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbackground1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbetmax1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbetone1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotspayout1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsspin1", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsmainmenu1", Asset.Type.Texture, Asset.LoadType.Demand),

		    new Asset("fiveslots/fiveslots1line2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslots3line2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslots5line2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbackground2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbetmax2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbetone2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotspayout2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsspin2", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsmainmenu2", Asset.Type.Texture, Asset.LoadType.Demand),

		    new Asset("fiveslots/fiveslots1line3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslots3line3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslots5line3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbackground3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbetmax3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsbetone3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotspayout3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsspin3", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("fiveslots/fiveslotsmainmenu3", Asset.Type.Texture, Asset.LoadType.Demand),

		    new Asset("fiveslots/linediag", Asset.Type.Texture),
		    new Asset("fiveslots/linehoriz", Asset.Type.Texture),
		    new Asset("fiveslots/windiag", Asset.Type.Texture),
		    new Asset("fiveslots/winhoriz", Asset.Type.Texture),
		    
		    //minicoins
		    new Asset("minicoins", Asset.Type.Texture),
		    
		    //minigames	
		    new Asset("minigames/xmarksthespotbackground", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/xmarksthespotbonusdisplay", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/xmarksthespotinstructions", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/xmarksthespotbutton", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/skullandcrossbones", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/dirtparticle", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    new Asset("minigames/shovel", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/ditchticket", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/ditchcoin", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/ditchskull", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/piratecoin", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/pirateticket", Asset.Type.Texture, Asset.LoadType.Demand),
			
		    new Asset("minigames/rockmeminigamebackground", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/rockmeminigametitle", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/spinner", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/mic", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    new Asset("minigames/bigtopstrengthbackground", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/bell", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/mallet", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/target", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/redlights", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/yellowlights", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/downarrow", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/cloud", Asset.Type.Texture, Asset.LoadType.Demand),
		    
		    new Asset("minigames/stone", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/minigamesword", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/swordinstonebackground", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/swordinstoneinstructions", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/swordinstonetitle", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/rockcracks", Asset.Type.Texture, Asset.LoadType.Demand),

		    new Asset("minigames/pyramidbackground", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/pyramidinstructions", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/pyramidcoin", Asset.Type.Texture, Asset.LoadType.Demand),
		    new Asset("minigames/goldpyramidcoin", Asset.Type.Texture, Asset.LoadType.Demand),

		    //sound effects
		    new Asset("sounds/button", Asset.Type.SoundEffect),
		    new Asset("sounds/slotwin", Asset.Type.SoundEffect),	
		    new Asset("sounds/slotlose", Asset.Type.SoundEffect),
		    new Asset("sounds/slotstop", Asset.Type.SoundEffect),	
		    new Asset("sounds/slotjackpot", Asset.Type.SoundEffect),	
		    new Asset("sounds/slotpull", Asset.Type.SoundEffect),	
		    new Asset("sounds/pokerwin", Asset.Type.SoundEffect),	
		    new Asset("sounds/betone", Asset.Type.SoundEffect),	
		    new Asset("sounds/betthree", Asset.Type.SoundEffect),	
		    new Asset("sounds/betfive", Asset.Type.SoundEffect),	
		    new Asset("sounds/guitar", Asset.Type.SoundEffect),	
		    new Asset("sounds/hammerhit", Asset.Type.SoundEffect),	
		    new Asset("sounds/cardsit", Asset.Type.SoundEffect),	
			new Asset("sounds/sword", Asset.Type.SoundEffect),	
		    
		    //"User-defined" assets
  		   new Asset(new Asset.Execute(this) {
			    // Runs AppSettingsManager.loadSettings as an asset step, which fills appSettings
			    // and saladSettings for the rest of the app.
			    @Override
			    public void Call() {
			    	AppSettingsManager.loadSettings();
			    }
			}),
  		   new Asset(new Asset.Execute(this) {
			    // Restores the last-used machine. It reads appSettings, which the loadSettings
			    // entry just above fills, so it has to stay after that entry.
			    @Override
			    public void Call() {
			    	String machine = AppSettingsManager.appSettings.lastUsedMachineName;
			    	// With no saved machine nothing is restored, and control goes straight to the
			    	// main menu transition.
			    	if (machine != null) {
			    		try {
							// The number is the text before the first comma. Example:
							// "2,fiveSlots" gives substring(0, 1) = "2", so machine 2 of the
							// five-reel component. With no comma, indexOf returns -1 and substring
							// throws, and a non-numeric prefix makes parseInt throw; the catch
							// below swallows both, so nothing is restored.
							int machineNum = Integer.parseInt(machine.substring(0, machine.indexOf(",")));
							// The type is found with contains and checked in the order threeSlots,
							// fiveSlots, blackjack, videoPoker, so the first matching name wins; a
							// string matching none of them parses the number but changes nothing.
							if (machine.contains("threeSlots"))
							{								
								((ThreeReelGameModelXNA)game.getComponent("threeSlots")).SetMachineNumber(machineNum); 
								// The component is first set to the saved machine and then asked
								// for all its assets; the keys match those given to
								// addSaladComponent in the constructor.
								game.getComponent("threeSlots").demandAllAssets();
							}
							else if (machine.contains("fiveSlots"))
							{								
								((FiveReelGameModelXNA)game.getComponent("fiveSlots")).SetMachineNumber(machineNum); 
								game.getComponent("fiveSlots").demandAllAssets();
							}
							else if (machine.contains("blackjack"))
							{								
								((BlackjackGameModelXNA)game.getComponent("blackjack")).SetTableNumber(machineNum); 
								// Blackjack takes the parsed number as a table number rather than
								// a machine number.
								game.getComponent("blackjack").demandAllAssets();
							}
							else if (machine.contains("videoPoker"))
							{								
								((VideoPokerGameModelXNA)game.getComponent("videoPoker")).SetMachineNumber(machineNum); 
								game.getComponent("videoPoker").demandAllAssets();
							}
			    		}
			    		catch (Exception e) {}				
			    	}
			    	
			    	// Runs in every case, whether a machine was restored, none was saved, or
			    	// parsing failed, so the main menu is always the next screen after this step.
			    	game.startTransition("mainMenu");
			    }
			}));

}
