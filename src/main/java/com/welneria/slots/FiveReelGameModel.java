/*
 * Holds the betting and spin state of one five-reel machine and turns a spin into reel stops and
 * per-line wins. SetMachineNumber must run first to load the reels and win table. Spin charges the
 * stake, draws one main win, sets the reels so that win shows on one line, then scores each played
 * line. SpinAnimationFinished pays out from the per-line results Spin stored. Coins, tickets and
 * counters live in the shared AppSettingsManager settings.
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

public class FiveReelGameModel extends SaladGameComponent {

	public static final int MACHINE_ROCK_ME = 0;
	public static final int MACHINE_BIG_TOP = 1;
	public static final int MACHINE_PHARAOHS_GOLD = 2;
	public static final int MACHINE_CAMELOT_SLOTS = 3;
	
	public static final int NUM_REELS = 5;
	public static final int NUM_MACHINES = 4;
	
	protected List<Win> AllWins;
	protected List<SlotPiece>[] Reels;
	public int Win;
	protected int[] FinalReelIndexes;
	/**
	 * Row offset per reel for each line: 0 is the stop itself, and -1 and 1 are its neighbours,
	 * with wrap-around. Only the first PayoutLines rows are scored.
	 */
	protected int[][] PAYOUT_POSITIONS = {
			{0, 0, 0, 0, 0},
			{1, 1, 1, 1, 1},
			{-1, -1, -1, -1, -1},
			{-1, 0, 1, 0, -1},
			{1, 0, -1, 0, 1},
			{0, 1, 0, -1, 0},
			{0, -1, 0, 1, 0}
	};
	protected static Random rand = new Random();
	protected Win[] SlotWin;
	protected List<Integer>[] SlotWinIndexes;
	protected int MachineNumber;
	protected int Bet;
	protected int PayoutLines;
	protected int MaxBet;

	public FiveReelGameModel(SaladGame game) {
		super(game);
		Bet = 1;
		PayoutLines = 5;
		Win = 0;
	}
	
	public boolean canSpin() {
		return (Bet != 0);
	}
	
	/**
	 * Lowers the bet first, then the lines from 5 to 3 to 1, until the stake fits the coin
	 * bankroll. Example: Bet 4 on 5 lines with 12 coins goes 20, 15, 10 and stops at Bet 2. With 3
	 * coins and Bet 1, it drops to 3 lines.
	 */
	protected void FixBet() {
		int effectiveBet = Bet * PayoutLines;
		while (effectiveBet > AppSettingsManager.appSettings.CoinBankroll && Bet != 1) {
			Bet--;
			effectiveBet = Bet * PayoutLines;
		}
		
		while (effectiveBet > AppSettingsManager.appSettings.CoinBankroll) {
			if (PayoutLines == 5) {
				PayoutLines = 3;
			} else if (PayoutLines == 3) {
				PayoutLines = 1;
			} else {
				break;
			}
			effectiveBet = Bet * PayoutLines;
		}
	}
	
	public void Spin() {
		FinalReelIndexes = new int[Reels.length];
		
		FixBet();
		
		int effectiveBet = (Bet * PayoutLines);
		AppSettingsManager.appSettings.CoinBankroll -= effectiveBet;
		AppSettingsManager.appSettings.SlotsPlayed++;
		
		Win = 0;
		// Each entry owns a slice of [0,1) as wide as its probability. Subtracting each skipped
		// slice walks them in list order.
		double winProb = rand.nextDouble();
		SlotWin = new Win[PAYOUT_POSITIONS.length];
		SlotWinIndexes = new List[PAYOUT_POSITIONS.length];
		
		Win mainWin = null;
		for (int i=0; i<AllWins.size(); i++) {
			if (winProb < AllWins.get(i).probability) {
				mainWin = AllWins.get(i);
				break;
			}
			winProb -= AllWins.get(i).probability;
		}
		
		// A drawn win may land on any of the seven rows, including unplayed ones that are not
		// scored; the forced minigame is put on a played line instead.
		int mainLinePosition = rand.nextInt(PAYOUT_POSITIONS.length);
		if (AppSettingsManager.appSettings.MinigameCountdown == 0) {
			if (MachineNumber == MACHINE_ROCK_ME) {
				mainWin = RockMeWin.Minigame;
			} else if (MachineNumber == MACHINE_BIG_TOP) {
				mainWin = BigTopWin.Minigame;
			} else if (MachineNumber == MACHINE_PHARAOHS_GOLD) {
				mainWin = PharaohsGoldWin.Minigame;
			} else if (MachineNumber == MACHINE_CAMELOT_SLOTS) {
				mainWin = CamelotSlotsWin.Minigame;
			} else {
				return;
			}
			mainLinePosition = rand.nextInt(PayoutLines);
			// Schedules the next forced minigame 70 to 89 spins away.
			AppSettingsManager.appSettings.MinigameCountdown = 70 + rand.nextInt(20);
		} else {
			AppSettingsManager.appSettings.MinigameCountdown -= 1;
		}
		// The generator must return at least NUM_REELS pieces, each present on its reel. A missing
		// piece leaves subIndexes empty, and nextInt(0) throws.
		SlotPiece[] winningPieces = mainWin.generate.generate(rand);
		FinalReelIndexes = new int[winningPieces.length];
		
		List<Integer> subIndexes = new ArrayList<Integer>();
		for (int i=0; i<NUM_REELS; i++) {
			subIndexes.clear();
			for (int j=0; j<Reels[i].size(); j++) {
				if (Reels[i].get(j).equals(winningPieces[i])) {
					subIndexes.add(j);
				}
			}
			
			// The main line's row offset is taken off, so that line reads the chosen stop. Adding
			// the reel size keeps the result in range. For example, stop 0 with offset 1 on a
			// 17-stop reel gives (0 - 1 + 17) % 17 = 16.
			FinalReelIndexes[i] = (subIndexes.get(rand.nextInt(subIndexes.size())) - PAYOUT_POSITIONS[mainLinePosition][i] + Reels[i].size()) % Reels[i].size();
		}
		
		for (int line=0; line<PayoutLines; line++) {
			SlotPiece[] pieces = new SlotPiece[NUM_REELS];
			for (int i=0; i<NUM_REELS; i++) {
				pieces[i] = Reels[i].get((FinalReelIndexes[i] + PAYOUT_POSITIONS[line][i] + Reels[i].size()) % Reels[i].size());
			}
			
			Win bestWin = null;
			List<Integer> bestWinIndexes = null;
			int bestPayout = -1;
			// Keeps the highest-paying match per line. The strict comparison keeps the earlier
			// AllWins entry on a tie.
			for (Win win : AllWins) {
				if (win.hasWonIndexes != null) {
					List<Integer> winIndexes = win.hasWonIndexes.hasWonIndexes(pieces);
					if (winIndexes != null) {
						if (win.payout > bestPayout) {
							bestWin = win;
							bestWinIndexes = winIndexes;
							bestPayout = win.payout;
						}
					}
				}
			}
			if (bestWin != null) {
				SlotWin[line] = bestWin;
				SlotWinIndexes[line] = bestWinIndexes;
			}
		}

		StartSpinAnimation();
	}
	
	/**
	 * Winnings are paid only in SpinAnimationFinished, not here or in Spin.
	 */
	protected void StartSpinAnimation() {};
	
	/**
	 * Must follow Spin, which creates SlotWin. Each line pays Bet times its payout: Bet 3 with a
	 * 75 win and a 5 win pays 240. Two tickets are added per spin, whatever the result.
	 */
	public void SpinAnimationFinished() {
		AppSettingsManager.appSettings.TicketBankroll += 2;
		
		Win = 0;
		for (Win curWin: SlotWin) {
			if (curWin != null) {
				Win += Bet * curWin.payout;
			}
		}
		
		AppSettingsManager.appSettings.CoinBankroll += Win;
		
		if (Win > AppSettingsManager.appSettings.LargestJackpot) {
			AppSettingsManager.appSettings.LargestJackpot = Win;
		}
		
		//Out of coins: start a refill, otherwise shrink the bet to what is left
		if (AppSettingsManager.appSettings.CoinBankroll <= 0) {
			((MainMenu)game.getComponent("mainMenu")).InitiateRefill();
		} else {
			if (Bet * PayoutLines > AppSettingsManager.appSettings.CoinBankroll) {
				FixBet();
			}
		}
		
		//Update the win
		((slotcasinoGame)game).UpdateWinnings(false);
	}
	
	/**
	 * Cycles the bet through 1..MaxBet, then caps it at the bankroll. With 0 coins Bet becomes 0,
	 * which makes canSpin false.
	 */
	public void BetOne() {
		Bet++;
		if (Bet > MaxBet) {
			Bet = 1;
		}
		
		Bet = Math.min(Bet, AppSettingsManager.appSettings.CoinBankroll);
		FixBet();
	}
	
	public void BetMax() {
		Bet = Math.min(MaxBet, AppSettingsManager.appSettings.CoinBankroll);
		FixBet();
	}
	
	/**
	 * Reaches each machine's reels and win table through its Minigame entry. An unknown number
	 * changes only MachineNumber.
	 */
	public void SetMachineNumber(int num) {
		MachineNumber = num;
		if (num == MACHINE_ROCK_ME) {
			MaxBet = 5;
			Reels = RockMeWin.Minigame.GetMachineReels();
			AllWins = RockMeWin.Minigame.GetAllWins();
		} else if (num == MACHINE_BIG_TOP) {
			MaxBet = 3;
			Reels = BigTopWin.Minigame.GetMachineReels();
			AllWins = BigTopWin.Minigame.GetAllWins();
		} else if (num == MACHINE_PHARAOHS_GOLD) {
			MaxBet = 10;
			Reels = PharaohsGoldWin.Minigame.GetMachineReels();
			AllWins = PharaohsGoldWin.Minigame.GetAllWins();
		} else if (num == MACHINE_CAMELOT_SLOTS) {
			MaxBet = 15;
			Reels = CamelotSlotsWin.Minigame.GetMachineReels();
			AllWins = CamelotSlotsWin.Minigame.GetAllWins();
		}
	}
}
