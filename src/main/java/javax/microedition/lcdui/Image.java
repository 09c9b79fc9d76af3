package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

/** A J2ME image held in an Android Bitmap. */
public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A mutable image, white like J2ME's, that getGraphics draws on. */
	public static Image createImage(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A new Bitmap starts transparent, so it is filled white.
		bitmap.eraseColor(0xffffffff);
		return new Image(bitmap);
	}

	/** Reads a PNG from the Java resources, for example "/large/Image/bg1.png". */
	public static Image createImage(String name) throws IOException {
		// A name starting with "/" is read from the root of the class path; any other is read from
		// beside this class's package.
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no image " + name);
		}
		try {
			// decodeStream gives null for data it cannot decode; that becomes an IOException here.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("not an image: " + name);
			}
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		// With processAlpha the caller's array is passed on as it is.
		int[] pixels = rgb;
		if (!processAlpha) {
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) {
				// rgb needs at least width * height entries, or this throws
				// ArrayIndexOutOfBoundsException.
				pixels[i] = rgb[i] | 0xff000000;
			}
		}
		return new Image(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public Graphics getGraphics() {
		// Each call makes a new Graphics on the same bitmap, so colour and clip do not carry over
		// between calls.
		return new Graphics(new Canvas(bitmap));
	}
}
