package com.welbelix.games.egg;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import MG.Engin.J2ME.EngineTestRunner;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

/** The combo banner that pops up for jumps in a row. */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComboTest {

	@Test
	public void theBannerShowsTheCountFromItsFirstFrame() throws Exception {
		// The config comes first: the engine's images and the screen are set up for 480x800.
		MGConfig.initMGConfig(480, 800);
		MGPaintEngin.initImageDataSource();
		Combo combo = new Combo();
		combo.add(3);
		Image screen = Image.createImage(480, 800);
		combo.Paint(screen.getGraphics());

		// The big digit 3 (20x26 glyphs), centred 32 pixels into the banner at the bottom right.
		Image digits = Image.createImage("/large/Image/combonummid.png");
		int[] glyph = new int[20 * 26], shown = new int[20 * 26];
		// x 60 is the fourth 20-pixel glyph of the strip: 3 * 20.
		digits.getRGB(glyph, 0, 20, 60, 0, 20, 26);
		screen.getRGB(shown, 0, 20, 402, 747, 20, 26);
		int opaque = 0, same = 0;
		for (int i = 0; i < glyph.length; i++) {
			// Only fully opaque glyph pixels are compared. Partly transparent ones blend with
			// whatever lies behind the banner.
			if (glyph[i] >>> 24 == 0xff) {
				opaque++;
				same += glyph[i] == shown[i] ? 1 : 0;
			}
		}
		// Guards against a nearly blank glyph, with which a match would prove nothing.
		assertTrue(opaque > 50);
		// Allows for 10% of the pixels to differ: with 200 opaque pixels, at least 181 must match.
		assertTrue(same + " of " + opaque, same > opaque * 9 / 10);
	}
}
