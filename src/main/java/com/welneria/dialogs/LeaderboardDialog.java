/*
 * Shows the player's name, play statistics and a scrolling table of global scores that is fetched
 * from the game's score manager in windows of REQUEST_SCORES records. Becoming visible resets all
 * scroll and window state and marks a first request, which update sends once the slide transition
 * ends. Each frame, update handles touches and scroll physics, copies any loaded records into
 * drawScores, and asks for the neighbouring window when the scroll nears either end. Draw renders
 * the stats, then clips the table with a GL scissor box. The rename button opens a text prompt
 * whose result is cleaned in input.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;

import java.util.ArrayList;
import java.util.List;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladScores;
import zennerel.SaladUtil;
import zennerel.base.GameTime;
import zennerel.base.Pair;
import zennerel.base.TouchCollection;
import zennerel.base.TouchLocationState;

public class LeaderboardDialog extends SaladGameComponent implements Input.TextInputListener {
	/**
	 * Button indices; they must match the order of the buttons passed to initializeButtons in
	 * initialize.
	 */
	public final int FIND_ME_BUTTON = 0;
	public final int RENAME_PLAYER_BUTTON = 1;
	public final int STATUS_BUTTON = 2;
	public final int MAIN_MENU_BUTTON = 3;

	private boolean changingName;
	public GamblingStatusDialog statusDialog;
	private String scoreError;

	/**
	 * Records per window; the scroll limits and prefetch thresholds in update are all derived from
	 * it.
	 */
	private final int REQUEST_SCORES = 180;
	private final int TABLE_TOP_MARGIN = 561;
	private final int RANK_LEFT_MARGIN = 84;
	private final int RANK_WIDTH = 102;
	private final int SCORE_LEFT_MARGIN = 341;
	private final int SCORE_WIDTH = 178;
	private final int NAME_LEFT_MARGIN = 192;
	private final int NAME_WIDTH = 144;
	/**
	 * Pixels the table may overscroll past either end before being clamped; the spring in
	 * UpdateScrollInfo then pulls it back.
	 */
	private final int MIN_SCROLL = -100;
	private final int DISPLAY_SIZE_OFFSET = -352;
	private final int FORCE_SCROLL_DELTA = 10;
	private final int SCROLL_SCORE_MARGIN = 50;
	private final int SCROLL_SELECTOR_MARGIN = 44;
	private final int SCROLL_SLOTS = 5;
	private final int SELECTION_HEIGHT = 32;
	private final float SCROLL_SPRING = 0.25f;
	private final float SCROLL_VEL_DECAY = 0.9f;
	private final float MAX_SCROLL_MOVED = 20f;

	private List<SaladScores.ScoreRecord> drawScores;
	private Rectangle scrollerRect;
	private Color _tempColor = new Color();
	/**
	 * scrollOffset is in pixels, SELECTION_HEIGHT per row, measured from the first record of the
	 * current window.
	 */
	private float scrollOffset = 0, maxScrollOffset, scrollVel;
	private boolean isScrolling;
	private boolean shouldUpdate;
	/**
	 * Window start within the global list; -1 means a find-me request is pending and
	 * updateDrawScores replaces it once globalCorrectIndex reports a position.
	 */
	private int topIndex = 0;
	private boolean leftEnabled = false;
	private boolean rightEnabled = false;
	/**
	 * Set after the first finished load outside a transition; find-me is ignored until then.
	 */
	private boolean didFirstLoad = false;
	public LeaderboardDialog(SaladGame game) {
		super(game);
	}

	@Override
	public void initialize() {
		super.initialize();
		initializeButtons(new SaladUtil.GameButton(new Vector2(455, 480), "findmebutton"), new SaladUtil.GameButton(new Vector2(190, 270), "namechangebutton"), new SaladUtil.GameButton(new Vector2(410, 265), "gamblerstatus0"), new SaladUtil.GameButton(new Vector2(300, 880), "mainmenubutton"));
		registerDemandAssets("statisticsdialog", "namechangebutton", "findmebutton", "gamblerstatus0", "gamblerstatus1", "gamblerstatus2", "gamblerstatus3", "gamblerstatus4");
		drawScores = new ArrayList<>();
		statusDialog = new GamblingStatusDialog(game);
		registerChild(statusDialog);

		scrollerRect = new Rectangle(0, 400, 600, 600);
	}

	@Override
	protected void onVisibleChanged() {
		super.onVisibleChanged();

		// Reset the table and scroll state each time the dialog opens, so an old window or
		// momentum is never shown.
		if (isVisible()) {
			((slotcasinoGame)game).UpdateWinnings(true);
			buttons[STATUS_BUTTON].ButtonTex = "gamblerstatus" + AppSettingsManager.appSettings.GamblerStatus;
			game.getScoreManager(game.gameName).resetGlobalScores();
			shouldUpdate = true;
			drawScores.clear();
			scrollVel = 0;
			topIndex = 0;
			rightEnabled = false;
			leftEnabled = false;
			scrollOffset = 0;
			didFirstLoad = false;
		}
	}

	private SaladScores getCurrentScoreManager() {
		return game.getScoreManager(game.gameName);
	}

	@Override
	public void buttonSelected(int button) {
		// Clearing the rows makes the table show Loading until the request that passes the
		// player's id completes.
		if (button == FIND_ME_BUTTON && didFirstLoad) {
			topIndex = -1;
			scrollOffset = 0;
			scrollVel = 0;
			drawScores.clear();
			getCurrentScoreManager().requestGlobalScore(0, REQUEST_SCORES, false, AppSettingsManager.saladSettings.PlayerId, true);
		} else if (button == RENAME_PLAYER_BUTTON) {
			// changingName blocks a second prompt until input or canceled clears it.
			if (!changingName) {
				changingName = true;
				Gdx.input.getTextInput(this, "Set your player name", AppSettingsManager.saladSettings.PlayerName);
			}
		} else if (button == STATUS_BUTTON) {
			statusDialog.childSlideIn();
		} else if (button == MAIN_MENU_BUTTON) {
			childSlideOut();
		}
	}

	public void updateDrawScores() {
		if (topIndex == -1) {
			int tempIndex = getCurrentScoreManager().globalCorrectIndex();
			if (tempIndex != -1) topIndex = tempIndex;
		}
		scoreError = getCurrentScoreManager().getGlobalScores(topIndex, REQUEST_SCORES, drawScores);
	}

	/**
	 * Example: released at offset -40 with velocity 10, the next frame gives offset -30 and
	 * velocity 9, then the spring sets velocity to 7.5, easing the table back towards 0.
	 */
	private void UpdateScrollInfo() {
		if (!isScrolling) {
			scrollOffset += scrollVel;
			scrollVel *= SCROLL_VEL_DECAY;
		}
		if (scrollOffset < MIN_SCROLL) {
			scrollOffset = MIN_SCROLL;
		}
		// Upper clamp is maxScrollOffset + 100, the mirror of the lower clamp.
		if (scrollOffset > maxScrollOffset - MIN_SCROLL) {
			scrollOffset = maxScrollOffset - MIN_SCROLL;
		}

		if (scrollOffset < 0) {
			scrollVel = scrollOffset * -SCROLL_SPRING;
		} else if (scrollOffset > maxScrollOffset) {
			scrollVel = (scrollOffset - maxScrollOffset) * -SCROLL_SPRING;
		}
	}

	@Override
	public void update(GameTime gameTime) {
		if (!updateChildren(gameTime)) {
			if (game.isBackButtonPressed()) {
				game.handledBackButton();
				game.startTransition("mainMenu");
			}
			updateButtonRects();

			TouchCollection touches = game.touchPanel.getState();
			// Only single-finger input is handled; multi-touch frames are ignored.
			if (touches.size() == 1) {
				curTouch = touches.get(0);
				if (curTouch.State == TouchLocationState.Pressed) {
					for (int i = 0; i < buttonRects.length; i++) {
						if (buttonRects[i].contains(curTouch.Position.x, curTouch.Position.y)) {
							SaladUtil.GameButtonState state = getButtonState(i);
							if (state == SaladUtil.GameButtonState.ClickableNormal
									|| state == SaladUtil.GameButtonState.ClickableGrey
									|| state == SaladUtil.GameButtonState.ClickableHighlighted) {

								if (buttons[i].Sound != null)
									game.soundsEngine.playSoundEffect(buttons[i].Sound);

								buttonSelected = i;
								isSelected = true;
							}
						}
					}
					// A press inside the table area starts scrolling even if it also landed on a
					// button.
					if (scrollerRect.contains(curTouch.Position.x, curTouch.Position.y)) {
						isScrolling = true;
					}
				} else if (curTouch.State == TouchLocationState.Moved) {
					// While a button is held, a move only tracks whether the finger is still on
					// it; the table scrolls only when no button is held.
					if (buttonSelected != -1)
						isSelected = buttonRects[buttonSelected].contains(curTouch.Position.x, curTouch.Position.y);
					else if (isScrolling) {
						Vector2 previous = curTouch.tryGetPreviousLocation();
						if (previous != null) {
							// Dragging up 15 pixels gives velocity 15 and moves the rows up; that
							// velocity carries on as momentum after release.
							scrollVel = previous.y - curTouch.Position.y;
							scrollOffset += scrollVel;
						}
					}
				} else if (curTouch.State == TouchLocationState.Released) {
					isScrolling = false;
					if (isSelected) {
						buttonSelected(buttonSelected);
					}

					isSelected = false;
					buttonSelected = -1;
				}
			}

			UpdateScrollInfo();

			// The first request waits until the slide-in transition ends.
			if (shouldUpdate && !isTransitioning()) {
				getCurrentScoreManager().requestGlobalScore(0, REQUEST_SCORES, false, null, true);
				shouldUpdate = false;
			}
			if (!getCurrentScoreManager().isLoading()) {
				updateDrawScores();
				// When the loaded window moved, shift the offset so the same rows stay on screen;
				// going from topIndex 0 to 120 subtracts 120 * 32 = 3840.
				if (getCurrentScoreManager().getGlobalIndex() != topIndex) {
					scrollOffset -= (getCurrentScoreManager().getGlobalIndex() - topIndex) * SELECTION_HEIGHT;
					topIndex = getCurrentScoreManager().getGlobalIndex();
					updateDrawScores();
				}

				// With 180 or more records, (180 - 5 + 1) * 32 = 5632 pixels; fewer than 5 records
				// give a negative limit.
				maxScrollOffset = (Math.min(REQUEST_SCORES, getCurrentScoreManager().getGlobalCount()) - SCROLL_SLOTS + 1) * SELECTION_HEIGHT;

				// Near the bottom (offset above 150 * 32 = 4800), request the window starting two
				// thirds further on, topIndex + 120.
				if (rightEnabled && scrollOffset > (REQUEST_SCORES - REQUEST_SCORES / 6) * SELECTION_HEIGHT) {
					getCurrentScoreManager().requestGlobalScore(topIndex + REQUEST_SCORES / 3 * 2, REQUEST_SCORES, false, null, true);
				}

				// See if we can pull other top score records
				if (leftEnabled && scrollOffset < REQUEST_SCORES / 6 * SELECTION_HEIGHT) {
					// Near the top (offset below 30 * 32 = 960), request the window starting
					// topIndex - 120.
					getCurrentScoreManager().requestGlobalScore(topIndex - REQUEST_SCORES / 3 * 2, REQUEST_SCORES, false, null, true);
				}

				if (!isTransitioning())
					didFirstLoad = true;
			}


			// Refreshed every frame, including while loading, from the current topIndex.
			leftEnabled = getCurrentScoreManager().globalCanGoLeft(topIndex);
			rightEnabled = getCurrentScoreManager().globalCanGoRight(topIndex, REQUEST_SCORES);
		}
	}

	@Override
	public void draw(GameTime gameTime) {
		super.draw(gameTime);

		Vector2 offset = getTransitionOffset();
		float baseColor = getTransitionColor();
		// Transition fade color tinted by the game's main color, used for the stats and the
		// player's name.
		game.util.floatBitsToColor(_tempColor, baseColor);
		_tempColor.mul(slotcasinoGame.MAIN_COLOR);
		float shadedMainColor = _tempColor.toFloatBits();

		updateAllButtonPositions(offset);

		Texture mainTex = AssetHelper.getTexture("statisticsdialog");
		// Background centred horizontally and slid with the transition offset.
		game.batch.Draw(mainTex, (game.baseWidth - mainTex.getWidth()) / 2 + offset.x, offset.y, baseColor);


		BitmapFont font = AssetHelper.getFont("scoreFont");
		// Draw Name
		Pair<BitmapFont, String> playerResult = game.util.shrinkString(AppSettingsManager.saladSettings.PlayerName,
				font,
				AssetHelper.getFont("smallScoreFont"),
				375);
		float nameColor = shadedMainColor;
		// The name is drawn at half alpha while the rename button is held.
		if (isSelected && buttonSelected == RENAME_PLAYER_BUTTON) {
			game.util.floatBitsToColor(_tempColor, shadedMainColor);
			_tempColor.a = 0.5f;
			nameColor = _tempColor.toFloatBits();
		}
		game.batch.DrawString(playerResult.first,
				playerResult.second,
				90 + offset.x,
				245 + offset.y,
				nameColor);

		// Counts right-aligned at x 525 with thousands separators.
		game.batch.DrawRightJustifiedString(font, String.format("%,d", AppSettingsManager.appSettings.SlotsPlayed), 525, offset.y + 320, shadedMainColor);
		game.batch.DrawRightJustifiedString(font, String.format("%,d", AppSettingsManager.appSettings.VideoPokerPlayed), 525, offset.y + 350, shadedMainColor);
		game.batch.DrawRightJustifiedString(font, String.format("%,d", AppSettingsManager.appSettings.BlackjackPlayed), 525, offset.y + 383, shadedMainColor);
		game.batch.DrawRightJustifiedString(font, String.format("%,d", AppSettingsManager.appSettings.LargestJackpot), 525, offset.y + 414, shadedMainColor);

		BitmapFont normalFont = AssetHelper.getFont("mainFont");
		BitmapFont smallFont = AssetHelper.getFont("mainFont");

		if (drawScores != null && scoreError == null && drawScores.size() > 0) {
			float newYRatio = (float)Gdx.graphics.getHeight() / game.baseHeight;
			int top, height;
			// The table box is 252 pixels tall from TABLE_TOP_MARGIN; once sliding has moved its
			// top past the screen top, the box starts at 0 and shrinks. Example: offset.y -600
			// gives top 0 and height 561 - 600 + 252 = 213.
			if (TABLE_TOP_MARGIN + offset.y > 1) {
				top = Math.max((int)offset.y + TABLE_TOP_MARGIN, 0);
				height = 252;
			} else {
				top = 0;
				height = Math.max(1, (int)offset.y + TABLE_TOP_MARGIN + 252);
			}
			// Clip the score table to its visible area
			game.batch.flush();
			// glScissor counts from the bottom-left in screen pixels, so the box is scaled by the
			// screen ratios and its y is flipped.
			Gdx.graphics.getGLCommon().glScissor((int)(80 * game.xRatio),
					(int)(Gdx.graphics.getHeight() - (top + height) * newYRatio),
					(int)(438 * game.xRatio),
					(int)(height * newYRatio));
			Gdx.graphics.getGLCommon().glEnable(GL10.GL_SCISSOR_TEST);

			for (int i = 0; i < drawScores.size(); i++) {
				game.util.floatBitsToColor(_tempColor, baseColor);
				_tempColor.mul(Color.WHITE);
				float scoreColor = _tempColor.toFloatBits();

				// The player's own row is drawn in the main color.
				if (drawScores.get(i).playerId != null && drawScores.get(i).playerId.equalsIgnoreCase(AppSettingsManager.saladSettings.PlayerId)) {
					scoreColor = slotcasinoGame.MAIN_COLOR.toFloatBits();
				}
				float yLoc = i * SELECTION_HEIGHT + TABLE_TOP_MARGIN - scrollOffset;

				// Rows are in order, so drawing stops at the first one below the screen; rows
				// above the top are left to the scissor box.
				if (offset.y + yLoc > game.baseHeight) {
					break;
				}

				Pair<BitmapFont, String> rankResult = game.util.shrinkString(String.format("%,d", drawScores.get(i).rank), normalFont, smallFont, RANK_WIDTH);
				BitmapFont.TextBounds rankMeasure = rankResult.first.getBounds(rankResult.second);
				// The measured width is scaled by xInvRatio before centring the text in its
				// column.
				rankMeasure.width *= game.xInvRatio;
				game.batch.DrawString(rankResult.first,
						rankResult.second,
						RANK_LEFT_MARGIN + (RANK_WIDTH - rankMeasure.width) / 2 + offset.x,
						(rankResult.first == smallFont ? 7 : 0) + yLoc + offset.y,
						scoreColor);
				Pair<BitmapFont, String> scoreResult = game.util.shrinkString(String.format("%,d", drawScores.get(i).score), normalFont, smallFont, SCORE_WIDTH);
				BitmapFont.TextBounds scoreMeasure = scoreResult.first.getBounds(scoreResult.second);
				scoreMeasure.width *= game.xInvRatio;
				game.batch.DrawString(scoreResult.first,
						scoreResult.second,
						SCORE_LEFT_MARGIN + (SCORE_WIDTH - scoreMeasure.width) / 2 + offset.x,
						(scoreResult.first == smallFont ? 7 : 0) + yLoc + offset.y,
						scoreColor);
				Pair<BitmapFont, String> nameResult = game.util.shrinkString(drawScores.get(i).name, normalFont, smallFont, NAME_WIDTH);
				BitmapFont.TextBounds nameMeasure = nameResult.first.getBounds(nameResult.second);
				nameMeasure.width *= game.xInvRatio;
				game.batch.DrawString(nameResult.first,
						nameResult.second,
						NAME_LEFT_MARGIN + (NAME_WIDTH - nameMeasure.width) / 2 + offset.x,
						(nameResult.first == smallFont ? 7 : 0) + yLoc + offset.y,
						scoreColor);
			}
			// Flush while scissoring is still on so the rows are clipped, then turn it off for the
			// buttons.
			game.batch.flush();
			Gdx.graphics.getGLCommon().glDisable(GL10.GL_SCISSOR_TEST);

		} else if (scoreError != null) {
			Pair<BitmapFont, String> errorResult = game.util.shrinkString(scoreError,
					AssetHelper.getFont("mainFont"),
					AssetHelper.getFont("mainFont"),
					424);
			game.batch.DrawString(errorResult.first,
					errorResult.second,
					RANK_LEFT_MARGIN + offset.x,
					TABLE_TOP_MARGIN + offset.y,
					baseColor);
		} else {
			game.batch.DrawString(AssetHelper.getFont("mainFont"),
					"Loading...",
					RANK_LEFT_MARGIN + offset.x,
					TABLE_TOP_MARGIN + offset.y,
					baseColor);
		}


		drawAllButtons(baseColor);
		drawChildren(gameTime);
	}

	@Override
	public void input(String text) {
		// Strips commas, pipes, semicolons and non-ASCII characters, then keeps at most 12
		// characters; "  Ana|Bé,llo " becomes "AnaBllo". An empty result keeps the old name.
		String name = text.trim().replace(",","").replace("|", "").replace(";","");
		StringBuilder finalStr = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) < 128)
				finalStr.append(name.charAt(i));
		}
		name = finalStr.toString();
		if (name.length() > 12)
			name = name.substring(0, 12);

		if (name.length() > 0) {
			AppSettingsManager.saladSettings.PlayerName = name;
		}

		changingName = false;
	}

	@Override
	public void canceled() {
		changingName = false;
	}
}
