/*
 * Drives and draws a five-card video poker screen on top of VideoPokerGameModel, which owns the
 * hand, bet, held flags and outcome. Button presses reach buttonSelected, which calls the base
 * bet, deal and draw methods. DealCards and DrawCards zero DealTime and set an animation flag.
 * update then advances DealTime and plays one card sound per reveal, while draw reveals cards one
 * per CARD_DEAL_TIME and clears the flags once every card is on screen. After a draw's animation
 * ends, update settles the hand through OnHandComplete. Layout tables are two-entry arrays indexed
 * by MachineNumber, so MachineNumber must be 0 or 1.
 */
package com.welneria.videopoker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.Card;
import com.welneria.CardXNA;
import com.welneria.dialogs.VideoPokerInstructionsDialog;
import com.welneria.dialogs.VideoPokerPayoutDialog;

import java.util.ArrayList;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.base.GameTime;
import zennerel.base.TimeSpan;

public class VideoPokerGameModelXNA extends VideoPokerGameModel
{
	private static TimeSpan PAYOUT_TIME = TimeSpan.fromMilliseconds( 900.0f );
	/**
	 * Gap between card reveals: during a deal, card i (0-based) appears once DealTime reaches 150
	 * ms times (i + 1), so five cards take 750 ms.
	 */
	private static TimeSpan CARD_DEAL_TIME = TimeSpan.fromMilliseconds( 150.0f );

	private VideoPokerInstructionsDialog instructionsDialog;
	private VideoPokerPayoutDialog payoutDialog;
	
	/**
	 * Indexed [machine][slot]; each is a card's position before the transition offset is added,
	 * and the card back and selector are drawn a few pixels up and left of it.
	 */
	private Vector2[][] RenderPositions;
	private Vector2[] BetBoxes;
	private Vector2[] WinBoxes;
	private int[] WinTextHeight;

	/**
	 * Time since DealCards or DrawCards last zeroed it; it also keeps running between hands so the
	 * outcome banner and winning-card pulse can animate.
	 */
	public TimeSpan DealTime;
	/**
	 * Snapshot of DealTime taken when the last card of a deal or draw is revealed; the
	 * winning-card pulse is timed from it.
	 */
	public TimeSpan FinishedTime;
	public boolean IsAnimatingDeal;
	public boolean IsAnimatingDraw;
	
	/**
	 * These indices follow the order of the buttons passed to initializeButtons in
	 * SetMachineNumber; hold buttons 0 to 4 also index HeldCardsIndices directly.
	 */
	public final int HOLD_BUTTON_1 = 0;
	public final int HOLD_BUTTON_2 = 1;
	public final int HOLD_BUTTON_3 = 2;
	public final int HOLD_BUTTON_4 = 3;
	public final int HOLD_BUTTON_5 = 4;
	public final int BET_ONE_BUTTON = 5;
	public final int BET_MAX_BUTTON = 6;
	public final int DEAL_BUTTON = 7;
	public final int DRAW_BUTTON = 8;
	public final int VIEW_PAYOUT_BUTTON = 9;
	public final int INSTRUCTIONS_BUTTON = 10;
	public final int MAIN_MENU_BUTTON = 11;
	public final int NUM_BUTTONS_INDEX = 12;
	
	private boolean playedWinSound = false;
	
	/**
	 * Tracks how far card sounds have got in the current animation; it is set to -1 before a deal
	 * or draw so the first card passes the "greater than" test.
	 */
	private int numSoundsPlayed = 0;

	private Color _tempColor = new Color();

	public VideoPokerGameModelXNA( SaladGame game )
	{
		super( game );
	}

