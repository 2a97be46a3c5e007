/*
 * Draws textures and text through a sprite batch whose Y axis is flipped so that (0,0) is the
 * top-left corner, and multiplies every position and size by game.xRatio and game.yRatio. Callers
 * therefore work in one fixed coordinate space regardless of screen size. Each Draw overload sets
 * the batch colour and then forwards to the libGDX draw call with flipY set, so textures appear
 * upright under the flipped matrix. The string helpers measure text with font.getBounds, convert
 * the result back with the inverse ratios, and then go through DrawString, which applies the
 * scaling once.
 */
package zennerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import zennerel.base.MathHelper;

public class SaladSpriteBatch extends SpriteBatch {
    private SaladGame game;

    public SaladSpriteBatch(SaladGame saladGame) {
        game = saladGame;
        // This code allows you to start rendering using the upper left corner as 0,0
        // instead of having to use y.height as 0,0. Makes everything much simpler.
        Matrix4 flipYMatrix = new Matrix4();
        // The matrix maps y to height - y, so y = 0 lands at the top edge and y = height lands at
        // the bottom edge.
        flipYMatrix.setToTranslationAndScaling(new Vector3(0, Gdx.graphics.getHeight(), 0),
                new Vector3(1, -1, 1));
        // The flip is multiplied onto the batch's current transform rather than replacing it, so
        // any existing transform is kept.
        flipYMatrix.mul(getTransformMatrix());
        setTransformMatrix(flipYMatrix);
    }

    public void Draw(Texture tex, float posX, float posY,
                     float width, float height, float color) {
        setColor(color);
        // flipY is true here because the flipped matrix would otherwise render the texture upside
        // down. For example, posX 100 with xRatio 1.5 is drawn at 150.
        draw(tex, posX * game.xRatio, posY * game.yRatio, width * game.xRatio,
                height * game.yRatio, 0, 0, tex.getWidth(), tex.getHeight(), false, true);
    }

    public void Draw(Texture tex, float posX, float posY,
                     float rotation, float originX, float originY, float color) {
        setColor(color);
        // Subtracting the origin makes posX/posY the point where the origin lands. The rotation is
        // multiplied by 180 / MathHelper.Pi because libGDX's draw takes degrees, so a rotation of
        // MathHelper.Pi / 2 becomes 90.
        draw(tex, (posX - originX) * game.xRatio, (posY - originY) * game.yRatio, originX * game.xRatio,
                originY * game.yRatio, tex.getWidth() * game.xRatio, tex.getHeight() * game.yRatio,
                1, 1, 180 * rotation / MathHelper.Pi, 0, 0, tex.getWidth(), tex.getHeight(),
                false, true);
    }

    public void Draw(Texture tex, float posX, float posY, int sourceX, int sourceY,
                     int sourceWidth, int sourceHeight, float rotation, float originX, float originY,
                     float color) {
        setColor(color);
        // The on-screen size is the scaled source-region size, so only the chosen part of the
        // texture is drawn, at its natural size.
        draw(tex, (posX - originX) * game.xRatio, (posY - originY) * game.yRatio, originX * game.xRatio, originY * game.yRatio,
                sourceWidth * game.xRatio, sourceHeight * game.yRatio, 1, 1,
                180 * rotation / MathHelper.Pi, sourceX, sourceY, sourceWidth, sourceHeight, false, true);
    }

    public void Draw(Texture tex, float posX, float posY, float color) {
        setColor(color);
        // Draws the whole texture at its own pixel size, scaled by the ratios.
        draw(tex, posX * game.xRatio, posY * game.yRatio, tex.getWidth() * game.xRatio,
                tex.getHeight() * game.yRatio, 0, 0, tex.getWidth(), tex.getHeight(), false, true);
    }

    public void Draw(Texture tex, float posX, float posY, int sourceX, int sourceY,
                     int sourceWidth, int sourceHeight, float color) {
        setColor(color);
        draw(tex, posX * game.xRatio, posY * game.yRatio, sourceWidth * game.xRatio,
                sourceHeight * game.yRatio, sourceX, sourceY, sourceWidth, sourceHeight, false, true);
    }

    public void Draw(Texture tex, float posX, float posY, int sourceX, int sourceY,
                     int sourceWidth, int sourceHeight, boolean horizFlip, boolean vertFlip,
                     float color) {
        setColor(color);
        // vertFlip is inverted because true is the upright baseline under the flipped matrix, so
        // passing vertFlip = true actually mirrors the image.
        draw(tex, posX * game.xRatio, posY * game.yRatio, sourceWidth * game.xRatio,
                sourceHeight * game.yRatio, sourceX, sourceY, sourceWidth, sourceHeight,
                horizFlip, !vertFlip);
    }

    public void Draw(Texture tex, float posX, float posY,
                     float width, float height,
                     int sourceX, int sourceY, int sourceWidth, int sourceHeight,
                     float color) {
        setColor(color);
        // The source region is stretched to fill width × height rather than keeping its own size.
        draw(tex, posX * game.xRatio, posY * game.yRatio, width * game.xRatio,
                height * game.yRatio, sourceX, sourceY, sourceWidth, sourceHeight, false, true);
    }

    public void DrawXCenteredString(BitmapFont font, String string, float centerX, float posY,
                                    float color) {
        BitmapFont.TextBounds size = font.getBounds(string);
        // Bounds are measured at the font's current scale, and multiplying by xInvRatio brings the
        // width back into the unscaled units that DrawString later multiplies by xRatio.
        size.width *= game.xInvRatio;
        DrawString(font, string, centerX - (size.width / 2), posY, color);
    }

    public void DrawYCenteredString(BitmapFont font, String string, float posX, float centerY,
                                    float color) {
        BitmapFont.TextBounds size = font.getBounds(string);
        size.height *= game.yInvRatio;
        DrawString(font, string, posX, centerY - (size.height / 2), color);
    }

    public void DrawCenteredString(BitmapFont font, String string, float centerX, float centerY, float color) {
        BitmapFont.TextBounds size = font.getBounds(string);
        // Both axes are converted back to unscaled units, so the text's middle sits on (centerX,
        // centerY).
        size.width *= game.xInvRatio;
        size.height *= game.yInvRatio;
        DrawString(font, string, centerX - (size.width / 2), centerY - (size.height / 2), color);
    }

    public void DrawRightJustifiedString(BitmapFont font, String string, float rightX, float posY, float color) {
        BitmapFont.TextBounds size = font.getBounds(string);
        size.width *= game.xInvRatio;
        // Subtracting the full width puts the text's right edge at rightX.
        DrawString(font, string, rightX - size.width, posY, color);
    }

    public void DrawString(BitmapFont font, String string, float posX, float posY, float color) {
        font.setColor(color);
        // The scale is only set when a ratio differs from 1, so at ratio 1 the font keeps whatever
        // scale it already has.
        if (game.xRatio != 1 || game.yRatio != 1) font.setScale(game.xRatio, game.yRatio);
        font.draw(this, string, (game.xRatio * posX), (game.yRatio * posY));
    }
}
