/*
 * Builds a 4x4 hidden board holding 4 to 8 skulls, with coin or ticket amounts in the other cells,
 * and tracks a round played by digging cells until skulls are found. The constructor calls
 * ResetGame, which clears the totals and rebuilds the board. ExcavatePosition reveals one cell,
 * adds its amount to the coin or ticket total and counts skulls. isGameOver and deservesJackpot
 * read those counters, and a jackpot needs no treasure dug after the first skull.
 */
package com.welneria.minigames;

import zennerel.SaladGame;

public class XMarksTheSpotGameModel extends BaseMinigameModel
{
	public final int DIMENSION = 4;
	public final int NUM_DEATHS = 3;
	public final int MIN_NUM_SKULLS = 4;
	public final int MAX_NUM_SKULLS = 8;
	public final int JACKPOT = 500;
	
	public int CurrentCoinBonus;
	public int CurrentTicketBonus;
	
	public int NumSkullsFound;
	public int TimesInBetweenSkulls;
	public GameItem[][] Board = new GameItem[DIMENSION][DIMENSION];
	
	public XMarksTheSpotGameModel(SaladGame game)
	{
		super(game);
		ResetGame();
	}
	
    public boolean isGameOver()
    {
        return (NumSkullsFound == NUM_DEATHS);
    }
    
    public boolean deservesJackpot()
    {
        return isGameOver() && TimesInBetweenSkulls == 0;
    }

	public void ResetGame()
	{
		CurrentCoinBonus = 0;
        CurrentTicketBonus = 0;
        NumSkullsFound = 0;
        TimesInBetweenSkulls = 0;
        
        for (int i = 0; i < DIMENSION; i++)
        {
            for (int j = 0; j < DIMENSION; j++)
            {
                Board[i][j] = null;
            }
        }
        
        int numPlaced = 0;
        // Gives 4 to 8 skulls inclusive.
        int numSkulls = rand.nextInt(MAX_NUM_SKULLS - MIN_NUM_SKULLS + 1) + MIN_NUM_SKULLS;

        // Picks random cells until enough empty ones are filled; with at most 8 of 16 cells taken
        // this always finishes.
        while (numPlaced < numSkulls)
        {
            int locX = rand.nextInt(DIMENSION);
            int locY = rand.nextInt(DIMENSION);

            if (Board[locX][locY] == null)
            {
                Board[locX][locY] = new GameItem(GameItem.ItemType.SkullAndCrossBones, 
                		                         0,
                		                         false);
                numPlaced++;
            }
        }
        
        for (int i = 0; i < DIMENSION; i++)
        {
            for (int j = 0; j < DIMENSION; j++)
            {
                if (Board[i][j] == null)
                {
                    // Usual amount is 15–70 in steps of 5; a 1-in-10 roll replaces it with 125–250
                    // in steps of 25.
                    int amount = (rand.nextInt(3*4) + 3)*5;
                    
                    if (rand.nextInt(10) == 0)
                    {
                        amount = (rand.nextInt(5 + 1) + 5)*25;
                    }
                    
                    // nextInt(5) % 2 yields 0, 1, 0, 1, 0, so Coins (index 1) comes up 3 times in
                    // 5, Tickets (index 2) 2 times in 5, and a skull never.
                    int ind = rand.nextInt(5) % 2 + 1;
                    Board[i][j] = new GameItem(GameItem.ItemTypes[ind], 
                    		                   amount,
                    		                   false);
                }
            }
        }
	}
	
	public boolean ExcavatePosition(int row, int col)
	{
        // Needs row and col in 0–3; digging a cell again changes nothing and returns false.
        if (!Board[row][col].IsExcavated)
        {
        	Board[row][col].IsExcavated = true;
        	
            if (Board[row][col].Type == GameItem.ItemType.SkullAndCrossBones)
            {
                NumSkullsFound++;
            }
            else
            {
                // Only treasure dug after the first skull counts against the jackpot.
                if (NumSkullsFound > 0)
                {
                	TimesInBetweenSkulls++;
                }
            }

            // Skulls carry Amount 0 and match neither branch.
            if (Board[row][col].Type == GameItem.ItemType.Coins)
            {
            	CurrentCoinBonus += Board[row][col].Amount;
            }
            else if (Board[row][col].Type == GameItem.ItemType.Tickets)
            {
            	CurrentTicketBonus += Board[row][col].Amount;
            }
            
            return true;
        }
        else
        {
            return false;
        }
	}
	
	public static class GameItem
	{
		public enum ItemType
		{
			SkullAndCrossBones,
	        Coins,
	        Tickets
		}
		
		/**
		 * Order matches the enum so ResetGame can pick types by index.
		 */
		public static ItemType[] ItemTypes = 
			new ItemType []{ItemType.SkullAndCrossBones, ItemType.Coins, ItemType.Tickets};
		
		public ItemType Type;
		public int Amount;
		public boolean IsExcavated;
		
		public GameItem(ItemType Type, int Amount, boolean IsExcavated)
		{
			this.Type = Type;
			this.Amount = Amount;
			this.IsExcavated = IsExcavated;
		}
	}
}
