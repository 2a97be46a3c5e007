/*
 * Adds vertical drag scrolling to a game component that has buttons. Each update handles exactly
 * one touch: a press selects a clickable button and may start scrolling inside scrollerRect, a
 * move tracks either the button or the drag, and a release fires the selected button. After the
 * touch is handled, updateScrollInfo applies momentum, hard-clamps the offset to 100 beyond each
 * end, and springs it back toward [0, maxScrollOffset]. registerScrollRect must be called before
 * the first press is handled.
 */
package zennerel;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import zennerel.base.GameTime;
import zennerel.base.TouchCollection;
import zennerel.base.TouchLocationState;

public class ScrollSaladGameComponent extends SaladGameComponent {
    protected float scrollOffset;
    /**
     * Accumulates the distance dragged since the press that started scrolling.
     */
    protected float scrollMoved;
    protected float scrollVel;
    protected boolean isScrolling;
    protected float maxScrollOffset;
    protected Rectangle scrollerRect;
    private final float SCROLL_SPRING = 0.25f;
    private final float SCROLL_VEL_DECAY = 0.9f;
    private final int MIN_SCROLL = -100;

    public ScrollSaladGameComponent(SaladGame saladGame) {
        super(saladGame);
        scrollOffset = 0;
    }

    protected void registerScrollRect(Rectangle rect) {
        scrollerRect = rect;
    }

    protected void setMaxScrollOffset(int maxScrollOffset) {
        this.maxScrollOffset = maxScrollOffset;
    }

    protected float getScrollOffset() {
        return scrollOffset;
    }

    @Override
    protected void onVisibleChanged() {
        // Becoming visible or hidden resets the scroll position and stops any momentum.
        super.onVisibleChanged();
        scrollVel = 0;
        scrollOffset = 0;
    }

    @Override
    public void update(GameTime gameTime) {
        if (game.isTransitioning) {
            // Don't update
            return;
        } else if (updateChildren(gameTime)) {
            // Don't update this
            return;
        }
        updateButtonRects();
        TouchCollection touches = game.touchPanel.getState();
        // Multi-touch frames skip touch handling, but momentum and the spring still run below.
        if (touches.size() == 1) {
            curTouch = touches.get(0);
            if (curTouch.State == TouchLocationState.Pressed) {
                // User just touched the screen - check to see if a button was pressed
                for (int i = 0; i < buttonRects.length; i++) {
                    if (buttonRects[i].contains(curTouch.Position.x, curTouch.Position.y)) {
                        SaladUtil.GameButtonState state = getButtonState(i);
                        if (state == SaladUtil.GameButtonState.ClickableNormal ||
                                state == SaladUtil.GameButtonState.ClickableGrey ||
                                state == SaladUtil.GameButtonState.ClickableHighlighted) {
                            if (buttons[i].Sound != null)
                                game.soundsEngine.playSoundEffect(buttons[i].Sound);
                            buttonSelected = i;
                            isSelected = true;
                        }
                    }
                }
                // This is checked separately from the buttons, so one press can both select a
                // button and start scrolling. On Moved, button tracking takes priority.
                if (scrollerRect.contains(curTouch.Position.x, curTouch.Position.y)) {
                    isScrolling = true;
                    scrollMoved = 0;
                }
            } else if (curTouch.State == TouchLocationState.Moved) {
                if (buttonSelected != -1) {
                    isSelected = buttonRects[buttonSelected].contains(
                            curTouch.Position.x, curTouch.Position.y);
                } else if (isScrolling) {
                    Vector2 previous = curTouch.tryGetPreviousLocation();
                    if (previous != null) {
                        // Dragging upward scrolls forward. For example, a previous y of 200 and a
                        // current y of 180 give a velocity of 20.
                        scrollVel = previous.y - curTouch.Position.y;
                        scrollOffset += scrollVel;
                        scrollMoved += scrollVel;
                    }
                }
            } else if (curTouch.State == TouchLocationState.Released) {
                isScrolling = false;
                if (isSelected) {
                    // Process the button
                    buttonSelected(buttonSelected);
                }
                isSelected = false;
                buttonSelected = -1;
            }
        }
        updateScrollInfo();
    }

    // Applies momentum, clamps the offset and springs it back into range
    private void updateScrollInfo() {
        if (!isScrolling) {
            // Momentum only applies after release, and decays by 10% per update: 20, then 18, then
            // 16.2.
            scrollOffset += scrollVel;
            scrollVel *= SCROLL_VEL_DECAY;
        }

        if (scrollOffset < MIN_SCROLL) {
            scrollOffset = MIN_SCROLL;
        }
        // With maxScrollOffset 500, the offset is held within [-100, 600].
        if (scrollOffset > maxScrollOffset - MIN_SCROLL) {
            scrollOffset = maxScrollOffset - MIN_SCROLL;
        }
        if (scrollOffset < 0) {
            // Past the top, the velocity pushes back a quarter of the overshoot per step: an
            // offset of -40 gives a velocity of 10. While dragging, the next Moved overwrites this
            // velocity.
            scrollVel = scrollOffset * -SCROLL_SPRING;
        }
        else if (scrollOffset > maxScrollOffset) {
            // An offset of 540 with a max of 500 gives a velocity of -10, pulling the offset back
            // toward the end.
            scrollVel = (scrollOffset - maxScrollOffset) * -SCROLL_SPRING;
        }
    }
}
