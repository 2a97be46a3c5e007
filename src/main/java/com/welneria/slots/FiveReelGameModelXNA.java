/*
 * Runs the screen of a five-reel slot machine in four layouts (MachineNumber 0 to 3) on top of the
 * game rules inherited from FiveReelGameModel: it sets up per-layout positions, colors and
 * buttons, animates the reels, and draws the reels, paylines, payouts and the bet and win
 * counters. A button press calls an inherited action such as Spin, BetOne or BetMax.
 * StartSpinAnimation, an override of an inherited hook, arms the reel state, and update then
 * advances it every frame through updateSpin until reel 4 settles, when SpinAnimationFinished is
 * called and the win lines begin cycling. reelPos, reelVel and desiredReelVel are shared by the
 * physics in updateSpin and the rendering in draw, and TargetItemDistance and draw walk each strip
 * the same way. The payline animation in DrawLines runs off lastLineStartTime and showingLastWin,
 * which spin presses, spin ends and payline changes reset.
 */
package com.welneria.slots;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;
import com.welneria.dialogs.SelectMinigameDialog;
import com.welneria.dialogs.SlotMachinePayoutsDialog;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.base.GameTime;
import zennerel.base.TimeSpan;

public class FiveReelGameModelXNA extends FiveReelGameModel {
    /**
     * Button indexes; their order matches the argument order of initializeButtons in
     * SetMachineNumber: spin, bet one, bet max, 1, 3 and 5 lines, main menu, payouts.
     */
    public final int SPIN_REELS_BUTTON = 0;
    public final int BET_ONE_BUTTON = 1;
    public final int BET_MAX_BUTTON = 2;
    public final int ONE_LINE_BUTTON = 3;
    public final int THREE_LINE_BUTTON = 4;
    public final int FIVE_LINE_BUTTON = 5;
    public final int MAIN_MENU_BUTTON = 6;
    public final int PAYOUTS_BUTTON = 7;
    /**
     * Milliseconds reel 4 must rest, counted in spinStopTime, before a minigame win opens its
     * dialog.
     */
    public final int MINIGAME_DELAY_MS = 2000;
    /**
     * Minimum rest of reel 4, in milliseconds, before the spin button starts a new spin rather
     * than forcing a stop.
     */
    public final int RESPIN_DELAY_MS = 350;
    /**
     * Running reel speed in pixels per second; each spin scales it by a random 0.85 to about 1.18,
     * i.e. 765 to about 1065 px/s.
     */
    public final float INITIAL_REEL_VEL = 900;
    /**
     * Fraction of the gap to the desired speed closed on each frame, so acceleration depends on
     * frame rate.
     */
    public final float REEL_EMA = 0.1f;
    /**
     * Per-frame fraction by which the shown win counter winEma closes on Win.
     */
    public final float WINNINGS_EMA = 0.15f;
    /**
     * Pixel window just before the display row in which a timed stop may begin; a reel keeps
     * turning until its target piece enters it.
     */
    public final float STOP_DISTANCE = 65;
    /**
     * Ceiling for payline alpha: CalculateLineColor multiplies the fade alpha by this, so lines
     * are never more than 60% opaque.
     */
    public final float LINE_COLOR_BASE_FADE = 0.6f;
    /**
     * Stages of DrawLines: the preview pulse, all win lines fading in, every win line but the
     * first fading out, and a repeating cross-fade over the win lines.
     */
    static final int DEFAULT_FADE = 0;
    static final int WIN_FADE_IN_ALL = 1;
    static final int WIN_UNFADE_ALL_BUT_FIRST_FADE_IN_TEXT = 2;
    static final int WIN_CROSS_FADE_CYCLE = 3;
    /**
     * Scratch color shared by all color helpers so drawing allocates none; each use loads it
     * before reading, so nothing carries over between calls.
     */
    private static Color _tempColor = new Color();

    /**
     * Per-layout payline colors indexed [MachineNumber][line]; only their RGB is used, the alpha
     * comes from the fade.
     */
    private Color[][] LineColors;
    /**
     * Per-layout vertical clip window for reel pieces; ReelTops is the smaller value, so y grows
     * downward.
     */
    private int[] ReelBottoms;
    private int[] ReelTops;
    /**
     * Per-layout, per-reel anchor: x is the reel centre used for drawing and for line slices, y is
     * the row on which a stopping reel sets the centre of its target piece.
     */
    private Vector2[][] ReelDisplayLocations;
    /**
     * Centres of the bet and won counters per layout, drawn in the matching BetWinColors entry.
     */
    private Vector2[] BetPositions;
    private Vector2[] WonPositions;
    private Color[] BetWinColors;
    private SlotMachinePayoutsDialog payoutsDialog;
    private SelectMinigameDialog minigameDialog;
    /**
     * PayoutLines value seen by the previous DrawLines call; a difference restarts the line
     * preview.
     */
    private int LastPayoutLine;
    /**
     * True while the result of the last spin is on show; it switches DrawLines from the preview
     * pulse to the win animation and win textures.
     */
    private boolean showingLastWin;
    private boolean isSpinning;
    /**
     * 0 until the reels get their running speed, then 1 to 5 while reel spinPhase - 1 waits for
     * its timed stop, and 6 once every timed stop has been issued.
     */
    private int spinPhase;
    /**
     * Count of reels settled or forced, from the left; it is also the index of the reel that
     * forceWheelStop snaps next.
     */
    private int lastStoppedSpin;
    /**
     * Time reel 4 has been still; it serves both as the respin cooldown and as the minigame delay.
     */
    private TimeSpan spinStopTime;
    /**
     * Time since the spin animation began; it drives the launch and the staggered stop schedule.
     */
    private TimeSpan spinTime;
    /**
     * Win value shown on screen, eased toward Win on each frame.
     */
    private float winEma;
    /**
     * Limits the jackpot sound to one play while a minigame win waits out its delay.
     */
    private boolean playedJackpotSound;
    /**
     * Origin in game time of the DrawLines clock.
     */
    private TimeSpan lastLineStartTime;
    /**
     * Length of each reel strip in pixels, the sum of its piece heights; positions wrap modulo
     * this.
     */
    float[] reelHeight = new float[NUM_REELS];
    /**
     * Scroll offset of each strip; the first piece is drawn at reelPos mod reelHeight and each
     * following piece one piece height lower.
     */
    float[] reelPos = new float[NUM_REELS];
    /**
     * Current reel speed in pixels per second; positive values move pieces down the screen.
     */
    float[] reelVel = new float[NUM_REELS];
    /**
     * Speed each reel eases toward; zero marks a reel that is braking onto its target.
     */
    float[] desiredReelVel = new float[NUM_REELS];
    /**
     * Side of one cell in the piece sprite sheets, and the width of a drawn piece.
     */
    final int itemOffset = SlotPiece.PIECE_WIDTH;

