/*
 * Runs a 4x4 treasure-digging minigame screen on top of the base game model, which holds the
 * board, the bonus totals and the skull count. Each successful dig goes through three queues, and
 * each frame only the head of each queue moves: a dig animation with a rocking shovel and a dirt
 * burst, a flight of the prize to the bonus display, and an easing count of the shown coin and
 * ticket totals. update handles the back button, the ditch textures and particle motion, while
 * draw both renders these animations and advances them. The summary dialog appears once the game
 * is over and all three queues are empty.
 */
package com.welneria.minigames;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.dialogs.ConfirmMinigameDialog;
import com.welneria.dialogs.MinigameSummaryDialog;

import java.util.ArrayList;
import java.util.List;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.base.GameTime;
import zennerel.base.MathHelper;
import zennerel.base.TimeSpan;

public class XMarksTheSpotGameModelXNA extends XMarksTheSpotGameModel
{
    /**
     * One fleck of a dig's dirt burst, drawn with the batch of the enclosing model.
     */
    public class DirtParticle
    {
		public Vector2 Position;
		public Vector2 Velocity;
		public Vector2 Acceleration;
		public float Color;
		
		public DirtParticle(Vector2 pos, Vector2 vel, Vector2 acc, float color)
		{
			Position = pos;
			Velocity = vel;
			Acceleration = acc;
			Color = color;
		}
		
		public void Update(GameTime gameTime)
		{
			// Position moves with the velocity from before this frame and only then is the
			// velocity changed, so speeds are in pixels per millisecond and acceleration in pixels
			// per millisecond squared.
			Position.x += Velocity.x * gameTime.ElapsedGameTime.totalMilliseconds();
			Position.y += Velocity.y * gameTime.ElapsedGameTime.totalMilliseconds();
			Velocity.x += Acceleration.x * gameTime.ElapsedGameTime.totalMilliseconds();
			Velocity.y += Acceleration.y * gameTime.ElapsedGameTime.totalMilliseconds();
		}
		
		public void Draw()
		{
			// Color is a packed float tint, not a libGDX Color object.
			game.batch.Draw(AssetHelper.getTexture("minigames/dirtparticle"), Position.x, Position.y, Color);
		}
    }
    
    /**
     * Entry type shared by the three animation queues: where the item is drawn from, the board
     * item it shows, and how long it has run.
     */
    public class MiniAnimObject
    {        
        /**
         * Grows only in draw, and each phase ends once it is past BONUS_SCORE_ANIM_TIME.
         */
        public TimeSpan AnimTime = new TimeSpan();
        public GameItem Item;
        public Vector2 Location;

        public MiniAnimObject(Vector2 pos, GameItem item)
        {            
            // The vector is stored as passed, so entries built from COIN_BONUS_LOC or
            // TICKET_BONUS_LOC refer to those static vectors.
            Location = pos;
            Item = item;
        }
    }

    /**
     * Sets the length of both the dig phase and the prize flight, so each uncovered prize takes
     * about 1.8 seconds before its count starts.
     */
    public static TimeSpan BONUS_SCORE_ANIM_TIME = TimeSpan.fromMilliseconds(900);
    /**
     * Prize flights end at these points, and the counters and skull icons are drawn at fixed
     * offsets from them.
     */
    public static Vector2 COIN_BONUS_LOC = new Vector2(57,834);
    public static Vector2 TICKET_BONUS_LOC = new Vector2(333,834);
    public static Vector2 SKULL_AND_BONES_BONUS_LOC = new Vector2(79,905);

    /**
     * Stays null until the first dig is drawn, and is then replaced by a new list of 100 particles
     * for each dig.
     */
    public List<DirtParticle> particles;

    /**
     * When set, the next draw of a dig builds a new burst at that dig's spot and then clears the
     * flag.
     */
    private boolean NeedToResetParticles;
    private String ReturnToGame;
    /**
     * Ensures the summary slides in and the finish callback fires only once per visit to the
     * screen.
     */
    private boolean ShowedSummary;
    /**
     * While true, the bottom panel shows instructions instead of the bonus counters; the first
     * successful dig clears it.
     */
    private boolean ShowInstructions;
    
