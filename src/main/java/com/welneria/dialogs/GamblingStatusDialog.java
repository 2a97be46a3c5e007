/*
 * Shows the player's gambler status as a column of five status images plus a continue button, over
 * a background drawn at the top of the screen. The status images are set up as buttons but
 * getButtonState makes them non-clickable, greying those above AppSettings GamblerStatus. The
 * continue button, the back button or a parent back each close the dialog by sliding it out.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import zennerel.AppSettingsManager;
import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class GamblingStatusDialog extends SaladGameComponent {
    /**
     * Matches the continue button's place after the five status buttons, which take 0 to 4.
     */
    public final int CONTINUE_BUTTON = 5;

    public GamblingStatusDialog(SaladGame game) {
        super(game);
    }

    @Override
    public void initialize() {
        super.initialize();

        registerDemandAssets("gamblingstatusdialog", "gamblerstatus0", "gamblerstatus1", "gamblerstatus2", "gamblerstatus3", "gamblerstatus4", "continuebutton");

        // Status rows are 91 units apart, from 370 to 734, with continue below them at 830.
        initializeButtons(new SaladUtil.GameButton(new Vector2(150, 370), "gamblerstatus0"),
                new SaladUtil.GameButton(new Vector2(150, 461), "gamblerstatus1"),
                new SaladUtil.GameButton(new Vector2(150, 552), "gamblerstatus2"),
                new SaladUtil.GameButton(new Vector2(150, 643), "gamblerstatus3"),
                new SaladUtil.GameButton(new Vector2(150, 734), "gamblerstatus4"),
                new SaladUtil.GameButton(new Vector2(300, 830), "continuebutton")
        );
    }

    @Override
    protected void onParentBack() {
        buttonSelected(CONTINUE_BUTTON);
    }

    @Override
    public void buttonSelected(int button) {
        if (button == CONTINUE_BUTTON) {
            childSlideOut();
        }
    }

    // Status buttons are display only; those up to the player's status are shown normal, the rest grey
    @Override
    public SaladUtil.GameButtonState getButtonState(int button) {
        // With GamblerStatus 2, buttons 0 to 2 draw normal and 3 and 4 grey; continue stays
        // clickable whatever the status.
        return button == CONTINUE_BUTTON ? SaladUtil.GameButtonState.ClickableNormal : ((AppSettingsManager.appSettings.GamblerStatus >= button) ? SaladUtil.GameButtonState.NonClickableNormal : SaladUtil.GameButtonState.NonClickableGrey);
    }

    @Override
    public void update(GameTime gameTime) {
        super.update(gameTime);

        // A back press is marked handled and closes the dialog the same way continue does.
        if (game.isBackButtonPressed()) {
            game.handledBackButton();

            childSlideOut();
        }
    }

    @Override
    public void draw(GameTime gameTime) {
        super.draw(gameTime);

        Vector2 offset = getTransitionOffset();
        float baseColor = getTransitionColor();

        updateAllButtonPositions(offset);

        Texture mainTex = AssetHelper.getTexture("gamblingstatusdialog");
        // The background is centered horizontally but drawn from the top row rather than centered
        // vertically.
        game.batch.Draw(mainTex, (game.baseWidth - mainTex.getWidth()) / 2 + offset.x, offset.y, baseColor);

        drawAllButtons(baseColor);

        drawChildren(gameTime);
    }
}