    /**
     * TOTAL_SHOW_TIME is the length of the preview pulse and of the win fade-in, DELAY_SHOW_TIME
     * the pause after the fade-in, and MID_WIN_TIME the length of the fade-out stage and of each
     * cross-fade step.
     */
    final int TOTAL_SHOW_TIME = 1000;
    final int DELAY_SHOW_TIME = 500;
    final int MID_WIN_TIME = 2000;
    final int WIN_LINE_TIME = 2000;

    public FiveReelGameModelXNA(SaladGame game) {
        super(game);
    }

    @Override
    public void initialize() {
        super.initialize();
        initializeButtons();
        // The layout tables below are indexed by MachineNumber 0 to 3 and read by draw, DrawLines
        // and updateSpin, so a new layout needs an entry in every one of them.
        ReelDisplayLocations = new Vector2[NUM_MACHINES][];
        ReelDisplayLocations[0] = new Vector2[NUM_REELS];
        ReelDisplayLocations[0][0] = new Vector2(80, 515);
        ReelDisplayLocations[0][1] = new Vector2(190, 515);
        ReelDisplayLocations[0][2] = new Vector2(300, 515);
        ReelDisplayLocations[0][3] = new Vector2(411, 515);
        ReelDisplayLocations[0][4] = new Vector2(521, 515);
        ReelDisplayLocations[1] = new Vector2[NUM_REELS];
        ReelDisplayLocations[1][0] = new Vector2(80, 520);
        ReelDisplayLocations[1][1] = new Vector2(190, 520);
        ReelDisplayLocations[1][2] = new Vector2(300, 520);
        ReelDisplayLocations[1][3] = new Vector2(411, 520);
        ReelDisplayLocations[1][4] = new Vector2(521, 520);
        ReelDisplayLocations[2] = new Vector2[NUM_REELS];
        ReelDisplayLocations[2][0] = new Vector2(80, 470);
        ReelDisplayLocations[2][1] = new Vector2(190, 470);
        ReelDisplayLocations[2][2] = new Vector2(300, 470);
        ReelDisplayLocations[2][3] = new Vector2(411, 470);
        ReelDisplayLocations[2][4] = new Vector2(521, 470);
        ReelDisplayLocations[3] = new Vector2[NUM_REELS];
        ReelDisplayLocations[3][0] = new Vector2(80, 470);
        ReelDisplayLocations[3][1] = new Vector2(190, 470);
        ReelDisplayLocations[3][2] = new Vector2(300, 470);
        ReelDisplayLocations[3][3] = new Vector2(411, 470);
        ReelDisplayLocations[3][4] = new Vector2(521, 470);
        LineColors = new Color[NUM_MACHINES][];
        LineColors[0] = new Color[PAYOUT_POSITIONS.length];
        LineColors[0][0] = new Color(0x76 / 255f, 0x28 / 255f, 0x28 / 255f, 1f);
        LineColors[0][1] = new Color(0x76 / 255f, 0x28 / 255f, 0x28 / 255f, 1f);
        LineColors[0][2] = new Color(0x76 / 255f, 0x28 / 255f, 0x28 / 255f, 1f);
        LineColors[0][3] = new Color(0x21 / 255f, 0x21 / 255f, 0x4D / 255f, 1f);
        LineColors[0][4] = new Color(0x21 / 255f, 0x21 / 255f, 0x4D / 255f, 1f);
        LineColors[1] = new Color[PAYOUT_POSITIONS.length];
        LineColors[1][0] = new Color(0xA5 / 255f, 0x1D / 255f, 0x25 / 255f, 1f);
        LineColors[1][1] = new Color(0xA5 / 255f, 0x1D / 255f, 0x25 / 255f, 1f);
        LineColors[1][2] = new Color(0xA5 / 255f, 0x1D / 255f, 0x25 / 255f, 1f);
        LineColors[1][3] = new Color(0x46 / 255f, 0x19 / 255f, 0x1A / 255f, 1f);
        LineColors[1][4] = new Color(0x46 / 255f, 0x19 / 255f, 0x1A / 255f, 1f);
        LineColors[2] = new Color[PAYOUT_POSITIONS.length];
        LineColors[2][0] = new Color(0xA5 / 255f, 0x1D / 255f, 0x25 / 255f, 1f);
        LineColors[2][1] = new Color(0xA5 / 255f, 0x1D / 255f, 0x25 / 255f, 1f);
        LineColors[2][2] = new Color(0xA5 / 255f, 0x1D / 255f, 0x25 / 255f, 1f);
        LineColors[2][3] = new Color(0x46 / 255f, 0x19 / 255f, 0x1A / 255f, 1f);
        LineColors[2][4] = new Color(0x46 / 255f, 0x19 / 255f, 0x1A / 255f, 1f);
        LineColors[3] = new Color[PAYOUT_POSITIONS.length];
        LineColors[3][0] = new Color(0xA5 / 255f, 0x1D / 255f, 0x25 / 255f, 1f);
        LineColors[3][1] = new Color(0xA5 / 255f, 0x1D / 255f, 0x25 / 255f, 1f);
        LineColors[3][2] = new Color(0xA5 / 255f, 0x1D / 255f, 0x25 / 255f, 1f);
        LineColors[3][3] = new Color(0x46 / 255f, 0x19 / 255f, 0x1A / 255f, 1f);
        LineColors[3][4] = new Color(0x46 / 255f, 0x19 / 255f, 0x1A / 255f, 1f);
        BetPositions = new Vector2[NUM_MACHINES];
        BetPositions[0] = new Vector2(137, 745);
        BetPositions[1] = new Vector2(138, 743);
        BetPositions[2] = new Vector2(142, 702);
        BetPositions[3] = new Vector2(143, 688);
        WonPositions = new Vector2[NUM_MACHINES];
        WonPositions[0] = new Vector2(310, 745);
        WonPositions[1] = new Vector2(318, 743);
        WonPositions[2] = new Vector2(328, 702);
        WonPositions[3] = new Vector2(328, 688);
        ReelTops = new int[NUM_MACHINES];
        ReelTops[0] = 388;
        ReelTops[1] = 390;
        ReelTops[2] = 336;
        ReelTops[3] = 336;
        ReelBottoms = new int[NUM_MACHINES];
        ReelBottoms[0] = 650;
        ReelBottoms[1] = 652;
        ReelBottoms[2] = 598;
        ReelBottoms[3] = 598;
        BetWinColors = new Color[NUM_MACHINES];
        BetWinColors[0] = new Color(0xE6 / 255f, 0xE6 / 255f, 0xE6 / 255f, 1f);
        BetWinColors[1] = new Color(0xE6 / 255f, 0xE6 / 255f, 0xE6 / 255f, 1f);
        BetWinColors[2] = new Color(0x42 / 255f, 0x21 / 255f, 0x0B / 255f, 1f);
        BetWinColors[3] = new Color(0x42 / 255f, 0x21 / 255f, 0x0B / 255f, 1f);
        // Both dialogs are registered as children, so drawChildren at the end of draw paints them
        // over the machine; updateSpin opens the minigame dialog and the payouts button opens the
        // other.
        minigameDialog = new SelectMinigameDialog(game, false);
        registerChild(minigameDialog);
        payoutsDialog = new SlotMachinePayoutsDialog(game);
        registerChild(payoutsDialog);
    }

