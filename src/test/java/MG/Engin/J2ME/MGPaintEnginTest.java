package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** What MGPaintEngin's drawing puts on an image, through javax.microedition.lcdui. */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MGPaintEnginTest {
	private static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff, WHITE = 0xffffffff;
	private Image screen;
	private Graphics g;

	@Before
	public void setUp() {
		MGPaintEngin.initImageDataSource();
		screen = Image.createImage(20, 10);
		g = screen.getGraphics();
	}

	/** A strip of w x h frames side by side, frame i filled with colors[i]. */
	private static Image strip(int w, int h, int... colors) {
		int[] rgb = new int[w * colors.length * h];
		for (int i = 0; i < rgb.length; i++) {
			// i % (w * colors.length) is x, and x / w is the frame; with w 4, x 5 is frame 1.
			rgb[i] = colors[(i % (w * colors.length)) / w];
		}
		return Image.createRGBImage(rgb, w * colors.length, h, true);
	}

	private int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	@Test
	public void drawFrameShowsOneFrameOfAStripAndNothingAroundIt() {
		int strip = MGPaintEngin.addImageToSource("strip", strip(4, 4, RED, GREEN, BLUE));
		g.setColor(0xffffff);
		// Green frame 1 is drawn at 5, 3, so it should cover 5..8 by 3..6.
		MGPaintEngin.drawFrame(strip, 1, 5, 3, 4, 4, 0, g);
		assertEquals(GREEN, pixel(5, 3));
		assertEquals(GREEN, pixel(8, 6));
		assertEquals(WHITE, pixel(4, 3)); // red frame 0 clipped away
		assertEquals(WHITE, pixel(9, 3)); // blue frame 2 clipped away
		assertEquals(WHITE, pixel(5, 7));
		g.fillRect(0, 0, 2, 2); // the clip is gone after the frame
		assertEquals(WHITE, pixel(1, 1));
		g.setColor(0);
		// The black fill shows fillRect does reach 1, 1, so the white above was not a missed draw.
		g.fillRect(0, 0, 2, 2);
		assertEquals(0xff000000, pixel(1, 1));
	}

	@Test
	public void drawFrameBackShowsTheWholeFrame() {
		int strip = MGPaintEngin.addImageToSource("strip", strip(4, 4, RED, GREEN, BLUE));
		MGPaintEngin.drawFrameBack(strip, 1, 5, 3, 4, 4, 0, g);
		assertEquals(GREEN, pixel(5, 3));
		assertEquals(GREEN, pixel(8, 6));
		assertEquals(WHITE, pixel(4, 3));
		assertEquals(WHITE, pixel(9, 3));
	}

	@Test
	public void drawRegionMirrorsAndTurnsClockwise() {
		int pair = MGPaintEngin.addImageToSource("pair", strip(1, 1, GREEN, RED, BLUE));
		// Columns 1 to 2 of green, red, blue are red, blue; mirrored, blue comes first.
		MGPaintEngin.drawRegion(g, pair, 1, 0, 2, 1, MGPaintEngin.TRANS_MIRROR, 0, 0, 20);
		assertEquals(BLUE, pixel(0, 0));
		assertEquals(RED, pixel(1, 0));
		// Turned clockwise, the 2 x 1 region stands 1 wide and 2 high, red above blue.
		MGPaintEngin.drawRegion(g, pair, 1, 0, 2, 1, MGPaintEngin.TRANS_ROT90, 5, 5, 20);
		assertEquals(RED, pixel(5, 5));
		assertEquals(BLUE, pixel(5, 6));
		assertEquals(WHITE, pixel(6, 5));
	}

	@Test
	public void drawAlphaDarkensTheWholeScreen() {
		MGPaintEngin.drawAlpha(128, 20, 10, g);
		for (int p : new int[] {pixel(0, 0), pixel(19, 9)}) {
			// Black at 128 over white leaves about 255 * 127 / 255 = 0x7f; the delta of 1 allows
			// for rounding.
			assertEquals(0x7f, (p >> 16) & 0xff, 1);
			assertEquals(0x7f, p & 0xff, 1);
		}
	}
}
