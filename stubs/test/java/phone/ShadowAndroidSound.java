// Part of the phone stand-in: the speaker. Counts the sound effects the game plays, then plays
// them as libGDX does.
package phone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidSound")
public class ShadowAndroidSound {
	static int played;

	@RealObject
	private Object realSound;

	@Implementation
	protected long play(float volume) {
		played++;
		return reflector(SoundReflector.class, realSound).play(volume);
	}

	@ForType(className = "com.badlogic.gdx.backends.android.AndroidSound")
	interface SoundReflector {
		@Direct
		long play(float volume);
	}
}