    @Override
    public void demandAllAssets() {
        // Stores this machine in app settings as the machine number followed by ",fiveSlots",
        // before any assets are demanded.
        AppSettingsManager.appSettings.lastUsedMachineName = MachineNumber + "," + "fiveSlots";
        // Only machine numbers 0 to 3 list their textures here; any other number demands only what
        // the superclass adds.
        if(MachineNumber == 0) {
            registerDemandAssets("fiveslots/fiveslots1line0",
                    "fiveslots/fiveslots3line0",
                    "fiveslots/fiveslots5line0",
                    "fiveslots/fiveslotsbackground0",
                    "fiveslots/fiveslotsbetmax0",
                    "fiveslots/fiveslotsbetone0",
                    "fiveslots/fiveslotspayout0",
                    "fiveslots/fiveslotsspin0",
                    "fiveslots/fiveslotsmainmenu0");
        } else if(MachineNumber == 1) {
            registerDemandAssets("fiveslots/fiveslots1line1",
                    "fiveslots/fiveslots3line1",
                    "fiveslots/fiveslots5line1",
                    "fiveslots/fiveslotsbackground1",
                    "fiveslots/fiveslotsbetmax1",
                    "fiveslots/fiveslotsbetone1",
                    "fiveslots/fiveslotspayout1",
                    "fiveslots/fiveslotsspin1",
                    "fiveslots/fiveslotsmainmenu1");
        } else if(MachineNumber == 2) {
            registerDemandAssets("fiveslots/fiveslots1line2",
                    "fiveslots/fiveslots3line2",
                    "fiveslots/fiveslots5line2",
                    "fiveslots/fiveslotsbackground2",
                    "fiveslots/fiveslotsbetmax2",
                    "fiveslots/fiveslotsbetone2",
                    "fiveslots/fiveslotspayout2",
                    "fiveslots/fiveslotsspin2",
                    "fiveslots/fiveslotsmainmenu2");
        } else if(MachineNumber == 3) {
            registerDemandAssets("fiveslots/fiveslots1line3",
                    "fiveslots/fiveslots3line3",
                    "fiveslots/fiveslots5line3",
                    "fiveslots/fiveslotsbackground3",
                    "fiveslots/fiveslotsbetmax3",
                    "fiveslots/fiveslotsbetone3",
                    "fiveslots/fiveslotspayout3",
                    "fiveslots/fiveslotsspin3",
                    "fiveslots/fiveslotsmainmenu3");
        }
        super.demandAllAssets();
    }

    @Override
    public void SetMachineNumber(int num) {
        super.SetMachineNumber(num);
        // Installs the button layout of machine num; machines 0 and 1 use the same positions. A
        // number outside 0 to 3 leaves the current buttons in place.
        if (num == 1) {
            initializeButtons(new SaladUtil.GameButton(new Vector2(491.25f, 778.75f), "fiveslots/fiveslotsspin1", null),
                    new SaladUtil.GameButton(new Vector2(102.5f, 802.5f), "fiveslots/fiveslotsbetone1"),
                    new SaladUtil.GameButton(new Vector2(265, 802.5f), "fiveslots/fiveslotsbetmax1"),
                    new SaladUtil.GameButton(new Vector2(82.5f, 867.5f), "fiveslots/fiveslots1line1", null),
                    new SaladUtil.GameButton(new Vector2(216.25f, 867.5f), "fiveslots/fiveslots3line1", null),
                    new SaladUtil.GameButton(new Vector2(350, 867.5f), "fiveslots/fiveslots5line1", null),
                    new SaladUtil.GameButton(new Vector2(200, 962.0f), "fiveslots/fiveslotsmainmenu1"),
                    new SaladUtil.GameButton(new Vector2(400, 962.0f), "fiveslots/fiveslotspayout1"));
        } else if (num == 0) {
            initializeButtons(new SaladUtil.GameButton(new Vector2(491.25f, 778.75f), "fiveslots/fiveslotsspin0"),
                    new SaladUtil.GameButton(new Vector2(102.5f, 802.5f), "fiveslots/fiveslotsbetone0"),
                    new SaladUtil.GameButton(new Vector2(265, 802.5f), "fiveslots/fiveslotsbetmax0"),
                    new SaladUtil.GameButton(new Vector2(82.5f, 867.5f), "fiveslots/fiveslots1line0", null),
                    new SaladUtil.GameButton(new Vector2(216.25f, 867.5f), "fiveslots/fiveslots3line0", null),
                    new SaladUtil.GameButton(new Vector2(350, 867.5f), "fiveslots/fiveslots5line0", null),
                    new SaladUtil.GameButton(new Vector2(200, 962.0f), "fiveslots/fiveslotsmainmenu0"),
                    new SaladUtil.GameButton(new Vector2(400, 962.0f), "fiveslots/fiveslotspayout0"));
        } else if (num == 2) {
            initializeButtons(new SaladUtil.GameButton(new Vector2(479, 743), "fiveslots/fiveslotsspin2"),
                    new SaladUtil.GameButton(new Vector2(109, 768), "fiveslots/fiveslotsbetone2"),
                    new SaladUtil.GameButton(new Vector2(274, 768), "fiveslots/fiveslotsbetmax2"),
                    new SaladUtil.GameButton(new Vector2(81, 853), "fiveslots/fiveslots1line2", null),
                    new SaladUtil.GameButton(new Vector2(209, 853), "fiveslots/fiveslots3line2", null),
                    new SaladUtil.GameButton(new Vector2(343, 853), "fiveslots/fiveslots5line2", null),
                    new SaladUtil.GameButton(new Vector2(200, 962.0f), "fiveslots/fiveslotsmainmenu2"),
                    new SaladUtil.GameButton(new Vector2(400, 962.0f), "fiveslots/fiveslotspayout2"));
        } else if (num == 3) {
            initializeButtons(new SaladUtil.GameButton(new Vector2(479, 729), "fiveslots/fiveslotsspin3"),
                    new SaladUtil.GameButton(new Vector2(109, 768), "fiveslots/fiveslotsbetone3"),
                    new SaladUtil.GameButton(new Vector2(274, 768), "fiveslots/fiveslotsbetmax3"),
                    new SaladUtil.GameButton(new Vector2(90, 853), "fiveslots/fiveslots1line3", null),
                    new SaladUtil.GameButton(new Vector2(210, 853), "fiveslots/fiveslots3line3", null),
                    new SaladUtil.GameButton(new Vector2(331, 853), "fiveslots/fiveslots5line3", null),
                    new SaladUtil.GameButton(new Vector2(200, 962.0f), "fiveslots/fiveslotsmainmenu3"),
                    new SaladUtil.GameButton(new Vector2(400, 962.0f), "fiveslots/fiveslotspayout3"));
        }
    }

