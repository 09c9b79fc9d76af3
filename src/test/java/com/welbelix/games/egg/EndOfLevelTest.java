package com.welbelix.games.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.zh.pocket.ads.reward_video.RewardVideoAD;

import MG.Engin.J2ME.EngineTestRunner;
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGWorld;

/** The end of a level: won (result panel, next level) or out of lives (revive by an ad). */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameHost.SCREEN, shadows = GameHost.ShadowSurface.class)
public class EndOfLevelTest {
	private GameHost host;
	private EggSprite egg;

	@Before
	public void launch() throws Exception {
		host = new GameHost(null).start();
		egg = host.playFirstLevel();
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	@Test
	public void winningTheLastWaveShowsTheWinThenAResultThatUnlocksAndSavesTheNextLevel() throws Exception {
		// The fields below belong to the game's thread, so they are changed only while it is
		// paused.
		host.pause();
		MGCanvas.startEventId = 5; // the level's last wave,
		egg.initShow(2); // on its last lane, which has no enemy in this wave
		host.resume();

		// First the state turns to GAMEWIN, then the win image is shown in the middle of the
		// screen.
		assertTrue(host.waitFor(() -> MGWorld.state == dsWorld.GAMEWIN, 10000));
		assertTrue(host.waitFor(() -> host.pixel(240, 400) == GameHost.art("win", 180, 80), 10000));
		// The result panel unlocks the next level and saves, in one frame: read once it is over.
		assertTrue(host.waitPaused(() -> MGWorld.state == dsWorld.GAMERATE && dsWorld.levs[1], 10000));
		assertEquals(3000, dsWorld.levScore[0]); // 30 lives, no combo

		// Record 1 is read in the order it was written: level 1's score and flag, then level 2's
		// score, which is skipped here, and its flag.
		RecordStore rs = RecordStore.openRecordStore("gsd7", false);
		DataInputStream saved = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		assertEquals(3000, saved.readInt());
		assertTrue(saved.readBoolean());
		saved.readInt();
		assertTrue(saved.readBoolean()); // level 2 unlocked
		host.resume();

		host.tap(120, 540); // NEXT
		assertTrue(host.waitPaused(() -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR, 20000));
		// lev counts from 0, so 1 is level 2.
		assertEquals(1, dsWorld.lev);
		// Level 2 picks up at wave 6, right after level 1's five waves.
		assertEquals(6, MGCanvas.startEventId);
	}

	@Test
	public void outOfLivesATapOnTheTipPlaysTheAdAndTheEggIsBackUntilNoAdIsLeft() {
		host.pause();
		// Set while paused, so the game's thread sees the change only on the next frame.
		EggSprite.lifeCount = 0; // the last life: lane 1's snail takes it
		host.resume();
		assertTrue(host.waitFor(() -> MGWorld.state == dsWorld.TIPSHOP, 20000));
		assertTrue(host.waitFor(() -> host.pixel(240, 400) == GameHost.art("dvb", 180, 100), 10000));

		RewardVideoAD.closeBeforeReward = true; // the player closes the first ad before its end
		host.tap(240, 400);
		// Pausing right after the tap gives the closed ad its frames before the state is read.
		host.pause();
		assertEquals(dsWorld.TIPSHOP, MGWorld.state); // no reward
		host.resume();
		host.tap(240, 400); // a new ad, watched to its end
		// The comeback has the egg running again in the top lane.
		assertTrue(host.waitPaused(() -> MGWorld.state == 2 && egg.state == 7 && egg.Y < 260, 10000));
		// Both ads count, including the one closed early.
		assertEquals(2, AdManager.getInstance().getPlayCount());
		assertEquals(14, EggSprite.lifeCount); // 15 given, less the one every comeback takes

		AdManager.getInstance().setPlayCount(15); // MAXCOUNT ads watched
		EggSprite.lifeCount = 0;
		host.resume();
		assertTrue(host.waitFor(() -> MGWorld.state == dsWorld.TIPSHOP, 20000));
		// With no ad left, the tip shows another image, dvb2.
		assertTrue(host.waitFor(() -> host.pixel(240, 400) == GameHost.art("dvb2", 180, 100), 10000));
		host.tap(240, 400); // a played ad would have its reward by now
		host.pause();
		assertEquals(dsWorld.TIPSHOP, MGWorld.state);
	}
}
