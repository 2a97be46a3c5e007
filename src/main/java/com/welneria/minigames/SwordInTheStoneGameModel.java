/*
 * Decides a sword-pull round's result from how many taps were counted: the tap count picks a tier
 * that fixes both the award range and how many sword segments come out, and its parity chooses
 * coins or tickets. ResetGame clears the counters before a round. CountdownComplete runs once
 * tapping ends and writes its results into the protected fields for a subclass to read.
 */
package com.welneria.minigames;

import zennerel.SaladGame;

public class SwordInTheStoneGameModel extends BaseMinigameModel
{
    public final int		JACKPOT					= 4000;

    protected int			SwordLength;
    protected int			CurrentSwordLengthPulled;
    protected int			CurrentJackpot;
    protected int			CurrentTicketBonus;
    protected int			CurrentCoinBonus;
    
    protected int 			TapCounter;
    
    protected boolean		IsCoinBonus;
    protected boolean		WonJackpot;
    
    public SwordInTheStoneGameModel(SaladGame game)
    {
        super(game);
    }
    
    public void ResetGame()
    {
        TapCounter					= 0;
        CurrentSwordLengthPulled	= 0;
        SwordLength					= 0;
        CurrentJackpot				= 0;
        CurrentCoinBonus			= 0;
        CurrentTicketBonus			= 0;
    }
    
    public void CountdownComplete()
    {
        WonJackpot	    = false;
        // Even tap counts, zero included, pay coins and odd counts pay tickets.
        IsCoinBonus	    = TapCounter % 2 == 0;
        
        int currentAward = 0;
        
        // Tiers are 0–10, 11–21 and 22–32 taps, then 33 or more; SwordLength rises with the tier.
        if (TapCounter < 11)
        {
            currentAward = rand.nextInt(150) + 100;
            // Rounds down to a multiple of 5, e.g. 100 + 137 = 237 becomes 235, so this tier pays
            // 100 to 245.
            currentAward = currentAward - (currentAward % 5);
            SwordLength = 0;
        }
        else if (TapCounter < 22)
        {
            currentAward = rand.nextInt(150) + 250;
            currentAward = currentAward - (currentAward % 5);
            SwordLength = 1;
        }
        else if (TapCounter < 33)
        {
            currentAward = rand.nextInt(200) + 300;
            currentAward = currentAward - (currentAward % 5);
            SwordLength = 2;
        }
        else if (rand.nextDouble() < 0.3f)
        {
            WonJackpot			= true;
            CurrentJackpot		= JACKPOT;
            SwordLength			= 4;
        }
        else
        {
            currentAward = rand.nextInt(225) + 325;
            currentAward = currentAward - (currentAward % 5);
            SwordLength = 3;
        }
        
        if (IsCoinBonus)
        {
            CurrentCoinBonus		= currentAward;
        }
        else
        {
            CurrentTicketBonus		= currentAward;
        }
    }
}
