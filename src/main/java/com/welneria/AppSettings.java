/*
 * Serializable record of the player's saved state: coin, ticket and minigame bankrolls, play
 * counters per game, ticket timing fields and the items bought in the shop.
 */
package com.welneria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppSettings implements Serializable {
	/**
	 * Fixed so that saved instances still deserialize after fields are added.
	 */
	private static final long serialVersionUID = -7379819894184430810L;
	public final int CUR_UPDATE = 1;
	public int LastUpdateShown = 1;
	public int CoinBankroll = 100;
	public int TicketBankroll = 0;
	public int MinigameBankroll = 0;
	public int MinigameCountdown = 10;
	public int LargestJackpot;
	public int SlotsPlayed;
	public int VideoPokerPlayed;
	public int BlackjackPlayed;
	/**
	 * Starts at the epoch, January 1 1970.
	 */
	public Date LastTimeScoreUpdate = new Date(0);
	/**
	 * Holds CasinoItem.index values, not enum ordinals; CasinoItemShop.Purchase appends to it.
	 */
	public List<Integer> ItemIndicesPurchased = new ArrayList<Integer>();
	public int TicketsSinceTimeVerified = 0;
	public long YearDayOfLastTicket = 0;
	public int GamblerStatus = 0;
	public String lastUsedMachineName = null;
}
