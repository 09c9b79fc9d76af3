package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import com.welbelix.games.egg.dsEvent;

/** A script's screen transitions (a fade-out, then a fade-in), and commands that fail. */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MGEventTest {
	/**
	 * Command numbers as dsEvent reads them.
	 */
	private static final int FADE_IN = 15, FADE_OUT = 16, SHOW_ROLE = 11, START_BGMUSIC = 44;

	/** Runs the event as the canvas does until it hands on to the next one; returns the frames. */
	private static int runToItsEnd(MGEvent e, Image screen) {
		MGCanvas.changeState(MGCanvas.PROCEVENT);
		int frames = 0;
		// Ends when the event leaves PROCEVENT, or after 1000 frames, so a stuck event fails
		// instead of hanging.
		while (MGCanvas.state == MGCanvas.PROCEVENT && frames < 1000) {
			e.Run();
			// A fresh white image each frame, so only the fade's own darkness shows.
			screen.getGraphics().drawImage(Image.createImage(480, 800), 0, 0, 0);
			e.Paint(screen.getGraphics());
			frames++;
		}
		return frames;
	}

	private static int centre(Image screen) {
		int[] rgb = new int[1];
		// The centre pixel of the 480 x 800 screen, without its alpha.
		screen.getRGB(rgb, 0, 1, 240, 400, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void aFadeOutThenAFadeInRunToTheirEnds() {
		// The fade covers SW x SH, so this must match the screen image.
		MGConfig.initMGConfig(480, 800);
		Image screen = Image.createImage(480, 800);
		MGEvent e = new dsEvent();

		e.createMGEvent(FADE_OUT, "", null);
		// More than one frame: the fade runs over several frames, not all at once.
		assertTrue(runToItsEnd(e, screen) > 1);
		assertEquals(MGCanvas.PROCNEXTEVENT, MGCanvas.state);
		assertEquals(0x000000, centre(screen)); // dark

		e.createMGEvent(FADE_IN, "", null);
		assertFalse(MGCanvas.allowRun); // the world waits for the fade-in
		assertTrue(runToItsEnd(e, screen) > 1);
		assertEquals(MGCanvas.PROCNEXTEVENT, MGCanvas.state);
		assertTrue(MGCanvas.allowRun);
		assertEquals(0xffffff, centre(screen)); // clear
	}

	@Test
	public void aCommandWhoseOrderDoesNotParseHandsOnToTheNextOne() {
		MGConfig.initMGConfig(480, 800);
		Image screen = Image.createImage(480, 800);
		MGEvent e = new dsEvent();

		e.createMGEvent(START_BGMUSIC, "3.wav", null); // no "·flag"
		// Exactly one frame: a command that does not parse hands on at once.
		assertEquals(1, runToItsEnd(e, screen));
		assertEquals(MGCanvas.PROCNEXTEVENT, MGCanvas.state);

		e.createMGEvent(SHOW_ROLE, "1", null); // no "-info#..."
		assertEquals(1, runToItsEnd(e, screen));
		assertEquals(MGCanvas.PROCNEXTEVENT, MGCanvas.state);
	}
}
