/*
 * Base for game screens that own buttons and at most one active child screen. It drives the
 * child's fade, slide or pop transitions and computes the position offset and tint to draw with.
 * It also turns single-touch input into button selections. Each update returns early during a
 * game-wide transition or while a child is active, so input reaches only the innermost active
 * component. A child must go through registerChild before any of its child entry methods, because
 * those methods dereference parent.
 */
package zennerel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import zennerel.base.GameComponent;
import zennerel.base.GameTime;
import zennerel.base.MathHelper;
import zennerel.base.TimeSpan;
import zennerel.base.TouchCollection;
import zennerel.base.TouchLocation;
import zennerel.base.TouchLocationState;

public class SaladGameComponent extends GameComponent {

    /**
     * Both durations are 700 ms. The fade time governs FadingIn and FadingOut, and the slide time
     * governs SlidingIn and SlidingOut.
     */
    protected final TimeSpan TRANSITION_FADE_TIME = TimeSpan.fromMilliseconds(700.0f);
    protected final TimeSpan TRANSITION_SLIDE_TIME = TimeSpan.fromMilliseconds(700.0f);

    /**
     * Start values are requests set by the entry and exit methods. The next updateTransitions
     * turns each into its running state and zeroes the timer. Running states settle in FadedIn,
     * SlidIn or None.
     */
    protected enum TransitionMode {
        None,
        StartFadingIn,
        FadingIn,
        FadedIn,
        StartFadingOut,
        FadingOut,
        StartSlidingIn,
        SlidingIn,
        SlidIn,
        StartSlidingOut,
        SlidingOut
    }

    /**
     * The single child that is updated and drawn instead of this component's own input handling.
     * It is cleared by childPopOut or when a slide-out completes.
     */
    protected SaladGameComponent activeChild;
    protected SaladGameComponent parent;
    protected boolean visible;
    protected SaladUtil.GameButton[] buttons;
    protected List<String> demandAssets;
    /**
     * A lazily built cache that runs parallel to buttons. It is rebuilt only when null, which
     * initializeButtons arranges.
     */
    protected Rectangle[] buttonRects;
    protected TouchLocation curTouch;
    protected boolean isSelected;
    protected TransitionMode transitionMode;
    protected TimeSpan transitionTime = new TimeSpan();
    /**
     * -1 means no press started on a clickable button.
     */
    protected int buttonSelected = -1;

    /**
     * Components start hidden and disabled, and become active only through one of the child entry
     * methods.
     */
    public SaladGameComponent(SaladGame game) {
        super(game);

        this.setVisible(false);
        this.setEnabled(false);
    }

    public void initializeButtons(SaladUtil.GameButton... buttons) {
        // An explicit null yields an empty array, so the loops over buttons still work.
        this.buttons = buttons == null ? new SaladUtil.GameButton[0] : buttons;
        buttonRects = null;
    }

    protected void drawAllButtons(float baseColor) {
        for (int i = 0; i < buttons.length; i++) {
            SaladUtil.GameButtonState state = getButtonState(i);

            // Invisible states are skipped here, but ClickableInvisible buttons still accept
            // presses in update.
            if (state == SaladUtil.GameButtonState.NonClickableInvisible || state == SaladUtil.GameButtonState.ClickableInvisible) {
                continue;
            }

            // The first flag is true while a finger holds this button or its state is highlighted.
            // The second flag is false for the two Grey states.
            game.util.drawButton(
                    game.batch,
                    buttons[i],
                    (buttonSelected == i && isSelected) || state == SaladUtil.GameButtonState.ClickableHighlighted || state == SaladUtil.GameButtonState.NonClickableHighlighted,
                    state == SaladUtil.GameButtonState.ClickableNormal || state == SaladUtil.GameButtonState.ClickableHighlighted || state == SaladUtil.GameButtonState.NonClickableNormal || state == SaladUtil.GameButtonState.NonClickableHighlighted,
                    baseColor);
        }
    }

    /**
     * The default reports every index as clickable and normal. Overrides choose per button.
     */
    protected SaladUtil.GameButtonState getButtonState(int button) {
        return SaladUtil.GameButtonState.ClickableNormal;
    }

