/*
 * Card that also carries its on-screen position and a move animation. Each frame Update receives
 * the card's target position. An unmarked card jumps there unless it is being dragged. A marked
 * card runs MarkUpdate, which starts it on a cubic-eased move from its current position, spins it
 * if shouldRotate is set, and plays a sound once on arrival. The static LastGivenStartMark is
 * shared by all cards, so cards marked in the same frame start a short interval apart instead of
 * moving together. Draw takes the face from the "cards" sheet by rank and suit, or the whole
 * "cardback" texture when the card is hidden.
 */
package com.welneria;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladSpriteBatch;
import zennerel.base.GameTime;
import zennerel.base.TimeSpan;

public class CardXNA extends Card {
	public static final int CARD_WIDTH = 89;
	public static final int CARD_HEIGHT = 120;
	private static TimeSpan CARD_ANIMATION_SEPERATION = TimeSpan.fromMilliseconds(20);
	private static TimeSpan LONG_CARD_ANIMATION_SEPERATION = TimeSpan.fromMilliseconds(70);
	public static boolean UseLongAnimations = false;
	/**
	 * Shared zero offset used by the two-argument Draw; it must stay at zero.
	 */
	private static Vector2 _tempZeroVect = new Vector2();
	/**
	 * Start time of the most recent animation across all cards; MarkUpdate reads and advances it.
	 */
	public static TimeSpan LastGivenStartMark = TimeSpan.fromMilliseconds(0);
	
	public boolean visible;
	public boolean shouldRotate;
	public Vector2 renderPos;
	public TimeSpan endMark;
	public boolean marked;
	public TimeSpan startMark;
	public Vector2 markPosStart;
	public Vector2 markPosGoal;
	private final float MS_PER_PIXEL_ANIM = 1.5f;
	public boolean darkened;
	public float rotation = 0;
	public boolean dragging = false;
	public SaladGame game;
	public int YThreshold = 0;
	public boolean playedMarkSound = false;
	
	/**
	 * Reused by every GetBounds call, so the returned rectangle is overwritten by the next call on
	 * this card.
	 */
	private Rectangle boundRect = new Rectangle();
	
	public Rectangle GetBounds(Vector2 pos){
		boundRect.set((int)pos.x, (int)pos.y, CARD_WIDTH, CARD_HEIGHT);
		return boundRect;
	}
	
	public CardXNA(	SaladGame game,
				 	Card.Rank rank,
				 	Card.Suit suit,
				 	boolean visible){
		super(rank, suit);
		
		this.visible = visible;
		this.shouldRotate = false;
		this.renderPos = new Vector2(0.0f, 0.0f);
		this.markPosStart = new Vector2(0.0f, 0.0f);
		this.markPosGoal = new Vector2(0.0f, 0.0f);
		this.endMark = new TimeSpan();
		this.startMark = new TimeSpan();
		this.game = game;
	}
	
	public CardXNA(	SaladGame game,
				 	Card.Rank rank,
				 	Card.Suit suit,
				 	boolean visible, 
				 	boolean shouldRotate){
		super(rank, suit);
		
		this.visible = visible;
		this.shouldRotate = shouldRotate;
		this.renderPos = new Vector2(0.0f, 0.0f);
		this.markPosStart = new Vector2(0.0f, 0.0f);
		this.markPosGoal = new Vector2(0.0f, 0.0f);
		this.endMark = new TimeSpan();
		this.startMark = new TimeSpan();
		this.game = game;
	}
	
	public void Update(GameTime gameTime, Vector2 pos){
		if (this.marked){
			// MarkUpdate returns true only on the frame the move starts, so the end time and goal
			// are fixed once, using the distance from the position the card had at that moment.
			if (this.MarkUpdate(gameTime)){
	            	this.endMark.set(this.startMark);
	            	// Duration grows with distance: 1.5 ms per pixel, so a 200-pixel move lasts
	            	// 300 ms from the start mark.
	            	this.endMark.addMilliseconds(MS_PER_PIXEL_ANIM * pos.dst(this.renderPos));
	                this.markPosGoal.set(pos);
			}
		} else {
		    if (!dragging)
		    	this.renderPos.set(pos);
		}
	}
	
