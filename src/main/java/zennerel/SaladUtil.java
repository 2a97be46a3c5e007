/*
 * Holds shared drawing helpers built around a one-pixel white texture, which is stretched and
 * tinted to draw solid rectangles. It also unpacks packed float colours into Color fields,
 * computes and draws button geometry, and fits a string into a width by trying a main font, then a
 * fallback font, then trimming the text behind an ellipsis. shrinkString always returns the same
 * Pair instance, so each call overwrites the previous result.
 */
package zennerel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.NumberUtils;

import zennerel.base.Pair;

public class SaladUtil {
    /**
     * A scratch colour reused by drawButton, so no Color is allocated per call.
     */
    private Color _tempColor;
    private SaladGame game;
    /**
     * Created on first use and refilled by every shrinkString call, so callers must read it before
     * the next call.
     */
    private Pair<BitmapFont, String> _shrinkResult;
    /**
     * Kept alive so reloadTextures can rebuild the texture from it.
     */
    private Pixmap pixMap;
    private Texture tex;

    public SaladUtil(SaladGame saladGame) {
        _tempColor = new Color();
        game = saladGame;
        pixMap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixMap.setColor(Color.WHITE);
        pixMap.drawPixel(0, 0);
        reloadTextures();
    }

    public void reloadTextures() {
        // Disposes the previous texture before replacing it, so repeated reloads do not leak it.
        if (tex != null) tex.dispose();
        tex = new Texture(pixMap);
    }

    public void floatBitsToColor(Color color, float data) {
        int intBits = NumberUtils.floatToIntColor(data);
        // The packed colour holds red in the lowest byte and alpha in the highest. For example,
        // 0xFF0000FF yields r = 1, g = 0, b = 0, a = 1.
        color.r = ((intBits) & 0xff) / 255f;
        color.g = ((intBits >>> 8) & 0xff) / 255f;
        color.b = ((intBits >>> 16) & 0xff) / 255f;
        color.a = ((intBits >>> 24) & 0xff) / 255f;
    }

    public void drawRectangle(SaladSpriteBatch batch, Rectangle rect, float color) {
        // The white pixel is stretched to the rectangle's size, so the colour argument alone
        // decides what appears.
        batch.Draw(tex, rect.x, rect.y, rect.width, rect.height, color);
    }

    public Rectangle getButtonRect(GameButton button) {
        Texture buttonTex = AssetHelper.getTexture(button.ButtonTex);
        // The rectangle uses OrigCenter, so it ignores any offset applied by updateButton. The
        // integer division truncates, so a 101-pixel-wide texture is offset by 50.
        return new Rectangle((int) (button.OrigCenter.x) - buttonTex.getWidth() / 2,
                (int) (button.OrigCenter.y) - buttonTex.getHeight() / 2, buttonTex.getWidth(), buttonTex.getHeight());
    }

    public Pair<BitmapFont, String> shrinkString(String original, BitmapFont mainFont,
                                                 BitmapFont fallbackFont, int width) {
        if (_shrinkResult == null) _shrinkResult = new Pair<BitmapFont, String>(null, null);

        // The width is compared in unscaled units, matching the inverse-ratio measuring in
        // SaladSpriteBatch.
        if (mainFont.getBounds(original).width * game.xInvRatio <= width) {
            _shrinkResult.first = mainFont;
            _shrinkResult.second = original;
            return _shrinkResult;
        }
        if (fallbackFont.getBounds(original).width * game.xInvRatio <= width) {
            _shrinkResult.first = fallbackFont;
            _shrinkResult.second = original;
            return _shrinkResult;
        }
        StringBuilder str = new StringBuilder(original);
        str.append("...");
        // Drop the last character before the ellipsis until the text fits
        do {
            // Removes the character at index length - 4, which is the one just before "...". For
            // example, "Hello..." becomes "Hell...". The do-while always removes at least one
            // character and stops once only one character remains before the ellipsis.
            str.delete(str.length() - 1 - 3, str.length() - 1 - 3 + 1);
        } while (str.length() > 4 &&
                fallbackFont.getBounds(str.toString()).width * game.xInvRatio > width);
        _shrinkResult.first = fallbackFont;
        _shrinkResult.second = str.toString();
        return _shrinkResult;
    }

    public void drawButton(SaladSpriteBatch batch, GameButton button, boolean selected,
                           boolean enabled, float color) {
        // Selected buttons are drawn half-transparent white. The disabled check comes after it, so
        // grey wins when a button is both selected and disabled.
        if (selected) {
            _tempColor.set(1f, 1f, 1f, 0.5f);
            color = _tempColor.toFloatBits();
        }
        if (!enabled) {
            _tempColor.set(0.4f, 0.4f, 0.4f, 1f);
            color = _tempColor.toFloatBits();
        }

        Texture buttonTex = AssetHelper.getTexture(button.ButtonTex);
        // Center is the button's middle, so half the texture size is subtracted to reach the
        // top-left corner.
        batch.Draw(buttonTex, button.Center.x - buttonTex.getWidth() / 2,
                button.Center.y - buttonTex.getHeight() / 2, color);
    }

    public static class GameButton {
        public final String BUTTON_SOUND = "sounds/button";
        public Vector2 Center;
        public String ButtonTex;
        public String Caption;
        public String ButtonFont;
        public String Sound;
        public Vector2 OrigCenter;

        public GameButton(Vector2 position, String buttonTex) {
            Center = position;
            // Center is the caller's own vector, not a copy, while OrigCenter is a copy.
            // updateButton therefore also changes the vector that was passed in.
            OrigCenter = Center.cpy();
            ButtonTex = buttonTex;
            Caption = "";
            ButtonFont = "";
            Sound = BUTTON_SOUND;
        }

        public GameButton(Vector2 position, String buttonTex, String sound) {
            Center = position;
            OrigCenter = Center.cpy();
            ButtonTex = buttonTex;
            Caption = "";
            ButtonFont = "";
            Sound = sound;
        }

        public GameButton(Vector2 position, String buttonTex, String caption,
                          String font, String sound) {
            Center = position;
            OrigCenter = Center.cpy();
            ButtonTex = buttonTex;
            Caption = caption;
            ButtonFont = font;
            Sound = sound;
        }

        public void updateButton(Vector2 newCenter) {
            // Resetting to OrigCenter before adding makes newCenter an absolute offset, not one
            // that accumulates across calls.
            Center.set(OrigCenter);
            Center.add(newCenter);
        }
    }

    /**
     * Only the three Clickable states let a touch select a button in ScrollSaladGameComponent.
     */
    public enum GameButtonState {
        ClickableNormal,
        ClickableGrey,
        ClickableHighlighted,
        ClickableInvisible,
        NonClickableNormal,
        NonClickableGrey,
        NonClickableHighlighted,
        NonClickableInvisible
    }
}
