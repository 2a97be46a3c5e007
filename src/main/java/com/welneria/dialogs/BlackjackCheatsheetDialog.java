/*
 * Shows a blackjack cheatsheet image in a scrolling dialog, over a centered background with a
 * title and one continue button. Each update sets the scroll limit from the cheatsheet height.
 * Draw then cuts the image to a 602-row window between CUTOFF_TOP and CUTOFF_BOTTOM, using the
 * inherited scrollOffset. Showing or hiding the dialog resets scrolling and hides or shows the ad
 * through SaladGame.auxProvider when it is set.
 */
package com.welneria.dialogs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.jaldalia.slotcasinoGame;

import zennerel.AssetHelper;
import zennerel.SaladGame;
import zennerel.SaladUtil;
import zennerel.ScrollSaladGameComponent;
import zennerel.base.GameTime;

public class BlackjackCheatsheetDialog extends ScrollSaladGameComponent {
    public int MachineNumber;

    public BlackjackCheatsheetDialog(SaladGame game) {
        super(game);
    }

    @Override
    public void initialize() {
        super.initialize();
        initializeButtons(new SaladUtil.GameButton(new Vector2(300, 890), "continuebutton"));

        registerDemandAssets("continuebutton",
                "blackjack/blackjackinfodialog",
                "blackjack/cheatsheet"
        );

        registerScrollRect(new Rectangle(0, 200, 600, 630));
    }

    @Override
    protected void onVisibleChanged() {
        super.onVisibleChanged();
        // Every visibility change, shown or hidden, restarts scrolling at -100 with no velocity,
        // so a reopened dialog starts at the top rather than where it was left.
        scrollOffset = -100;
        scrollVel = 0;

        // When auxProvider is null, ad handling is skipped; otherwise the ad is hidden while the
        // dialog is up and shown again when it closes.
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
    public void buttonSelected(int button) {
        childSlideOut();
    }

    @Override
    public void update(GameTime gameTime) {
        super.update(gameTime);

        int totalHeight = AssetHelper.getTexture("blackjack/cheatsheet").getHeight();
        // The limit is the image height less 350 (602 - 252), so a 1000-row image gives a max
        // offset of 650.
        setMaxScrollOffset(totalHeight - (602 - 252));
    }

    // Screen rows between which the scrolled content is shown
    private final int CUTOFF_TOP = 237;
    private final int CUTOFF_BOTTOM = 839;

    @Override
    public void draw(GameTime gameTime) {
        super.draw(gameTime);

        Vector2 offset = getTransitionOffset();
        float baseColor = getTransitionColor();

        updateAllButtonPositions(offset);

        Texture mainTex = AssetHelper.getTexture("blackjack/blackjackinfodialog");
        game.batch.Draw(mainTex, (game.baseWidth - mainTex.getWidth()) / 2 + offset.x, (game.baseHeight - mainTex.getHeight()) / 2 + offset.y, baseColor);

        String titleStr = "Blackjack Cheatsheet";
        game.batch.DrawCenteredString(AssetHelper.getFont("mainFont"), titleStr, 300 + offset.x, 49 + 8 + offset.y, slotcasinoGame.MAIN_COLOR.toFloatBits());

        Texture cheatsheetTex = AssetHelper.getTexture("blackjack/cheatsheet");

        // While at least 602 rows remain from scrollOffset onward, a full 602-row slice is drawn;
        // with a 1000-row image that holds for offsets below 398, so offset 300 shows rows 300 to
        // 901.
        if (scrollOffset < cheatsheetTex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP)) {
            game.batch.Draw(cheatsheetTex,
                    (game.baseWidth - cheatsheetTex.getWidth()) / 2 + offset.x,
                    CUTOFF_TOP + offset.y,
                    0, (int) scrollOffset, cheatsheetTex.getWidth(), CUTOFF_BOTTOM - CUTOFF_TOP,
                    baseColor);

        } else if (scrollOffset >= cheatsheetTex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP) &&
                scrollOffset < cheatsheetTex.getHeight()) {
            // Near the end of the texture only the remaining part is drawn
            game.batch.Draw(cheatsheetTex,
                    (game.baseWidth - cheatsheetTex.getWidth()) / 2 + offset.x,
                    CUTOFF_TOP + offset.y,
                    0, (int) scrollOffset, cheatsheetTex.getWidth(), (CUTOFF_BOTTOM - CUTOFF_TOP) - ((int) scrollOffset - (cheatsheetTex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP))),
                    baseColor);
        }

        // Once scrollOffset reaches the image height neither branch runs and no cheatsheet rows
        // are drawn; buttons and children are drawn last, over the image.
        drawAllButtons(baseColor);

        drawChildren(gameTime);
    }
}
