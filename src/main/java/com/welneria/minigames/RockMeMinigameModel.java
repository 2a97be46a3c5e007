/*
 * Holds the state of a wheel minigame: board position, multiplier and spins left, plus constants
 * naming board positions and a 2000 jackpot. SpinWheel uses one spin and returns a random move
 * distance without changing GamePosition.
 */
package com.welneria.minigames;

import zennerel.SaladGame;

public class RockMeMinigameModel extends BaseMinigameModel {

	//Game State Values
	public int GamePosition;
	public int Multiplier;
	public int NumSpins;		
	
	//Posible game outcomes
	public static final int START_POSITION = 0;
	public static final int COIN_PRIZE1 = 1;
	public static final int TICKET_PRIZE1 = 2;
	public static final int PLUS_ONE_SPIN = 3;
	public static final int COIN_PRIZE2 = 4;
	public static final int TICKET_PRIZE2 = 5;
	public static final int COIN_PRIZE3 = 6;
	public static final int TICKET_PRIZE3 = 7;
	public static final int JACKPOT_POS = 8;
	public static final int JACKPOT = 2000;	
	
	public RockMeMinigameModel(SaladGame game) {
		super(game);
	}

	public void ResetGame()
	{
	    // Start values for a round: position 0, multiplier 1, three spins.
	    GamePosition = START_POSITION;
	    Multiplier = 1;
	    NumSpins = 3;	    
	}

    //returns -1 if no spins are left
	public int SpinWheel()
	{
		if (NumSpins < 1)
	    	return -1;
	    
		//Determine how far we move
	    NumSpins--;
	    // Distance 0 has a 30% chance, 1 has 25%, 2 has 20%, 3 has 15% and 4 has 10%; for example
	    // test 0.6 gives 2.
	    double test = rand.nextDouble();
	    int distance;
	    if (test < 0.3)
	    	distance = 0;
	    else if(test < 0.55)
	    	distance = 1;
		else if (test < 0.75)
			distance = 2;
		else if (test < 0.9)
			distance = 3;
		else
			distance = 4;
	    return distance;
	}

}
