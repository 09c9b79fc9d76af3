package com.welbelix.games.egg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import MG.Engin.J2ME.EngineTestRunner;
import MG.Engin.J2ME.MGCanvas;

/** Progress kept in the record store "gsd7" of the app's private files. */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameHost.SCREEN, shadows = GameHost.ShadowSurface.class)
public class ProgressTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aFirstLaunchGetsTheDefaultsAndSavedProgressIsReadBack() throws Exception {
		// An empty folder gives a first launch.
		File files = tmp.newFolder();
		GameHost host = new GameHost(files).start();
		assertArrayEquals(new boolean[] {true, false, false, false, false}, dsWorld.levs);
		assertArrayEquals(new int[5], dsWorld.levScore);
		assertEquals(30, EggSprite.lifeCount);

		host.pause();
		dsWorld.levScore[0] = 4200;
		dsWorld.levs[1] = true;
		EggSprite.lifeCount = 12;
		GameStart.saveLev = 1;
		// Writes the changed values to the store.
		GameStart.saveRms();

		// Reset, so that only a read from the store can bring the values back.
		dsWorld.levScore[0] = 0;
		dsWorld.levs[1] = false;
		EggSprite.lifeCount = 30;
		GameStart.saveLev = -1;
		((dsWorld) MGCanvas.world).toBack(); // the level list again, read from the store
		assertEquals(4200, dsWorld.levScore[0]);
		assertArrayEquals(new boolean[] {true, true, false, false, false}, dsWorld.levs);
		assertEquals(12, EggSprite.lifeCount);
		assertEquals(1, GameStart.saveLev);

		host.stop();
		// The store's file is named after the store, with ".rms".
		assertTrue(new File(files, "gsd7.rms").isFile()); // kept for the next launch
	}
}
