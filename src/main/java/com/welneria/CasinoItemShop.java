/*
 * Ticket shop rules over the shared AppSettingsManager.appSettings object. The constants are the
 * stable item ids, 0 to 16, and each CasinoItem uses exactly one. Buying changes the settings in
 * memory only; nothing here saves them.
 */
package com.welneria;

import zennerel.AppSettingsManager;

public class CasinoItemShop {
	public static final int WORMHOLE_POKER = 0;
	public static final int BIG_TOP_SLOTS = 1;
	public static final int ROCK_ME_LIKE_A_SLOT_MACHINE = 2;
	public static final int PHARAOHS_GOLD_SLOTS = 13;
	public static final int CAMELOT_SLOTS =  15;
	public static final int RIVERBOAT_BLACKJACK = 12;
	public static final int BIG_TOP_STRENGTH = 3;
	public static final int ROCK_ME_MINI_GAME = 4;
	public static final int PYRAMID_OF_PRIZES_GAME = 14;
	public static final int SWORD_IN_THE_STONE_GAME = 16;
	public static final int MEDIUM_COIN_PRIZE = 5;
	public static final int LARGE_COIN_PRIZE = 6;
	public static final int MEDIUM_TICKET_PRIZE = 7;
	public static final int LARGE_TICKET_PRIZE = 8;
	public static final int SMALL_MINI_GAME_PRIZE = 9;
	public static final int MEDIUM_MINI_GAME_PRIZE = 10;
	public static final int LARGE_MINI_GAME_PRIZE = 11;

	/**
	 * Needs enough tickets and no earlier purchase of the same index. With 600 tickets,
	 * WormholePoker at 600 can be bought and leaves 0.
	 */
	public static boolean canPurchase(CasinoItem item){
		return AppSettingsManager.appSettings.TicketBankroll >= item.price &&
				!AppSettingsManager.appSettings.ItemIndicesPurchased.contains(item.index);
	}
	/**
	 * Does nothing when the item is null or cannot be bought, and gives no sign of which case
	 * happened.
	 */
	public static void Purchase(CasinoItem item){
		if (item != null){
			if (canPurchase(item)){
				AppSettingsManager.appSettings.TicketBankroll -= item.price;
				AppSettingsManager.appSettings.ItemIndicesPurchased.add(item.index);
			}
		}
	}
}
