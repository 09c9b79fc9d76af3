package com.welbelix.games.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import MG.Engin.J2ME.EngineTestRunner;

/** The level list: swiping between levels, a locked level's tip, and back to the title. */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameHost.SCREEN, shadows = GameHost.ShadowSurface.class)
public class LevelListTest {
	private GameHost host;

	@Before
	public void launch() throws Exception {
		host = new GameHost(null).start();
		host.toLevelList();
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	/** The button in the middle of the list shows image NAME (its idle frame, row frame). */
	private boolean middleShows(String name, int frame) {
		// Frames are stacked in 180-pixel rows: frame 2 is read at y 390.
		return host.pixel(240, 160) == GameHost.art(name, 100, frame * 180 + 30);
	}

	@Test
	public void swipeSettlesOnTheNextLevelAndALockedLevelShowsItsTip() {
		host.swipe(330, 220, 130, 220);
		assertTrue(host.waitFor(() -> middleShows("lock2", 2), 10000));
		// Ten more frames and the same image: the list has stopped here, not passed over it.
		host.frames(10);
		assertTrue(middleShows("lock2", 2)); // settled, not passing by

		host.tap(240, 220);
		assertTrue(host.waitFor(() -> host.pixel(240, 450) == GameHost.art("tip", 150, 50), 10000));
		host.tap(400, 390); // the tip's cancel button
		// The background shows at this point again once the tip is gone.
		assertTrue(host.waitFor(() -> host.pixel(240, 450) == GameHost.art("bg1", 240, 450), 10000));
		assertTrue(middleShows("lock2", 2));
	}

	@Test
	public void swipePastTheFirstLevelComesBackToIt() {
		host.swipe(130, 220, 430, 220);
		assertTrue(host.waitFor(() -> middleShows("map1", 1), 10000));
		host.frames(10);
		assertTrue(middleShows("map1", 1)); // settled there
	}

	@Test
	public void returnGoesBackToTheTitle() {
		// The return button at the top of the list.
		host.tap(240, 25);
		assertTrue(host.waitFor(() -> host.pixel(240, 655) == GameHost.art("startfont", 60, 30), 10000));
		assertEquals(dsWorld.GAMESTART, dsWorld.state);
	}
}