	public ConfirmMinigameDialog ConfirmQuitDialog;
    public MinigameSummaryDialog SummaryDialog;
    
    // Scoreboard EMA
    private float CoinEma;
    public final float SCORE_EMA_CONST = 0.5F;
    /**
     * Shown totals that step toward CurrentCoinBonus and CurrentTicketBonus in draw; they start at
     * zero so each new game counts up from nothing.
     */
    private float TicketEma;
    private Color _tempColor = new Color();

    /**
     * Each list is used first-in, first-out, and draw only advances element 0 of each.
     */
    public List<MiniAnimObject> DiggingAnims = new ArrayList<MiniAnimObject>();
    public List<MiniAnimObject> PrizeMovementAnims = new ArrayList<MiniAnimObject>();
    public List<MiniAnimObject> CalculationAnims = new ArrayList<MiniAnimObject>();

    public XMarksTheSpotGameModelXNA(SaladGame game)
    {
    	super(game);
    }

    @Override
    public void ResetGame()
    {
        // The screen's own flags and counters are reset along with the base model's board.
        super.ResetGame();

        NeedToResetParticles = true;
        ShowInstructions = true;

        TicketEma = 0;
        CoinEma = 0;
    }

    @Override
    public boolean ExcavatePosition(int row, int col)
    {
    	if (super.ExcavatePosition(row, col))
    	{
	        // A successful dig adds to CalculationAnims the digs and prize moves that are still
	        // pending, after the counts already queued there. This keeps TooBusyAnimating true until
	        // they finish, so the summary waits for them.
	        CalculationAnims.removeAll(DiggingAnims);
	        CalculationAnims.removeAll(PrizeMovementAnims);
	        for (MiniAnimObject cur : DiggingAnims) CalculationAnims.add(cur);
	        for (MiniAnimObject cur : PrizeMovementAnims) CalculationAnims.add(cur);	        
	        return true;
    	}
    	return false;
    }

    /**
     * update uses this to hold the summary back until the last prize has landed and its count has
     * finished.
     */
    public boolean TooBusyAnimating()
    {
        return (DiggingAnims != null && DiggingAnims.size() > 0) || (PrizeMovementAnims != null && PrizeMovementAnims.size() > 0) || (CalculationAnims != null && CalculationAnims.size() > 0);
    }
    
