/*
 * Shows blackjack instructions made of two images stacked vertically, scrolled inside a 602-row
 * window between CUTOFF_TOP and CUTOFF_BOTTOM of a centered dialog background with a title and a
 * continue button. Update sets the scroll limit from the combined page heights. Draw picks one of
 * three cases by where scrollOffset falls against the first page's height. The second page is
 * optional: if its texture is null, only the first page is counted and drawn. Visibility changes
 * reset scrolling and toggle the ad through SaladGame.auxProvider when it is set.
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

public class BlackjackInstructionsDialog extends ScrollSaladGameComponent {
    public int MachineNumber;

    public BlackjackInstructionsDialog(SaladGame game) {
        super(game);
    }

    @Override
    public void initialize() {
        super.initialize();
        initializeButtons(new SaladUtil.GameButton(new Vector2(300, 890), "continuebutton"));

        registerDemandAssets("continuebutton",
                "blackjack/blackjackinfodialog",
                "blackjack/instructions0",
                "blackjack/instructions1"
                );

        registerScrollRect(new Rectangle(0, 200, 600, 630));
    }

    @Override
    protected void onVisibleChanged() {
        super.onVisibleChanged();
        // Each show or hide restarts scrolling at -100 with no velocity, so the dialog reopens at
        // the top.
        scrollOffset = -100;
        scrollVel = 0;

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

        // The scroll range covers both pages; with pages of 1000 and 800 rows the limit is 1800 -
        // 350 = 1450.
        int totalHeight = AssetHelper.getTexture("blackjack/instructions0").getHeight();
        Texture pg2Tex = AssetHelper.getTexture("blackjack/instructions1");
        if (pg2Tex != null) {
            totalHeight += pg2Tex.getHeight();
        }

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

        String titleStr = "Blackjack Instructions";
        game.batch.DrawCenteredString(AssetHelper.getFont("mainFont"), titleStr, 300 + offset.x, 49 + 8 + offset.y, slotcasinoGame.MAIN_COLOR.toFloatBits());

        Texture page1Tex = AssetHelper.getTexture("blackjack/instructions0");
        Texture page2Tex = AssetHelper.getTexture("blackjack/instructions1");

        // First case: at least 602 rows of page one remain from scrollOffset onward, so only page
        // one is drawn, as a full-height slice.
        if (scrollOffset < page1Tex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP)) {
            game.batch.Draw(page1Tex,
                    (game.baseWidth - page1Tex.getWidth()) / 2 + offset.x,
                    CUTOFF_TOP + offset.y,
                    0, (int) scrollOffset, page1Tex.getWidth(), CUTOFF_BOTTOM - CUTOFF_TOP,
                    baseColor);

        } else if (scrollOffset >= page1Tex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP) &&
                scrollOffset < page1Tex.getHeight()) {
            // Both pages visible: end of the first, start of the second below it
            game.batch.Draw(page1Tex,
                    (game.baseWidth - page1Tex.getWidth()) / 2 + offset.x,
                    CUTOFF_TOP + offset.y,
                    0, (int) scrollOffset, page1Tex.getWidth(), (CUTOFF_BOTTOM - CUTOFF_TOP) - ((int) scrollOffset - (page1Tex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP))),
                    baseColor);


            // The overflow scrollOffset - (h1 - 602) is how far the window reaches past page one.
            // With h1 = 1000 and offset 500 it is 102, so page one fills 500 rows from row 237,
            // and page two's first 102 rows are drawn at row 839 - 102 = 737, directly under it.
            if (page2Tex != null) {
                game.batch.Draw(page2Tex,
                        (game.baseWidth - page2Tex.getWidth()) / 2 + offset.x,
                        CUTOFF_BOTTOM - ((int) scrollOffset - (page1Tex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP))) + offset.y,
                        0, 0, page2Tex.getWidth(), (int) scrollOffset - (page1Tex.getHeight() - (CUTOFF_BOTTOM - CUTOFF_TOP)),
                        baseColor);
            }
        } else if (page2Tex != null) {
            // Once scrollOffset passes page one entirely, page two alone is drawn from its row
            // scrollOffset - h1; offset 1200 with h1 = 1000 starts at its row 200.
            game.batch.Draw(page2Tex,
                    (game.baseWidth - page2Tex.getWidth()) / 2 + offset.x,
                    CUTOFF_TOP + offset.y,
                    0, (int) scrollOffset - page1Tex.getHeight(), page2Tex.getWidth(), CUTOFF_BOTTOM - CUTOFF_TOP,
                    baseColor);
        }

        drawAllButtons(baseColor);

        drawChildren(gameTime);
    }
}
