package com.welbelix.games.egg;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGImage;
import MG.Engin.J2ME.MGWorld;

/**
 * The host's part, which Android does on a phone: starts the app's activity, gives the game's
 * canvas a 480x800 surface (whose callbacks start the game's own loop), passes touches to the
 * canvas as a finger would, shows what the surface shows and keeps the app's private files.
 * Used with @Config(qualifiers = GameHost.SCREEN, shadows = GameHost.ShadowSurface.class).
 */
public class GameHost {
	/**
	 * At mdpi one dp is one pixel, so the screen is 480x800 pixels.
	 */
	public static final String SCREEN = "w480dp-h800dp-mdpi";

	/** The surface of every SurfaceView: a bitmap the size of the view. */
	@Implements(SurfaceView.class)
	public static class ShadowSurface extends ShadowSurfaceView {
		/**
		 * One holder for each view, so the callbacks the canvas adds are the ones that create()
		 * and destroy() call.
		 */
		final Holder holder = new Holder();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	static class Holder implements SurfaceHolder {
		final List<Callback> callbacks = new ArrayList<Callback>();
		/**
		 * The loop paints into back. Only a post copies it to front, under the lock, so a reader
		 * never gets a frame that is half painted.
		 */
		Bitmap back;
		Bitmap front;
		/** The game's loop thread (the one that paints), and how many frames it has shown. */
		volatile Thread loop;
		private int posted;

		/**
		 * The bitmaps are made before the callbacks run, because surfaceCreated may start a loop
		 * that locks the canvas at once. The callbacks then come in Android's order: created, then
		 * changed.
		 */
		void create(int width, int height) {
			back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (Callback c : callbacks) {
				c.surfaceCreated(this);
				c.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		/**
		 * The bitmaps stay in place, so a frame still running when the callbacks return can finish
		 * painting.
		 */
		void destroy() {
			for (Callback c : callbacks) {
				c.surfaceDestroyed(this);
			}
		}

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public Canvas lockCanvas() {
			// The painting thread is remembered, so destroySurface can wait for it to end.
			loop = Thread.currentThread();
			return new Canvas(back);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			new Canvas(front).drawBitmap(back, 0, 0, null);
			posted++;
		}

		synchronized int posted() {
			return posted;
		}

		synchronized Bitmap shown() {
			// A copy, so the caller keeps a fixed frame while the loop goes on posting.
			return front.copy(Bitmap.Config.ARGB_8888, false);
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, back.getWidth(), back.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}

	public ActivityController<MainActivity> activity;
	public MGCanvas canvas;
	private Holder holder;
	private final File files;

	/** files: the app's private files to start with and to keep (null: a first launch). */
	public GameHost(File files) {
		this.files = files;
	}

	/** Launches the app and gives the game its surface: the title screen comes up. */
	public GameHost start() throws IOException {
		// Robolectric's MediaPlayer needs to be told that the raw sounds exist.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// The files are copied before setup, so the app reads them at launch. A null or absent
		// folder means a first launch.
		if (files != null && files.isDirectory()) {
			copy(files, filesDir());
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the tasks posted on the main thread, so the content view exists before it is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		canvas = (MGCanvas) ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
		holder = ((ShadowSurface) Shadow.extract(canvas)).holder;
		// The view's size after layout; touch() converts design coordinates to it.
		holder.create(canvas.getWidth(), canvas.getHeight());
		return this;
	}

	/** The app goes to the background (its surface goes away) and comes back. */
	public void leaveAndComeBack() {
		// The surface, and the loop with it, goes away before the activity pauses. The surface
		// comes back only once the activity has resumed.
		destroySurface();
		activity.pause().stop();
		activity.restart().start().resume();
		holder.create(canvas.getWidth(), canvas.getHeight());
	}

	/** Stops the game's loop and keeps the app's private files. */
	public void stop() throws IOException {
		// The loop ends before the copy, so no save is written while the files are being copied.
		destroySurface();
		if (files != null) {
			files.mkdirs();
			copy(filesDir(), files);
		}
	}

	/** The surface goes away, and with it the game's loop, once its last frame is over. */
	private void destroySurface() {
		// Read before destroy(), whose callbacks end the loop.
		Thread loop = holder.loop;
		holder.destroy();
		if (loop != null && !waitFor(() -> !loop.isAlive(), 30000)) {
			throw new AssertionError("the game's loop goes on: " + status());
		}
	}

	private static File filesDir() {
		return RuntimeEnvironment.getApplication().getFilesDir();
	}

	private static void copy(File from, File to) throws IOException {
		to.mkdirs();
		File[] list = from.listFiles();
		// listFiles gives null when the path is not a readable folder: nothing is copied.
		// Subfolders are skipped.
		for (File f : list == null ? new File[0] : list) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** Lets the game run for ms milliseconds. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// The game's thread runs in real time, while tasks posted to the main thread run only
			// here, at least every 10 ms.
			shadowOf(Looper.getMainLooper()).idle();
			sleep(Math.min(10, Math.max(0, end - System.currentTimeMillis())));
		}
	}

	/** Lets the game run until done says so, at most timeoutMs; true if it did. */
	public boolean waitFor(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			waitMs(2);
		}
		// Checked once more, so a condition that became true at the deadline still counts.
		return done.getAsBoolean();
	}

	/** Lets the game show n more frames. */
	public void frames(int n) {
		int shown = holder.posted();
		if (!waitFor(() -> holder.posted() >= shown + n, 30000)) {
			throw new AssertionError("the game's loop stands still: " + status());
		}
	}

	/**
	 * Pauses the game once the frame that it is running is over (the next one starts paused):
	 * what the game's thread wrote can then be read, or changed, until resume().
	 */
	public void pause() {
		MGCanvas.pause = true;
		// Two posts: the first may come from the frame that was already running when the flag was
		// set; the second frame began after it.
		frames(2);
	}

	public void resume() {
		MGCanvas.pause = false;
	}

	/** Lets the game run until done says so, and pauses it there; false if not within timeoutMs. */
	public boolean waitPaused(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition may stop holding before the pause takes effect. So it is checked again
		// while paused, and the game resumes if it no longer holds, until the time is up.
		while (System.currentTimeMillis() < end && waitFor(done, end - System.currentTimeMillis())) {
			pause();
			if (done.getAsBoolean()) {
				return true;
			}
			resume();
		}
		return false;
	}

	/** From the title: Start, then the level list once its panel has dropped in. */
	public void toLevelList() {
		// The result is not checked: the tap happens either way, and the next wait reports a
		// failure.
		waitFor(() -> pixel(240, 655) == art("startfont", 60, 30), 10000);
		tap(240, 655);
		if (!waitFor(() -> pixel(240, 220) == art("map1", 100, 270), 10000)) {
			throw new AssertionError("no level list: " + status());
		}
	}

	/** From the title: the first level of the level list, until its first wave is running. */
	public EggSprite playFirstLevel() {
		toLevelList();
		tap(240, 220);
		if (!waitFor(() -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR
				&& ((EggSprite) MGWorld.ps).state == 7, 30000)) {
			throw new AssertionError("level 1 did not start: " + status());
		}
		return (EggSprite) MGWorld.ps;
	}

	/** A tap at x, y of the game's 480x800 screen. */
	public void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, x, y);
		// The finger stays down for 60 ms, so the game's loop runs while it is pressed.
		waitMs(60);
		touch(t, MotionEvent.ACTION_UP, x, y);
	}