	@Override
	public void initialize()
	{
		super.initialize();
		
		initializeButtons();
		
		RenderPositions = new Vector2[ 2 ][];
		RenderPositions[ 0 ] = new Vector2[ 5 ];
		RenderPositions[ 1 ] = new Vector2[ 5 ];
		RenderPositions[ 0 ][ 0 ] = new Vector2( 40.0f, 395.0f );
		RenderPositions[ 0 ][ 1 ] = new Vector2( 146.0f, 395.0f );
		RenderPositions[ 0 ][ 2 ] = new Vector2( 253.0f, 395.0f );
		RenderPositions[ 0 ][ 3 ] = new Vector2( 359.0f, 395.0f );
		RenderPositions[ 0 ][ 4 ] = new Vector2( 465.0f, 395.0f );
		RenderPositions[ 1 ][ 0 ] = new Vector2( 40.0f, 395.0f );
		RenderPositions[ 1 ][ 1 ] = new Vector2( 149.0f, 395.0f );
		RenderPositions[ 1 ][ 2 ] = new Vector2( 256.0f, 395.0f );
		RenderPositions[ 1 ][ 3 ] = new Vector2( 364.0f, 395.0f );
		RenderPositions[ 1 ][ 4 ] = new Vector2( 472.0f, 395.0f );
		
		BetBoxes = new Vector2[ 2 ];
		BetBoxes[ 0 ] = new Vector2( 136.0f, 795.0f );
		BetBoxes[ 1 ] = new Vector2( 153.0f, 751.0f );
		
		WinBoxes = new Vector2[ 2 ];
		WinBoxes[ 0 ] = new Vector2( 136.0f, 852.0f );
		WinBoxes[ 1 ] = new Vector2( 153.0f, 825.0f );
		
		WinTextHeight = new int[ 2 ];
		WinTextHeight[ 0 ] = 681;
		WinTextHeight[ 1 ] = 594;
		
		registerDemandAssets( "videopoker/wildoverlay", "videopoker/cardselector" );
		
		payoutDialog = new VideoPokerPayoutDialog(game);
		registerChild( payoutDialog );
		
		instructionsDialog = new VideoPokerInstructionsDialog( game );
		registerChild( instructionsDialog );
	}
	
	@Override
	public void demandAllAssets()
	{
		AppSettingsManager.appSettings.lastUsedMachineName = MachineNumber + "," + "videoPoker" ;

		if( MachineNumber == MACHINE_WILD_WEST )
		{
			registerDemandAssets( "videopoker/dealbutton0", "videopoker/drawbutton0", "videopoker/holdbutton0", "videopoker/instructions0",
								  "videopoker/pokerbetmaxbutton0", "videopoker/pokerbetonebutton0", "videopoker/pokercardback0", "videopoker/pokerwins0", 
								  "videopoker/videopokerbackground0", "videopoker/videopokermainmenubutton0", "videopoker/viewpayoutpoker0" );
		}
		else if( MachineNumber == MACHINE_WORMHOLE )
		{
			registerDemandAssets( "videopoker/dealbutton1", "videopoker/drawbutton1", "videopoker/holdbutton1", "videopoker/instructions1",
								  "videopoker/pokerbetmaxbutton1", "videopoker/pokerbetonebutton1", "videopoker/pokercardback1", "videopoker/pokerwins1", 
								  "videopoker/videopokerbackground1", "videopoker/videopokermainmenubutton1", "videopoker/viewpayoutpoker1",
								  "videopoker/wildoverlay", "videopoker/cardselector" );
		}
		super.demandAllAssets();
		
	}
	
	/**
	 * Dealing needs a nonzero bet that the bankroll covers, and no deal or draw animation in
	 * progress.
	 */
	public boolean allowedToDeal()
	{
		return (CurrentBet != 0 && AppSettingsManager.appSettings.CoinBankroll >= CurrentBet && !IsAnimatingDeal && !IsAnimatingDraw);
	}
	
	public boolean allowedToBet()
	{
		return AppSettingsManager.appSettings.CoinBankroll > 0; 
	}
	
	/**
	 * Counts held cards; drawing is refused (and the button greyed) when none are held or an
	 * animation is running.
	 */
	public boolean canDraw()
	{
		int holdCount = 0;
		for( int i = 0; i < HeldCardsIndices.length; i++ )
		{
			if( HeldCardsIndices[ i ] )
			{
				holdCount++;
			}
		}

		return (holdCount > 0 && !IsAnimatingDeal && !IsAnimatingDraw);
	}

