package com.welbelix.games.egg;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import MG.Engin.J2ME.EngineTestRunner;

/**
 * The start command (README): runs the game on Robolectric's Android and plays the steps of
 * -Dplay, for example
 * mvn test -Dtest=PlayGame -Dplay="wait 3000; shot title; tap 240 670; wait 2000; shot levels"
 * Steps: "wait MS", "tap X Y", "swipe X1 Y1 X2 Y2", "shot NAME" (480x800 design coordinates).
 * -Dshots=DIR holds the screenshots (default target/shots), -Dfiles=DIR the app's private files
 * kept from one run to the next (default target/play-files; empty or absent: a first launch).
 */
@RunWith(EngineTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameHost.SCREEN, shadows = GameHost.ShadowSurface.class)
public class PlayGame {

	@Test
	public void play() throws Exception {
		File shots = new File(System.getProperty("shots", "target/shots"));
		// The same folder is used from one run to the next. If it is empty or absent, the app
		// launches as if for the first time.
		GameHost host = new GameHost(new File(System.getProperty("files", "target/play-files"))).start();
		System.out.println("start: " + GameHost.status());
		// Steps are split on ";" and their words on spaces. An empty step between two semicolons,
		// or a step missing a number, throws.
		for (String step : System.getProperty("play", "wait 3000; shot title").split(";")) {
			String[] a = step.trim().split("\\s+");
			switch (a[0]) {
			case "wait":
				host.waitMs(Long.parseLong(a[1]));
				break;
			case "tap":
				host.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
				break;
			case "swipe":
				host.swipe(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]),
						Float.parseFloat(a[4]));
				break;
			case "shot":
				host.screenshot(new File(shots, a[1] + ".png"));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println(step.trim() + ": " + GameHost.status());
		}
		// Not reached if a step throws, so the files are kept only after a full run.
		host.stop();
	}
}
