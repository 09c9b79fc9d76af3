package com.welbelix.games.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import MG.Engin.J2ME.EngineTestRunner;
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGWorld;
import MG.Engin.J2ME.PlaySound;

/** Launch, the title menu's buttons and the back key. */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameHost.SCREEN, shadows = GameHost.ShadowSurface.class)
public class TitleTest {
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private GameHost host;

	@Before
	public void launch() throws Exception {
		// Set before start, so the title's player is caught.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		host = new GameHost(null).start();
		host.waitFor(() -> host.pixel(240, 655) == GameHost.art("startfont", 60, 30), 10000);
	}

	@After
	public void stop() throws Exception {
		host.stop();
	}

	private MediaPlayer music() {
		// The player created last is the one playing now.
		return players.get(players.size() - 1);
	}

	@Test
	public void launchShowsTheTitleWithItsMusic() {
		host.pause();
		assertEquals(1, MGCanvas.startEventId); // mgConfig.dat
		assertEquals(dsWorld.GAMESTART, MGWorld.state);
		assertEquals(GameHost.art("bg1", 240, 300), host.pixel(240, 300));
		assertEquals(GameHost.art("startfont", 60, 30), host.pixel(240, 655));
		assertEquals(R.raw.start, shadowOf(music()).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music()).getState());
		assertTrue(music().isLooping());
	}

	@Test
	public void musicButtonStopsAndRestartsTheMusicAndSoundButtonSilencesEffects() throws Exception {
		MediaPlayer title = music();
		host.tap(20, 775);
		assertTrue(host.waitPaused(() -> !MGCanvas.ps.isShowSound, 10000));
		// Music off ends the player: turning it on again creates a new one, which music() then
		// returns.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(title).getState());
		assertEquals(GameHost.art("music", 22, 55), host.pixel(22, 755)); // the "off" frame
		host.resume();
		host.tap(20, 775);
		assertTrue(host.waitPaused(() -> MGCanvas.ps.isShowSound, 10000));
		assertEquals(R.raw.start, shadowOf(music()).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music()).getState());

		// The pool is a private field of PlaySound, so it is reached by reflection.
		Field f = PlaySound.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		SoundPool pool = (SoundPool) f.get(MGCanvas.ps);
		host.resume();
		host.tap(458, 775);
		assertTrue(host.waitPaused(() -> !MGCanvas.ps.isShowSFX, 10000));
		// Cleared first, so only the startEff call below counts.
		shadowOf(pool).clearPlayed();
		// Effect 0 plays the jump sound.
		MGCanvas.ps.startEff(0);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.jump));
		host.resume();
		host.tap(458, 775);
		assertTrue(host.waitPaused(() -> MGCanvas.ps.isShowSFX, 10000));
		MGCanvas.ps.startEff(0);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.jump));
	}

	@Test
	public void theMusicStopsInTheBackgroundAndPlaysAgainOnReturn() {
		MediaPlayer title = music();
		host.leaveAndComeBack();
		// Leaving ends the title's player, and coming back starts a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(title).getState());
		assertEquals(R.raw.start, shadowOf(music()).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music()).getState());
	}

	@Test
	public void backKeyEndsTheGame() {
		SecurityManager before = System.getSecurityManager();
		// Turns System.exit into an exception the test can catch.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Allows everything else, including putting the previous manager back below.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			host.activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			host.activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			fail("the game goes on");
		} catch (SecurityException e) {
			// The back key exits with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
