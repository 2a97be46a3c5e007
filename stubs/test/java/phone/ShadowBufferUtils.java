// Stand-in for libGDX's native buffer helpers: direct buffers from the Java heap, and the copies
// the sprite batch makes into its vertex buffer.
package phone;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BufferUtils.class)
public class ShadowBufferUtils {
	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes);
	}

	/**
	 * Does nothing, where libGDX frees native memory; these heap buffers are left to the garbage
	 * collector.
	 */
	@Implementation
	protected static void freeMemory(ByteBuffer buffer) {
	}

	/** Copies numFloats floats from src[offset] to the start of dst. */
	@Implementation
	protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
		floats(dst, 0).put(src, offset, numFloats);
	}

	/** Copies numBytes bytes of floats from src (byte offset srcOffset) to dst at byte dstOffset. */
	@Implementation
	protected static void copyJni(float[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
		floats(dst, dstOffset).put(src, srcOffset >> 2, numBytes >> 2);
	}

	private static FloatBuffer floats(Buffer dst, int byteOffset) {
		FloatBuffer out;
		if (dst instanceof ByteBuffer) {
			ByteBuffer bytes = ((ByteBuffer) dst).duplicate().order(ByteOrder.nativeOrder());
			bytes.clear();
			bytes.position(byteOffset);
			out = bytes.slice().order(ByteOrder.nativeOrder()).asFloatBuffer();
		} else {
			out = ((FloatBuffer) dst).duplicate();
			out.clear();
			out.position(byteOffset >> 2);
		}
		return out;
	}
}
