// Part of the phone stand-in's display: records each string the game draws where it shows (outside
// a scissor box's clip), which is how a run tells what the screen says, then draws it as libGDX does.
package phone;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(BitmapFont.class)
public class ShadowBitmapFont {
	/** The strings drawn since the display last cleared it. */
	static final List<String> drawn = new ArrayList<String>();

	@RealObject
	private BitmapFont realFont;

	@Implementation
	protected BitmapFont.TextBounds draw(SpriteBatch spriteBatch, CharSequence str, float x, float y) {
		if (NullGL.active == null || !NullGL.active.clipped(y, realFont.getLineHeight())) {
			drawn.add(str.toString());
		}
		return reflector(FontReflector.class, realFont).draw(spriteBatch, str, x, y);
	}

	@ForType(BitmapFont.class)
	interface FontReflector {
		@Direct
		BitmapFont.TextBounds draw(SpriteBatch spriteBatch, CharSequence str, float x, float y);
	}
}