	/** A finger moved from x1, y1 to x2, y2 in ten steps. */
	public void swipe(float x1, float y1, float x2, float y2) {
		// The whole gesture shares one down time, as on Android.
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			waitMs(16);
			// Even steps: from 330 to 130, each step moves 20 pixels.
			touch(t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(t, MotionEvent.ACTION_UP, x2, y2);
	}

	private void touch(long downTime, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				x * MGCanvas.scaleX, y * MGCanvas.scaleY, 0);
		canvas.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The RGB that the surface shows at x, y. */
	public int pixel(int x, int y) {
		// Alpha is dropped, so the value compares with art(), which also keeps only RGB.
		return screen().getPixel(x, y) & 0xffffff;
	}

	/** The RGB of the game's image NAME at x, y. */
	public static int art(String name, int x, int y) {
		int[] rgb = new int[1];
		// A match with pixel() means the image is drawn unscaled at that point.
		MGImage.loadImage(name).getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** What the surface shows now. */
	public Bitmap screen() {
		return holder.shown();
	}

	public void screenshot(File png) throws IOException {
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		try {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** One line: world and canvas state, level, lives, best scores, unlocked levels. */
	public static String status() {
		return "world=" + MGWorld.state + " canvas=" + MGCanvas.state + " level=" + (dsWorld.lev + 1)
				+ " lives=" + EggSprite.lifeCount + " best=" + Arrays.toString(dsWorld.levScore)
				+ " unlocked=" + Arrays.toString(dsWorld.levs);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
