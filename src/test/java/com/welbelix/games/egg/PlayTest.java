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
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;

/** Playing a level: lanes, jumps, deaths, scoring and the five waves. */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameHost.SCREEN, shadows = GameHost.ShadowSurface.class)
public class PlayTest {
	private GameHost host;

	@Before
	public void launch() throws Exception {
		host = new GameHost(null).start();
		// Set after start, since the game's clock is a static field that start() might set itself.
		MGCanvas.frameClock = 8; // the game's frame time: the same play, faster
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	/** A blocking enemy just ahead of the egg in its lane (a jump now clears it). */
	private static boolean enemyAhead(EggSprite egg) {
		// A copy of the sprite list, since the game's thread changes it while this loop runs.
		for (Object o : MGWorld.getAllSprite().toArray()) {
			MGSprite s = (MGSprite) o;
			// A Y within 60 pixels counts as the egg's own lane.
			if (s != egg && s.isStopRole && Math.abs(s.Y - egg.Y) < 60) {
				// In state 7 the gap runs from X + 44 to the enemy's box. Otherwise it runs from
				// the box's far edge back to X.
				float gap = egg.state == 7 ? s.getCollX(0) - (egg.X + 44)
						: egg.X - (s.getCollX(0) + s.getCollW(0));
				// Between 22 and 40 pixels, the window in which a jump clears the enemy.
				if (gap > 22 && gap < 40) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theFirstLevelIsPlayedThroughItsFiveWaves() {
		EggSprite egg = host.playFirstLevel();
		assertEquals(480, MGWorld.getMap().mapEndX); // level 1's first map: 960 pixels wide

		// Lane 1 has a snail: without a jump it costs a life, and the egg runs again.
		assertTrue(host.waitFor(() -> EggSprite.lifeCount == 29, 20000));
		assertTrue(host.waitFor(() -> egg.state == 7 && egg.Y < 260, 10000));

		boolean[] lanes = new boolean[3];
		boolean jumped = false;
		long end = System.currentTimeMillis() + 180000;
		while (MGWorld.state != dsWorld.GAMEWIN && System.currentTimeMillis() < end) {
			if (MGWorld.state == 2 && (egg.state == 6 || egg.state == 7) && enemyAhead(egg)) {
				host.tap(240, 400);
				// State 10 is the jump, as keysAreRefusedInANetAndMakeARunningEggJump shows for a
				// key.
				jumped |= egg.state == 10;
			}
			if (MGWorld.state == 2 && egg.Y < 800) {
				// Lanes by Y: below 260 is lane 0, below 520 lane 1, below 800 lane 2. For
				// example, Y 300 is lane 1.
				lanes[egg.Y < 260 ? 0 : egg.Y < 520 ? 1 : 2] = true;
			}
			host.waitMs(1);
		}
		assertEquals(dsWorld.GAMEWIN, MGWorld.state);
		host.pause();
		assertEquals(6, MGCanvas.startEventId); // waves 1 to 5 played
		assertTrue(jumped);
		assertTrue(lanes[0] && lanes[1] && lanes[2]);
		assertTrue(EggSprite.max >= 1); // jumps over score zones counted
	}

	@Test
	public void keysAreRefusedInANetAndMakeARunningEggJump() {
		EggSprite egg = host.playFirstLevel();
		// Paused, so the test thread can call the egg and the world without racing the loop.
		host.pause();
		egg.changeNet();
		MGCanvas.world.procKey(MGConfig.G_FIRE);
		assertEquals(EggSprite.NET_L, egg.state);
		egg.changeState(7, true);
		MGCanvas.world.procKey(MGConfig.G_FIRE);
		assertEquals(10, egg.state);
	}
}