	public boolean MarkUpdate(GameTime gameTime){
		// A zero startMark means this mark has not started yet; the end branch zeroes it again, so
		// marking the card again starts a new move.
		if (this.marked && this.startMark.totalMilliseconds() == 0.0f){ //mark for first time
        	// The stagger counts from the current time, not from the previous mark. If two cards
        	// are marked at 1000 ms, the first starts at 1000 and the second at 1020, or at 1070
        	// with long animations.
        	if (CardXNA.LastGivenStartMark.compareTo(gameTime.TotalGameTime) < 0){	
        		CardXNA.LastGivenStartMark.set(gameTime.TotalGameTime);			
        	} else {
        		if (CardXNA.UseLongAnimations){
        			CardXNA.LastGivenStartMark.setByMilliseconds(gameTime.TotalGameTime.totalMilliseconds() +
        				     	LONG_CARD_ANIMATION_SEPERATION.totalMilliseconds());
        		} else {
        			CardXNA.LastGivenStartMark.setByMilliseconds(gameTime.TotalGameTime.totalMilliseconds() +
        				     	CARD_ANIMATION_SEPERATION.totalMilliseconds());
        		}
        	}
        	this.startMark.set(CardXNA.LastGivenStartMark);
        	this.markPosStart.set(this.renderPos);
        	playedMarkSound = false;
        	return true; //animation was just started
        } else {
        	// Once the game time reaches endMark the mark clears. On that frame the card keeps its
        	// last eased position, and the next Update places it at its target.
        	if (gameTime.TotalGameTime.compareTo(this.endMark) >= 0){
                this.marked = false;
                this.startMark.zero();
        	}
        	if (this.marked){
	        	float animMs = 0.0f;
	        	// While a staggered start is still in the future, animMs stays 0, so the card
	        	// waits at its start position.
	        	if (gameTime.TotalGameTime.compareTo(this.startMark) < 0)
	        		animMs = 0.0f;
	        	else
	        		animMs = gameTime.TotalGameTime.totalMilliseconds() - this.startMark.totalMilliseconds();
	        	float totalMs = this.endMark.totalMilliseconds() - this.startMark.totalMilliseconds();
	        	// Cubic easing: at half the duration the card has moved 0.5^3 = 12.5% of the way. A
	        	// zero-length move has no duration and keeps its start position.
	        	if (totalMs > 0.0f){
	        		this.renderPos.x = this.markPosStart.x + (float)Math.pow((animMs / totalMs), 3) * (this.markPosGoal.x - this.markPosStart.x);
	        		this.renderPos.y = this.markPosStart.y + (float)Math.pow((animMs / totalMs), 3) * (this.markPosGoal.y - this.markPosStart.y);
	        	}
	            // A full turn ends 40 ms before the move ends. With totalMs 300, animMs 130 gives
	            // 130/260 of a turn, which is pi. After 260 ms the value passes 2 pi and is reset
	            // to 0.
	            this.rotation = ((animMs / (totalMs - 40.0f)) * (float)Math.PI * 2.0f);
	            if (this.rotation > 2.0f * Math.PI)
            		this.rotation = 0.0f;
	        } else {
	            this.rotation = 0;
	            // playedMarkSound is reset when a move starts, so the sound plays once per
	            // finished move.
	            if (!playedMarkSound){
	            	this.game.soundsEngine.playSoundEffect("sounds/cardsit");
	            	playedMarkSound = true;
	            }
	        }
        }
		return false; //animation was not just started
	}
	
	public void Draw(SaladSpriteBatch batch, float baseColor){
		Draw(batch, baseColor, _tempZeroVect);
	}
	
	public void Draw(SaladSpriteBatch batch, float drawColor, Vector2 offset){
		// A darkened card ignores the colour passed in and draws at half brightness.
		if (darkened) drawColor = Color.toFloatBits(0.5f, 0.5f, 0.5f, 1.0f);
		// Cards whose top edge is below the bottom of the game's base screen are skipped.
		if (!(this.renderPos.y + offset.y > game.baseHeight)){
			if (visible){
				// The source rectangle is chosen by rank column and suit row. Queen of Hearts
				// starts at x = 11*89 = 979 and y = 1*120 = 120.
				batch.Draw(AssetHelper.getTexture("cards"), 
						this.renderPos.x + offset.x, this.renderPos.y + offset.y, 
						this.CardRank.textureIndex * CARD_WIDTH, this.CardSuit.textureIndex * CARD_HEIGHT, 
						CARD_WIDTH, CARD_HEIGHT, 
						(shouldRotate ? rotation : 0), 0.0f, 0.0f, drawColor);
			} else {
				// The back texture is read from its origin at the full card size.
				batch.Draw(AssetHelper.getTexture("cardback"),
						this.renderPos.x + offset.x, this.renderPos.y + offset.y, 0, 0,
						CARD_WIDTH, CARD_HEIGHT, 
						(shouldRotate ? rotation : 0), 0.0f, 0.0f, drawColor);
			}
		}
	}
}
