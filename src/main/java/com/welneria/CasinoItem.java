/*
 * Items in the ticket shop. Each has a texture name, a price in tickets and an index taken from
 * the CasinoItemShop constants. The index, not the enum ordinal, is what the shop stores in
 * AppSettings.ItemIndicesPurchased. The two differ: PharaohsGold is the fourth constant but has
 * index 13. So saved data must be turned back into items through getByIndex, which stays valid if
 * constants are reordered, as long as the index values are unchanged.
 */
package com.welneria;

public enum CasinoItem {
	WormholePoker	("wormholepurchase", 			600, 		CasinoItemShop.WORMHOLE_POKER), 
	BigTopSlots 	("bigtopslotspurchase", 		200, 		CasinoItemShop.BIG_TOP_SLOTS),
	RockMeLikeASlotMachine("rockmepurchase", 		1000, 		CasinoItemShop.ROCK_ME_LIKE_A_SLOT_MACHINE),
	PharaohsGold	("pharaohsgoldpurchase", 		1500, 		CasinoItemShop.PHARAOHS_GOLD_SLOTS),
	CamelotSlots	("camelotslotspurchase", 		2000, 		CasinoItemShop.CAMELOT_SLOTS),
	RiverboatBlackjack("riverboatpurchase", 		3600, 		CasinoItemShop.RIVERBOAT_BLACKJACK),
	BigTopStrength 	("bigtopstrengthpurchase", 		800, 		CasinoItemShop.BIG_TOP_STRENGTH),
	RockMeMinigame	("rockmeminigamepurchase", 		1200, 		CasinoItemShop.ROCK_ME_MINI_GAME),
	PyramidOfPrizes	("pyramidofprizespurchase", 	1600, 		CasinoItemShop.PYRAMID_OF_PRIZES_GAME),
	SwordInTheStone	("swordinthestonepurchase",		2000, 		CasinoItemShop.SWORD_IN_THE_STONE_GAME),
	MediumCoinPrize	("mediumcoinpurchase", 			600, 		CasinoItemShop.MEDIUM_COIN_PRIZE),
	LargeCoinPrize 	("largecoinpurchase", 			1200, 		CasinoItemShop.LARGE_COIN_PRIZE),
	MediumTicketPrize("mediumticketpurchase", 		600, 		CasinoItemShop.MEDIUM_TICKET_PRIZE),
	LargeTicketPrize("largeticketpurchase", 		1200, 		CasinoItemShop.LARGE_TICKET_PRIZE),
	SmallMiniGamePrize("smallminigamepurchase", 	1200, 		CasinoItemShop.SMALL_MINI_GAME_PRIZE),
	MediumMiniGamePrize("mediumminigamepurchase", 	2400, 		CasinoItemShop.MEDIUM_MINI_GAME_PRIZE),
	/**
	 * Prices are in tickets; CasinoItemShop compares them against TicketBankroll.
	 */
	LargeMiniGamePrize("largeminigamepurchase", 	3600, 		CasinoItemShop.LARGE_MINI_GAME_PRIZE);

	public String itemTexture;
	public int price;
	public int index;
	
	CasinoItem(String newItemTexture, int newPrice, int newIndex){
		this.itemTexture = newItemTexture;
		this.index = newIndex;
		this.price = newPrice;
	}
	/**
	 * Linear scan over all constants; returns null for an index no item uses, and Purchase ignores
	 * a null item.
	 */
	public static CasinoItem getByIndex(int index){
		for (CasinoItem cItem : CasinoItem.values()){
			if (cItem.index == index)
				return cItem;
		}
		return null;
	}
}
