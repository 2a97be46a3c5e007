// Stand-in for libGDX's native pixmap library (gdx2d): pixmaps kept as direct RGBA8888 buffers
// on the Java heap, PNG files decoded with ImageIO.
package phone;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Gdx2DPixmap.class)
public class ShadowGdx2DPixmap {
	private static final Map<Long, Pix> pixmaps = new HashMap<Long, Pix>();
	private static long nextPointer = 1;

	private static class Pix {
		ByteBuffer pixels;
		int width;
		int height;
	}

	/**
	 * Every load gives RGBA8888 in this stub, whatever requestedFormat asks, unlike libGDX's
	 * gdx2d, which converts the image to the requested format.
	 */
	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		} catch (IOException e) {
			return null;
		}
		if (image == null) {
			return null;
		}
		ByteBuffer pixels = newPixmap(nativeData, image.getWidth(), image.getHeight(), Gdx2DPixmap.GDX2D_FORMAT_RGBA8888);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				pixels.putInt((y * image.getWidth() + x) * 4, (argb << 8) | (argb >>> 24));
			}
		}
		return pixels;
	}

	@Implementation
	protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		Pix pix = new Pix();
		pix.width = width;
		pix.height = height;
		pix.pixels = ByteBuffer.allocateDirect(width * height * 4);
		long pointer = nextPointer++;
		pixmaps.put(pointer, pix);
		nativeData[0] = pointer;
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = Gdx2DPixmap.GDX2D_FORMAT_RGBA8888;
		return pix.pixels;
	}

	@Implementation
	protected static void free(long pixmap) {
		pixmaps.remove(pixmap);
	}

	@Implementation
	protected static void clear(long pixmap, int color) {
		Pix pix = pixmaps.get(pixmap);
		for (int i = 0; i < pix.width * pix.height; i++) {
			pix.pixels.putInt(i * 4, color);
		}
	}

	@Implementation
	protected static void setPixel(long pixmap, int x, int y, int color) {
		Pix pix = pixmaps.get(pixmap);
		if (x >= 0 && y >= 0 && x < pix.width && y < pix.height) {
			pix.pixels.putInt((y * pix.width + x) * 4, color);
		}
	}

	/** Copies a region, scaled to the destination's size by nearest pixel. */
	@Implementation
	protected static void drawPixmap(long src, long dst, int srcX, int srcY, int srcWidth, int srcHeight, int dstX,
			int dstY, int dstWidth, int dstHeight) {
		Pix from = pixmaps.get(src);
		Pix to = pixmaps.get(dst);
		for (int y = 0; y < dstHeight; y++) {
			for (int x = 0; x < dstWidth; x++) {
				int sx = srcX + x * srcWidth / dstWidth;
				int sy = srcY + y * srcHeight / dstHeight;
				int tx = dstX + x;
				int ty = dstY + y;
				if (sx < 0 || sy < 0 || sx >= from.width || sy >= from.height || tx < 0 || ty < 0 || tx >= to.width
						|| ty >= to.height) {
					continue;
				}
				to.pixels.putInt((ty * to.width + tx) * 4, from.pixels.getInt((sy * from.width + sx) * 4));
			}
		}
	}

	/**
	 * Blending is never applied in this stub, so drawPixmap overwrites destination pixels, unlike
	 * gdx2d, which alpha-blends source over destination when blending is on.
	 */
	@Implementation
	protected static void setBlend(int blend) {
	}

	/**
	 * The setting is ignored here, and drawPixmap always scales by nearest pixel, unlike gdx2d,
	 * which can also scale with bilinear filtering.
	 */
	@Implementation
	protected static void setScale(int scale) {
	}
}
