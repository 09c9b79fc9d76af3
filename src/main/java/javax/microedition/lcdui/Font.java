package javax.microedition.lcdui;

import android.graphics.Paint;

/** The text metrics of a Graphics' paint. */
public class Font {
	static final float SIZE = 22;

	private final Paint paint;

	Font(Paint paint) {
		this.paint = paint;
	}

	public int charWidth(char ch) {
		// Rounded up, so the text always fits within the width returned.
		return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
	}

	public int stringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	public int getHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// ascent is negative, so descent - ascent is the whole line height.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