    protected void updateAllButtonPositions(Vector2 offset) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].updateButton(offset);
        }
    }

    /**
     * Rectangles come from the button positions at the moment of the build. Later calls to
     * updateAllButtonPositions do not change the cached rectangles.
     */
    protected void updateButtonRects() {
        if (buttonRects == null) {
            buttonRects = new Rectangle[buttons.length];
            for (int i = 0; i < buttons.length; i++) {
                buttonRects[i] = game.util.getButtonRect(buttons[i]);
            }
        }
    }

    /**
     * The list is created on first use and keeps duplicates, so a name registered twice is
     * demanded twice.
     */
    protected void registerDemandAssets(String... assets) {

        if (demandAssets == null) {
            demandAssets = new ArrayList<String>();
        }

        for (String cur : assets) {
            demandAssets.add(cur);
        }
    }

    /**
     * Each child entry method calls this, so assets are requested before the child is shown.
     */
    public void demandAllAssets() {
        if (demandAssets != null) {
            for (String cur : demandAssets) {
                AssetHelper.demand(cur);
            }
        }
    }

    protected void registerChild(SaladGameComponent child) {
        // initialize runs before parent is assigned.
        child.initialize();
        child.parent = this;
    }

    public void childFadeIn() {
        parent.activeChild = this;
        transitionMode = TransitionMode.StartFadingIn;
        demandAllAssets();
        // A fading child takes input at once. A sliding child stays disabled until
        // updateTransitions reaches SlidIn.
        this.setEnabled(true);
        this.setVisible(true);
    }

    public void childSlideIn() {
        parent.activeChild = this;
        transitionMode = TransitionMode.StartSlidingIn;
        demandAllAssets();
        this.setEnabled(false);
        this.setVisible(true);
    }

    public void childPopIn() {
        parent.activeChild = this;
        demandAllAssets();
        this.setEnabled(true);
        this.setVisible(true);
    }

    /**
     * The child stays visible and active until SlidingOut finishes. updateTransitions then hides
     * it and clears the parent's activeChild.
     */
    public void childSlideOut() {
        transitionMode = TransitionMode.StartSlidingOut;
        this.setEnabled(false);
    }

    /**
     * Detaches immediately, with no transition.
     */
    public void childPopOut() {
        parent.activeChild = null;
        this.setEnabled(false);
        this.setVisible(false);
    }

    /**
     * Default reaction to the back button. Overrides can replace it.
     */
    protected void onParentBack() {
        childSlideOut();
    }

    /**
     * Returns true whenever a child is active, even a disabled or transitioning one, so the caller
     * skips its own input that frame.
     */
    protected boolean updateChildren(GameTime gameTime) {

        if (activeChild != null) {
            activeChild.updateTransitions(gameTime);

            // Back goes only to a child with no active child of its own. Deeper screens get it
            // through the child's update. The press is consumed even while the child is
            // transitioning, so it is dropped rather than deferred.
            if (game.isBackButtonPressed() && activeChild != null && activeChild.activeChild == null) {
                game.handledBackButton();
                if (!activeChild.isTransitioning()) {
                    activeChild.onParentBack();
                }
            } else if (activeChild != null && activeChild.isEnabled()) {
                activeChild.update(gameTime);
            }
            return true;
        }

        return false;
    }

    /**
     * One static vector shared by all instances. Each call overwrites it, so callers must read it
     * before the next call on any component.
     */
    private static Vector2 _transitionOffset = new Vector2();

    public Vector2 getTransitionOffset() {
        if (game.isTransitioning) {
            // Example: with baseHeight 800 and eased frame 0.25, the source gets -200 and the
            // destination gets 600, so both move together. The int cast truncates to whole pixels.
            float yOffset = (int) (game.baseHeight * -game.getEasedTransitionFrame());
            if (game.getComponent(game.transitionDest) == this) {
                yOffset = yOffset + game.baseHeight;
            }
            _transitionOffset.x = 0;
            _transitionOffset.y = yOffset;
        } else if (transitionMode == TransitionMode.StartSlidingIn ||
                transitionMode == TransitionMode.StartSlidingOut ||
                transitionMode == TransitionMode.SlidingIn ||
                transitionMode == TransitionMode.SlidingOut) {
            // Sliding in, the value eases from 1 to 0, so the offset goes from -baseHeight to 0.
            // Sliding out, it goes from 0 to -baseHeight. StartSlidingIn gives -baseHeight and
            // StartSlidingOut gives 0.
            float yOffset = (int) (game.baseHeight * -getTransitionValue());
            _transitionOffset.x = 0;
            _transitionOffset.y = yOffset;
        } else {
            _transitionOffset.x = 0;
            _transitionOffset.y = 0;
        }

        return _transitionOffset;
    }

    /**
     * FadedIn, SlidIn and None count as settled. Every Start and running state counts as
     * transitioning.
     */
    public boolean isTransitioning() {
        return game.isTransitioning ||
            transitionMode == TransitionMode.FadingIn ||
            transitionMode == TransitionMode.FadingOut ||
            transitionMode == TransitionMode.SlidingOut ||
            transitionMode == TransitionMode.SlidingIn ||
            transitionMode == TransitionMode.StartFadingIn ||
            transitionMode == TransitionMode.StartFadingOut ||
            transitionMode == TransitionMode.StartSlidingIn ||
            transitionMode == TransitionMode.StartSlidingOut;
    }

    /**
     * Tint for this component while a child covers it, dimming to 0.25 brightness. Example: at
     * FadedIn the value is 1, so lerp gives 0.25. During SlidingOut halfway the value is 0.875, so
     * lerp gives 1 - 0.75*0.125 ≈ 0.906.
     */
    public float getTransitionColor() {
        float shadeOpacity = 0.75f;
        if (activeChild != null) {
            if (activeChild.transitionMode == TransitionMode.FadingIn ||
                    activeChild.transitionMode == TransitionMode.FadingOut ||
                    activeChild.transitionMode == TransitionMode.FadedIn ) {
                float val = MathHelper.lerp(1.0f, 1.0f - shadeOpacity, activeChild.getTransitionValue());
                val = MathHelper.clamp(val, 1.0f - shadeOpacity, 1.0f);
                return Color.toFloatBits(val, val, val, 1.0f);
            }
            else if (activeChild.transitionMode == TransitionMode.SlidingIn ||
                    activeChild.transitionMode == TransitionMode.SlidIn ||
                    activeChild.transitionMode == TransitionMode.StartSlidingOut ||
                    activeChild.transitionMode == TransitionMode.SlidingOut) {
                float val = MathHelper.lerp(1.0f, 1.0f - shadeOpacity, 1.0f - activeChild.getTransitionValue());
                val = MathHelper.clamp(val, 1.0f - shadeOpacity, 1.0f);
                return Color.toFloatBits(val, val, val, 1.0f);
            }
        } else if (game.isTransitioning) {

            int shade;

            // The destination component fades up while the other one fades down
            if (game.getComponent(game.transitionDest) == this) {
                // The shade runs 0 to 255 using the int overload. Example: an eased frame of 0.5
                // gives 127 for the destination and 128 for the source.
                shade = (int) (game.getEasedTransitionFrame() * 255.0);
            } else {
                shade = 255 - (int)(game.getEasedTransitionFrame() * 255.0);
            }

            return Color.toFloatBits(shade, shade, shade, 255);
        }

        return Color.WHITE.toFloatBits();
    }

    /**
     * Example: halfway through SlidingIn, (1 - 0.5)^3 = 0.125. The cubic moves fast early and
     * slows near the end. Settled and unknown states fall through to 0, except FadedIn, which
     * gives 1.
     */
    protected float getTransitionValue() {
        float value = 1;
        if (transitionMode == TransitionMode.FadingIn) {
            value = MathHelper.clamp(transitionTime.totalSeconds() / TRANSITION_FADE_TIME.totalSeconds(), 0, 1);
        } else if (transitionMode == TransitionMode.FadingOut) {
            value = 1 - MathHelper.clamp(transitionTime.totalSeconds() / TRANSITION_FADE_TIME.totalSeconds(), 0, 1);
        } else if (transitionMode == TransitionMode.FadedIn) {
            value = 1;
        } else if (transitionMode == TransitionMode.SlidingIn) {
            value = (float)Math.pow(1.0 - transitionTime.totalSeconds() / TRANSITION_SLIDE_TIME.totalSeconds(), 3);
        } else if (transitionMode == TransitionMode.SlidingOut) {
            value = 1 - (float)Math.pow(1.0 - transitionTime.totalSeconds() / TRANSITION_SLIDE_TIME.totalSeconds(), 3);
        } else if (transitionMode == TransitionMode.StartSlidingIn) {
            value = 1;
        } else if (transitionMode == TransitionMode.StartSlidingOut) {
            value = 0;
        } else {
            value = 0;
        }

        return value;
    }

    protected void updateTransitions(GameTime gameTime) {

        // The Start state becomes its running state in the same call that adds the first elapsed
        // time, so no frame is spent at zero.
        if (transitionMode == TransitionMode.StartFadingIn) {
            transitionTime.zero();
            transitionMode = TransitionMode.FadingIn;
        } else if (transitionMode == TransitionMode.StartFadingOut) {
            transitionTime.zero();
            transitionMode = TransitionMode.FadingOut;
        } else if (transitionMode == TransitionMode.StartSlidingIn) {
            transitionTime.zero();
            transitionMode = TransitionMode.SlidingIn;
        } else if (transitionMode == TransitionMode.StartSlidingOut) {
            transitionTime.zero();
            transitionMode = TransitionMode.SlidingOut;
        }

        if (transitionMode == TransitionMode.FadingIn) {
            transitionTime.add(gameTime.ElapsedGameTime);
            // The comparison is strict, so the state ends on the first frame whose total exceeds
            // 700 ms.
            if (transitionTime.compareTo(TRANSITION_FADE_TIME) > 0) {
                transitionMode = TransitionMode.FadedIn;
            }
        } else if (transitionMode == TransitionMode.FadingOut) {
            transitionTime.add(gameTime.ElapsedGameTime);
            if (transitionTime.compareTo(TRANSITION_FADE_TIME) > 0) {
                transitionMode = TransitionMode.None;
            }
        } else if (transitionMode == TransitionMode.SlidingIn) {
            transitionTime.add(gameTime.ElapsedGameTime);
            if (transitionTime.compareTo(TRANSITION_SLIDE_TIME) > 0) {
                transitionMode = TransitionMode.SlidIn;
                this.setEnabled(true);
            }
        } else if (transitionMode == TransitionMode.SlidingOut) {
            transitionTime.add(gameTime.ElapsedGameTime);
            if (transitionTime.compareTo(TRANSITION_SLIDE_TIME) > 0) {
                transitionMode = TransitionMode.None;
                this.setVisible(false);
                // After this, the parent's updateChildren returns false and the parent resumes its
                // own input.
                parent.activeChild = null;
            }
        }
    }

    /**
     * Only the active child is drawn. Drawing this component itself is left to draw.
     */
    protected void drawChildren(GameTime gameTime) {
        if (activeChild != null) {
            activeChild.draw(gameTime);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * onVisibleChanged fires on every call, even when the value is unchanged.
     */
    public void setVisible(boolean value) {
        visible = value;
        onVisibleChanged();
    }

    protected void onVisibleChanged() {
    }

    /**
     * Called on release while the finger is still on the button where the press began. The default
     * does nothing.
     */
    public void buttonSelected(int button) {
    }

    @Override
    public void update(GameTime gameTime) {
        super.update(gameTime);

        // The base update runs first. A game-wide transition or an active child then blocks button
        // input entirely.
        if (game.isTransitioning || updateChildren(gameTime)) {
            return;
        }

        updateButtonRects();

        TouchCollection touches = game.touchPanel.getState();

        // Only exactly one touch is handled. Zero or several touches cancel any selection.
        if (touches.size() == 1) {
            curTouch = touches.get(0);

            if (curTouch.State == TouchLocationState.Pressed) {
                // The loop does not stop at the first hit. With overlapping rectangles, each
                // clickable match plays its sound and the last one stays selected.
                for (int i = 0; i < buttonRects.length; i++) {
                    if (buttonRects[i].contains(curTouch.Position.x, curTouch.Position.y)) {
                        SaladUtil.GameButtonState state = getButtonState(i);
                        if (state == SaladUtil.GameButtonState.ClickableNormal ||
                                state == SaladUtil.GameButtonState.ClickableGrey ||
                                state == SaladUtil.GameButtonState.ClickableHighlighted ||
                                state == SaladUtil.GameButtonState.ClickableInvisible) {
                            if (buttons[i].Sound != null) {
                                game.soundsEngine.playSoundEffect(buttons[i].Sound);
                            }
                            buttonSelected = i;
                            isSelected = true;
                        }
                    }
                }
            } else if (curTouch.State == TouchLocationState.Moved) {
                if (buttonSelected != -1) {
                    // Dragging off the button deselects it, and dragging back reselects it.
                    // buttonSelected is kept so release fires only when the finger ends on the
                    // button.
                    isSelected = buttonRects[buttonSelected].contains(curTouch.Position.x, curTouch.Position.y);
                }
            } else if (curTouch.State == TouchLocationState.Released) {
                if (isSelected) {
                    buttonSelected(buttonSelected);
                }

                isSelected = false;
                buttonSelected = -1;
            }
        } else {
            isSelected = false;
            buttonSelected = -1;
        }
    }

    /**
     * The default draws nothing. Overrides can combine getTransitionOffset, getTransitionColor,
     * drawAllButtons and drawChildren.
     */
    public void draw(GameTime gameTime) {
    }
}
