// Stand-in for the phone's GPU and EGL as libGDX's Android graphics reaches them: no GLES2, and a
// surface that only sets up the GL10 it is handed (EGL does not load inside Robolectric).
package phone;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@RealObject
	private AndroidGraphics realGraphics;

	@Implementation
	protected boolean checkGL20() {
		return false;
	}

	@Implementation
	protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Only sets up GL; libGDX's version also invalidates managed meshes and textures.
		reflector(GraphicsReflector.class, realGraphics).setupGL(gl);
	}

	@ForType(AndroidGraphics.class)
	interface GraphicsReflector {
		void setupGL(GL10 gl);
	}
}