    @Override
    public void onEnabledChanged() {
        super.onEnabledChanged();
        // Ads are shown and refreshed while the screen is enabled and hidden while it is disabled;
        // without an aux provider nothing happens.
        if (SaladGame.auxProvider != null) {
            if (isEnabled()) {
                SaladGame.auxProvider.showAd();
                SaladGame.auxProvider.refreshAd();
            } else {
                SaladGame.auxProvider.hideAd();
            }
        }
    }

    @Override
    protected void onVisibleChanged() {
        super.onVisibleChanged();
        if (isVisible()) {
            // Returning from one of these minigame transitions keeps the reels, bet and win as
            // they were, so the finished spin stays on screen.
            if (game.transitionSource.equals("xMarksTheSpot") ||
                    game.transitionSource.equals("bigTopStrength") ||
                    game.transitionSource.equals("pyramidOfPrizes") ||
                    game.transitionSource.equals("swordInTheStone") ||
                    game.transitionSource.equals("rockMeMinigame")) {
                return;
            }
            showingLastWin = false;
            isSpinning = false;
            SlotWin = null;
            LastPayoutLine = 0;
            Win = 0;
            winEma = 0;
            // slot lines = 5
            Bet = 1;
            PayoutLines = 5;
            FixBet();
            // Each reel gets a random start: every piece has a 3 in Reels[i].size() chance to set
            // reelPos to the running strip length at that piece, less half its height, plus the
            // reel's display y, and later hits replace earlier ones. With 20 pieces that is 15%
            // each; if no piece hits, reelPos keeps its earlier value.
            for (int i = 0; i < NUM_REELS; i++) {
                reelHeight[i] = 0;
                for (int j = 0; j < Reels[i].size(); j++) {
                    SlotPiece piece = Reels[i].get(j);
                    reelHeight[i] += piece.getHeight();
                    if (rand.nextInt(Reels[i].size()) < 3)
                        reelPos[i] = reelHeight[i] - piece.getHeight() / 2 + ReelDisplayLocations[MachineNumber][i].y;
                }
                // Brings the offset within one strip length before drawing starts.
                reelPos[i] = reelPos[i] % reelHeight[i];
                reelVel[i] = 0;
            }
            // Set to exactly RESPIN_DELAY_MS, while the spin button needs more than that; the
            // first update adds elapsed time because reel 4 is still, and that opens the button.
            spinStopTime = TimeSpan.fromMilliseconds(RESPIN_DELAY_MS);
        }
    }

    @Override
    public SaladUtil.GameButtonState getButtonState(int button) {
        // While spinning, the bet and line buttons are disabled; spin, main menu and payouts stay
        // clickable, which lets the spin button force reel stops during a spin.
        return (isSpinning && (button == BET_MAX_BUTTON || button == BET_ONE_BUTTON || button == ONE_LINE_BUTTON || button == THREE_LINE_BUTTON
                || button == FIVE_LINE_BUTTON)) ? SaladUtil.GameButtonState.NonClickableNormal : SaladUtil.GameButtonState.ClickableNormal;
    }

    @Override
    public void buttonSelected(int button) {
        if (buttonSelected == SPIN_REELS_BUTTON) {
            if (!isSpinning) {
                game.soundsEngine.playSoundEffect("sounds/slotpull");
            }
            // A press while the reels turn, or within the respin cooldown, goes to forceWheelStop,
            // which snaps the next reel and does nothing when no spin is running. The pull sound
            // plays only for a press made while idle.
            if (!isSpinning && spinStopTime.totalMilliseconds() > RESPIN_DELAY_MS) {
                Spin();
                showingLastWin = false;
                // A zero TimeSpan puts the line clock at the start of game time, so timeMs in
                // DrawLines lies far beyond TOTAL_SHOW_TIME and no paylines show during the spin.
                lastLineStartTime = new TimeSpan();
            } else
                forceWheelStop();
        } else if (buttonSelected == BET_ONE_BUTTON) {
            if (!isSpinning) {
                showingLastWin = false;
                BetOne();
            }
        } else if (buttonSelected == BET_MAX_BUTTON) {
            if (!isSpinning) {
                showingLastWin = false;
                BetMax();
            }
        } else if (buttonSelected == ONE_LINE_BUTTON) {
            if (!isSpinning) {
                showingLastWin = false;
                // Changing PayoutLines makes the next DrawLines restart its preview pulse for the
                // new line set; FixBet follows each change.
                PayoutLines = 1;
                FixBet();
                game.soundsEngine.playSoundEffect("sounds/betone");
            }
        } else if (buttonSelected == THREE_LINE_BUTTON) {
            if (!isSpinning) {
                showingLastWin = false;
                PayoutLines = 3;
                FixBet();
                game.soundsEngine.playSoundEffect("sounds/betthree");
            }
        } else if (buttonSelected == FIVE_LINE_BUTTON) {
            if (!isSpinning) {
                showingLastWin = false;
                PayoutLines = 5;
                FixBet();
                game.soundsEngine.playSoundEffect("sounds/betfive");
            }
        } else if (buttonSelected == PAYOUTS_BUTTON) {
            // The payouts dialog takes a one-based machine number.
            payoutsDialog.MachineNumber = MachineNumber + 1;
            payoutsDialog.childSlideIn();
        } else if (buttonSelected == MAIN_MENU_BUTTON) {
            game.startTransition("mainMenu");
        }
    }

    /**
     * Returns the y of the centre of the landing piece, FinalReelIndexes[reel], by adding piece
     * heights from the strip's first piece as draw places them, wrapping modulo reelHeight.
     * Example: reelHeight 1000, reelPos 1250, pieces 100 high and final index 2 give 250, then
     * 350, then 450, plus half a piece, which is 500.
     */
    private float TargetItemDistance(int reel) {
        float yLoc = reelPos[reel] % reelHeight[reel];
        for (int j = 0; j < FinalReelIndexes[reel]; j++) {
            SlotPiece piece = Reels[reel].get(j);
            yLoc = (piece.getHeight() + yLoc) % reelHeight[reel];
        }
        return yLoc + Reels[reel].get(FinalReelIndexes[reel]).getHeight() / 2;
    }

