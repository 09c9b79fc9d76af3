package MG.Engin.J2ME;

import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Sound effects (SoundPool) and background music (MediaPlayer) from raw resource ids. The music
 * last asked for is remembered, so that it can be started again when music is turned back on.
 */
public class PlaySound {
	public boolean isShowSound = true;
	public boolean isShowSFX = true;

	private final int[] musics;
	private final int[] effects;
	private final SoundPool soundPool;
	private MediaPlayer player;
	private int music = -1;
	private boolean loop;

	public PlaySound(int[] effects, int[] musics) {
		this.musics = musics;
		this.effects = new int[effects.length];
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		for (int i = 0; i < effects.length; i++) {
			// effects keeps the ids load returns, not the resource ids; play needs those.
			this.effects[i] = soundPool.load(MMORPGActivity.instance, effects[i], 1);
		}
	}

	public void startEff(int index) {
		if (isShowSFX) {
			// Full volume on both sides, priority 1, no loop, normal rate.
			soundPool.play(effects[index], 1, 1, 1, 0, 1);
		}
	}

	public void startBgMusic(int index, boolean loop) {
		// Remembered even while music is off, so autoStartBgMusic can start it once music is on
		// again.
		music = index;
		this.loop = loop;
		if (isShowSound) {
			// Releases any playing track first, so two tracks never overlap.
			stopBgMusic();
			player = MediaPlayer.create(MMORPGActivity.instance, musics[index]);
			player.setLooping(loop);
			player.start();
		}
	}

	public void stopBgMusic() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/** Starts the remembered music again, if there is one. */
	public void autoStartBgMusic() {
		if (music >= 0) {
			startBgMusic(music, loop);
		}
	}
}