	/**
	 * Rebuilds the twelve buttons with the machine's art and positions; deal and draw share one
	 * spot, and getButtonState makes only one of them visible at a time.
	 */
	@Override
	public void SetMachineNumber( int num )
	{
		super.SetMachineNumber( num );

		if( num == MACHINE_WILD_WEST )
		{
			initializeButtons( new SaladUtil.GameButton( new Vector2( 84.0f, 498.0f ), "videopoker/holdbutton0" ),
							   new SaladUtil.GameButton( new Vector2( 191.0f, 498.0f ), "videopoker/holdbutton0" ),
							   new SaladUtil.GameButton( new Vector2( 298.0f, 498.0f ), "videopoker/holdbutton0" ),
							   new SaladUtil.GameButton( new Vector2( 404.0f, 498.0f ), "videopoker/holdbutton0" ),
							   new SaladUtil.GameButton( new Vector2( 509.0f, 498.0f ), "videopoker/holdbutton0" ),
							   new SaladUtil.GameButton( new Vector2( 238.0f, 819.0f ), "videopoker/pokerbetonebutton0" ),
							   new SaladUtil.GameButton( new Vector2( 330.0f, 819.0f ), "videopoker/pokerbetmaxbutton0" ),
							   new SaladUtil.GameButton( new Vector2( 478.0f, 819.0f ), "videopoker/dealbutton0" ),
							   new SaladUtil.GameButton( new Vector2( 478.0f, 819.0f ), "videopoker/drawbutton0" ),
							   new SaladUtil.GameButton( new Vector2( 300.0f, 959.0f ), "videopoker/viewpayoutpoker0" ),
							   new SaladUtil.GameButton( new Vector2( 495.0f, 959.0f ), "videopoker/instructions0" ),
							   new SaladUtil.GameButton( new Vector2( 105.0f, 959.0f ), "videopoker/videopokermainmenubutton0" ) );
		}
		else if( num == MACHINE_WORMHOLE )
		{
			initializeButtons( new SaladUtil.GameButton( new Vector2( 84.0f, 498.0f ), "videopoker/holdbutton1" ),
					   		   new SaladUtil.GameButton( new Vector2( 193.0f, 498.0f ), "videopoker/holdbutton1" ),
					   		   new SaladUtil.GameButton( new Vector2( 301.0f, 498.0f ), "videopoker/holdbutton1" ),
					   		   new SaladUtil.GameButton( new Vector2( 410.0f, 498.0f ), "videopoker/holdbutton1" ),
					   		   new SaladUtil.GameButton( new Vector2( 518.0f, 498.0f ), "videopoker/holdbutton1" ),
					   		   new SaladUtil.GameButton( new Vector2( 290.0f, 745.0f ), "videopoker/pokerbetonebutton1" ),
					   		   new SaladUtil.GameButton( new Vector2( 290.0f, 826.0f ), "videopoker/pokerbetmaxbutton1" ),
					   		   new SaladUtil.GameButton( new Vector2( 474.0f, 788.0f ), "videopoker/dealbutton1" ),
					   		   new SaladUtil.GameButton( new Vector2( 474.0f, 788.0f ), "videopoker/drawbutton1" ),
					   		   new SaladUtil.GameButton( new Vector2( 300.0f, 958.0f ), "videopoker/viewpayoutpoker1" ),
					   		   new SaladUtil.GameButton( new Vector2( 495.0f, 958.0f ), "videopoker/instructions1" ),
					   		   new SaladUtil.GameButton( new Vector2( 105.0f, 958.0f ), "videopoker/videopokermainmenubutton1" ) );
		}
	}
	
	@Override
	public void onEnabledChanged()
	{
		super.onEnabledChanged();
		
		// Without an aux provider there is nothing to show or hide.
		if( SaladGame.auxProvider == null )
			return;
		
		if( this.isEnabled() )
		{
			SaladGame.auxProvider.showAd();
			SaladGame.auxProvider.refreshAd();
		}
		else
			SaladGame.auxProvider.hideAd();
	}
	
	/**
	 * Each visibility change starts a fresh round: bet back to 1, empty hand, no selection, new
	 * timers and no animation.
	 */
	@Override
	protected void onVisibleChanged()
	{
		super.onVisibleChanged();
		
		CurrentBet = 1;
		CurrentHand = new ArrayList<CardXNA>();
		HasDealt = false;
		HasDrawn = false;
		
		buttonSelected = -1;
		isSelected = false;

		DealTime = new TimeSpan();
		FinishedTime = new TimeSpan();

		IsAnimatingDeal = false;
		IsAnimatingDraw = false;
	}

