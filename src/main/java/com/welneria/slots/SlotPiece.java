/*
 * Lists every reel symbol with an int index, and getHeight turns that index into a drawing height.
 * Indexes 0 to 21 are each used once, and only BLANK has -1.
 */
package com.welneria.slots;

public enum SlotPiece
{
	//Normal symbols
    BLANK(-1),
    BLACK_BAR(0),
    BRONZE_BAR(1),
    SILVER_BAR(19),
    GOLD_BAR(7),
    SEVEN(17),
    CHERRY(3),
    COIN(5),
    TICKET(21),
    
    //Machine-specific symbols, minigames and wilds
    MINIGAME(11),
    PARROT(13),
    SABER(15),
    ELEPHANT(6),
    CIRCUS_WILD(4),
    GUITAR(8),
    MIC(10),
    CAT(2),
    MUMMY(12),
    PHARAOH(14),
    SCARAB(16),
    KNIGHT(9),
    SHIELD_WILD(18),
    SWORD(20);
    
    public int index;
    
    private SlotPiece(int index)
    {
        this.index = index;
    }
    
    public static final int PIECE_HEIGHT = 82;
    public static final int PIECES_PER_LINE = 15;
    public static final int PIECE_WIDTH = 82;
    public static final int BLANK_HEIGHT = 20;
    
    /**
     * Tests the index rather than the constant, so BLANK gets 20 and every other piece gets 82.
     */
    public int getHeight()
    {
    	if (index == -1)
    	{
    		return BLANK_HEIGHT;
    	}
    	else
    	{
    		return PIECE_HEIGHT;
    	}
    }
}