    /**
     * Snaps the leftmost unsettled reel onto its target by shifting reelPos by the gap between the
     * display row and the target centre, then zeroes its speeds. It needs a running spin whose
     * reels have their running speed (spinPhase not 0) and acts on reels up to 4; each call moves
     * on to the next reel.
     */
    private void forceWheelStop() {
        if (isSpinning && lastStoppedSpin <= 4 && spinPhase != 0) {
            int reel = lastStoppedSpin;
            float yLoc = TargetItemDistance(reel);
            desiredReelVel[reel] = 0;
            reelVel[reel] = 0;
            reelPos[reel] += ReelDisplayLocations[MachineNumber][reel].y - yLoc;
            game.soundsEngine.playSoundEffect("sounds/slotstop");
            lastStoppedSpin++;
            // The timed stops go on with the reel after this one (phase reel + 2), unless they are
            // already past it. spinPhase is capped at 5 so the timed stop branch never addresses a
            // reel past index 4.
            spinPhase = Math.max(spinPhase, Math.min(reel + 2, 5));
        }
    }

    private void updateSpin(GameTime gameTime) {
        // spinStopTime grows only while reel 4 is still, both between spins and after a spin ends.
        if (Math.abs(reelVel[4]) < .1f) {
            spinStopTime.add(gameTime.ElapsedGameTime);
        }
        if (isSpinning) {
            // Phase 0: 500 ms after the start the reels get a random running speed; until then
            // they ease from the backward kick of StartSpinAnimation toward INITIAL_REEL_VEL.
            if (spinPhase == 0 && spinTime.totalMilliseconds() > 500) {
                for (int i = 0; i < NUM_REELS; i++)
                    desiredReelVel[i] = INITIAL_REEL_VEL * (.85f + (float) rand.nextDouble() / 3f);
                spinPhase++;
            } else if (spinPhase >= 1 && spinPhase <= 5 && spinTime.totalMilliseconds() > (spinPhase - 1) * 550 + 1150) {
                // game -> stop wheels in expected order, last wheel last

                float distance = TargetItemDistance(spinPhase - 1);
                // Reel spinPhase - 1 may stop from 1150 ms plus 550 ms for each earlier reel, so
                // reel 0 at 1150 ms and reel 4 at 3350 ms. It only starts braking once its target
                // centre is within STOP_DISTANCE before the display row, so braking begins at most
                // 65 px from the row.
                float stopDistance = STOP_DISTANCE;
                if (distance <= ReelDisplayLocations[MachineNumber][spinPhase - 1].y
                        && distance > ReelDisplayLocations[MachineNumber][spinPhase - 1].y - stopDistance) {
                    desiredReelVel[spinPhase - 1] = 0;
                    spinPhase++;
                    game.soundsEngine.playSoundEffect("sounds/slotstop");
                }
            }
            for (int i = 0; i < NUM_REELS; i++) {
                if (desiredReelVel[i] != 0) {
                    // Eases toward the desired speed by REEL_EMA per frame; starting at -75 with a
                    // target of 900, the first frame gives -75 + 97.5 = 22.5 px/s.
                    reelVel[i] += REEL_EMA * (desiredReelVel[i] - reelVel[i]);
                } else {
                    // reel stopped -> are we finished
                    float yLoc = TargetItemDistance(i);
                    // Within one pixel the reel counts as settled, and lastStoppedSpin rises to
                    // include it.
                    if (Math.abs(yLoc - ReelDisplayLocations[MachineNumber][i].y) <= 1) {
                        reelVel[i] = 0;
                        if (lastStoppedSpin < i + 1)
                            lastStoppedSpin = i + 1;
                    } else {
                        // The constant deceleration v²/(2d) brings the speed to zero over the
                        // remaining distance d to the row: v 600, d 60 and a 1/60 s frame give
                        // 3000 px/s² and a 50 px/s drop.
                        reelVel[i] -= reelVel[i] * reelVel[i] / (2f * (ReelDisplayLocations[MachineNumber][i].y - yLoc)) * gameTime.ElapsedGameTime.totalSeconds();
                        // A speed below zero means this step went past the row, so the reel is
                        // placed exactly on it.
                        if (reelVel[i] < 0) {
                            reelVel[i] = 0;
                            reelPos[i] += ReelDisplayLocations[MachineNumber][i].y - yLoc;
                        }
                    }
                }
                reelPos[i] += reelVel[i] * gameTime.ElapsedGameTime.totalSeconds();
            }
            // Once reel 4 is still the spin resolves; a minigame win holds the end back until its
            // dialog opens.
            if (Math.abs(reelVel[4]) < .1f) {
                boolean anyMinigame = false;
                for (Win curWin : SlotWin) {
                    if (curWin == RockMeWin.Minigame ||
                            curWin == BigTopWin.Minigame ||
                            curWin == CamelotSlotsWin.Minigame ||
                            curWin == PharaohsGoldWin.Minigame) {
                        anyMinigame = true;
                        break;
                    }
                }
                if (!anyMinigame) {
                    isSpinning = false;
                    boolean anyWin = false;
                    for (Win curWin : SlotWin) {
                        if (curWin != null) {
                            anyWin = true;
                            break;
                        }
                    }
                    if (anyWin) {
                        game.soundsEngine.playSoundEffect("sounds/slotwin");
                    } else {
                        game.soundsEngine.playSoundEffect("sounds/slotlose");
                    }
                } else {
                    if (!playedJackpotSound) {
                        game.soundsEngine.playSoundEffect("sounds/slotjackpot");
                        playedJackpotSound = true;
                    }
                    // The minigame dialog opens after reel 4 has rested MINIGAME_DELAY_MS, and one
                    // minigame credit is added at that moment.
                    if (spinStopTime.totalMilliseconds() > MINIGAME_DELAY_MS) {
                        AppSettingsManager.appSettings.MinigameBankroll++;
                        minigameDialog.childSlideIn();
                        isSpinning = false;
                    }
                }
                // Both endings call SpinAnimationFinished, mark the result as shown and restart
                // the line clock, so DrawLines begins its win animation from zero.
                if (!isSpinning) {
                    SpinAnimationFinished();
                    showingLastWin = true;
                    lastLineStartTime = new TimeSpan(gameTime.TotalGameTime.Ticks);
                }
            }
            spinTime.add(gameTime.ElapsedGameTime);
        }
    }

    @Override
    protected void StartSpinAnimation() {
        // Launch state: reel k starts moving backward at -(k+1) × 75 px/s, so the reels swing
        // forward one after another as they ease toward INITIAL_REEL_VEL. The -375 px/s of reel 4
        // also keeps the end check in updateSpin from firing at once.
        super.StartSpinAnimation();
        isSpinning = true;
        spinTime = new TimeSpan();
        spinStopTime = new TimeSpan();
        reelVel[0] = -INITIAL_REEL_VEL / 12.0f;
        reelVel[1] = -2.0f * INITIAL_REEL_VEL / 12.0f;
        reelVel[2] = -3.0f * INITIAL_REEL_VEL / 12.0f;
        reelVel[3] = -4.0f * INITIAL_REEL_VEL / 12.0f;
        reelVel[4] = -5.0f * INITIAL_REEL_VEL / 12.0f;
        desiredReelVel[0] = INITIAL_REEL_VEL;
        desiredReelVel[1] = INITIAL_REEL_VEL;
        desiredReelVel[2] = INITIAL_REEL_VEL;
        desiredReelVel[3] = INITIAL_REEL_VEL;
        desiredReelVel[4] = INITIAL_REEL_VEL;
        spinPhase = 0;
        lastStoppedSpin = 0;
        winEma = 0;
        playedJackpotSound = false;
    }