	@Override
	public void DealCards()
	{
		super.DealCards();

		IsAnimatingDeal = true;
		IsAnimatingDraw = false;

		DealTime.zero();
	}
	@Override
	public void DrawCards()
	{
		super.DrawCards();

		IsAnimatingDeal = false;
		IsAnimatingDraw = true;

		DealTime.zero();
	}

	@Override
    public void buttonSelected( int button )
    {
		if( button >= HOLD_BUTTON_1 && button <= HOLD_BUTTON_5 )
		{
			// Toggles the hold flag for the card under this button.
			HeldCardsIndices[ button ] = !HeldCardsIndices[ button ];
		}
		else if( button == BET_ONE_BUTTON )
		{
			BetOne();
		}
		else if( button == BET_MAX_BUTTON )
		{
			BetMax();
		}
		else if( button == DEAL_BUTTON )
		{
			// Reset before dealing so the first card's sound can fire at index 0.
			numSoundsPlayed = -1;
			DealCards();
		}
		else if( button == DRAW_BUTTON )
		{
			if( canDraw() )
			{
				numSoundsPlayed = -1;
				DrawCards();
			}
		}
		else if( button == VIEW_PAYOUT_BUTTON )
		{
			payoutDialog.setMachineNumber(MachineNumber);
			payoutDialog.childSlideIn();
		}
		else if( button == INSTRUCTIONS_BUTTON )
		{
			instructionsDialog.childSlideIn();
		}
		else if( button == MAIN_MENU_BUTTON )
		{
			game.startTransition( "mainMenu" );
		}
    }
	
	/**
	 * The draw button is hidden before a deal and greyed until canDraw holds. The deal button is
	 * hidden once dealt. The bet buttons grey out mid-hand, and the hold buttons grey out before a
	 * deal. Because && binds tighter than ||, the last test is two separate alternatives.
	 */
	@Override
	protected SaladUtil.GameButtonState getButtonState( int button )
	{
		if( button == DRAW_BUTTON )
		{
			if( !HasDealt )
			{
				return SaladUtil.GameButtonState.NonClickableInvisible;
			}
			else if( !canDraw() )
			{
				return SaladUtil.GameButtonState.NonClickableGrey;
			}
		}
		else if( button == DEAL_BUTTON )
		{
			if( HasDealt )
			{
				return SaladUtil.GameButtonState.NonClickableInvisible;
			}
			else if( !allowedToDeal() )
			{
				return SaladUtil.GameButtonState.NonClickableGrey;
			}
		}
		else if( (button == BET_MAX_BUTTON || button == BET_ONE_BUTTON) && (HasDealt || HasDrawn) ||
		         (button >= HOLD_BUTTON_1 && button <= HOLD_BUTTON_5) && !HasDealt )
		{
			return SaladUtil.GameButtonState.NonClickableGrey;
		}

		return SaladUtil.GameButtonState.ClickableNormal;
	}
	
