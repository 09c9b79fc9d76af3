package com.welbelix.games.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

/**
 * The overlay at the end of a level, "win" or "over": the screen darkens while the banner drops to
 * the middle, and after FRAMES frames of Paint isOver is set.
 */
public class OverOrWin {
	private static final int FRAMES = 45;
	public boolean isOver;
	private final int image;
	private int frame;

	public OverOrWin(boolean isWin) {
		image = MGPaintEngin.addImageToSource(isWin ? "win" : "over");
	}

	public void Paint(Graphics g) {
		int w = MGPaintEngin.getImageFromSource(image).getWidth();
		int h = MGPaintEngin.getImageFromSource(image).getHeight();
		// The banner's y goes from 0 to centred over 15 frames; SH 800, h 200, frame 5 gives 300 *
		// 5 / 15 = 100.
		int y = (MGConfig.SH - h) / 2 * Math.min(frame, 15) / 15;
		// The darkness rises to 15 * 8 = 120 at frame 15 and then holds.
		MGPaintEngin.drawAlpha(Math.min(frame, 15) * 8, MGConfig.SW, MGConfig.SH, g);
		MGPaintEngin.drawMGImage(image, (MGConfig.SW - w) / 2, y, g);
		// frame counts only in Paint, so isOver is set only while the overlay is painted.
		if (++frame >= FRAMES) {
			isOver = true;
		}
	}

	public void dispose() {
		MGPaintEngin.disposeImageDataSource(image);
	}
}