    @Override
    public void initialize()
    {
    	super.initialize();
    	
        // Buttons are stored row-major as i*4+j, 125 px apart across and 120 px down; for example
        // index 6 is row 1, column 2, at (350, 498).
        SaladUtil.GameButton[] buttons = new SaladUtil.GameButton[16];
        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                buttons[(i*4)+j] = new SaladUtil.GameButton(new Vector2(100+(j*125), 378+(i*120)), "minigames/xmarksthespotbutton");
            }
        }
        initializeButtons(buttons);
        
    	// Lists every texture path this screen draws, including all three ditch variants.
    	registerDemandAssets(
            "minigames/xmarksthespotbackground",
            "minigames/xmarksthespotbonusdisplay",            
            "minigames/xmarksthespotinstructions",
            "minigames/xmarksthespotbutton",            
            "minigames/skullandcrossbones",
            "minigames/dirtparticle",
            "minigames/shovel",
            "minigames/ditchticket",
            "minigames/ditchcoin",
            "minigames/ditchskull",
            "minigames/piratecoin",
            "minigames/pirateticket"
            );
    	
    	// Both dialogs are children, so drawChildren at the end of draw puts them over the board.
    	SummaryDialog = new MinigameSummaryDialog(game);
    	registerChild(SummaryDialog);
    	
    	ConfirmQuitDialog = new ConfirmMinigameDialog(game);
    	registerChild(ConfirmQuitDialog);
    }
    
    @Override
    protected void onVisibleChanged()
    {
    	super.onVisibleChanged();
    	if (isVisible())
    	{
    		// Each time the screen is shown, the component it came from is recorded so both
    		// dialogs return there.
    		ReturnToGame = game.transitionSource;
    		SummaryDialog.ReturnComponent = ReturnToGame;
    		ConfirmQuitDialog.ReturnComponent = ReturnToGame;
        
	        // Clears any selection left over from the last visit.
	        buttonSelected = -1;
	        isSelected = false;

	        NeedToResetParticles = true;
	        ShowInstructions = true;
	        ShowedSummary = false;

	        TicketEma = 0;
	        CoinEma = 0;
	        
	        // The buttons are rebuilt because update replaced the textures of dug spots with ditch
	        // art; new buttons bring back the plain dig texture.
	        SaladUtil.GameButton[] buttons = new SaladUtil.GameButton[16];
	        for (int i = 0; i < 4; i++)
	        {
	            for (int j = 0; j < 4; j++)
	            {
	                buttons[(i*4)+j] = new SaladUtil.GameButton(new Vector2(100+(j*125), 378+(i*120)), "minigames/xmarksthespotbutton");
	            }
	        }
	        initializeButtons(buttons);
    	}
    }
    
	@Override
	public SaladUtil.GameButtonState getButtonState(int button)
	{
		// Excavated spots can no longer be clicked
		if	(button >= 0 && button < 16) {
			// Uses the same row-major index as initialize; indices outside 0..15 fall through and
			// stay clickable.
			int row = button / 4;
			int col = button % 4;
			if	(Board[row][col].IsExcavated)
				return SaladUtil.GameButtonState.NonClickableNormal;
		}
		return SaladUtil.GameButtonState.ClickableNormal;
	}

    @Override
    public void buttonSelected(int button)
    {
    	// Reads the stored buttonSelected index, and ignores presses once the game is over.
    	if  (buttonSelected >= 0 && buttonSelected < 16 && !isGameOver())
    	{
	        int row = buttonSelected / 4;
	        int col = buttonSelected % 4;
	        
	        if (ExcavatePosition(row, col))
	        {
	            // The sound depends on the item just uncovered at that spot.
	            if (Board[row][col].Type == GameItem.ItemType.SkullAndCrossBones)
	            {
	                game.soundsEngine.playSoundEffect("sounds/slotlose");
	            }
	            else if (Board[row][col].Type == GameItem.ItemType.Coins)
	            {
	            	game.soundsEngine.playSoundEffect("sounds/slotwin");
	            }
	            else if (Board[row][col].Type == GameItem.ItemType.Tickets)
	            {
	                game.soundsEngine.playSoundEffect("sounds/pokerwin");
	            }

	            // A dig animation still running is cut short: its prize moves to the bonus display
	            // at once, and the dirt bursts again from the new spot.
	            for (MiniAnimObject cur : DiggingAnims)
	            	if (cur.Item.Type != GameItem.ItemType.SkullAndCrossBones)
	            		PrizeMovementAnims.add(new MiniAnimObject(cur.Location, cur.Item));
	            // The flag is set so the burst restarts at the new spot and is not left at the one
	            // that was cut short.
	            DiggingAnims.clear();
	            NeedToResetParticles = true;
	            // The dig animation is anchored at the centre of the pressed button.
	            DiggingAnims.add(new MiniAnimObject(buttons[buttonSelected].Center, Board[row][col]));

	            ShowInstructions = false;
	        }
    	}        	
    }

    @Override
    public void update(GameTime gameTime)
    {
    	super.update(gameTime);
    	
    	// The back button opens the quit confirmation, but not again while it is already showing;
    	// handledBackButton marks the press as used.
    	if (game.isBackButtonPressed() && !ConfirmQuitDialog.isVisible())
    	{
    		game.handledBackButton();
    		ConfirmQuitDialog.childSlideIn();
    	}
    	
    	// While either dialog is up, the summary check, the ditch textures and the particle motion
    	// all pause.
    	if (ConfirmQuitDialog.isVisible() || SummaryDialog.isVisible())
    	{
    		return;
    	}

        // The totals and a jackpot of 500, or 0, are set on the dialog before it slides in.
        if (isGameOver() && !TooBusyAnimating() && !SummaryDialog.isVisible() && !ShowedSummary)
        {
            SummaryDialog.CoinBonus = CurrentCoinBonus;
            SummaryDialog.TicketBonus = CurrentTicketBonus;
            SummaryDialog.Jackpot = deservesJackpot() ? 500 : 0;
            
            if (deservesJackpot())
            {
            	game.soundsEngine.playSoundEffect("sounds/slotjackpot");            	
            }
            
            SummaryDialog.childSlideIn();            
            ShowedSummary = true;
        	if	(gameFinishedCallback != null) {
	        	gameFinishedCallback.gameFinished();
        	}
        }

        // Show a ditch on each excavated spot
        for (int i = 0; i < 4; i++)
        {
            for (int j = 0; j < 4; j++)
            {
                GameItem tempItem = Board[i][j];
                if (tempItem.IsExcavated)
                {
                    // Any type other than skull or coins gets the ticket ditch.
                    String s = tempItem.Type == GameItem.ItemType.SkullAndCrossBones
                        ? "minigames/ditchskull"
                        : (tempItem.Type == GameItem.ItemType.Coins
                            ? "minigames/ditchcoin"
                            : "minigames/ditchticket");
                    buttons[(i * 4) + j].ButtonTex = s;
                }
            }
        }

        // Update the particles
        if (particles != null)
        {
            // Particles only move here; draw just renders them, so they stop while a dialog is
            // open.
            for (DirtParticle particle : particles)
            {
                particle.Update(gameTime);
            }
        }
    }
    
    @Override
    public void draw(GameTime gameTime)
    {
    	super.draw(gameTime);

    	Vector2 offset = getTransitionOffset();
    	float baseColor = getTransitionColor();
    	// The text colour is the transition tint multiplied by the main colour, so score text
    	// fades with the rest of the screen.
    	game.util.floatBitsToColor(_tempColor, baseColor);
    	_tempColor.mul(slotcasinoGame.MAIN_COLOR);
    	float shadedMainColor = _tempColor.toFloatBits();
    	
        updateAllButtonPositions(offset);

    	Texture mainTex = AssetHelper.getTexture("minigames/xmarksthespotbackground");
        // The background is centred horizontally and slides with the transition offset.
        game.batch.Draw(mainTex, (game.baseWidth - mainTex.getWidth()) / 2 + offset.x, offset.y, baseColor);
        Texture bottomDisplay;
        if (ShowInstructions)
        {
        	bottomDisplay = AssetHelper.getTexture("minigames/xmarksthespotinstructions");
        }
        else
        {
        	bottomDisplay = AssetHelper.getTexture("minigames/xmarksthespotbonusdisplay");        	
        }
    	game.batch.Draw(bottomDisplay, 30 + offset.x, 805 + offset.y, baseColor);

        drawAllButtons(baseColor);
        if (!ShowInstructions)
        {
        	// The eased counters are drawn truncated to whole numbers.
        	game.batch.DrawString(AssetHelper.getFont("scoreFont"), String.valueOf((int)CoinEma), COIN_BONUS_LOC.x + 89 + offset.x, COIN_BONUS_LOC.y + offset.y + 18, shadedMainColor);
        	game.batch.DrawString(AssetHelper.getFont("scoreFont"), String.valueOf((int)TicketEma), TICKET_BONUS_LOC.x + 85 + offset.x, TICKET_BONUS_LOC.y + offset.y + 19, shadedMainColor);

            for (int i = 0; i < NumSkullsFound; i++)
            {
            	// One skull icon for each skull found, spaced 120 px apart.
            	game.batch.Draw(AssetHelper.getTexture("minigames/skullandcrossbones"), SKULL_AND_BONES_BONUS_LOC.x + (i * 120) + offset.x, SKULL_AND_BONES_BONUS_LOC.y + offset.y, baseColor);
            }
        }

        if (DiggingAnims.size() > 0)
        {
            MiniAnimObject obj = DiggingAnims.get(0);
            // Called on every frame of the dig, but builds a burst only when NeedToResetParticles
            // is set.
            ResetDirtParticles(obj.Location);
            // AnimTime is checked before the frame's time is added, so the last drawn frame can
            // run past 900 ms; the segment loop then matches nothing and the shovel rests at 0.
            if (obj.AnimTime.totalMilliseconds() <= BONUS_SCORE_ANIM_TIME.totalMilliseconds())
            {
                obj.AnimTime.add(gameTime.ElapsedGameTime);

                float shovelLerp = 0.0f;
                // The 900 ms is split into six 150 ms segments that rise 0 to 1 on odd segments
                // and fall 1 to 0 on even ones, so the shovel rocks three times; at 200 ms,
                // segment 2 gives (200-150)/150 = 0.33, flipped to 0.67.
                for (int i = 1; i <= 6; i++)
                {
                    if (obj.AnimTime.totalMilliseconds() <= (i * (BONUS_SCORE_ANIM_TIME.totalMilliseconds() / 6.0f)))
                    {
                    	shovelLerp = (obj.AnimTime.totalMilliseconds() - (((i-1)) * (BONUS_SCORE_ANIM_TIME.totalMilliseconds() / 6.0f))) / (BONUS_SCORE_ANIM_TIME.totalMilliseconds() / 6.0f);
                        if (((i % 2) == 0))
                        {
                            shovelLerp = 1.0f - shovelLerp;
                        }                            
                        break;
                    }
                }

                // The shovel sits 30 px left and 80 px above the spot and moves up to 10 px across
                // and 15 px down with the rocking.
                game.batch.Draw(AssetHelper.getTexture("minigames/shovel"),obj.Location.x + shovelLerp*10.0f - 30.0f + offset.x,obj.Location.y+shovelLerp*15.0f - 80.0f + offset.y,baseColor);

                for (DirtParticle particle : particles)
                {
                    particle.Draw();
                }
            }
            else
            {
                // Skulls end their animation here; coins and tickets go on to the flight queue.
                if (obj.Item.Type != GameItem.ItemType.SkullAndCrossBones)
                {
                    PrizeMovementAnims.add(new MiniAnimObject(obj.Location, obj.Item));
                }

                // The flag is set so the next dig in the queue gets its own burst.
                DiggingAnims.remove(0);
                NeedToResetParticles = true;
            }
        }

        if (PrizeMovementAnims.size() > 0)
        {
            MiniAnimObject obj = PrizeMovementAnims.get(0);
            if (obj.AnimTime.totalMilliseconds() <= BONUS_SCORE_ANIM_TIME.totalMilliseconds())
            {
                // Ease-out cubic worked out from the time before this frame's step; at 450 ms it
                // is 1 - 0.5^3 = 0.875, so the prize covers most of its path early and then slows
                // down.
                float scalar = 1.0f - (float)Math.pow(1.0f - Math.min(1.0f, obj.AnimTime.totalMilliseconds() / BONUS_SCORE_ANIM_TIME.totalMilliseconds()), 3.0);

                obj.AnimTime.add(gameTime.ElapsedGameTime);

                float lerpX;
                if (obj.Item.Type == GameItem.ItemType.SkullAndCrossBones)
                {
                    lerpX = SKULL_AND_BONES_BONUS_LOC.x + (NumSkullsFound - 1) * 90;
                }
                else
                {
                    lerpX = obj.Item.Type == GameItem.ItemType.Coins
                        ? COIN_BONUS_LOC.x
                        : TICKET_BONUS_LOC.x;
                }
                float lerpY;
                if (obj.Item.Type == GameItem.ItemType.SkullAndCrossBones)
                {
                    lerpY = SKULL_AND_BONES_BONUS_LOC.y + (0);
                }
                else
                {
                    lerpY = obj.Item.Type == GameItem.ItemType.Coins
                        ? COIN_BONUS_LOC.y
                        : TICKET_BONUS_LOC.y;
                }
                float objLocX = MathHelper.lerp(obj.Location.x, lerpX, scalar)+offset.x;
                float objLocY = MathHelper.lerp(obj.Location.y, lerpY, scalar)+offset.y;
                if (obj.Item.Type == GameItem.ItemType.SkullAndCrossBones)
                {
                	game.batch.Draw(AssetHelper.getTexture("minigames/skullandcrossbones"), objLocX, objLocY, baseColor);
                }
                else
                {
                    Texture tex;
                    if (obj.Item.Type == GameItem.ItemType.Coins)
                    {
                    	tex = AssetHelper.getTexture("minigames/piratecoin");
                    }
                    else
                    {
                    	tex = AssetHelper.getTexture("minigames/pirateticket");
                    }
                    
                    game.batch.Draw(tex, objLocX, objLocY, baseColor);
                    game.batch.DrawString(AssetHelper.getFont("scoreFont"), String.valueOf(obj.Item.Amount), 30 + objLocX, 30 + objLocY, shadedMainColor);
                }
            }
            else
            {
                // A landed prize joins the counting queue at its counter, and any type other than
                // coins uses the ticket position.
                Vector2 vector = obj.Item.Type == GameItem.ItemType.Coins ? COIN_BONUS_LOC : TICKET_BONUS_LOC;
                if (obj.Item.Type != GameItem.ItemType.SkullAndCrossBones)
                {
                    CalculationAnims.add(new MiniAnimObject(vector, obj.Item));
                }
                PrizeMovementAnims.remove(0);
            }
        }

        if (CalculationAnims.size() > 0)
        {
            MiniAnimObject obj = CalculationAnims.get(0);
            boolean finishedAnimatingScore;
            if (obj.Item.Type == GameItem.ItemType.Coins)
            {
                // The head entry is done once the counter for its type matches exactly, which the
                // snap step below makes possible.
                finishedAnimatingScore = CurrentCoinBonus == CoinEma;
            }
            else
            {
                finishedAnimatingScore = CurrentTicketBonus == TicketEma;
            }

            if (!finishedAnimatingScore)
            {
                // Both counters move on each frame, whatever the head's type, by half the gap cut
                // to a whole number, and snap when within 1; from 0 toward 100 they go 50, 75, 87,
                // 93, 96, 98, 99, 100.
                if (Math.abs(CoinEma - CurrentCoinBonus) > 1.0f)
                {
                    CoinEma += (int)(0.5f * (CurrentCoinBonus - CoinEma));
                }
                else
                {
                    CoinEma = CurrentCoinBonus;
                }

                if (Math.abs(TicketEma - CurrentTicketBonus) > 1.0f)
                {
                    TicketEma += (int)(0.5f * (CurrentTicketBonus - TicketEma));
                }
                else
                {
                    TicketEma = CurrentTicketBonus;
                }
            }
            else
            {
                // The entry leaves the queue only on a frame when its counter already matches, one
                // frame after the last step.
                CalculationAnims.remove(0);
            }
        }
        
        ((slotcasinoGame)game).drawTopBar(offset, baseColor);
        
        // Dialogs are drawn last so they appear over the board and the top bar.
        drawChildren(gameTime);
    }

    private void ResetDirtParticles(Vector2 loc)
    {
        if (NeedToResetParticles)
        {
            // A new list replaces the old burst.
            particles = new ArrayList<DirtParticle>();
            for (int i = 0; i < 100; i++)
            {
                // Horizontal speed is in [-1/6, 1/6) px/ms and vertical speed in (-0.5, 0] px/ms,
                // with a positive y acceleration of 0.00025 to 0.00075 px/ms² that turns the
                // vertical motion back over time; each particle gets one of two fixed colours at
                // even odds.
                Vector2 vel = new Vector2(((float)(rand.nextDouble() * 10.0) - 5) / 30.0f, (float)-(rand.nextDouble() * 15.0) / 30.0f);
                Vector2 acc = new Vector2(0, ((float)rand.nextDouble() + .5f) / 2000.0f);
                float color = rand.nextDouble() < 0.5 ? Color.toFloatBits(165,42,42,255) : Color.toFloatBits(139,69,19,255); 
                // Each particle gets its own copy of the location, so moving it leaves the
                // animation's location unchanged.
                particles.add(new DirtParticle(loc.cpy(), vel, acc, color));
            }
            NeedToResetParticles = false;
        }
    }
}