	@Override
	public void update( GameTime gameTime )
	{
		super.update( gameTime );
		
		if( game.isBackButtonPressed() )
		{
			game.handledBackButton();
			game.startTransition( "mainMenu" );
		}

		// DealTime advances during either animation and while idle with no hand pending, which is
		// when draw fades in the outcome banner.
		if( IsAnimatingDeal || IsAnimatingDraw || !HasDrawn && !HasDealt )
		{
			DealTime.add( gameTime.ElapsedGameTime );
		}

		// draw clears IsAnimatingDraw once every card is shown; only then is the hand settled.
		// Clearing HasDrawn stops this from running again and lets the idle timing above resume.
		if( !IsAnimatingDraw && HasDrawn )
		{
			OnHandComplete();
			HasDrawn = false;
			
			if( !playedWinSound )
			{
				if( CurrentWin > 0 )
				{
					game.soundsEngine.playSoundEffect( "sounds/pokerwin" );
				}
				
				playedWinSound = false;
			}
		}
		
		if( IsAnimatingDeal )
		{
			for( int i = 0; i < CurrentHand.size(); i++ )
			{
				// Card i's sound plays when its reveal time arrives, and only once, since
				// numSoundsPlayed then holds i.
				if( (!IsAnimatingDeal || DealTime.Ticks >= CARD_DEAL_TIME.Ticks * (i + 1)) && i > numSoundsPlayed )
				{
					numSoundsPlayed = i;
					game.soundsEngine.playSoundEffect( "sounds/cardsit" );
				}
			}
		}
		else if( IsAnimatingDraw )
		{
			// indexedCard counts replaced cards up to and including the first one still waiting.
			// For example, with cards 0 and 2 held at 200 ms, card 1 (count 1) is due at 150 ms
			// and shown, and card 3 (count 2) is due at 300 ms and stops the loop. That leaves 2,
			// so a sound plays when the count rises.
			int indexedCard = 0;

			for( int i = 0; i < CurrentHand.size(); i++ )
			{
				if( HeldCardsIndices[ i ] == false )
				{
					indexedCard++;
				}

				if( IsAnimatingDraw && DealTime.Ticks < CARD_DEAL_TIME.Ticks * indexedCard )
				{
					if( !HeldCardsIndices[ i ] ) break;
				}
			}
			
			if( indexedCard > numSoundsPlayed )
			{
				numSoundsPlayed = indexedCard;
				game.soundsEngine.playSoundEffect( "sounds/cardsit" );
			}
		}
	}

