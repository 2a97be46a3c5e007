// Stand-in for the phone's OpenGL ES driver: a GL10 that answers every call with nothing, except
// that it hands out texture names and notes which texture each draw call used.
package phone;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

class NullGL implements InvocationHandler {
	/** The driver of the display the game draws on now. */
	static NullGL active;

	private boolean scissorTest;
	private final int[] scissor = new int[4];
	private int screenHeight;

	/** Texture names drawn with since the display last cleared it, once each, in drawing order. */
	final List<Integer> drawnTextures = new ArrayList<Integer>();
	/** For each texture name drawn with, the number of indices drawn (six make a sprite). */
	final Map<Integer, Integer> drawnIndices = new HashMap<Integer, Integer>();
	private int nextTexture = 1;
	private int boundTexture;

	GL10 create(int height) {
		active = this;
		screenHeight = height;
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	}

	/** Whether a line of the given height, drawn from y down (y from the top), lies outside the scissor box. */
	boolean clipped(float y, float height) {
		float top = screenHeight - scissor[1] - scissor[3];
		return scissorTest && (y + height <= top || y >= top + scissor[3]);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glGenTextures")) {
			int count = (Integer) args[0];
			for (int i = 0; i < count; i++) {
				if (args[1] instanceof IntBuffer) {
					IntBuffer names = (IntBuffer) args[1];
					names.put(names.position() + i, nextTexture++);
				} else {
					((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
				}
			}
		} else if (name.equals("glBindTexture")) {
			boundTexture = (Integer) args[1];
		} else if (name.equals("glScissor")) {
			for (int i = 0; i < 4; i++) {
				scissor[i] = (Integer) args[i];
			}
		} else if ((name.equals("glEnable") || name.equals("glDisable")) && (Integer) args[0] == GL10.GL_SCISSOR_TEST) {
			scissorTest = name.equals("glEnable");
		} else if (name.startsWith("glDraw")) {
			if (!drawnTextures.contains(boundTexture)) {
				drawnTextures.add(boundTexture);
			}
			drawnIndices.merge(boundTexture, (Integer) args[name.equals("glDrawElements") ? 1 : 2], Integer::sum);
		}
		// Every query answers false, 0 or null, so glIsEnabled gives false even after glEnable,
		// unlike a real GL driver.
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		} else if (type == int.class) {
			return 0;
		} else if (type == float.class) {
			return 0f;
		}
		return null;
	}
}
