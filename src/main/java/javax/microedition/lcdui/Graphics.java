package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * J2ME drawing calls carried out on an Android Canvas. Colours are 0xRRGGBB and always opaque;
 * the anchor the game passes is TOP | LEFT (20, or 0 which J2ME reads the same): x, y is the
 * top left corner. setClip narrows the clip, so callers bracket it with save() and restore().
 */
public class Graphics {
	/**
	 * J2ME's transforms 0 to 7 (NONE, MIRROR_ROT180, MIRROR, ROT180, MIRROR_ROT270, ROT90, ROT270,
	 * MIRROR_ROT90): mirrored or not, then turned clockwise.
	 */
	private static final boolean[] MIRROR = {false, true, true, false, true, false, false, true};
	/**
	 * Read with MIRROR at the same index: transform 5 (ROT90) is no mirror, 90 degrees.
	 */
	private static final int[] DEGREES = {0, 180, 0, 180, 270, 90, 270, 90};

	private Canvas canvas;
	private final Paint paint = new Paint();
	private final Font font = new Font(paint);
	private int color;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setTextSize(Font.SIZE);
		// Starts black, as J2ME does.
		setColor(0);
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setColor(int rgb) {
		// Any alpha passed in is dropped; getColor gives back only 0xRRGGBB.
		color = rgb & 0xffffff;
		// Paint needs an alpha byte, so 0xff0000 becomes 0xffff0000.
		paint.setColor(0xff000000 | color);
	}

	public void setColor(int red, int green, int blue) {
		setColor((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
	}

	public int getColor() {
		return color;
	}

	public Font getFont() {
		return font;
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** Like J2ME, the outline covers width + 1 by height + 1 pixels. */
	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		// The half-pixel shift puts a one-pixel line on pixel centres: 0, 0, 2, 2 covers pixels 0
		// to 2.
		canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		// J2ME's y is the top of the text, but Canvas wants the baseline; ascent is negative, so
		// this is below y.
		canvas.drawText(str, x, y - paint.getFontMetrics().ascent, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawImage(img, (float) x, (float) y, anchor);
	}

	public void drawImage(Image img, float x, float y, int anchor) {
		// The anchor is not read: x, y is always the top left corner.
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/** Draws w x h ARGB pixels; without processAlpha every pixel is opaque. */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		// Copied into a buffer width pixels wide because scanlength may be larger than width.
		int[] pixels = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int p = rgbData[offset + row * scanlength + col];
				// Without processAlpha the alpha byte is forced to 0xff.
				pixels[row * width + col] = processAlpha ? p : p | 0xff000000;
			}
		}
		canvas.drawBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), x, y, null);
	}

	/**
	 * Draws a region of img turned by one of the eight J2ME Sprite transforms (mirror first, then
	 * a clockwise turn), its top left corner at xDest, yDest.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform,
			float xDest, float yDest, int anchor) {
		boolean mirror = MIRROR[transform];
		int degrees = DEGREES[transform];
		// A quarter turn swaps the drawn width and height.
		int w = degrees % 180 == 0 ? width : height;
		int h = degrees % 180 == 0 ? height : width;
		Matrix m = new Matrix();
		// The region's centre goes to the origin, is mirrored, turned, then moved to the centre of
		// the target; a 2 x 1 region at ROT90 to 5, 5 covers x 5, y 5 to 6.
		m.postTranslate(-xSrc - width / 2f, -ySrc - height / 2f);
		if (mirror) {
			m.postScale(-1, 1);
		}
		m.postRotate(degrees);
		m.postTranslate(xDest + w / 2f, yDest + h / 2f);
		canvas.save();
		// The clip keeps the rest of the bitmap off the screen; restore lifts it again.
		canvas.clipRect(xDest, yDest, xDest + w, yDest + h);
		canvas.drawBitmap(src.bitmap, m, null);
		canvas.restore();
	}

	public void setClip(int x, int y, int width, int height) {
		// clipRect intersects, so a clip never widens; only restore() takes it back.
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void save() {
		canvas.save();
	}

	public void restore() {
		canvas.restore();
	}
}