	@Override
	public void draw( GameTime gameTime )
	{
		super.draw( gameTime );
		
		// Transition offset and tint are applied to everything drawn below, so the screen slides
		// and fades as a whole.
		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();

		updateAllButtonPositions( offset );
		
		game.batch.Draw( AssetHelper.getTexture( "videopoker/videopokerbackground" + MachineNumber ), offset.x, offset.y, baseColor );

		int indexedCard = 0;
		int cardsShown = 0;

		for( int i = 0; i < NUM_CARDS_IN_HAND; i++ )
		{
			float color = baseColor;
			// A card back sits in every slot; those behind winning cards are tinted green once the
			// deal animation has ended.
			if( CurrentOutcomeCards != null && CurrentHand != null && i < CurrentHand.size() )
			{
				if( CurrentOutcomeCards.contains( CurrentHand.get( i ) ) && HasDealt && !IsAnimatingDeal )
				{
					color = Color.toFloatBits( 0, 200, 0, 255 );
				}
			}
			game.batch.Draw( AssetHelper.getTexture( "videopoker/pokercardback" + MachineNumber ), RenderPositions[ MachineNumber ][ i ].x + offset.x - 24.0f,
							 RenderPositions[ MachineNumber ][ i ].y + offset.y - 22.0f, color );
		}
		
		if( !HasDrawn && !HasDealt && CurrentOutcome != null )
		{
			// The banner fades in over one second along a cubic curve; at 0.5 s its alpha is
			// 0.125.
			float fade = (float)(DealTime.totalSeconds() / 1.0);
			if( fade > 1.0f ) fade = 1.0f;
			fade = (float)Math.pow( fade, 3.0f );
			
			game.util.floatBitsToColor(_tempColor, baseColor);
			_tempColor.a = fade;

			float fadeColor = _tempColor.toFloatBits();
			
			Texture outcomeTex = AssetHelper.getTexture( "videopoker/pokerwins" + MachineNumber );
			// The pokerwins texture is a vertical strip of equal rows, one per entry in Outcomes,
			// and the row at winIndex is cut out. For example, a 500-pixel strip with 10 outcomes
			// gives 50-pixel rows, and index 3 starts at y = 150.
			int winIndex = Outcomes.indexOf( CurrentOutcome );
			game.batch.Draw( outcomeTex, (game.baseWidth - outcomeTex.getWidth()) / 2 + offset.x,
							 WinTextHeight[ MachineNumber ] + offset.y, 0, outcomeTex.getHeight() * winIndex / Outcomes.size(), outcomeTex.getWidth(),
							 outcomeTex.getHeight() / Outcomes.size(), fadeColor );
		}
		
		for( int i = 0; i < CurrentHand.size(); i++ )
		{
			if( !HeldCardsIndices[ i ] )
			{
				indexedCard++;
			}

			// In a deal, card i shows after (i + 1) reveal intervals. In a draw, held cards show
			// at once, while replaced cards show in replacement order, one interval apart.
			if( (!IsAnimatingDeal || DealTime.Ticks >= CARD_DEAL_TIME.Ticks * (i + 1)) &&
			   (!IsAnimatingDraw || DealTime.Ticks >= CARD_DEAL_TIME.Ticks * indexedCard || HeldCardsIndices[ i ]) )
			{
				CurrentHand.get( i ).renderPos.set( RenderPositions[ MachineNumber ][ i ] );
				CurrentHand.get( i ).renderPos.add( offset );

				float color = baseColor;
				
				if( !HasDrawn && !HasDealt && CurrentOutcome != null )
				{
					// Seconds since the last card appeared drive a pulse: the first half second
					// ramps fade from 0 to 1, and the next half second returns it to 0. Winning
					// cards get alpha 1 − 0.3·fade; at 0.25 s that is 0.85. After one second there
					// is no fade.
					float fade = (float)((DealTime.totalSeconds() - FinishedTime.totalSeconds()) / 1.0);
					
					boolean doFade = false;

					if( fade < 0.5 )
					{
						fade *= 2.0f;
						doFade = true;
					}
					else if( fade < 1.0f )
					{
						fade = 2.0f - 2.0f * fade;
						doFade = true;
					}
					if( doFade && CurrentOutcomeCards.contains( CurrentHand.get( i ) ) )
					{
						game.util.floatBitsToColor(_tempColor, baseColor);
						_tempColor.a = 1.0f - 0.3f * fade;
						color = _tempColor.toFloatBits();
					}
				}

				CurrentHand.get( i ).Draw( game.batch, color );

				cardsShown++;

				// A selector frame marks each held card.
				if( HeldCardsIndices[ i ] )
				{
					game.batch.Draw( AssetHelper.getTexture( "videopoker/cardselector" ), RenderPositions[ MachineNumber ][ i ].x - 23.0f + offset.x,
									 RenderPositions[ MachineNumber ][ i ].y - 21.0f + offset.y, baseColor );
				}
				
				// On the wormhole machine every two gets the wild overlay, drawn relative to the
				// card's current render position.
				if( MachineNumber == MACHINE_WORMHOLE && CurrentHand.get( i ).CardRank == Card.Rank.Two )
				{
					game.batch.Draw( AssetHelper.getTexture( "videopoker/wildoverlay" ), CurrentHand.get( i ).renderPos.x - 9.0f,
								 CurrentHand.get( i ).renderPos.y + 9.0f, color );
				}

				// When this frame has shown every card, the animation ends here and DealTime is
				// recorded; update relies on this to settle a draw.
				if( cardsShown == CurrentHand.size() )
				{
					if( IsAnimatingDeal || IsAnimatingDraw )
					{
						IsAnimatingDeal = false;
						IsAnimatingDraw = false;

						FinishedTime.set( DealTime );
					}
				}
			}
		}
		
		BitmapFont scoreFont = AssetHelper.getFont( "scoreFont" );

		String betStr = String.valueOf( CurrentBet );
		game.batch.DrawCenteredString( scoreFont, betStr, offset.x + BetBoxes[ MachineNumber ].x, offset.y + BetBoxes[ MachineNumber ].y,
									   slotcasinoGame.MAIN_COLOR.toFloatBits() );

		String winStr = String.valueOf( CurrentWin );
		// A zero win is not displayed.
		if( !winStr.equals( "0" ) )
		{
			game.batch.DrawCenteredString( scoreFont, winStr, offset.x + WinBoxes[ MachineNumber ].x, offset.y + WinBoxes[ MachineNumber ].y,
										   slotcasinoGame.MAIN_COLOR.toFloatBits() );
		}

		((slotcasinoGame)game).drawTopBar( offset, baseColor );

		// Buttons are drawn, then child dialogs last, so the payout and instructions dialogs
		// appear over the table.
		drawAllButtons( baseColor );
		
		drawChildren( gameTime );
	}
}
