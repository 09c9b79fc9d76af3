package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The engine's text box: printing row by row, coloured spans, full pages. */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MGDrawStringTest {
	private static final int ROW = 30;
	private Image screen;

	/** One frame of the box on a white screen; returns what it shows. */
	private Image paint(MGDrawString text) {
		// Three rows of ROW pixels; the box fills two of them, and the third must stay blank.
		screen = Image.createImage(200, 3 * ROW);
		Graphics g = screen.getGraphics();
		text.Paint(g, 0, 0, 130, ROW, true);
		assertEquals(0, g.getColor()); // the caller's colour is given back
		return screen;
	}

	/** The rightmost x of row r that is red, and of row r that is dark (-1: none). */
	private int[] rightmost(int r) {
		int[] rgb = new int[200 * ROW];
		screen.getRGB(rgb, 0, 200, 0, r * ROW, 200, ROW);
		int[] right = {-1, -1};
		for (int i = 0; i < rgb.length; i++) {
			int cr = (rgb[i] >> 16) & 0xff, cg = (rgb[i] >> 8) & 0xff, cb = rgb[i] & 0xff;
			// Red is a strong red with weak green and blue; dark is every channel under 100.
			// Anti-aliased edges count as neither.
			if (cr > 200 && cg < 80 && cb < 80) {
				right[0] = Math.max(right[0], i % 200);
			} else if (cr < 100 && cg < 100 && cb < 100) {
				right[1] = Math.max(right[1], i % 200);
			}
		}
		return right;
	}

	/** "AB", then a red span of W that goes on past the end of the first row, then "ii". */
	private static String wrappingSpan() {
		Graphics g = Image.createImage(1, 1).getGraphics();
		// Enough W's to run past the 130 pixels left after "AB": as many as fit, plus 2. n must
		// not exceed the 30 W's below.
		int n = (130 - g.getFont().stringWidth("AB")) / g.getFont().charWidth('W') + 2;
		// n appears in the mark-up before the span's n W's.
		return "AB\u30fbff0000\u2015" + n + "\u30fb" + "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW".substring(0, n) + "ii";
	}

	/** Pixels of row r that are dark (text) and red (the coloured span). */
	private int[] ink(int r) {
		int[] rgb = new int[200 * ROW];
		screen.getRGB(rgb, 0, 200, 0, r * ROW, 200, ROW);
		int dark = 0, red = 0;
		for (int p : rgb) {
			int cr = (p >> 16) & 0xff, cg = (p >> 8) & 0xff, cb = p & 0xff;
			dark += cr < 100 && cg < 100 && cb < 100 ? 1 : 0;
			red += cr > 200 && cg < 80 && cb < 80 ? 1 : 0;
		}
		return new int[] {dark, red};
	}

	@Test
	public void printsRowByRowWithAColouredSpanAndWaitsOnAFullPage() {
		MGDrawString text = new MGDrawString("AB\u30fbff0000\u20152\u30fbCDEFGHIJKLMNOPQRST", 2, 1, 0);
		paint(text);
		// After one frame only A shows, dark, with no red yet.
		assertTrue(ink(0)[0] > 0);
		assertEquals(0, ink(0)[1]);
		paint(text);
		paint(text); // A, B, then the red C
		assertTrue(ink(0)[1] > 0);
		assertEquals(0, ink(1)[0]);

		// The bound turns a box that never fills into a failed assert instead of a hang.
		for (int i = 0; i < 40 && !text.isContinue(); i++) {
			paint(text);
		}
		assertTrue(text.isContinue()); // two full rows
		assertTrue(ink(1)[0] > 0);
		// The page is two rows, so the third stays blank.
		assertEquals(0, ink(2)[0]);
		int full = ink(1)[0];
		for (int i = 0; i < 5; i++) {
			paint(text);
		}
		assertEquals(full, ink(1)[0]); // nothing more while it waits

		text.continuePrint();
		assertFalse(text.isContinue());
		paint(text);
		assertTrue(ink(1)[0] > full);
	}

	@Test
	public void aColouredSpanThatWrapsGoesOnInTheNextRowBeforeThePlainTextAfterIt() {
		MGDrawString text = new MGDrawString(wrappingSpan(), 3, 1, 0);
		for (int i = 0; i < 100 && !text.isContinue(); i++) {
			paint(text);
		}
		assertTrue(rightmost(1)[0] >= 0); // the span's last W's
		assertTrue(rightmost(1)[1] > rightmost(1)[0]); // "ii" after them, not over them

		// The same when the whole text is printed in one call.
		text = new MGDrawString(wrappingSpan(), 3, 1, 0);
		screen = Image.createImage(200, 3 * ROW);
		text.Paint(screen.getGraphics(), 0, 0, 130, ROW, false);
		assertTrue(rightmost(1)[0] >= 0);
		assertTrue(rightmost(1)[1] > rightmost(1)[0]);
	}

	@Test
	public void aColouredSpanThatFillsThePageGoesOnAtTheTopOfTheNextPage() {
		MGDrawString text = new MGDrawString(wrappingSpan(), 1, 1, 0);
		for (int i = 0; i < 100 && !text.isContinue(); i++) {
			paint(text);
		}
		text.KeyPressed(MGConfig.G_FIRE); // the next page
		text.Run();
		for (int i = 0; i < 4; i++) {
			paint(text);
		}
		assertTrue(rightmost(0)[0] >= 0); // the span's last W's, on the page
		assertEquals(-1, rightmost(1)[0]); // and not below it
		assertTrue(rightmost(0)[1] > rightmost(0)[0]); // then "ii"
	}
}
