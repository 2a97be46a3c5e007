/*
 * Set-up for a falling-prize minigame. ResetGame clears the running totals and fills Pieces with
 * 40 new GamePieces. Each piece starts at a random position at or above the top edge, with a
 * random downward velocity and a reward. Golden pieces, including jackpots, pay coins, and the
 * rest pay tickets. Bonuses holds value labels to animate.
 */
package com.welneria.minigames;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import zennerel.SaladGame;
import zennerel.base.TimeSpan;

public class PyramidOfPrizesGameModel extends BaseMinigameModel {
	/**
	 * A value label with its own timer, starting at zero. It is visible as soon as it is created.
	 */
	public class BonusAnimObject {
		public TimeSpan AnimTime;
		public Vector2 Location;
		public boolean Visible;
		public String Value;
		
		public BonusAnimObject(Vector2 pos, String val) {
			AnimTime = new TimeSpan();
			
			Location = pos;
			Value = val;
			Visible = true;
		}
	}
	public class GamePiece {		
		public Vector2 Position;
		public Vector2 Velocity;
		public Vector2 Acceleration;
		
		public int TicketReward;
		public int CoinReward;
		public boolean Golden;
		public boolean Jackpot;
		
		public Rectangle getBounds() {
			// Fixed 75×75 hit box at the truncated position.
			return new Rectangle((int) Position.x, (int) Position.y, 75, 75);
		}
	}
	/// CONSTS
	public final int JACKPOT = 3000;
	public final int COIN_COUNT = 40;
	public final float GOLD_PROB = 0.3f;
	public final float JACKPOT_PROB = 0.01f;
	
	public int CurrentCoinBonus;
	public int CurrentTicketBonus;
	public int CurrentJackpot;
	
	public List<GamePiece> Pieces = new ArrayList<GamePiece>();
	public List<BonusAnimObject> Bonuses = new ArrayList<BonusAnimObject>();

	
	public void AddPiece() {
		GamePiece cur = new GamePiece();
		
		// x is in 0..599 and y is in −324..0, so pieces start at or above the top edge.
		cur.Position = new Vector2(rand.nextInt(600), -rand.nextInt(325));
		
		// Downward speed in [2/30, 8/30), with no horizontal motion.
		cur.Velocity = new Vector2(0, (float)(rand.nextDouble() * 6.0 + 2.0) / 30.0f);
		
		// 30% of pieces are golden. Of the other 70%, 1% become jackpots, about 0.7% overall.
		// Jackpots are also marked golden, so they take the coin branch below.
		if(rand.nextDouble() < GOLD_PROB) { 
			cur.Golden = true;
		} else {
			if(rand.nextDouble() < JACKPOT_PROB) {
				cur.Golden = true;
				cur.Jackpot = true;
			}
		}
		
		if(cur.Golden) {
			cur.CoinReward = rand.nextInt(35) + 5;
			// A draw of 5..39 is rounded down to a multiple of 5, giving 5..35 coins. Tickets
			// below work the same way and give 5..25.
			cur.CoinReward = cur.CoinReward - cur.CoinReward % 5;
		} else {
			cur.TicketReward = rand.nextInt(25) + 5;
			cur.TicketReward = cur.TicketReward - cur.TicketReward % 5;
		}
		
		cur.Acceleration = new Vector2(0, 0);
		
		Pieces.add(cur);
	}
	
	public void ResetGame() {
		CurrentJackpot = 0;
		CurrentTicketBonus = 0;
		CurrentCoinBonus = 0;
		
		Pieces.clear();
		Bonuses.clear();
		// Clearing first means repeated resets never leave more than COUNT_COUNT pieces.
		for(int i = 0; i < COIN_COUNT; i++)
			AddPiece();
	}
	
	public PyramidOfPrizesGameModel(SaladGame game) {
		super(game);
	}
}
