/*
 * Scoring rules for a strength-tester minigame. DoTap builds StrengthLevel from taps, and
 * CountdownComplete turns the final tap count into a number of lights plus a coin or ticket bonus,
 * or a jackpot. ResetGame clears the counters before each round. BigTopStrengthGameModelXNA calls
 * these at the right points in its state machine.
 */
package com.welneria.minigames;

import zennerel.SaladGame;

public class BigTopStrengthGameModel extends BaseMinigameModel {
	/// CONSTS
	public final int JACKPOT = 1000;

	public final int TARGET = 0;
	public final int EXP_CONST = 6;
	public final int TAP_CONST = 3;
	public final int NUM_LIGHTS = 8;
	public final float MAX_STRENGTH = 400.0f;
	
	protected int BellCounter, TapCounter;
	protected int LightCounter, NumLightsToShow;
	protected int CurrentJackpot;
	protected int CurrentTicketBonus, CurrentCoinBonus;
	protected boolean IsCoinBonus, WonJackpot;
	
	protected int StrengthLevel = 0;
	
	public BigTopStrengthGameModel(SaladGame game) {
		super(game);
	}
	
	public void ResetGame() {
		// Reset all parameters
        StrengthLevel = 0;
        TapCounter = 0;
		LightCounter = 0;
		BellCounter = 0;
		NumLightsToShow = 0;
		CurrentJackpot = 0;
		CurrentTicketBonus = 0;
		CurrentCoinBonus = 0;
	}
	
	public void DoTap() {
		TapCounter++;		
		// The added amount halves every three taps because of integer division. Taps 1–2 add
		// 2^6=64, taps 3–5 add 32, taps 6–8 add 16, and so on. Once the exponent goes negative,
		// the max keeps each tap worth at least 1. The += casts the double back to int.
		StrengthLevel += Math.max(1,Math.pow(2, EXP_CONST - (TapCounter/TAP_CONST)));
	}

	public void CountdownComplete() {
		//Calculate the number of lights to show, light -> medium -> good -> perfect
		//And the type, ticket or coin
		
		WonJackpot = false;
		
		IsCoinBonus = rand.nextInt(2) == 0;
		
		int bonusAmount = 0;
		// The result band is chosen from the number of taps alone, not from StrengthLevel.
		if(TapCounter < 10) {
			bonusAmount = rand.nextInt(70) + 30;
			// Rounds down to a multiple of 5. For example, a draw of 47 becomes 45, so this band
			// pays 30 to 95.
			bonusAmount = bonusAmount - bonusAmount % 5;
			
			// nextInt(1) returns only 0, so this band always lights exactly one light.
			NumLightsToShow = rand.nextInt(1) + 1;
		} 
		else if(TapCounter < 20) {
			bonusAmount = rand.nextInt(100) + 100;
			bonusAmount = bonusAmount - bonusAmount % 5;
			
			NumLightsToShow = rand.nextInt(2) + 2;
		}
		else if(TapCounter < 30) {
			bonusAmount = rand.nextInt(75) + 200;
			bonusAmount = bonusAmount - bonusAmount % 5;
			
			NumLightsToShow = rand.nextInt(2) + 4;
		}
		else {
			// Either jackpot or 6 lights going off
			int jackpotProb = rand.nextInt(4);
			// One draw in four is a jackpot. In that case bonusAmount stays 0, so the coin or
			// ticket bonus chosen below is set to 0.
			if(jackpotProb == 0) {
				// JACKPOT
				WonJackpot = true;
				NumLightsToShow = 8;
				CurrentJackpot = JACKPOT;
			}
			else {
				bonusAmount = rand.nextInt(75) + 275;
				bonusAmount = bonusAmount - bonusAmount % 5;
				
				NumLightsToShow = 6;
			}
		}
		
		if(IsCoinBonus)
			CurrentCoinBonus = bonusAmount;
		else
			CurrentTicketBonus = bonusAmount;
	}
}