    @Override
    public void update(GameTime gameTime) {
        super.update(gameTime);
        // The back button leaves for the main menu and skips this frame's spin update.
        if (game.isBackButtonPressed()) {
            game.handledBackButton();
            game.startTransition("mainMenu");
        } else {
            updateSpin(gameTime);
            // The shown win closes 15% of its gap per frame and snaps once within 1; going from 0
            // to 100 it reads 15, 27.75, 38.6 and so on.
            if (Math.abs(winEma - Win) <= 1)
                winEma = Win;
            else
                winEma += WINNINGS_EMA * (Win - winEma);
        }
    }

    /**
     * Draws one payline as five vertical slices, so each reel's part can use the win texture on
     * its own. Slice borders are the midpoints between neighbouring reel centres, the first slice
     * starting at 0 and the last ending at game.baseWidth; on machine 0, reel 1 covers 135 to 245.
     * The source region equals the screen span, and every slice sits at reel 0's display y plus
     * yOffset.
     */
    private void DrawSingleLine(int lineNumber, float yOffset, float color, boolean flip, Texture plainTex, Texture winTex) {
        for (int i = 0; i < NUM_REELS; i++) {
            int startSplit;
            if (i == 0)
                startSplit = 0;
            else
                startSplit = (int) (ReelDisplayLocations[MachineNumber][i].x + ReelDisplayLocations[MachineNumber][i - 1].x) / 2;
            int endSplit;
            if (i == 4)
                endSplit = game.baseWidth;
            else
                endSplit = (int) (ReelDisplayLocations[MachineNumber][i + 1].x + ReelDisplayLocations[MachineNumber][i].x) / 2;
            Texture texture;
            // A slice uses the win texture only while the last win is shown and this reel is among
            // the winning positions listed for the line.
            if (SlotWinIndexes != null && SlotWinIndexes[lineNumber] != null && SlotWinIndexes[lineNumber].contains(i) && showingLastWin)
                texture = winTex;
            else
                texture = plainTex;
            game.batch.Draw(texture, startSplit, ReelDisplayLocations[MachineNumber][0].y + yOffset, startSplit, 0, endSplit - startSplit, texture.getHeight(), false, flip, color);
        }
    }

