/*
 * A short breaking effect played from a two-frame strip at a fixed point. Run advances it and sets
 * isOver when it is done, and Paint draws the current frame.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class BrokeSprite {
	private int x;
	private int y;
	private int index;
	private int frameCounter;
	private int w;
	private int h;
	private int brokeImage = MGPaintEngin.addImageToSource("broke");
	public boolean isOver;

	public BrokeSprite(int x, int y) {
		this.x = x;
		this.y = y;
		w = MGPaintEngin.getImageFromSource(brokeImage).getWidth() / 2;
		h = MGPaintEngin.getImageFromSource(brokeImage).getHeight();
		index = 0;
	}

	public void Run() {
		if (!isOver) {
			// Each frame lasts two calls: call 2 moves index to 1, and call 4 moves it to 2 and
			// ends the effect.
			if (++frameCounter >= 2) {
				frameCounter = 0;
				index++;
				if (index == 2) {
					isOver = true;
				}
			}
		}
	}

	public void dispose() {
		MGPaintEngin.disposeImageDataSource(brokeImage);
	}

	public void Paint(Graphics g) {
		MGPaintEngin.drawFrame(brokeImage, index, x, y, w, h, 0, g);
	}
}
