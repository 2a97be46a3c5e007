// Stand-in for libGDX's native library loader on the phone stand-in: libGDX 0.9.9 ships no native
// library for this machine, so nothing is loaded and the natives the game reaches are shadowed.
package phone;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GdxNativesLoader.class)
public class ShadowGdxNativesLoader {
	/**
	 * Loads nothing, unlike libGDX, which loads its native library here.
	 */
	@Implementation
	protected static void load() {
	}
}