    /**
     * Draws the active paylines and, after a spin, each winning line's payout beside it, with
     * alphas set by a time-based stage choice.
     */
    private void DrawLines(GameTime gameTime, Vector2 offset, float baseColor) {
        // A new line count drops any shown win and starts a one-second preview pulse of the new
        // lines.
        if (LastPayoutLine != PayoutLines) {
            showingLastWin = false;
            LastPayoutLine = PayoutLines;
            lastLineStartTime = new TimeSpan(gameTime.TotalGameTime.Ticks);
        }
        float timeMs = gameTime.TotalGameTime.totalMilliseconds() - lastLineStartTime.totalMilliseconds();
        // Lines show throughout a shown win, and otherwise only during the TOTAL_SHOW_TIME
        // preview.
        if (showingLastWin || !(timeMs > TOTAL_SHOW_TIME)) {
            Texture lineHoriz = AssetHelper.getTexture("fiveslots/linehoriz");
            Texture winHoriz = AssetHelper.getTexture("fiveslots/winhoriz");
            Texture lineDiag = AssetHelper.getTexture("fiveslots/linediag");
            Texture winDiag = AssetHelper.getTexture("fiveslots/windiag");

            int animStage = 0;
            int totalWinLines = 0;
            if (SlotWin != null) {
                for (Win curWin : SlotWin) {
                    if (curWin != null)
                        totalWinLines++;
                }
            }
            // For a shown win: fade in over the first 1500 ms. After that, a single win line jumps
            // straight to the cycle, with MID_WIN_TIME added so the cycle clock starts at 0, while
            // several lines hold the fade-out stage until 3500 ms and then cycle. With no win
            // lines the fade-in stays.
            if (showingLastWin) {
                animStage = WIN_FADE_IN_ALL;
                if (timeMs > TOTAL_SHOW_TIME + DELAY_SHOW_TIME && totalWinLines > 0) {
                    if (totalWinLines == 1) {
                        animStage = WIN_CROSS_FADE_CYCLE;
                        timeMs += MID_WIN_TIME;
                    } else {
                        if (timeMs < TOTAL_SHOW_TIME + MID_WIN_TIME + DELAY_SHOW_TIME)
                            animStage = WIN_UNFADE_ALL_BUT_FIRST_FADE_IN_TEXT;
                        else {
                            animStage = WIN_CROSS_FADE_CYCLE;
                        }
                    }
                }
            }

            float baseFade = 0;
            float alternateFade = 0;
            int curLine = 0;
            int targetLine = 0;
            int alternateLine = 0;

            if (animStage == DEFAULT_FADE) {
                // fade 0-0.5 in 0.5-1 out
                baseFade = timeMs / (float) TOTAL_SHOW_TIME;
                // At 250 ms the pulse is 0.5, at 500 ms 1, and at 750 ms 0.5 again.
                if (baseFade < .5)
                    baseFade *= 2;
                else if (baseFade < 1f)
                    baseFade = 2 - 2 * baseFade;
            } else if (animStage == WIN_FADE_IN_ALL) {
                // fade one from 0-1
                baseFade = timeMs / (float) TOTAL_SHOW_TIME;
                // Held at full after one second.
                if (baseFade > 1)
                    baseFade = 1;
            } else if (animStage == WIN_UNFADE_ALL_BUT_FIRST_FADE_IN_TEXT) {
                // fade one from 1-0 (delayed)
                baseFade = 1;
                // The win lines other than the first fade from 1 to 0 over the first quarter of
                // MID_WIN_TIME, i.e. from 1500 to 2000 ms, while the first stays at 1.
                float baseTime = (timeMs - TOTAL_SHOW_TIME - DELAY_SHOW_TIME) / (float) MID_WIN_TIME;
                if (baseTime < .25)
                    alternateFade = 1 - baseTime / .25f;
                else
                    alternateFade = 0;
                targetLine = 0;
            } else if (animStage == WIN_CROSS_FADE_CYCLE) {
                // fade -> totalWinLines * [.25 0-1, .75 1]

                float baseTime = (timeMs - TOTAL_SHOW_TIME - MID_WIN_TIME - DELAY_SHOW_TIME) / (float) MID_WIN_TIME;
                targetLine = (int) baseTime % totalWinLines;
                alternateLine = (targetLine + 1) % totalWinLines;
                baseTime %= 1;
                // With one line, target and next coincide and the line blinks instead: full for
                // the first half of each 2 s step, fading out over the next quarter and back in
                // over the last.
                if (targetLine != alternateLine) {
                    if (baseTime < .25) {
                        baseFade = 1 - baseTime / .25f;
                        alternateFade = 1 - baseFade;
                    } else {
                        baseFade = 0;
                        alternateFade = 1;
                    }
                } else {
                    // totalWinLines == 1
                    if (baseTime >= .5 && baseTime < .75)
                        baseFade = 1f - (baseTime - .5f) / .25f;
                    else if (baseTime >= .75)
                        baseFade = (baseTime - .75f) / .25f;
                    else
                        baseFade = 1;
                }
            }

            String dispStr;

            // coinFont draws each winning line's payout to the left of reel 0.
            BitmapFont coinFont = AssetHelper.getFont("mainFont");

            // Each winning line takes its own fade, from its place among the lines drawn.
            float fade;

            if (PayoutLines >= 1) {
                if (!showingLastWin || SlotWin[0] != null) {
                    fade = CalculateFade(animStage, baseFade, alternateFade, curLine, targetLine, alternateLine, baseColor);
                    float lineColor = CalculateLineColor(0, fade);
                    int yLoc = -41;
                    DrawSingleLine(0, (int) offset.y + yLoc, lineColor, false, lineHoriz, winHoriz);
                    if (showingLastWin) {
                        dispStr = String.valueOf(SlotWin[0].payout * Bet);
                        // Payouts of three or more digits are drawn from a fixed point 15 px
                        // further left and 12 px higher instead of being centred, 65 px left of
                        // reel 0.
                        if (dispStr.length() > 2) {
                            game.batch.DrawString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 - 15 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 41 - 12 + offset.y,
                                    fade);
                        } else {
                            game.batch.DrawCenteredString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 41 + offset.y,
                                    fade);
                        }
                    }
                    curLine++;
                }
            }
            if (PayoutLines >= 3) {
                if (!showingLastWin || SlotWin[1] != null) {
                    fade = CalculateFade(animStage, baseFade, alternateFade, curLine, targetLine, alternateLine, baseColor);
                    float lineColor = CalculateLineColor(1, fade);
                    int yLoc = 41;
                    DrawSingleLine(1, (int) offset.y + yLoc, lineColor, false, lineHoriz, winHoriz);
                    if (showingLastWin) {
                        dispStr = String.valueOf(SlotWin[1].payout * Bet);
                        if (dispStr.length() > 2) {
                            game.batch.DrawString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 - 15 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 41 - 12 + offset.y,
                                    fade);
                        } else {
                            game.batch.DrawCenteredString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 41 + offset.y,
                                    fade);
                        }
                    }
                    curLine++;
                }
                if (!showingLastWin || SlotWin[2] != null) {
                    fade = CalculateFade(animStage, baseFade, alternateFade, curLine, targetLine, alternateLine, baseColor);
                    float lineColor = CalculateLineColor(2, fade);
                    int yLoc = -123;
                    DrawSingleLine(2, (int) offset.y + yLoc, lineColor, false, lineHoriz, winHoriz);
                    if (showingLastWin) {
                        dispStr = String.valueOf(SlotWin[2].payout * Bet);
                        if (dispStr.length() > 2) {
                            game.batch.DrawString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 - 15 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 41 - 12 + offset.y,
                                    fade);
                        } else {
                            game.batch.DrawCenteredString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 41 + offset.y,
                                    fade);
                        }
                    }
                    curLine++;
                }
            }
            if (PayoutLines >= 5) {
                if (!showingLastWin || SlotWin[3] != null) {
                    fade = CalculateFade(animStage, baseFade, alternateFade, curLine, targetLine, alternateLine, baseColor);
                    float lineColor = CalculateLineColor(3, fade);
                    int yLoc = -132;
                    DrawSingleLine(3, (int) offset.y + yLoc, lineColor, false, lineDiag, winDiag);
                    if (showingLastWin) {
                        dispStr = String.valueOf(SlotWin[3].payout * Bet);
                        if (dispStr.length() > 2) {
                            game.batch.DrawString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 - 15 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 41 - 24 - 12 + offset.y,
                                    fade);
                        } else {
                            game.batch.DrawCenteredString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 41 - 24 + offset.y,
                                    fade);
                        }
                    }
                    curLine++;
                }
                if (!showingLastWin || SlotWin[4] != null) {
                    fade = CalculateFade(animStage, baseFade, alternateFade, curLine, targetLine, alternateLine, baseColor);
                    float lineColor = CalculateLineColor(4, fade);
                    int yLoc = -136;
                    DrawSingleLine(4, (int) offset.y + yLoc, lineColor, true, lineDiag, winDiag);
                    if (showingLastWin) {
                        dispStr = String.valueOf(SlotWin[4].payout * Bet);
                        if (dispStr.length() > 2) {
                            game.batch.DrawString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 - 15 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 205 + 51 - 12 + offset.y,
                                    fade);
                        } else {
                            game.batch.DrawCenteredString(coinFont, dispStr,
                                    ReelDisplayLocations[MachineNumber][0].x - 65 + offset.x,
                                    ReelDisplayLocations[MachineNumber][0].y + yLoc + 205 + 51 + offset.y,
                                    fade);
                        }
                    }
                    curLine++;
                }
            }
        }
    }

    /**
     * Keeps only the alpha of a packed fade color, moves it onto this line's machine color and
     * scales it by LINE_COLOR_BASE_FADE, so a fade of 0.5 gives alpha 0.3.
     */
    private float CalculateLineColor(int index, float fadeColor) {
        game.util.floatBitsToColor(_tempColor, fadeColor);
        float alpha = _tempColor.a;
        _tempColor.set(LineColors[MachineNumber][index]);
        _tempColor.a = LINE_COLOR_BASE_FADE * alpha;
        return _tempColor.toFloatBits();
    }

    /**
     * Picks one line's alpha from the stage. The fade-out stage keeps baseFade for the target line
     * and gives alternateFade to the others; the cycle gives baseFade to the target, alternateFade
     * to the next line and 0 to the rest; the other stages give baseFade to every line. The result
     * is baseColor with this alpha in place of its own.
     */
    private float CalculateFade(int animStage, float baseFade, float alternateFade, int curLine, int targetLine, int alternateLine, float baseColor) {
        float fade = baseFade;
        if (animStage == WIN_UNFADE_ALL_BUT_FIRST_FADE_IN_TEXT && curLine != targetLine) {
            fade = alternateFade;
        } else if (animStage == WIN_CROSS_FADE_CYCLE) {
            if (curLine == targetLine) {
                fade = baseFade;
            } else if (curLine == alternateLine) {
                fade = alternateFade;
            } else {
                fade = 0;
            }
        }
        game.util.floatBitsToColor(_tempColor, baseColor);
        _tempColor.a = fade;
        return _tempColor.toFloatBits();
    }

    @Override
    public void draw(GameTime gameTime) {
        // Paints in layers: background, reel pieces, paylines and payouts, bet and win counters,
        // top bar, buttons and finally the child dialogs, all shifted by the transition offset and
        // tinted by the transition color.
        super.draw(gameTime);
        Vector2 offset = getTransitionOffset();
        float baseColor = getTransitionColor();

        updateAllButtonPositions(offset);
        game.batch.Draw(AssetHelper.getTexture("fiveslots/fiveslotsbackground" + MachineNumber), offset.x, offset.y, baseColor);
        for (int i = 0; i < NUM_REELS; i++) {
            float mainColor;
            float blurColor;
            float yLoc = reelPos[i] % reelHeight[i];
            float blurStart = 300;
            float blurAll = 900;
            float blurMix = 0;
            // Above 300 px/s the blurred sheet blends in linearly and fully replaces the sharp one
            // at 1200 px/s; at 750 px/s both draw at alpha 0.5. Backward speeds never blur.
            if (reelVel[i] > blurStart) {
                blurMix = (reelVel[i] - blurStart) / blurAll;
                if (blurMix > 1)
                    blurMix = 1;
            }

            game.util.floatBitsToColor(_tempColor, baseColor);
            _tempColor.a = 1 - blurMix;
            mainColor = _tempColor.toFloatBits();
            game.util.floatBitsToColor(_tempColor, baseColor);
            _tempColor.a = blurMix;
            blurColor = _tempColor.toFloatBits();
            Texture tex = AssetHelper.getTexture("slotitems/mainitems");
            Texture blurTex = AssetHelper.getTexture("slotitems/blurreditems");
            for (int j = 0; j < Reels[i].size(); j++) {
                SlotPiece piece = Reels[i].get(j);
                // A piece is drawn when any part of it lies between ReelTops and ReelBottoms; yLoc
                // is its top edge.
                if (yLoc > ReelTops[MachineNumber] - piece.getHeight() && yLoc <= ReelBottoms[MachineNumber]) {
                    // Sprite cells are itemOffset pixels in each direction, PIECES_PER_LINE to a
                    // row, so piece.index picks column index % PIECES_PER_LINE and row index /
                    // PIECES_PER_LINE; the piece is centred on the reel's x.
                    float drawLocX = ReelDisplayLocations[MachineNumber][i].x - itemOffset / 2 + offset.x;
                    float drawLocY = (int) yLoc + offset.y;
                    // A piece crossing the top edge draws only its lower, revealed rows, starting
                    // at the edge: height 100, top 388 and yLoc 350 give 62 rows drawn at y 388,
                    // taken from source row 38.
                    if (yLoc > ReelTops[MachineNumber] - piece.getHeight() && yLoc <= ReelTops[MachineNumber]) {
                        int revealed = (int) (piece.getHeight() + yLoc - ReelTops[MachineNumber]);
                        game.batch.Draw(tex,
                                drawLocX,
                                piece.getHeight() + drawLocY - revealed,
                                (piece.index % SlotPiece.PIECES_PER_LINE) * itemOffset,
                                (piece.getHeight() - revealed) + (piece.index / SlotPiece.PIECES_PER_LINE) * itemOffset,
                                itemOffset, revealed,
                                mainColor);
                        game.batch.Draw(blurTex,
                                drawLocX,
                                piece.getHeight() + drawLocY - revealed,
                                (piece.index % SlotPiece.PIECES_PER_LINE) * itemOffset,
                                (piece.getHeight() - revealed) + (piece.index / SlotPiece.PIECES_PER_LINE) * itemOffset,
                                itemOffset, revealed,
                                blurColor);
                    } else if (yLoc <= ReelBottoms[MachineNumber] && yLoc >= ReelBottoms[MachineNumber] - piece.getHeight()) {
                        // A piece crossing the bottom edge loses the rows past ReelBottoms from
                        // its lower end: yLoc 600 with height 100 and bottom 650 draws 50 rows.
                        int hidden = (int) (piece.getHeight() + yLoc - ReelBottoms[MachineNumber]);
                        game.batch.Draw(tex,
                                drawLocX,
                                drawLocY,
                                (piece.index % SlotPiece.PIECES_PER_LINE) * itemOffset,
                                (piece.index / SlotPiece.PIECES_PER_LINE) * itemOffset,
                                itemOffset, piece.getHeight() - hidden,
                                mainColor);
                        game.batch.Draw(blurTex,
                                drawLocX,
                                drawLocY,
                                (piece.index % SlotPiece.PIECES_PER_LINE) * itemOffset,
                                (piece.index / SlotPiece.PIECES_PER_LINE) * itemOffset,
                                itemOffset, piece.getHeight() - hidden,
                                blurColor);
                    } else if (yLoc > ReelTops[MachineNumber] && yLoc < ReelBottoms[MachineNumber] - piece.getHeight()) {
                        game.batch.Draw(tex,
                                drawLocX,
                                drawLocY,
                                (piece.index % SlotPiece.PIECES_PER_LINE) * itemOffset,
                                (piece.index / SlotPiece.PIECES_PER_LINE) * itemOffset,
                                itemOffset, piece.getHeight(),
                                mainColor);
                        game.batch.Draw(blurTex,
                                drawLocX,
                                drawLocY,
                                (piece.index % SlotPiece.PIECES_PER_LINE) * itemOffset,
                                (piece.index / SlotPiece.PIECES_PER_LINE) * itemOffset,
                                itemOffset, piece.getHeight(),
                                blurColor);
                    }
                }
                // The next piece sits one height lower and wraps modulo the strip length, the same
                // walk TargetItemDistance makes.
                yLoc = (piece.getHeight() + yLoc) % reelHeight[i];
            }
        }
        DrawLines(gameTime, offset, baseColor);

        BitmapFont scoreFont = AssetHelper.getFont("scoreFont");
        game.util.floatBitsToColor(_tempColor, baseColor);
        // The counter color is the layout's text color multiplied by the transition tint.
        _tempColor.mul(BetWinColors[MachineNumber]);
        float fadedColor = _tempColor.toFloatBits();

        // The bet counter shows the total wager, Bet times PayoutLines, so 2 coins on 5 lines
        // reads 10.
        String betStr = String.valueOf(Bet * PayoutLines);
        game.batch.DrawCenteredString(scoreFont, betStr, BetPositions[MachineNumber].x + offset.x, BetPositions[MachineNumber].y + offset.y, fadedColor);
        // The eased win is rounded to the nearest whole number and hidden while it reads 0.
        String winStr = String.valueOf((int) (winEma + .5f));
        if (!winStr.equals("0"))
            game.batch.DrawCenteredString(scoreFont, winStr, WonPositions[MachineNumber].x + offset.x, WonPositions[MachineNumber].y + offset.y, fadedColor);

        ((slotcasinoGame) game).drawTopBar(offset, baseColor);
        drawAllButtons(baseColor);
        drawChildren(gameTime);
    }
}
