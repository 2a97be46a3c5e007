/*
 * Runs one slot game: reels, win table, bet and last win, settled against the coin and ticket
 * bankrolls in AppSettingsManager. SetMachineNumber has to run first, because Spin reads Reels and
 * AllWins, which start null. Spin takes the bet, draws a win, may swap in the minigame, and picks
 * a stop per reel. SpinAnimationFinished later pays out from SlotWin.
 */
package com.welneria.slots;

import com.jaldalia.slotcasinoGame;
import com.welneria.MainMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zennerel.AppSettingsManager;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;

public class ThreeReelGameModel extends SaladGameComponent
{	
	public static final int NUM_REELS = 3;
	public static final int NUM_MACHINES = 1;
	public static final int PIRATES_BOOTY = 0;
	
	public int MachineNumber = 0;
	protected List<SlotPiece>[] Reels;
	protected List<Win> AllWins;
	protected Win SlotWin;
	protected int MaxBet;
	protected int Bet = 1;
	public int Win = 0;
	protected int[] FinalReelIndexes;
	
	protected static Random rand = new Random();

	public ThreeReelGameModel(SaladGame game)
	{
		super(game);
	}
	
	public boolean canSpin()
	{
		return (Bet != 0);
	}
	
	public void Spin()
	{
		FinalReelIndexes = new int[Reels.length];
		
		Bet = Math.min(Bet, AppSettingsManager.appSettings.CoinBankroll);
		
		if (Bet > 0)
		{
			AppSettingsManager.appSettings.CoinBankroll -= Bet;
			AppSettingsManager.appSettings.SlotsPlayed++;
			
			//Reset the last win
			Win = 0;
			
			//Select a winning combination
			double winProb = rand.nextDouble();
			SlotWin = null;
			// Each entry's probability is subtracted until the remainder falls below one. With
			// probabilities 0, 0.01 and 0.02, a draw of 0.025 skips the first two entries, leaving
			// 0.015, and picks the third.
			for (int j = 0; j < AllWins.size(); j++)
			{
				//Handle normal gameplay wins
            	if (winProb < AllWins.get(j).probability)
            	{
            		SlotWin = AllWins.get(j);
            		break;
            	}
            	else
            	{
            		winProb -= AllWins.get(j).probability;
            	}
            }
			
			//Check for minigame
			if (AppSettingsManager.appSettings.MinigameCountdown == 0)
			{
				if (MachineNumber != PIRATES_BOOTY)
				{
					return;
				}
				SlotWin = PirateWin.Minigame;
				// The next minigame comes 70 to 89 paid spins later, because nextInt(20) yields 0
				// to 19.
				AppSettingsManager.appSettings.MinigameCountdown = 70 + rand.nextInt(20);
			}
			else
			{
				AppSettingsManager.appSettings.MinigameCountdown--;
			}
			
			//Generate the winning indexes from the winning slots given
			SlotPiece[] winningPieces = SlotWin.generate.generate(rand);
			FinalReelIndexes = new int[winningPieces.length];
			
			List<Integer> subIndexes = new ArrayList<Integer>();
			for (int i = 0; i < NUM_REELS; i++)
			{
				subIndexes.clear();
				for (int j = 0; j < Reels[i].size(); j++)
				{
					if (Reels[i].get(j) == winningPieces[i])
					{
						subIndexes.add(j);
					}
				}
				// Stops on a random position holding the wanted piece. If the reel lacks that
				// piece, the list is empty and nextInt(0) throws IllegalArgumentException.
				FinalReelIndexes[i] = subIndexes.get(rand.nextInt(subIndexes.size()));
			}
			
			StartSpinAnimation();
		}
	}
	
	public void StartSpinAnimation()
	{
	}
	
	public void SpinAnimationFinished()
	{
		AppSettingsManager.appSettings.TicketBankroll += 2;
		
		//Update winnings
		Win = Bet * SlotWin.payout;			
		AppSettingsManager.appSettings.CoinBankroll += Win;
		
		//Update appSettings after the win
		if (Win > AppSettingsManager.appSettings.LargestJackpot)
		{
			AppSettingsManager.appSettings.LargestJackpot = Win;
		}
		
		if (AppSettingsManager.appSettings.CoinBankroll <= 0)
		{
			((MainMenu)game.getComponent("mainMenu")).InitiateRefill();
		}
		else if (Bet > AppSettingsManager.appSettings.CoinBankroll)
		{
			// Shrinks the bet to what is left, so a bet of 3 with 2 coins becomes 2.
			Bet = AppSettingsManager.appSettings.CoinBankroll;
		}
		
		((slotcasinoGame)(game)).UpdateWinnings(false);
	}
	
	public void BetOne()
	{
        Bet++;
		// Cycles from 1 up to MaxBet, then wraps: with MaxBet 3, a bet of 3 goes back to 1. An
		// empty bankroll makes the clamp drop the bet to 0, and canSpin then returns false.
		if (Bet > MaxBet)
		{
			Bet = 1;
		}
		Bet = Math.min(Bet, AppSettingsManager.appSettings.CoinBankroll);
	}
	
	public void BetMax()
	{
		Bet = Math.min(MaxBet, AppSettingsManager.appSettings.CoinBankroll);
	}
	
	public void SetMachineNumber(int machineNumber)
	{
		MachineNumber = machineNumber;
		
		//Load the reels and wins for the selected machine
		Reels = null;
		// Only PIRATES_BOOTY loads anything; any other number leaves Reels null.
		switch(machineNumber)
		{
		case PIRATES_BOOTY:
			MaxBet = 3;
			Reels = PirateWin.Minigame.GetMachineReels();
			AllWins = PirateWin.Minigame.GetAllWins();
			break;
		}
	}
}
