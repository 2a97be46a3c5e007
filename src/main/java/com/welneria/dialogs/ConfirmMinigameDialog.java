/*
 * Asks the player to confirm leaving for another component, with yes and cancel buttons on a
 * centered confirmdialog background. A yes choice unfreezes the top bar and starts a transition to
 * the component named in ReturnComponent at the time of the click. Cancel or back just closes the
 * dialog.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladGameComponent;
import zennerel.SaladUtil;
import zennerel.base.GameTime;

public class ConfirmMinigameDialog extends SaladGameComponent {
    public String ReturnComponent;

    public final int YES_BUTTON = 0, CANCEL_BUTTON = 1;

    public ConfirmMinigameDialog(SaladGame game) {
        super(game);
    }

    @Override
    public void initialize() {
        super.initialize();

        // Both buttons sit on row 616 (748 - 132), placed symmetrically about x = 300.
        initializeButtons(new SaladUtil.GameButton(new Vector2(180, 748 - 132), "yesbutton"),
                new SaladUtil.GameButton(new Vector2(420, 748 - 132), "cancelbutton")
        );

        registerDemandAssets("yesbutton", "cancelbutton", "confirmdialog");
    }

    @Override
    public void buttonSelected(int button) {
        // Any button closes the dialog first; only YES_BUTTON goes further.
        childPopOut();

        if (button == YES_BUTTON) {
            ((slotcasinoGame) game).UnFreezeTopBar();
            game.startTransition(ReturnComponent);
        }
    }

    @Override
    protected void onVisibleChanged() {
        super.onVisibleChanged();

        if (SaladGame.auxProvider != null) {
            if (isVisible())
                SaladGame.auxProvider.hideAd();
            else
                SaladGame.auxProvider.showAd();
        }
    }

    @Override
    protected void onParentBack() {
        childSlideOut();
    }

    @Override
    public void draw(GameTime gameTime) {
        super.draw(gameTime);

        Vector2 offset = getTransitionOffset();
        float baseColor = getTransitionColor();

        updateAllButtonPositions(offset);

        Texture mainTex = AssetHelper.getTexture("confirmdialog");
        game.batch.Draw(mainTex, (game.baseWidth - mainTex.getWidth()) / 2 + offset.x, (game.baseHeight - mainTex.getHeight()) / 2 + offset.y, baseColor);

        // Buttons are hidden during the show or hide transition and appear once it ends.
        if (!isTransitioning()) {
            drawAllButtons(baseColor);
        }

        drawChildren(gameTime);
    }
}
